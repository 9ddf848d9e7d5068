/*
 * Shows a paged list of offers fetched from a server in a pull-to-refresh list. When the view is
 * created it sets up the list with an empty adapter and requests page 1. Pulling down resets the
 * adapter and the page counter and fetches page 1 again, while pulling up fetches the next page.
 * Each reply is parsed into FavorableInfo objects and handed to the adapter. An error panel with a
 * retry button appears when a request fails, is cancelled or cannot be parsed. Scrolling posts a
 * direction flag on the default EventBus.
 */
package com.example.jinjiangshucheng.game.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.game.adapter.Favorable_Lv_Adapter;
import com.example.jinjiangshucheng.game.bean.FavorableInfo;
import com.example.jinjiangshucheng.game.utils.MessageEventBus;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.T;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Favorable_Fragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private LoadingAnimDialog loadingAnimDialog;
    private View mFavorableView;
    private Favorable_Lv_Adapter mFavorable;
    private LinearLayout mLoadError;
    /**
     * 1-based page number sent with each request; it is reset to 1 on pull-down and incremented
     * before a pull-up request.
     */
    private int mPager = 1;
    /**
     * Number of items requested per page, sent as pageSize.
     */
    private int mPagerSize = 20;
    private Context context;
    /**
     * First visible row from the previous onScroll call, used to work out the scroll direction.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    private AppConfig appConfig;
    /**
     * Handle of the request in flight, kept so that cancelling the loading dialog can abort it;
     * each new request overwrites it.
     */
    private HttpHandler<String> mFavorableHandler;
    private Button mRefreshButton;
    private PullToRefreshListView mPullToRefreshListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mFavorableView = inflater.inflate(R.layout.fragment_favorable, container, false);
        this.context = getActivity();
        appConfig = AppConfig.getAppConfig();
        // 初始化控件
        initView();
        // 请求数据
        getFavorableData(true);

        return mFavorableView;
    }

    /** 初始化控件 */
    private void initView() {
        // 广告
        mPullToRefreshListView = (PullToRefreshListView) mFavorableView
                .findViewById(R.id.favorable_ad_list);
        // Mode BOTH enables both the pull-down and the pull-up gesture, which drive the two
        // callbacks below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        mLoadError = (LinearLayout) mFavorableView.findViewById(R.id.load_error);
        mRefreshButton = (Button) mFavorableView.findViewById(R.id.network_refresh);
        // 数据为空
        mFavorable = new Favorable_Lv_Adapter(null, getActivity());
        mPullToRefreshListView.setAdapter(mFavorable);
        mRefreshButton.setOnClickListener(this);
        // listview对应Item的Listener
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The adapter is reset before page 1 is requested again.
                        mFavorable.reset();
                        // 下拉刷新
                        mPager = 1;
                        getFavorableData(true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The counter is advanced before the request, so after pages 1 and 2 have
                        // loaded a pull-up sends page=3.
                        mPager = mPager + 1;
                        getFavorableData(true);
                    }
                });
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // For example, firstVisibleItem moving from 4 to 6 posts true and moving from 6 to
                // 3 posts false. An unchanged value posts nothing, so repeated onScroll calls at
                // the same row do not flood the bus.
                if (firstVisibleItem > lastVisibleItemPosition) { // 上滑

                    EventBus.getDefault().post(
                            new MessageEventBus(true));

                } else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑

                    EventBus.getDefault().post(new MessageEventBus(false));
                }
                // Updated on every call, so the direction is always judged against the latest
                // position.
                lastVisibleItemPosition = firstVisibleItem;
            }
        });
    }

    /**
     * Sends one POST request for the current mPager and fills the adapter from the reply. When
     * isShowLoadingDialog is true it first shows a cancelable loading dialog; every caller here
     * passes true.
     */
    private void getFavorableData(boolean isShowLoadingDialog) {
        // 显示加载对话框
        if (isShowLoadingDialog) {
            loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
                    "正在加载");
            loadingAnimDialog.show();
            // Cancelling the dialog aborts the request in flight and shows the error panel, so the
            // user can retry with the refresh button.
            loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mFavorableHandler != null) {
                        mFavorableHandler.cancel(true);
                        mLoadError.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // 发送网络请求
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // typeId and source are fixed values sent on every call; only the page number changes
        // between requests.
        params.addBodyParameter("typeId", "23");
        params.addBodyParameter("source", "0");
        params.addBodyParameter("page", String.valueOf(mPager)); // 传入页数
        params.addBodyParameter("pageSize", String.valueOf(mPagerSize)); // 传入每页Item的数量
        mFavorableHandler = httpUtils.send(HttpRequest.HttpMethod.POST, appConfig
                        .getRequestUrl(appConfig.GET_FAVORABLE_DATA), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            List<FavorableInfo> mList = new ArrayList<FavorableInfo>();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // A reply that has a code field is passed to CodeUtils.bookStoreCode
                            // with its message, and the list stays unchanged. Only replies without
                            // a code are parsed as data.
                            if (jsonObject.has("code")) {
                                CodeUtils.bookStoreCode(context,
                                        jsonObject.getString("code"), jsonObject
                                                .getString("message"), false);
                            } else {
                                mLoadError.setVisibility(View.GONE);
                                // 解析json
                                JSONArray jsonArry = jsonObject
                                        .optJSONArray("gamelist");
                                for (int i = 0; i < jsonArry.length(); i++) {
                                    FavorableInfo fav = new FavorableInfo();
                                    JSONObject jsonObj = jsonArry
                                            .getJSONObject(i);
                                    // 游戏名字
                                    fav.setGameName(jsonObj
                                            .getString("gamename"));
                                    // logo
                                    fav.setLogo(jsonObj.getString("logo"));
                                    // 下载地址
                                    fav.setDownLoadUrl(jsonObj
                                            .getString("downloadurl"));
                                    // 游戏介绍
                                    fav.setGameInfo(jsonObj
                                            .getString("gameinfo"));
                                    // 游戏ID
                                    fav.setGameId(jsonObj.getString("gameid"));
                                    mList.add(fav);
                                }
                                // An empty page, for example after a pull-up beyond the last page,
                                // only shows a toast; the adapter keeps its current rows.
                                if (mList.size() == 0) {
                                    T.show(context, "没有更多数据了",Toast.LENGTH_LONG);
                                } else {
                                    // 更新
                                    mFavorable.setData(mList);
                                    mFavorable.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadError.setVisibility(View.VISIBLE);
                        }
                        // Runs after both parsing success and parse failure, so in every onSuccess
                        // path the pull indicator stops and the dialog closes.
                        mPullToRefreshListView.onRefreshComplete();
                        closeDialog();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mPullToRefreshListView.onRefreshComplete();
                        closeDialog();
                        mLoadError.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 关闭Dialog
     */
    private void closeDialog() {
        // Dismissal is skipped once the host activity is gone or finishing. The field is cleared
        // afterwards, so a second call does nothing.
        if (loadingAnimDialog != null && getActivity() != null
                && !getActivity().isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * Item clicks are received but nothing is done with them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_refresh:
                // 网络重新刷新
                mLoadError
                        .setVisibility(View.INVISIBLE);
                getFavorableData(true);
                break;
        }

    }

    /**
     * The SwipeRefreshLayout callback does nothing here; refreshing goes through the listener that
     * initView sets on the pull-to-refresh list.
     */
    @Override
    public void onRefresh() {
    }
}
