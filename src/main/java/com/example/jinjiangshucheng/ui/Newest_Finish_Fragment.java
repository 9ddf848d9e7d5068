/*
 * Shows a paged list of finished novels, 25 per page, and opens a novel's detail screen when a row
 * is tapped. Each page is fetched by initBooksData through sendCacheRequest, with the network
 * check deciding whether a cached reply may be used. Every page's rows are appended to mListNovel,
 * which feeds the adapter. loadmore advances offset before fetching, and onPause cancels any
 * pending request and rolls offset back so the interrupted page is asked for again. The first load
 * happens in onResume, once, and only while the list is empty.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.BS_More_StyleA_ListView_Adapter;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新完结
 */

public class Newest_Finish_Fragment extends BaseFragment implements AdapterView.OnItemClickListener, JJRefreshRecyclerView.ILoadListener {

    private View bookmoreView;
    private JJRefreshRecyclerView receiveListView;
    private RelativeLayout block_view_rl;
    private LinearLayout load_error;//数据加载失败布局
    private Button network_refresh;//没网络的点击刷新按钮

    /**
     * Page size; offset moves in steps of this value, forward in loadmore and backward in onPause,
     * so with 25 the pages start at 0, 25, 50 and so on.
     */
    private final int LIMIT = 25;
    private int offset = 0;

    /**
     * True while the first-show load is still owed; onResume clears it, and onPause sets it again
     * if the first page was interrupted, so the next onResume retries.
     */
    private boolean todayFree = true;
    /**
     * Passed to sendCacheRequest as its cache flag; true when no network was detected, so a stored
     * reply may be served instead.
     */
    private boolean isLoadFromCache = false;//标识是否是查询缓存或者无网络

    private HttpHandler moreHttpHandler;
    /**
     * Set just before a request is sent and cleared in both callbacks; onPause reads it to decide
     * whether the current offset was never filled.
     */
    private boolean isRequesting = false;//标识是否有请求尚未返回

    /**
     * Holds every page received so far, in order; list positions in onItemClick index straight
     * into it, and one position past its end is the load-more row.
     */
    private List<Novel> mListNovel = new ArrayList<>();//存放已加载的书籍
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private BS_More_StyleA_ListView_Adapter loadMoreAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked at creation and again on refresh.
        if (getNetworkType()) {// 有网
            isLoadFromCache = false;
        } else {// 没网
            isLoadFromCache = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bookmoreView = inflater.inflate(R.layout.fragment_more, container, false);
        receiveListView = (JJRefreshRecyclerView) bookmoreView.findViewById(R.id.book_more_recyclerview);//书籍列表控件
        block_view_rl = (RelativeLayout) bookmoreView.findViewById(R.id.block_view_rl);//加载时阻止控件操作View
        load_error = (LinearLayout) bookmoreView.findViewById(R.id.load_error);//加载失败布局

        receiveListView.setInterface(this);
        receiveListView.setOnItemClickListener(this);

        network_refresh = (Button) bookmoreView.findViewById(R.id.network_refresh);
        // Restarts from the first page: the error layout is hidden, the blocking overlay shown,
        // earlier rows dropped and offset reset to 0 before the fetch, so the reply does not
        // append to stale rows.
        network_refresh.setOnClickListener(new View.OnClickListener() {// 页面网络错误时的点击刷新
            @Override
            public void onClick(View v) {
                load_error.setVisibility(View.GONE);
                block_view_rl.setVisibility(View.VISIBLE);
                mListNovel.clear();
                offset = 0;
                isLoadFromCache = !getNetworkType();
                initBooksData();
            }
        });
        return bookmoreView;
    }

    @Override
    public void initView(int cancerOrPostNumber) {
    }

