/*
 * Shows the bookstore category page inside a ViewPager. Ten genre icons and a top grid open
 * Search_Act or AccurateSearch_Act with filter extras, and category data is requested from the
 * server. onCreateView sizes and wires the views. Loading starts from onResume when the pager
 * shows page 3, or from setUserVisibleHint; both go through loadDataOnce, whose needsLoad flag
 * lets only the first call post a request 500 ms later, and later requests come only from the
 * error layout's refresh button. Genre clicks read categoryTags and grid clicks read itemList and
 * tagList, which this class never assigns.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.jinjiangshucheng.ApiConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.g.DensityUtil;
import com.example.jinjiangshucheng.g.NetUtil;
import com.example.jinjiangshucheng.g.ToastUtil;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.fenreren.reader.R;

import java.util.List;
import java.util.Map;

/**
 * 分类
 * 
 */
public class BookStoreClassify_Act extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /** 顶部的网格view */
    MyNonScrollGridView topGridView;
    /**
     * Starts as a dp value and is replaced by a pixel value in initDimensions; iconSpacing follows
     * the same rule.
     */
    private int iconSize = 60;
    private int iconSpacing = 20;
    private int iconMargin = 0;
    List<String> itemList;
    Context context;
    RelativeLayout blockView;
    private ImageView loveIcon;
    private ImageView legendIcon;
    private ImageView horrorIcon;
    private ImageView scifiIcon;
    private ImageView fantasyIcon;
    private ImageView fairyTaleIcon;
    private ImageView martialIcon;
    private ImageView xianxiaIcon;
    private ImageView detectiveIcon;
    private ImageView gameIcon;

    List<String> categoryNames;
    Map<String, String> categoryTags;
    List<String> tagList;

    LinearLayout errorLayout;
    private Button refreshButton;
    private View rootView;

    /**
     * Cleared by the first loadDataOnce call, so that path posts the category request at most once
     * per fragment instance.
     */
    private boolean needsLoad = true;

    boolean unusedFlag = false;
    private boolean autoRefresh = true;
    private boolean networkAvailable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater
                .inflate(R.layout.activity_store_category, container, false);
        // Must run before initViews, which reads iconSize and iconMargin when it builds the shared
        // LayoutParams.
        initDimensions();
        initViews();
        if (isNetworkAvailable()) {
            networkAvailable = false;
        } else {
            networkAvailable = true;
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;

    }

    /**
     * Package-private entry point that the delayed runnable in loadDataOnce calls to start the
     * category request.
     */
    final void refreshData() {
        requestCategories();

    }

    /**
     * 初始化icon尺寸
     */
    private void initDimensions() {
        // The fields are overwritten in place, so each call converts whatever value they hold at
        // that moment.
        iconSize = DensityUtil.dpToPx(context, iconSize);
        iconSpacing = DensityUtil.dpToPx(context, iconSpacing);
        // Spreads five icons and one spacing across the screen width over four gaps; for example
        // if the icons become 180 px and the spacing 60 px on a 1080 px screen, the margin is
        // (1080 - 900 - 60) / 4 = 30 before pxToDp converts it.
        iconMargin = (AppContext.screenWidth - iconSize * 5 - iconSpacing) / 4;
        iconMargin = DensityUtil.pxToDp(context,
                iconMargin);
    }

    private void initViews() {

        blockView = (RelativeLayout) rootView.findViewById(R.id.block_view_rl);
        loveIcon = (ImageView) rootView.findViewById(R.id.type_aq_iv); // 爱情
        legendIcon = (ImageView) rootView.findViewById(R.id.type_cq_iv); // 传奇
        horrorIcon = (ImageView) rootView.findViewById(R.id.type_kb_iv); // 恐怖
        scifiIcon = (ImageView) rootView.findViewById(R.id.type_kh_iv); // 科幻
        fantasyIcon = (ImageView) rootView.findViewById(R.id.type_qh_iv); // 奇幻
        fairyTaleIcon = (ImageView) rootView.findViewById(R.id.type_th_iv); // 童话
        martialIcon = (ImageView) rootView.findViewById(R.id.type_wx_iv); // 武侠
        xianxiaIcon = (ImageView) rootView.findViewById(R.id.type_xx_iv); // 仙侠
        detectiveIcon = (ImageView) rootView.findViewById(R.id.type_zt_iv); // 侦探
        gameIcon = (ImageView) rootView.findViewById(R.id.type_wy_iv); // 网游

        // 顶部的网格
        topGridView = (MyNonScrollGridView) rootView
                .findViewById(R.id.top_one_gridview);
        // 动态计算图标的宽高和间距
        if (AppContext.screenWidth > 320) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    iconSize, iconSize);
            params.setMargins(iconMargin, 0, 0, 0);
            martialIcon.setLayoutParams(params);
            fantasyIcon.setLayoutParams(params);
            xianxiaIcon.setLayoutParams(params);
            gameIcon.setLayoutParams(params);
            scifiIcon.setLayoutParams(params);
            fairyTaleIcon.setLayoutParams(params);
            horrorIcon.setLayoutParams(params);
            detectiveIcon.setLayoutParams(params);

        }

        errorLayout = (LinearLayout) rootView.findViewById(R.id.load_error); // 错误提示布局
        refreshButton = (Button) rootView.findViewById(R.id.network_refresh);

        refreshButton.setOnClickListener(this);

        loveIcon.setOnClickListener(this);
        legendIcon.setOnClickListener(this);
        horrorIcon.setOnClickListener(this);
        scifiIcon.setOnClickListener(this);
        fantasyIcon.setOnClickListener(this);
        fairyTaleIcon.setOnClickListener(this);
        martialIcon.setOnClickListener(this);
        xianxiaIcon.setOnClickListener(this);
        detectiveIcon.setOnClickListener(this);
        gameIcon.setOnClickListener(this);
        // The top grid is the only AdapterView with this listener, which onItemClick relies on
        // when it compares parent with topGridView.
        topGridView.setOnItemClickListener(this);

    }

    /**
     * Posts versionCode to the category endpoint through BaseFragment.sendRequest, passing
     * networkAvailable along and handing the reply to ClassifyRequestCallBack, which is given this
     * fragment.
     */
    private void requestCategories() {
        com.a.b.e.d_2 params = new com.a.b.e.d_2();
        params.d("versionCode",
                String.valueOf(NetUtil.getVersionCode(context)));
        sendRequest(com.a.b.e.b.c_2.a_2.POST, ApiConfig.getInstance()
                .getUrl(ApiConfig.getInstance().categoryPath), params, networkAvailable,
                new ClassifyRequestCallBack(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Grid taps are ignored while itemList is null.
        if (itemList == null) {
            return;
        }

        Intent intent;
        // For example with six items, position 5 opens AccurateSearch_Act and positions 0 to 4
        // open Search_Act.
        if (position == itemList.size() - 1) { // 点击最后一项跳转到精准搜索
            intent = new Intent(context, AccurateSearch_Act.class);
            intent.putExtra("isFromSearch", false);
            intent.putExtra("showTagLines", true);
        } else {
            intent = new Intent(context, Search_Act.class);

            // Grid items search by tag: every accurate filter is 0 except accurateBq, which takes
            // the tag at the tapped cell's position.
            if (parent == topGridView) {
                intent.putExtra("search_info", "");
                intent.putExtra("searchType", "1");
                intent.putExtra("accurateSearch", "1");
                intent.putExtra("accuratefw", "0");
                intent.putExtra("accurateyc", "0");
                intent.putExtra("accuratexx", "0");
                intent.putExtra("accuratesd", "0");
                intent.putExtra("accuratefbsj", "0");
                intent.putExtra("accuratefg", "0");
                intent.putExtra("accuratelx", "0");
                intent.putExtra("accurateBq", tagList.get(position));
            }
        }

        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f_2.b(context);
        ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
        // On any other pager page the load waits for setUserVisibleHint.
        if (pager.getCurrentItem() == 3) { // 分类页当前可见时才加载数据
            if (needsLoad) {
                loadDataOnce();

            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();

        com.umeng.a.f_2.a(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can come before or after onResume; loadDataOnce lets only the first of them
        // start a load.
        if (isVisibleToUser) { // 页面可见时加载数据

            loadDataOnce();

        }
    }

    private void loadDataOnce() {
        if (needsLoad) {
            // Clearing the flag before posting stops a second call during the 500 ms delay from
            // queueing another request.
            needsLoad = false;
            // The Handler binds to the calling thread's looper, so refreshData runs on that same
            // thread half a second later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshData();

                }
            }, 500);

        }

    }

    @Override
    public void onClick(View v) {
        // Each genre icon maps to a fixed Chinese category name, which openSearchByTag looks up in
        // categoryTags.
        switch (v.getId()) {
        case R.id.type_aq_iv: // 爱情
            openSearchByTag("爱情");
            break;
        case R.id.type_wx_iv: // 武侠
            openSearchByTag("武侠");

            break;
        case R.id.type_qh_iv: // 奇幻
            openSearchByTag("奇幻");

            break;
        case R.id.type_xx_iv: // 仙侠
            openSearchByTag("仙侠");
            break;
        case R.id.type_wy_iv: // 网游
            openSearchByTag("网游");

            break;
        case R.id.type_cq_iv: // 传奇
            openSearchByTag("传奇");
            break;
        case R.id.type_kh_iv: // 科幻
            openSearchByTag("科幻");

            break;
        case R.id.type_th_iv: // 童话
            openSearchByTag("童话");

            break;
        case R.id.type_kb_iv: // 恐怖
            openSearchByTag("恐怖");
            break;
        case R.id.type_zt_iv: // 侦探
            openSearchByTag("侦探");

            break;
        case R.id.network_refresh: // 错误提示刷新
            // Without a network the error layout stays visible. The toast is shown only while the
            // fragment is attached, because getResources needs an attached fragment.
            if (!isNetworkAvailable()) {
                errorLayout.setVisibility(View.VISIBLE);
                if (isAdded()) {
                    ToastUtil
                            .show(context, getResources()
                                    .getString(R.string.network_error), 0);
                }
                return;
            }
            // With a network the request is sent again and the error layout is hidden at once,
            // before any reply arrives.
            requestCategories(); // 重试请求
            errorLayout.setVisibility(View.GONE);
            break;

        default:
            break;
        }
    }

    /**
     * Returns silently when the map is missing or has no entry for the name. Unlike grid clicks,
     * the mapped value goes into accuratelx and accurateBq is set to 0.
     */
    private void openSearchByTag(String name) {
        if (categoryTags == null || categoryTags.get(name) == null) {
            return;
        }
        Intent loveIntent = new Intent(context, Search_Act.class);
        loveIntent.putExtra("search_info", "");
        loveIntent.putExtra("searchType", "1");
        loveIntent.putExtra("accurateSearch", "1");
        loveIntent.putExtra("accuratefw", "0");
        loveIntent.putExtra("accurateyc", "0");
        loveIntent.putExtra("accuratexx", "0");
        loveIntent.putExtra("accuratesd", "0");
        loveIntent.putExtra("accuratefbsj", "0");
        loveIntent.putExtra("accuratefg", "0");
        loveIntent.putExtra("accuratelx", categoryTags.get(name));
        loveIntent.putExtra("accurateBq", "0");

        startActivity(loveIntent);
    }

}
