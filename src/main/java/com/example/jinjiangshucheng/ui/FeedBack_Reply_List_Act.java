/*
 * Shows one feedback thread. The title and content passed in the launching Intent go into a list
 * header, replies are fetched from the server in pages of limit items, and a footer holds an input
 * box for posting a new reply. Pull-to-refresh and the list's load-more callback both go through
 * getFeedbackReplyListReq, and mState lets only one page request run at a time. completeLoad
 * reopens that gate when a request ends. offset moves before each request and moves back when the
 * request fails or returns nothing, while a successful post inserts the typed reply locally at the
 * top instead of reloading.
 */
package com.example.jinjiangshucheng.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.FeedBack_ReplyList_Adapter;
import com.example.jinjiangshucheng.bean.FeedBackInfo;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * 意见回复列表
 */
public class FeedBack_Reply_List_Act extends BaseActivity {
    private TextView feedback_theme_tv, feedback_content_tv;
    private JJRefreshRecyclerView feedback_reply_listview;
    private SwipeRefreshLayout feedback_reply_swiperefreshlayout;
    View view_feedback_reply_header_layout;
    View view_feedback_reply_footer_layout;
    private Button reply_post_btn;
    private EditText reply_post_et;
    /**
     * offset is the index of the first reply requested and grows by limit per load-more; with
     * limit 10, pages start at 0, 10, 20 and so on.
     */
    private int offset = 0, limit = 10;
    private String titleStr, themeContentStr, feedbackId;
    private List<FeedBackInfo> replyInfosList = new ArrayList<FeedBackInfo>();
    private FeedBack_ReplyList_Adapter replyList_Adapter;
    public final static int STATE_NONE = 0;
    public final static int STATE_REFRESH = 1;
    /**
     * Request gate: STATE_REFRESH while a page request is pending, STATE_NONE otherwise. It is
     * static, so every instance of this activity shares the same value.
     */
    public static int mState = STATE_NONE;