    /**
     * Builds one page request for the current offset. When the CDN switch equals 1 it sends a GET
     * to the CDN address with the values in the query string; any other value sends a POST to the
     * normal address with the same three values in the body.
     */
    private void initBooksData() {
        HttpRequest.HttpMethod method;
        String url = null;
        RequestParams params = new RequestParams();
        if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
            method = HttpRequest.HttpMethod.GET;
            url = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANH_BS_NEW_FINISH_PROTOCOL);
            params.addQueryStringParameter("offset", String.valueOf(offset));
            params.addQueryStringParameter("limit", String.valueOf(LIMIT));
            params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(getActivity())));
        } else {
            method = HttpRequest.HttpMethod.POST;
            url = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANH_BS_NEW_FINISH_PROTOCOL);
            params.addBodyParameter("offset", String.valueOf(offset));
            params.addBodyParameter("limit", String.valueOf(LIMIT));
            params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(getActivity())));
        }

        // Marked before sending so that a pause arriving before either callback knows this page is
        // still outstanding.
        isRequesting = true;
        moreHttpHandler = sendCacheRequest(method, url, params, isLoadFromCache, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both outcomes of a reply clear the flag and remove the overlay that blocks
                // touches during loading.
                isRequesting = false;
                block_view_rl.setVisibility(View.GONE);
                JSONObject jsonObject2;
                try {
                    jsonObject2 = new JSONObject(responseInfo.result);

                    // The status is compared as a string; any other code goes to
                    // CodeUtils.bookStoreCode with the server message, and no rows are added.
                    if ("200".equals(jsonObject2.getString("code"))) {
                        JSONArray jsonArray_boutique = jsonObject2.getJSONArray("data");

                        for (int i = 0; i < jsonArray_boutique.length(); i++) {
                            Novel book = new Novel();
                            JSONObject jsonObject_boutique = jsonArray_boutique.getJSONObject(i);
                            book.setNovelId(jsonObject_boutique.getString("novelId"));
                            book.setNovelName(jsonObject_boutique.getString("novelName"));
                            book.setAuthorId(Integer.valueOf(jsonObject_boutique.getString("authorId")));
                            book.setAuthorName(jsonObject_boutique.getString("authorName"));
                            book.setCover(jsonObject_boutique.getString("cover"));
                            book.setNovelintroShort(jsonObject_boutique.getString("novelIntroShort"));
                            book.setNovelIntro(jsonObject_boutique.getString("novelIntro"));
                            book.setNovelStep(jsonObject_boutique.getString("novelStep"));
                            book.setNovelTags(jsonObject_boutique.getString("tags"));
                            book.setNovelSize(jsonObject_boutique.getString("novelSize"));
                            book.setNovelClass(jsonObject_boutique.getString("novelClass"));
                            mListNovel.add(book);
                        }

                        // This tests the page just received. The toast shows when it brought no
                        // rows.
                        if (jsonArray_boutique.length() == 0) {
                            T.show(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
                        } else {
                            // The adapter is made on the first page that has rows; later pages
                            // hand it the same growing list and ask it to redraw.
                            if (loadMoreAdapter == null) {
                                loadMoreAdapter = new BS_More_StyleA_ListView_Adapter(getActivity(), mListNovel, imageLoader);
                                receiveListView.setAdapter(loadMoreAdapter);
                            } else {
                                loadMoreAdapter.setDate(mListNovel);
                                loadMoreAdapter.notifyDataSetChanged();
                            }// 滑动到第几项
                            // Scrolls near the start of the new page: after the second page offset
                            // is 25, so position 21 is selected, four rows above the first new
                            // row; on the first page offset 0 gives -4.
                            receiveListView.setSelection(offset - 4);
                        }
                    } else {
                        CodeUtils.bookStoreCode(getActivity(), jsonObject2.getString("code"), jsonObject2.getString("message"), false);
                    }
                    // Called on every path, including an empty page or an error code, so the list
                    // leaves its loading-more state.
                    receiveListView.loadComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    load_error.setVisibility(View.VISIBLE);
                    receiveListView.loadComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request only shows the error layout; offset is not rolled back here, so
                // the refresh button, which resets offset to 0, is the way to retry.
                isRequesting = false;
                load_error.setVisibility(View.VISIBLE);
                receiveListView.loadComplete();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());

        // Runs at most once per pass of todayFree; a list that already has rows is not fetched
        // again.
        if (todayFree) {// 首次显示时查询一次
            todayFree = false;
            if (mListNovel.size() == 0) {
                initBooksData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());

        // The handler can be null when the request was never started.
        if (moreHttpHandler != null) {// 停止请求网络
            moreHttpHandler.cancel();
        }
        // Undoes the page that never arrived: with offset 50 it returns to 25, so the next
        // loadmore asks for 50 again. At offset 0 it re-arms todayFree so onResume refetches the
        // first page.
        if (isRequesting) {
            isRequesting = false;
            if (offset > 0) {
                offset = offset - LIMIT;
            } else {
                todayFree = true;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the list size is the trailing load-more row, so no novel is opened
        // and the list's load state is just ended.
        if (mListNovel.size() == position) {// 点击的是加载更多，不跳转页面
            receiveListView.loadComplete();
        } else {// 跳转到书籍详情
            Intent intent = new Intent(getActivity(), Novel_Detail_Act.class);
            intent.putExtra("isSearchAct", false);
            intent.putExtra("novelId", mListNovel.get(position).getNovelId());
            intent.putExtra("frombookstore", true);
            intent.putExtra("source", "Newest_Finish_Fragment");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }

    }

    /**
     * 加载更多，接口回调
     */
    @Override
    public void loadmore() {
        // Moves to the next page before fetching, e.g. from 0 to 25.
        offset = offset + LIMIT;
        initBooksData();//列表滑到底部时，请求下一组数据
    }

}
