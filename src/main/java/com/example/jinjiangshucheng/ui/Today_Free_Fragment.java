/*
 * Shows a paged list of novels from the JINJIANG_BS_BEFORE_FREE_PROTOCOL endpoint, LIMIT (25) at a
 * time, in a JJRefreshRecyclerView. initBooksData sends offset and LIMIT by GET to the CDN URL or
 * by POST to the normal URL, as AppConfig chooses, through sendCacheRequest with isLoadFromCache.
 * Parsed novels are appended to mListNovel, and one adapter is created and then refreshed.
 * loadmore advances offset by LIMIT before each request, and failure or an unanswered cancel moves
 * it back. The first load runs in onResume, onPause cancels a running request, and the retry
 * button clears the list and starts again from offset 0.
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

public class Today_Free_Fragment extends BaseFragment implements AdapterView.OnItemClickListener, JJRefreshRecyclerView.ILoadListener {

    /**
     * Handle of the latest page request; onPause cancels it.
     */
    private HttpHandler moreHttpHandler;

    private JJRefreshRecyclerView receiveListView;
    private Button network_refresh;
    private LinearLayout load_error;
    private RelativeLayout block_view_rl;

    private View bookmoreView;
    private final int LIMIT = 25;
    /**
     * Index of the first novel requested: 0, 25, 50 after successive loadmore calls, moved back by
     * LIMIT when a page fails or is cancelled unanswered.
     */
    private int offset = 0;
    /**
     * Makes the first load happen on the next onResume; a pause, which cancels any running
     * request, sets it again, so a resume with the list still empty loads it.
     */
    private boolean todayFree=true;

    /**
     * Passed to sendCacheRequest; true when getNetworkType reported no network.
     */
    private boolean isLoadFromCache = false;

    /**
     * Every novel loaded so far, in page order; onItemClick looks up the clicked novel in it by
     * position.
     */
    private List<Novel> mListNovel = new ArrayList<>();


    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private BS_More_StyleA_ListView_Adapter loadMoreAdapter = null;


    public Today_Free_Fragment() {

    }

    @Override
    public void initView(int type) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chosen at creation and on refresh: with no network, requests are answered from the cache.
        if (getNetworkType()) {
            isLoadFromCache = false;
        } else {
            isLoadFromCache = true;
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bookmoreView = inflater.inflate(R.layout.fragment_more, container, false);
        receiveListView = (JJRefreshRecyclerView) bookmoreView.findViewById(R.id.book_more_recyclerview);
        block_view_rl = (RelativeLayout) bookmoreView.findViewById(R.id.block_view_rl);
        load_error = (LinearLayout) bookmoreView.findViewById(R.id.load_error);
        // Registered as the list's ILoadListener, whose loadmore fetches the next page, and as its
        // item click listener.
        receiveListView.setInterface(this);
        receiveListView.setOnItemClickListener(this);
        network_refresh = (Button) bookmoreView.findViewById(R.id.network_refresh);
        network_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry starts over: the list is emptied and offset reset to 0, so the next
                // response fills the list from its first page, and the network state is checked
                // again first.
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

    private void initBooksData() {
        HttpRequest.HttpMethod httpMethod;
        String booklistrequrl;
        RequestParams params = new RequestParams();
        // With the CDN switch set to 1, the three parameters go in the query string of a GET;
        // otherwise they go in the body of a POST.
        if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
            httpMethod = HttpRequest.HttpMethod.GET;

            booklistrequrl = AppConfig.getAppConfig().getCDNRequestUrl(
                    AppConfig.getAppConfig().JINJIANG_BS_BEFORE_FREE_PROTOCOL);

            params.addQueryStringParameter("offset", String.valueOf(offset));
            params.addQueryStringParameter("limit", String.valueOf(LIMIT));
            params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(getActivity())));
        } else {
            httpMethod = HttpRequest.HttpMethod.POST;
            booklistrequrl = AppConfig.getAppConfig()
                    .getRequestUrl(AppConfig.getAppConfig()
                            .JINJIANG_BS_BEFORE_FREE_PROTOCOL);
            params.addBodyParameter("offset", String.valueOf(offset));
            params.addBodyParameter("limit", String.valueOf(LIMIT));
            params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(getActivity())));
        }
        moreHttpHandler = sendCacheRequest(httpMethod, booklistrequrl, params, isLoadFromCache, new RequestCallBack<String>() {

            // Set once onSuccess or onFailure has run, so a later onCancelled does not move offset
            // back a second time.
            private boolean done = false;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                done = true;
                // Any answer, even an unparsable one, removes the blocking view.
                block_view_rl.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = new JSONArray(responseInfo.result);

                    // An empty page marks the end of the data: a toast is shown and the loading
                    // state ends, while offset keeps its advanced value.
                    if (jsonArray.length() == 0) {
                        T.show(getActivity(),
                                "没有更多数据了",
                                Toast.LENGTH_SHORT);
                        receiveListView.loadComplete();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            Novel novel = new Novel();
                            // Every key read here must exist, or JSONException jumps to the catch
                            // below with the novels parsed before it already appended.
                            novel.setNovelId(jsonObj.getString("novelId"));
                            novel.setNovelName(jsonObj.getString("novelName"));
                            novel.setAuthorId(Integer.valueOf(jsonObj.getString("authorId")));
                            novel.setAuthorName(jsonObj.getString("authorName"));
                            novel.setCover(jsonObj.getString("cover"));
                            novel.setNovelintroShort(jsonObj.getString("novelIntroshort"));
                            novel.setNovelIntro(jsonObj.getString("novelIntro"));
                            novel.setNovelStep(jsonObj.getString("novelStep"));
                            novel.setNovelTags(jsonObj.getString("tags"));
                            novel.setNovelClass(jsonObj.getString("novelClass"));
                            novel.setNovelSize(jsonObj.getString("novelSize"));
                            mListNovel.add(novel);

                        }
                        if (mListNovel.size() == 0) {
                            T.show(getActivity(),
                                    "没有更多数据了",
                                    Toast.LENGTH_SHORT);
                        } else {
                            // The adapter is built on the first page and reused afterwards;
                            // setDate gives it the grown list.
                            if (loadMoreAdapter == null) {
                                loadMoreAdapter = new BS_More_StyleA_ListView_Adapter(
                                        getActivity(), mListNovel, imageLoader);
                                receiveListView.setAdapter(loadMoreAdapter);
                            } else {
                                loadMoreAdapter.setDate(mListNovel);
                                loadMoreAdapter.notifyDataSetChanged();

                            }
                            // Selects the row four above the first novel of the new page; after
                            // the second page offset is 25, so row 21 is selected.
                            receiveListView.setSelection(offset - 4);
                        }
                        receiveListView.loadComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON array shows the error panel and ends the loading
                    // state.
                    load_error.setVisibility(View.VISIBLE);
                    receiveListView.loadComplete();
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                done = true;
                // Undoes the advance made by loadmore so the same page is requested again next
                // time; failing at offset 50 returns it to 25, while offset 0 stays as it is.
                if (offset >= LIMIT) {
                    offset -= LIMIT;
                }
                load_error.setVisibility(View.VISIBLE);
                receiveListView.loadComplete();
            }

            @Override
            public void onCancelled() {
                // Rolls back only when neither onSuccess nor onFailure ran, such as when onPause
                // cancels an unanswered request; no error panel is shown for a cancel.
                if (!done) {
                    done = true;
                    if (offset >= LIMIT) {
                        offset -= LIMIT;
                    }
                    receiveListView.loadComplete();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        if (todayFree) {
            todayFree=false;
            // A list that already holds novels is not reloaded when the fragment resumes.
            if (mListNovel.size() == 0) {
                initBooksData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // moreHttpHandler stays set after the first request, so from then on every pause sets
        // todayFree again.
        if (moreHttpHandler != null) {
            moreHttpHandler.cancel();
            todayFree = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //底部string item点击事件
        if (mListNovel.size() == position) {
            // A position equal to the list size is the row after the last novel; clicking it only
            // ends the loading state.
            receiveListView.loadComplete();
        } else {
            Intent intent = null;
            // Opens the novel detail screen with the clicked novel's id and extras that name this
            // fragment as the source.
            intent = new Intent(getActivity(),
                    Novel_Detail_Act.class);
            intent.putExtra("isSearchAct", false);
            intent.putExtra("novelId", mListNovel.get(position).getNovelId());
            intent.putExtra("frombookstore", true);

            intent.putExtra("source", "Today_Free_Fragment");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.tran_next_in,
                    R.anim.tran_next_out);
        }
    }

    @Override
    public void loadmore() {
        // Advances to the next page before requesting it; from 25 to 50, which asks for novels 50
        // to 74.
        offset = offset + LIMIT;
        initBooksData();
    }
}
