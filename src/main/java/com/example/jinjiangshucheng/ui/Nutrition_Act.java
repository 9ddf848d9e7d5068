/*
 * Shows the user's nutrition income and spending records for the current month, loaded in pages of
 * 20 and appended to one list. getConsumerRecords shows a cancellable loading dialog, POSTs the
 * token and paging values, and fills the adapter from the reply's nutritionList. loadmore moves
 * offset forward by 20. The cancel, failure and parse-error paths all move it back by 20, or show
 * the error layout on the first page. The static mState lets only one load-more request run at a
 * time; completeLoad resets it and ends the list's loading state.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Nutrition_Record_Adapter;
import com.example.jinjiangshucheng.bean.NutritionRecord;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养液当月收支
 */

public class Nutrition_Act extends BaseActivity implements JJRefreshRecyclerView.ILoadListener {

    /**
     * mState holds this value when no load-more request is running.
     */
    public static final int STATE_NONE = 0;// 当前状态,正常状态

    /**
     * Set by loadmore while a page request is running; further loadmore calls are ignored until
     * completeLoad sets STATE_NONE again.
     */
    public static final int STATE_REFRESH = 1;// 正在刷新

    /**
     * Static, so the state is shared by every instance of this screen and outlives a single
     * activity.
     */
    public static int mState = STATE_NONE;

    /**
     * Start of the next page; kept in step with the "20" limit sent to the server and with the
     * 20-step rollbacks in the callbacks.
     */
    private int offset = 0;
    private List<NutritionRecord> nutritionRecords = new ArrayList<NutritionRecord>();
    private Nutrition_Record_Adapter nutrition_Record_Adapter;
    private LoadingAnimDialog loadingAnimDialog;
    private HttpHandler<String> httpHandler;

