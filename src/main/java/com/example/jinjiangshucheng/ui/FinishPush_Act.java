/*
 * Loads a grouped list of novels from the server each time the screen resumes and shows it in a
 * single ListView. The response groups novels by class, and each class is flattened into a header
 * Novel holding only its name, followed by one Novel per entry. Rows without a novelId are those
 * headers, and taps on them are ignored. httpHandler2 keeps the pending request so that the
 * loading dialog's cancel, the retry button and onDestroy can stop it. Failures show the
 * load_error panel, whose refresh button reloads after a network check.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.FinishPush_Adapter;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日完结
 */
public class FinishPush_Act extends BaseActivity implements View.OnClickListener {
    /**
     * Handle of the latest list request; null until the first request is sent.
     */
    private HttpHandler<String> httpHandler2;
    /**
     * Flattened rows: class headers interleaved with their novels, rebuilt from scratch on every
     * successful response.
     */
    private List<Novel> tmpauthorNovel = new ArrayList<>();
    private ListView finish_push_lv;
    private FinishPush_Adapter mFinishPush_Adapter;
    private LoadingAnimDialog loadingAnimDialog;
    private Button network_refresh;
    private LinearLayout load_error;
    private List<String> jsonKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_finish_push);
        setPageTitle();
        this.initView();
    }

    private void initView() {
        finish_push_lv = (ListView) this.findViewById(R.id.finish_push_lv);
        network_refresh = (Button) this.findViewById(R.id.network_refresh);
        load_error = (LinearLayout) this.findViewById(R.id.load_error);
        network_refresh.setOnClickListener(this);
        finish_push_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Header rows carry only a name, so the null check keeps taps on them from opening
                // a detail page.
                if (tmpauthorNovel.get(position).getNovelId() != null) {
                    goToNovelDetail(tmpauthorNovel, position);

                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setPageTitle() {
        setCustomTitle();
        // The left view is hidden, and the close button on the right (view 4) ends the screen with
        // the back transition.
        setHideTopLeftView(true);
        setTitle("   今日完结");
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setHideTopRightView3(true);
        setHideTopRightView4(false);
        setTopRightViewBM4(R.drawable.btn_style_close_button);
        setTopRightViewClick4(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                FinishPush_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }


    /**
     * Shows a cancellable loading dialog, then posts the token and rebuilds the list from the
     * response.
     */
    private void getAuthorInfo() {
        loadingAnimDialog = new LoadingAnimDialog(FinishPush_Act.this, R.style.Dialog, "正在加载", httpHandler2, load_error);
        loadingAnimDialog.show();
        // The listener reads httpHandler2 only when the dialog is cancelled, so it stops the
        // request assigned below rather than the value handed to the dialog's constructor, then
        // shows the error panel.
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (httpHandler2 != null) {
                    httpHandler2.cancel(true);
                    load_error.setVisibility(View.VISIBLE);
                }
            }
        });
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppConfig.getAppConfig().getToken());
        httpHandler2 = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.PUSH_UMENG_ACT),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Cleared before parsing so a reload replaces the rows instead of
                        // appending to them.
                        tmpauthorNovel.clear();
                        try {
                            JSONObject jsonObject_base = new JSONObject(responseInfo.result);
                            // Only code "200" carries data; any other code goes to
                            // CodeUtils.bookStoreCode and the list is left empty.
                            if ("200".equals(jsonObject_base.getString("code"))) {
                                JSONArray jsonArray = jsonObject_base.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonClass = jsonArray.getJSONObject(i);
                                    // The class header row has only its name set, so getNovelId()
                                    // stays null for it.
                                    Novel novels_Class = new Novel();
                                    novels_Class.setNovelName(jsonClass.getString("className"));
                                    tmpauthorNovel.add(novels_Class);
                                    JSONArray jsonNovelList = jsonClass.getJSONArray("novelList");
                                    for (int j = 0; j < jsonNovelList.length(); j++) {
                                        JSONObject jsonNovels = jsonNovelList.getJSONObject(j);
                                        Novel novels = new Novel();
                                        novels.setNovelId(jsonNovels.getString("novelId"));
                                        novels.setNovelName(jsonNovels.getString("novelName"));
                                        novels.setAuthorName(jsonNovels.getString("authorName"));
                                        novels.setNovelintroShort(jsonNovels.getString("novelIntroShoazrt"));
                                        novels.setNovelTags(jsonNovels.getString("tags"));
                                        novels.setNovelClass(jsonNovels.getString("novelClass"));
                                        novels.setNovelStep(jsonNovels.getString("novelbefavoritedcount"));
                                        novels.setNovelSize(jsonNovels.getString("novelSize"));
                                        novels.setCover(jsonNovels.getString("cover"));
                                        tmpauthorNovel.add(novels);
                                    }
                                }
                            } else {
                                CodeUtils.bookStoreCode(FinishPush_Act.this, jsonObject_base.getString("code"), jsonObject_base.getString("message"), false);
                            }

                            // A new adapter is built on every success, including a non-200 answer,
                            // in which case the list shows no rows.
                            mFinishPush_Adapter = new FinishPush_Adapter(FinishPush_Act.this, tmpauthorNovel);
                            finish_push_lv.setAdapter(mFinishPush_Adapter);

                            closeDialog();
                        } catch (JSONException e) {
                            closeDialog();
                            load_error.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeDialog();
                        load_error.setVisibility(View.VISIBLE);
                    }
                });

    }

    private void closeDialog() {
        if (loadingAnimDialog != null && !isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_refresh:
                // Retries only with a network; any request still pending is cancelled before a new
                // one starts.
                if (getNetworkType()) {
                    load_error.setVisibility(View.GONE);
                    if (httpHandler2 != null) {
                        httpHandler2.cancel();
                    }
                    getAuthorInfo();

                } else {
                    load_error.setVisibility(View.VISIBLE);
                    T.show(FinishPush_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                }
                break;
        }
        super.onClick(v);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list also reloads when the user comes back from a novel
        // detail page.
        getAuthorInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels a pending request and dismisses the dialog before the window goes away; unlike
     * closeDialog, this does not check isFinishing.
     */
    @Override
    protected void onDestroy() {
        if (httpHandler2 != null) {
            httpHandler2.cancel();
        }
        if (loadingAnimDialog != null) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the detail page for the row's novelId, with extras that mark the source as this screen
     * rather than search or the bookstore.
     */
    private void goToNovelDetail(List<Novel> detailList, int position) {
        Intent intent = new Intent(FinishPush_Act.this, Novel_Detail_Act.class);
        intent.putExtra("isSearchAct", false);
        intent.putExtra("novelId", detailList.get(position).getNovelId());
        intent.putExtra("frombookstore", false);
        intent.putExtra("source", "FinishPush_Act");
        FinishPush_Act.this.startActivity(intent);
        FinishPush_Act.this.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

}