    private LoadingAnimDialog loadingAnimDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback_reply_layout);
        setPageTitle();
        this.initContro();
        // getExtras() must be non-null and carry the "title", "content" and "id" strings; id is
        // sent with every list and post request to name the thread.
        titleStr = this.getIntent().getExtras().getString("title");
        themeContentStr = this.getIntent().getExtras().getString("content");
        feedbackId = this.getIntent().getExtras().getString("id");
        feedback_theme_tv.setText(titleStr);
        feedback_content_tv.setText(themeContentStr);
        // The first page is requested straight away; without a network only a toast is shown and
        // mState stays STATE_NONE, so a later pull can retry.
        if (getNetworkType()) {
            mState = STATE_REFRESH;
            this.getFeedbackReplyListReq();
        } else {
            T.show(FeedBack_Reply_List_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
        }
    }

    private void initContro() {

        // Header and footer are inflated without a parent and attached to the recycler view, so
        // the thread text and the reply box scroll together with the replies.
        view_feedback_reply_header_layout = getLayoutInflater().inflate(R.layout.view_feedback_reply_header_layout,
                null);
        view_feedback_reply_footer_layout = getLayoutInflater().inflate(R.layout.view_feedback_reply_footer_layout,
                null);
        reply_post_et = (EditText) view_feedback_reply_footer_layout.findViewById(R.id.reply_post_et);
        reply_post_btn = (Button) view_feedback_reply_footer_layout.findViewById(R.id.reply_post_btn);
        feedback_theme_tv = (TextView) view_feedback_reply_header_layout.findViewById(R.id.feedback_theme_tv);
        feedback_content_tv = (TextView) view_feedback_reply_header_layout.findViewById(R.id.feedback_content_tv);
        feedback_reply_listview = (JJRefreshRecyclerView) findViewById(R.id.feedback_reply_listview);
        feedback_reply_listview.addHeaderView(view_feedback_reply_header_layout);
        feedback_reply_listview.addFooterView(view_feedback_reply_footer_layout);
        reply_post_btn.setOnClickListener(this);

        // The adapter holds the same list instance that requests append to, so setData only needs
        // to notify it of changes.
        replyList_Adapter = new FeedBack_ReplyList_Adapter(FeedBack_Reply_List_Act.this, replyInfosList);
        feedback_reply_listview.setAdapter(replyList_Adapter);

        feedback_reply_swiperefreshlayout = (SwipeRefreshLayout) this.findViewById(R.id.feedback_reply_swiperefreshlayout);
        feedback_reply_swiperefreshlayout.setColorSchemeResources(R.color.button_color, R.color.button_color,
                R.color.button_color, R.color.button_color);
        feedback_reply_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Ignored while a request is pending, so a pull during a load-more does not start
                // a second request.
                if (mState == STATE_NONE) {
                    mState = STATE_REFRESH;
                    // Refresh restarts from the first page; the list is emptied and the adapter
                    // notified before the request, so old replies disappear at once.
                    offset = 0;
                    if (replyInfosList != null) {
                        replyInfosList.clear();
                        setData();
                    }
                    if (getNetworkType()) {
                        getFeedbackReplyListReq();
                    } else {
                        T.show(FeedBack_Reply_List_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
                        // completeLoad is needed here because no request callback will run to stop
                        // the spinner and reset mState.
                        completeLoad();
                    }
                }

            }
        });


        feedback_reply_listview.setInterface(new JJRefreshRecyclerView.ILoadListener() {
            @Override
            public void loadmore() {
                if (mState == STATE_NONE) {
                    mState = STATE_REFRESH;
                    // The next page's offset is set before the request; for example, with offset
                    // 10 and limit 10 the request asks for offset 20.
                    offset = offset + limit;
                    if (getNetworkType()) {
                        getFeedbackReplyListReq();
                    } else {
                        T.show(FeedBack_Reply_List_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
                        // Undo the advance since no request was sent, so the next load-more asks
                        // for the same page again.
                        offset = offset - limit;
                        completeLoad();
                    }
                }

            }

            @Override
            public void initView(int state) {
            }
        });

    }

    /**
     * Posting needs a network and a login token; with no token the user goes through LoginAction
     * instead and nothing is posted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply_post_btn:
                if (getNetworkType()) {
                    if (appConfig.getToken() == null) {
                        this.LoginAction();
                    } else {
                        this.replyPostReq();
                    }
                } else {
                    T.show(FeedBack_Reply_List_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts the footer's text as a reply to feedbackId, showing a loading dialog until the server
     * answers.
     */
    private void replyPostReq() {
        loadingAnimDialog = new LoadingAnimDialog(FeedBack_Reply_List_Act.this, R.style.Dialog, "正在回复...");
        loadingAnimDialog.show();

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
        params.addBodyParameter("id", feedbackId);
        params.addBodyParameter("vernum", String.valueOf(NetworkUtil.checkAppVersion(FeedBack_Reply_List_Act.this)));
        params.addBodyParameter("content", reply_post_et.getText().toString());

        http.send(HttpRequest.HttpMethod.POST,
                appConfig.getRequestUrl(appConfig.USERFEEDBACK_PROTOCOL), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // A response without a "code" key counts as success; the server's
                            // message is shown and the reply is built locally from the input text
                            // rather than reloaded.
                            if (!jsonObject.has("code")) {
                                T.show(FeedBack_Reply_List_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                FeedBackInfo feedBackInfo = new FeedBackInfo();
                                feedBackInfo.setBody(reply_post_et.getText().toString());
                                // The author name comes from AppContext.NICKNAME when it is
                                // non-empty, otherwise from the first row that
                                // UserInfoManager.query() returns.
                                if (!"".equals(AppContext.NICKNAME) && AppContext.NICKNAME != null) {
                                    feedBackInfo.setAuthor(AppContext.NICKNAME);
                                } else {
                                    UserInfoManager userInfoManager = new UserInfoManager(FeedBack_Reply_List_Act.this);
                                    feedBackInfo.setAuthor(userInfoManager.query().get(0).getNickName());
                                }
                                feedBackInfo.setIdate(SystemWorkUtils.getCurrentDetailDateTime());
                                // Inserted at index 0 so the new reply appears first, ahead of the
                                // loaded pages.
                                replyInfosList.add(0,feedBackInfo);
                                setData();
                            } else {
                                // Any response carrying a "code" is passed with its message to
                                // CodeUtils.bookStoreCode, and no reply is added.
                                CodeUtils.bookStoreCode(FeedBack_Reply_List_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
                                return;
                            }
                        } catch (JSONException e) {
                            closeLoadingDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Skips the dismiss when the activity is finishing; nulling the field makes a second call do
     * nothing.
     */
    private void closeLoadingDialog() {
        if (loadingAnimDialog != null && !isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * Reopens the mState gate and stops both loading indicators; every path that ends or abandons
     * a page request calls it.
     */
    private void completeLoad() {
        mState = STATE_NONE;
        if (feedback_reply_swiperefreshlayout != null) {
            feedback_reply_swiperefreshlayout.setRefreshing(false);
            feedback_reply_swiperefreshlayout.setEnabled(true);
        }
        feedback_reply_listview.loadComplete();
    }

    /**
     * Creates and attaches the adapter only if none exists; otherwise it hands over the list and
     * refreshes the view.
     */
    private void setData() {
        if (replyList_Adapter == null) {
            replyList_Adapter = new FeedBack_ReplyList_Adapter(FeedBack_Reply_List_Act.this, replyInfosList);
            feedback_reply_listview.setAdapter(replyList_Adapter);
        } else {
            replyList_Adapter.setData(replyInfosList);
            replyList_Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one page of replies for feedbackId, starting at offset and holding at most limit
     * items, and appends the results.
     */
    private void getFeedbackReplyListReq() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
        params.addBodyParameter("id", feedbackId);
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("limit", String.valueOf(limit));
        http.send(HttpRequest.HttpMethod.POST,
                appConfig.getRequestUrl(appConfig.GET_FEEDBACH_REPLYLIST_PROTOCOL), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Called before parsing, so the gate reopens even if the body turns out
                        // not to be a JSON array.
                        completeLoad();
                        try {
                            JSONArray jsonArray = new JSONArray(responseInfo.result);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject_replyInfo = jsonArray.getJSONObject(i);
                                    FeedBackInfo feedBackInfo = new FeedBackInfo();
                                    feedBackInfo.setId(jsonObject_replyInfo.getString("id"));
                                    feedBackInfo.setBody(jsonObject_replyInfo.getString("body"));
                                    feedBackInfo.setAuthor(jsonObject_replyInfo.getString("author"));
                                    feedBackInfo.setIdate(jsonObject_replyInfo.getString("idate"));
                                    feedBackInfo.setReplyid(jsonObject_replyInfo.getString("replyid"));
                                    // Replies are appended, so each page lands after those already
                                    // loaded; after a refresh the list was cleared first.
                                    replyInfosList.add(feedBackInfo);
                                }
                                setData();
                            } else {
                                T.show(FeedBack_Reply_List_Act.this, "没有更多数据了", Toast.LENGTH_SHORT);
                                // An empty page means the end, so offset steps back one page and
                                // the next load-more asks from the same place. With offset 10 and
                                // limit 10 it returns to 0; at offset 0 it stays put and never
                                // goes negative.
                                if (offset >= limit) {
                                    offset = offset - limit;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            completeLoad();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Same rollback as for an empty page, so a failed load-more can be retried
                        // from the same offset.
                        if (offset >= limit) {
                            offset = offset - limit;
                        }
                        completeLoad();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(FeedBack_Reply_List_Act.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(FeedBack_Reply_List_Act.this);
    }

    /**
     * Sets up the title bar with only a back button, which closes the screen with the back
     * transition.
     */
    private void setPageTitle() {
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitle("问题反馈");
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setTopLeftViewClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FeedBack_Reply_List_Act.this.finish();
                FeedBack_Reply_List_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }
}