    private LinearLayout load_error;
    private Button network_refresh;
    private JJRefreshRecyclerView xList;
    private LinearLayout no_comment_record_error;
    private TextView no_date_tv;
    /**
     * Reused as the holder for each parsed row; every row still gets its own new object before
     * being added.
     */
    private NutritionRecord nutritionRecord;
    private TextView last_nutriton_num_tv;
    private TextView overdue_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutruition_record);

        setPageTitle();
        initContr();
        // The first page is requested right away, with offset 0.
        getConsumerRecords(offset);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setPageTitle() {
        this.setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitle("营养液当月收支");
        setTitleSize(20);

        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);

        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });

    }

    private void initContr() {
        xList = (JJRefreshRecyclerView) findViewById(R.id.xList);
        load_error = (LinearLayout) findViewById(R.id.load_error);// 网络问题
        network_refresh = (Button) findViewById(R.id.network_refresh);// 网络刷新
        no_comment_record_error = (LinearLayout) findViewById(R.id.no_comment_record_error);
        no_date_tv = (TextView) findViewById(R.id.no_date_tv);
        last_nutriton_num_tv = (TextView) findViewById(R.id.last_nutriton_num_tv);
        overdue_tv = (TextView) findViewById(R.id.overdue_tv);
        // The current nutrition balance is taken from AppContext.NUTRITION, not from the records
        // reply.
        last_nutriton_num_tv.setText(AppContext.NUTRITION);

        // Clicks reach onClick below, which first calls the BaseActivity handler and then checks
        // for the refresh button.
        network_refresh.setOnClickListener(this);
        xList.setInterface(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.network_refresh:
                // The retry reuses the current offset, so it asks again for the page that failed.
                if (!getNetworkType()) {
                    load_error.setVisibility(View.VISIBLE);
                    T.show(this, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                } else {
                    load_error.setVisibility(View.GONE);
                    getConsumerRecords(offset);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The parameter shadows the field: the first-page empty check uses this parameter, while the
     * rollbacks write the field through Nutrition_Act.this.
     */
    private void getConsumerRecords(final int offset) {
        // A new dialog is made for each request; closeDialog dismisses it and clears the field.
        loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
        loadingAnimDialog.show();
        // dialog取消事件
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                // Cancelling the dialog before the reply cancels the request and applies the same
                // rollback as a failure: offset 40 goes back to 20, and at 0 the error layout is
                // shown instead.
                if (httpHandler != null) {
                    httpHandler.cancel(true);
                    if (Nutrition_Act.this.offset > 0) {
                        Nutrition_Act.this.offset = Nutrition_Act.this.offset - 20;
                    } else {
                        load_error.setVisibility(View.VISIBLE);
                    }
                    completeLoad();
                }
            }
        });

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Token, offset and limit go in the query string and versionCode in the body of the POST.
        params.addQueryStringParameter("token", appConfig.getToken());
        params.addQueryStringParameter("offset", String.valueOf(offset));
        params.addQueryStringParameter("limit", "20");
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));

        httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_NUTRITION_RECORDER_PROTOCOL), params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                closeDialog();
                if (Nutrition_Act.this.offset > 0) {
                    Nutrition_Act.this.offset = Nutrition_Act.this.offset - 20;
                } else {
                    load_error.setVisibility(View.VISIBLE);
                }
                completeLoad();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject2;
                try {
                    jsonObject2 = new JSONObject(responseInfo.result);

                    // lastBalance is read before the list; if either field is missing the reply
                    // goes to the catch branch.
                    String lastBalance = jsonObject2.getString("lastBalance");
                    overdue_tv.setText("( 下月一号过期量：" + lastBalance + " )");

                    JSONArray jsonArray = jsonObject2.getJSONArray("nutritionList");
                    // An empty page after the first adds nothing and shows no message; only an
                    // empty first page shows the no-records layout.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_bulletin = jsonArray.getJSONObject(i);
                            nutritionRecord = new NutritionRecord();

                            nutritionRecord.setCount(jsonObject_bulletin.getString("count"));
                            nutritionRecord.setDate(jsonObject_bulletin.getString("date"));
                            nutritionRecord.setNovelname(jsonObject_bulletin.getString("novelname"));
                            nutritionRecords.add(nutritionRecord);
                        }

                        // The adapter is made with the first non-empty page; later pages pass the
                        // same growing list and notify it.
                        if (nutrition_Record_Adapter == null) {
                            nutrition_Record_Adapter = new Nutrition_Record_Adapter(Nutrition_Act.this, nutritionRecords);
                            xList.setAdapter(nutrition_Record_Adapter);
                        } else {
                            nutrition_Record_Adapter.setDate(nutritionRecords);
                            nutrition_Record_Adapter.notifyDataSetChanged();//通知adapter改变数据
                        }
                    } else {// 第一次请求没有数据显示
                        if (offset == 0) {
                            no_comment_record_error.setVisibility(View.VISIBLE);
                            no_date_tv.setText("暂无营养液收支记录");
                        }
                    }
                    closeDialog();
                } catch (JSONException e) {
                    // A reply without the expected fields is parsed again as an error object. Code
                    // "1004" triggers LoginAction before the server message is shown. If this
                    // second parse also fails, the error is logged.
                    try {
                        JSONObject error_object;
                        error_object = new JSONObject(responseInfo.result);
                        if (error_object.has("code")) {
                            String message = error_object.getString("code");

                            if ("1004".equals(message)) {
                                LoginAction();//自动登录
                            }
                            T.show(Nutrition_Act.this, error_object.getString("message"), Toast.LENGTH_SHORT);
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Same rollback as the failure path, so a page that could not be parsed is
                    // asked for again on the next loadmore.
                    if (Nutrition_Act.this.offset > 0) {
                        Nutrition_Act.this.offset = Nutrition_Act.this.offset - 20;
                    } else {
                        load_error.setVisibility(View.VISIBLE);
                    }
                    closeDialog();
                    e.printStackTrace();
                }
                // Runs after both the normal and the error path, so mState always returns to
                // STATE_NONE once a reply arrives.
                completeLoad();
            }
        });
    }

    private void closeDialog() {

        // Skipped while the activity is finishing; setting the field to null makes repeated calls
        // do nothing.
        if (loadingAnimDialog != null && !Nutrition_Act.this.isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }

    }

    /**
     * 加载更多，接口回调
     */
    @Override
    public void loadmore() {
        // Example: the first scroll to the bottom moves offset from 0 to 20 and asks for records
        // 20 to 39.
        if (mState == STATE_NONE) {
            mState = STATE_REFRESH;
            offset = offset + 20;
            getConsumerRecords(offset);
        }
    }

    private void completeLoad() {
        mState = STATE_NONE;// 初始化状态
        xList.loadComplete();
    }

    @Override
    public void initView(int cancerOrPostNumber) {

    }
}
