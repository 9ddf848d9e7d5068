/*
 * Loads a paged list of author integral entries from the server and shows them in a pull-to-load
 * JJRefreshRecyclerView. Each request sends offset and limit: as GET query parameters to the CDN
 * URL when the CDN flag is 1, otherwise as POST body parameters. A JSON array response is turned
 * into AuthorInfo objects, which are appended to mList, the list shown by the adapter. loadmore
 * advances offset by one page and fetches again. The retry button clears mList and resets offset
 * to 0 before fetching, so both fields must stay in step with what has been shown.
 */
package com.example.jinjiangshucheng.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.Author_Integral_ListView_Adapter;
import com.example.jinjiangshucheng.bean.AuthorInfo;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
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
 * author more integral page
 */
public class Author_Integral_Act extends BaseActivity implements JJRefreshRecyclerView.ILoadListener{

    private JJRefreshRecyclerView receiveListView;
    /**
     * Start index of the next page to request; it grows by limit in loadmore and goes back to 0 on
     * retry.
     */
    private int offset = 0;
    private final int limit = 25;
    /**
     * Passed to sendCacheRequest as its cache flag for every page request.
     */
    private boolean isLoadFromCache = false;
    /**
     * Holds every page loaded so far; the adapter is built on this list, so appending here is what
     * adds rows.
     */
    private List<AuthorInfo> mList = new ArrayList<>();
    /**
     * Loading cover: the retry button shows it, and any successful response hides it.
     */
    private RelativeLayout block_view_rl;
    /*-----异常数据显示控件-----*/
    private Button network_refresh;
    private LinearLayout load_error;
    private String titleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_integral);
        titleName = getIntent().getStringExtra("titleName");
        setPageTitle();
        initView();
        getMoreAuthorIntegral();
    }

    private void initView(){
        receiveListView = (JJRefreshRecyclerView) findViewById(R.id.authorntegral_more_recyclerview);
        load_error = (LinearLayout) findViewById(R.id.load_error);
        network_refresh = (Button) findViewById(R.id.network_refresh);
        block_view_rl = (RelativeLayout) findViewById(R.id.block_view_rl);
        // Registers this activity as the view's load listener, so scrolling to the end calls
        // loadmore.
        receiveListView.setInterface(this);
        network_refresh.setOnClickListener(new View.OnClickListener() {//当网络不稳定时，重试
            @Override
            public void onClick(View v) {
                load_error.setVisibility(View.GONE);
                block_view_rl.setVisibility(View.VISIBLE);
                // The list and offset are cleared before fetching, so the reload starts at the
                // first page instead of appending to stale rows.
                mList.clear();
                offset = 0;
                getMoreAuthorIntegral();
            }
        });
    }

    private void setPageTitle(){
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitle(titleName);
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Author_Integral_Act.this.finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }

    /**
     * 获取更多作者积分
     */
    private void getMoreAuthorIntegral() {
        HttpRequest.HttpMethod method;
        String requestUrl;
        RequestParams mParams = new RequestParams();
        // With the CDN flag at 1 the request is a GET to the CDN URL; for the third page, for
        // example, the query is offset=50&limit=25.
        if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
            method = HttpRequest.HttpMethod.GET;
            requestUrl = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_GETAUTHOR_INTEGRAL);
            mParams.addQueryStringParameter("offset", String.valueOf(offset));
            mParams.addQueryStringParameter("limit", String.valueOf(limit));
        } else {
            method = HttpRequest.HttpMethod.POST;
            requestUrl = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_GETAUTHOR_INTEGRAL);
            mParams.addBodyParameter("offset", String.valueOf(offset));
            mParams.addBodyParameter("limit", String.valueOf(limit));
        }

        sendCacheRequest(method, requestUrl, mParams, isLoadFromCache, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        block_view_rl.setVisibility(View.GONE);
                        try {
                            String json= responseInfo.result;
                            // The first character picks the response shape. "{" is an object whose
                            // message is shown as a toast, and anything else is parsed as an array
                            // of entries. An empty body makes substring throw
                            // StringIndexOutOfBoundsException, which the catch below handles like
                            // bad JSON.
                            String s = json.substring(0, 1);
                            if ("{".equals(s)) {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                T.show(Author_Integral_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                receiveListView.loadComplete();
                            }else {
                                JSONArray jsonArray = new JSONArray(responseInfo.result);
                                List<AuthorInfo> sList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AuthorInfo authorInte = new AuthorInfo();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The author id arrives as a string and is parsed into an
                                    // Integer.
                                    authorInte.setAuthorId(Integer.valueOf(jsonObject.getString("authorId")));
                                    authorInte.setAuthorName(jsonObject.getString("authorName"));
                                    authorInte.setAuthorPhoto(jsonObject.getString("authorPhoto"));
                                    String renew = jsonObject.getString("renew");
                                    // The field is first read as a string. Only values longer than
                                    // five characters are parsed as a nested object holding
                                    // novelId and novelCover; shorter values leave these fields
                                    // unset. The same rule applies to favorite and favoriteEnd
                                    // below.
                                    if (renew.length() > 5) {
                                        JSONObject jsonRenew = jsonObject.getJSONObject("renew");
                                        authorInte.setRenewNovelId(jsonRenew.getString("novelId"));
                                        authorInte.setRenewNovelCover(jsonRenew.getString("novelCover"));
                                    }
                                    String favorite = jsonObject.getString("favorite");
                                    if (favorite.length() > 5) {
                                        JSONObject jsonFavorite = jsonObject.getJSONObject("favorite");
                                        authorInte.setFavoriteNovelId(jsonFavorite.getString("novelId"));
                                        authorInte.setFavoriteNovelCover(jsonFavorite.getString("novelCover"));
                                    }
                                    String favoriteEnd = jsonObject.getString("favoriteEnd");
                                    if (favoriteEnd.length() > 5) {
                                        JSONObject jsonFavoriteEnd = jsonObject.getJSONObject("favoriteEnd");
                                        authorInte.setFavoriteEndNovelId(jsonFavoriteEnd.getString("novelId"));
                                        authorInte.setFavoriteEndNovelCover(jsonFavoriteEnd.getString("novelCover"));
                                    }
                                    sList.add(authorInte);
                                }
                                // An empty page only shows a "no more data" toast; mList and
                                // offset are left as they were.
                                if (sList.size() == 0) {
                                    T.show(Author_Integral_Act.this, getResources().getString(R.string.notice_center_no_more_date), Toast.LENGTH_SHORT);
                                } else {
                                    mList.addAll(sList);
                                    // The adapter variable is set to null just above, so the first
                                    // branch always runs: each page builds a new adapter over the
                                    // whole mList and sets it on the view.
                                    Author_Integral_ListView_Adapter authorIntegralAdapter = null;
                                    if(authorIntegralAdapter == null){
                                        authorIntegralAdapter = new Author_Integral_ListView_Adapter(mList, Author_Integral_Act.this);
                                        receiveListView.setAdapter(authorIntegralAdapter);
                                    }else{
                                        authorIntegralAdapter.getData(mList);
                                        authorIntegralAdapter.notifyDataSetChanged();
                                    }
                                    // Scrolls to four rows before the start of the new page; after
                                    // loading the second page, for example, offset is 25, so the
                                    // view selects position 21.
                                    receiveListView.setSelection(offset - 4);
                                }
                                // Reached on every parsed array response, including empty pages,
                                // so the view's load-more state is always closed.
                                receiveListView.loadComplete();
                            }
                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                            load_error.setVisibility(View.VISIBLE);
                            receiveListView.loadComplete();
                            T.show(Author_Integral_Act.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure only shows the error panel; the loading cover and the
                        // view's load state are left unchanged.
                        load_error.setVisibility(View.VISIBLE);
                    }
                });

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

    @Override
    public void initView(int status) {

    }

    @Override
    public void loadmore() {
        // Each call moves forward one page of 25, so offset goes 0, 25, 50 and so on.
        offset +=limit;
        getMoreAuthorIntegral();
    }
}
