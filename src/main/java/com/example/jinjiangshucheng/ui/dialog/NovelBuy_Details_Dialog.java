/*
 * Shows a grid of a novel's chapters fetched by one POST request and lets the user flag chapters
 * and pass them to the order screen. onCreate binds the views, starts initData, and then wires the
 * select-all toggle and the buy button. The response callback replaces mList and feeds it to the
 * single shared adapter, which the toggle also reuses or creates. The buy button gathers every
 * flagged entry of mList, sums its prices into static fields on AppContext, and launches
 * VipBuyOrder_Act with the chapter ids before dismissing. The request is asynchronous, so clicks
 * made before it returns act on the empty list created in onCreate.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.NovelBuyDetails_Adapter;
import com.example.jinjiangshucheng.bean.NovelBuyInfo;
import com.example.jinjiangshucheng.bean.VipServiceNovel;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.VipBuyOrder_Act;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelBuy_Details_Dialog extends Dialog {

    private Context context;
    private LoadingAnimDialog loadingAnimDialog;
    private HttpHandler<String> mHandler;
    private TextView novel_tv;
    private TextView novelName_tv;
    private TextView novel_checkAll_tv;
    private TextView novel_buy_tv;
    private GridView novel_buy_details;
    private NovelBuyDetails_Adapter novelBuyDetailsAdapter;
    /**
     * The chapters currently shown. Each successful response with entries replaces the whole list,
     * and the new instance is handed to the adapter through setData, so the grid and the button
     * handlers work on the same object.
     */
    private List<NovelBuyInfo> mList;
    /**
     * Rebuilt on every buy click from the flagged entries of mList, kept in mList order.
     */
    private List<NovelBuyInfo> buyList = new ArrayList<NovelBuyInfo>();
    /**
     * Filled from the response's "novelname" and forwarded to the order screen as "bookName".
     */
    private String bookName;
    private VipServiceNovel mVipServiceNovel;
    private View night_block_view;

    public NovelBuy_Details_Dialog(Context context) {
        super(context);
        this.context = context;
    }

    public NovelBuy_Details_Dialog(Context context, int theme, VipServiceNovel mVipServiceNovel) {
        super(context, theme);
        this.context = context;
        this.mVipServiceNovel = mVipServiceNovel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        novel_tv = (TextView) findViewById(R.id.novel_tv);
        novelName_tv = (TextView) findViewById(R.id.novelName_tv);
        novel_checkAll_tv = (TextView) findViewById(R.id.novel_checkAll_tv);
        novel_buy_tv = (TextView) findViewById(R.id.novel_buy_tv);
        novel_buy_details = (GridView) findViewById(R.id.novel_buy_details);
        // Starts empty so both click handlers can iterate safely before initData's response
        // arrives; onSuccess may later swap in a new list.
        mList = new ArrayList<NovelBuyInfo>();
        initData();
        novel_checkAll_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label text itself holds the toggle state: while it reads "全选" a click
                // selects and then switches the label to "取消全选", so successive clicks alternate
                // between the two branches.
                if ("全选".equals(novel_checkAll_tv.getText().toString())) {
                    // Only entries whose buystatus and islock are both "0" are changed; all others
                    // keep their isBuy value, which onSuccess sets to false.
                    for (NovelBuyInfo n : mList)
                        if ("0".equals(n.getBuystatus()) && "0".equals(n.getIsLock()))
                            n.setBuy(true);
                    // The adapter is created by whichever runs first, this handler or onSuccess;
                    // after that the existing adapter is given the list again and told to redraw.
                    if (novelBuyDetailsAdapter == null) {
                        novelBuyDetailsAdapter = new NovelBuyDetails_Adapter(
                                context, mList);
                        novel_buy_details.setAdapter(novelBuyDetailsAdapter);
                    } else {
                        novelBuyDetailsAdapter.setData(mList);
                        novelBuyDetailsAdapter.notifyDataSetChanged();
                    }
                    novel_checkAll_tv.setText("取消全选");
                } else {
                    for (NovelBuyInfo n : mList)
                        if ("0".equals(n.getBuystatus()) && "0".equals(n.getIsLock()))
                            n.setBuy(false);
                    if (novelBuyDetailsAdapter == null) {
                        novelBuyDetailsAdapter = new NovelBuyDetails_Adapter(
                                context, mList);
                        novel_buy_details.setAdapter(novelBuyDetailsAdapter);
                    } else {
                        novelBuyDetailsAdapter.setData(mList);
                        novelBuyDetailsAdapter.notifyDataSetChanged();
                    }
                    novel_checkAll_tv.setText("全选");
                }
            }
        });
        novel_buy_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list and the static totals are reset first, so repeated clicks recount from
                // zero instead of adding to an earlier selection.
                buyList.clear();
                AppContext.money = 0;
                AppContext.orignMoney = 0;
                for (NovelBuyInfo n : mList) {
                    if (n.isBuy()) {
                        buyList.add(n);
                        // 累计所选章节的价格和原价
                        AppContext.money += Integer.valueOf(n.getPoint());
                        AppContext.orignMoney += Integer.valueOf(n.getOriginalPrice());
                    }
                }
                // arr and downLoadList carry the same chapter ids in buyList order; for example,
                // flagged chapters with ids "12" and "15" give arr {12, 15} and downloadList [12,
                // 15].
                int[] arr = new int[buyList.size()];

                List<Integer> downLoadList = new ArrayList<>();
                for (int i = 0; i < buyList.size(); i++) {
                    int chapterId = Integer.valueOf(buyList.get(i).getChapterid());
                    arr[i] = chapterId;
                    downLoadList.add(chapterId);
                }
                // With nothing flagged, a toast is shown and the dialog stays open.
                if (buyList.size() > 0) {
                    Intent mIntent = new Intent(context, VipBuyOrder_Act.class);
                    mIntent.putExtra("bookName", bookName);
                    // buyList is non-empty only if mList is, so the first and last elements exist
                    // here; the novel id comes from the first chapter and chapterCounts from the
                    // last chapter's id in response order.
                    mIntent.putExtra("novelId", mList.get(0).getNovelid());
                    mIntent.putExtra("isSub", false);
                    mIntent.putExtra("chapterCounts", mList.get(mList.size() - 1)
                            .getChapterid());
                    mIntent.putExtra("sourceFrom", "3");
                    mIntent.putExtra("isTheNovelFree", false);
                    mIntent.putExtra("arr", arr);
                    mIntent.putExtra("downloadList", (Serializable) downLoadList);
                    context.startActivity(mIntent);
                    dismiss();
                } else {
                    T.show(
                            context,
                            context.getResources().getString(
                                    R.string.buylist_empty_buy_list),
                            0);
                }
            }
        });
        // The overlay view is looked up and shown only in night mode; otherwise the field stays
        // null and the view keeps its layout visibility.
        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a loading dialog that cannot be cancelled by the user, then sends the request; both
     * the success and the failure callbacks close it through closeDialog.
     */
    private void initData() {
        loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
                "正在加载");
        loadingAnimDialog.setCancelable(false);
        loadingAnimDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // token and novelId go in the query string, while versionCode goes in the body of the same
        // POST.
        params.addQueryStringParameter("token", AppConfig.getAppConfig()
                .getToken());
        params.addQueryStringParameter("novelId", mVipServiceNovel.getNovelId());
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
        mHandler = http.send(
                HttpRequest.HttpMethod.POST,
                AppConfig.getAppConfig().getRequestUrl(
                        AppConfig.getAppConfig().NOVEL_SUBSCIBE_DETIAL), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            bookName = jsonObject.getString("novelname");
                            novelName_tv
                                    .setText(bookName);
                            novel_tv.setText("("
                                    + jsonObject.getString("proportion") + ")");
                            JSONArray jsonArray = jsonObject
                                    .getJSONArray("viplist");
                            NovelBuyInfo mNovelBuyInfo;
                            // An empty "viplist" leaves mList as it was, so the grid below is
                            // still bound, just to the previous list.
                            if (jsonArray.length() > 0) {
                                mList = new ArrayList<NovelBuyInfo>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mJSONObject = jsonArray
                                            .getJSONObject(i);
                                    mNovelBuyInfo = new NovelBuyInfo();
                                    mNovelBuyInfo.setNovelid(mJSONObject
                                            .getString("novelid"));
                                    mNovelBuyInfo.setChapterName(mJSONObject
                                            .getString("chaptername"));
                                    mNovelBuyInfo.setChapterid(mJSONObject
                                            .getString("chapterid"));
                                    mNovelBuyInfo.setPoint(mJSONObject
                                            .getString("point"));
                                    mNovelBuyInfo.setOriginalPrice(mJSONObject.getString("originalPrice"));
                                    mNovelBuyInfo.setBuystatus(mJSONObject
                                            .getString("buystatus"));
                                    mNovelBuyInfo.setIsLock(mJSONObject
                                            .getString("islock"));
                                    mNovelBuyInfo.setBuy(false);
                                    mList.add(mNovelBuyInfo);
                                }
                            }
                            if (novelBuyDetailsAdapter == null) {
                                novelBuyDetailsAdapter = new NovelBuyDetails_Adapter(
                                        context, mList);
                                novel_buy_details
                                        .setAdapter(novelBuyDetailsAdapter);
                            } else {
                                novelBuyDetailsAdapter.setData(mList);
                                novelBuyDetailsAdapter.notifyDataSetChanged();
                            }
                            // closeDialog clears its field after dismissing, so the later call
                            // after the try block does nothing in this case.
                            closeDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This call is the one that closes the loader when a JSONException
                        // interrupts parsing partway, leaving any text views already set in place.
                        closeDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeDialog();
                    }
                });
    }

    /**
     * Dismisses the loader once and drops the reference, so repeated calls are harmless no-ops.
     */
    private void closeDialog() {
        if (loadingAnimDialog != null) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    private void loginAction() {
        Intent intent = new Intent(context, UserLogin_Act.class);
        context.startActivity(intent);
    }
}
