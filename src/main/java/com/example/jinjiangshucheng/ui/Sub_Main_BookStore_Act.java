package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookStoreChannelBook;
import com.example.jinjiangshucheng.bean.MoreInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.BS_Channel_fav_Adapter;
import com.example.jinjiangshucheng.ui.adapter.BS_Main_Store_Other_Ranks_GridView_Adapter;
import com.example.jinjiangshucheng.ui.adapter.BS_Recommend_GridView_Adapter;
import com.example.jinjiangshucheng.ui.adapter.BS_Vip_Force_Recommend_GridView_Adapter;
import com.example.jinjiangshucheng.ui.custom.EssenceHorizontalScrollview;
import com.example.jinjiangshucheng.ui.custom.HorizontalListView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the item listener of its grids and the click listener of its labels and
 * refresh button. onItemClick therefore tells sources apart by comparing the parent view, and
 * onClick by comparing the view id.
 */
public class Sub_Main_BookStore_Act extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * These six labels feed the rank-tab grid on most pages. The tapped position is later used as
	 * an index into the page's ranks id array, so a tab exists for each of the first six rank ids.
	 */
	private static final String[] ranksTitle = { "编辑推荐",  "VIP新文", "新晋作者", "月度排行", "季度排行", "半年排行" };
	
	/**
	 * This set of labels replaces ranksTitle when channel 3 shows page 10 or channel 2 shows page
	 * 4. Those are the same two combinations in which initBXMess hides sections and the first
	 * strip builds its more-list from getWcpInfo.
	 */
	private static final String[] ranksWCPTitle = { "VIP完结",  "VIP新文", "收藏", "月度排行", "季度排行", "半年排行" };
	
	/**
	 * The value read from SystemWorkUtils.getAndroidSDKVersion() is compared with this threshold.
	 * Below it a strip uses HorizontalListView, and at or above it a strip uses
	 * EssenceHorizontalScrollview; only one of each pair is left visible.
	 */
	private static final int DEFAULT_ANDROID_VERSION = 14;
	
	/**
	 * Each section list below is rebuilt as a new ArrayList on every successful first load, and
	 * onItemClick reads it for the matching grid. A tap position therefore indexes the list that
	 * was bound last. For the first list, initContrData also appends a blank Novel after the
	 * parsed books.
	 */
	private List<Novel> vipTopsaleList; // VIP热销
	private List<Novel> jztjList; // 编辑推荐
	private List<Novel> jpzsList; // 精品展示
	private List<Novel> hotRecommendList; // 热点推荐
	private List<Novel> vipxsList; // VIP限时
	/**
	 * The first load fills this list from the first rank tab, and loadRankDate fills it again
	 * whenever a tab is tapped. Both the ranks grid and onItemClick read whichever list was set
	 * last.
	 */
	private List<Novel> bsRanksList;// 排行榜，新晋作者
	private List<Novel> qltjList; // 其他推荐
	/**
	 * This list is filled from main-column position 6 when the first main column id is "1100007",
	 * and from position 8 otherwise.
	 */
	private List<Novel> xwsdList; // 新文速递
	private List<Novel> twbList; // 桃文榜
	private List<Novel> cpzzList; // 长篇追踪
	
	/**
	 * Each strip-binding method overwrites this field before it compares against
	 * DEFAULT_ANDROID_VERSION, so the field only keeps the last reading.
	 */
	private int androidVersion; //操作系统版本
	
	/**
	 * There is one flag per page index from 1 to 10. loadSuccess sets the flag for currentIndex,
	 * and nothing in this class clears it again. hideBlockView reads the flag for custFragmentId,
	 * and onPause reads it for pages 1 to 4 to decide whether an unfinished first request should
	 * be cancelled.
	 */
	private boolean onefirstLoadBlock = false;
	private boolean twofirstLoadBlock = false;
	private boolean threefirstLoadBlock = false;
	private boolean fourfirstLoadBlock = false;
	private boolean fivefirstLoadBlock = false;
	private boolean sixfirstLoadBlock = false;
	private boolean sevenfirstLoadBlock = false;
	private boolean eightfirstLoadBlock = false;
	private boolean nighfirstLoadBlock = false;
	private boolean tenfirstLoadBlock = false;
	
	private Activity mContext;
	/**
	 * The page layout is inflated once in onCreate and reused by every onCreateView. This lets all
	 * the view fields found in initContr survive the view being destroyed and recreated.
	 */
	private View mMainView;
	
	/**
	 * This overlay covers the page while a first load runs. onResume shows it before posting the
	 * load, and hideBlockView removes it only once this page's first-load flag is set.
	 */
	private RelativeLayout block_view_rl;
	/**
	 * The high and low strips come in pairs, one for each SDK range. The binding methods make one
	 * of each pair visible and hide the other.
	 */
	private EssenceHorizontalScrollview vip_topsale_high_lv;// vip热销（高版本）
	private HorizontalListView vip_topsale_low_lv;// vip热销（低版本）
	private MyNonScrollGridView jztj_gridview;// 编辑推荐
	private MyNonScrollGridView twb_gridview;// 桃文榜
	private EssenceHorizontalScrollview high_jpzs_hrlv;// 精品展示（高版本）
	private HorizontalListView low_jpzs_hrlv; // 精品展示（低版本）
	private EssenceHorizontalScrollview high_qitj_hrlv;
	private HorizontalListView low_qltj_hrlv; // 其他推荐（低版本）
	private MyNonScrollGridView bs_hot_recommend_gridview; // 热点推荐
	private EssenceHorizontalScrollview high_vipxs_hrlv; // vip限时（高版本）
	private HorizontalListView low_vipxs_hrlv;// vip限时（低版本）
	private MyNonScrollGridView bs_sub_rank_title_gridview; // 排行榜头部gridview
	private MyNonScrollGridView cpzz_gridview; // 长篇追踪
	private MyNonScrollGridView bs_xwsd_gridview; // 新文速递
	private MyNonScrollGridView bs_sub_other_ranks_listview; // 其他排行榜
	
	private TextView sub_index_bookstore_vip_tv; // 频道金榜点击更多
	private TextView twb_tv; // 桃文榜点击更多
	private TextView wcp_jpzs_tv; // 精品展示（完结频）
	private TextView xwsd_tv; // 新文速递
	private TextView wcp_qltj_tv; // 其它推荐（完结频）
	private TextView wcp_cpzz_tv; // 长篇追踪(完结频)
	
	private View cpzz_view;
	private View qltj_view;
	private View xwsd_view;
	
	/**
	 * A new tab adapter is created on each initRankMess call, so the field stays null until the
	 * first successful load. onItemClick checks for null before it uses the field.
	 */
	private BS_Main_Store_Other_Ranks_GridView_Adapter bs_Main_Store_Other_Ranks_GridView_Adapter;
	/**
	 * This adapter is created on the first initRanksMess call, and later rank data is pushed into
	 * it through setDate and notifyDataSetChanged.
	 */
	private BS_Vip_Force_Recommend_GridView_Adapter bs_ranks_list_Adapter; // 排行榜，新晋作者
	/**
	 * This adapter is created once, by the first initBXMess call that takes the normal branch. Its
	 * switch callback then swaps between baXainMap and wjbaXainMap without creating it again.
	 */
	private BS_Channel_fav_Adapter bs_baXian_Adapter;
	private GridView bs_baxian_gridview;
	
	/**
	 * The rank and completed-column requests share this dialog. closeDialog dismisses it and sets
	 * it to null, so a later request has to create a new one.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	
	/**
	 * This handle belongs to the latest follow-up request, either a rank tab or the completed 巴闲
	 * columns. Cancelling either dialog cancels whichever of the two requests was sent last.
	 */
	private HttpHandler httpHandler; //网络请求句柄
	/**
	 * This handle belongs to the page's first-load request. onPause cancels it while the page's
	 * first load has not yet succeeded.
	 */
	private HttpHandler firstHttpHandler;
	
	/**
	 * currentIndex holds the pager item read in the last onResume, and it starts at 1.
	 * getChannelColumnIds, getRankId and loadSuccess all switch on this field rather than on
	 * custFragmentId.
	 */
	private int currentIndex = 1;
	
	private boolean isLoadFromCache = false;
	
	private LinearLayout load_error;
	private Button network_refresh;	
	
	/**
	 * getChannelColumnIds writes this id as a side effect for each channel and page it matches.
	 * getMoreInfo and getWcpInfo put it first in their lists, and the 巴闲 adapter receives it.
	 */
	private String currentIndexId;
	
	/**
	 * bs_channel starts at 0 and is copied from AppContext.BOOKSTORE_CHANNEL on each first-load
	 * success and each rank tab tap. While it is still 0, the more-list links start nothing.
	 */
	private int bs_channel;
	
	private ViewPager viewpager;
	
	/**
	 * These lists keep the ids sent in the last first-load request and the last completed-column
	 * request.
	 */
	private List<String> bxParams;
	private List<String> wjbxParams;
	
	/**
	 * The page index this fragment was created for, read from the "custfragmentid" argument with a
	 * default of 0. Loads and visibility changes apply only when it matches the visible pager
	 * item.
	 */
	private int custFragmentId = 0;
	
	/**
	 * The main 巴闲 columns, keyed by column id. Each value is the entry list that initBXMess
	 * builds, and the switch callback restores this map when the completed view is left.
	 */
	private Map<String, ArrayList<BookStoreChannelBook>> baXainMap = null;
	/**
	 * The completed-work 巴闲 columns (kind 7). This stays null until the first switch fetches them,
	 * and is kept until the next first load clears it.
	 */
	private Map<String, ArrayList<BookStoreChannelBook>> wjbaXainMap = null;
	/**
	 * This scratch list is reassigned for each column while a 巴闲 response is parsed. Each instance
	 * is then stored in a map, so the field ends up pointing at the last column's list.
	 */
	private List<BookStoreChannelBook> bsBaXianChannelFavList = null;
	/**
	 * reqMainParams holds the main column ids of the current page, set by reqPara1 and again in
	 * onSuccess. initContrData reads its first entry while sections are bound, so it must be set
	 * before any section is parsed.
	 */
	private List<String> reqMainParams = null;
	private List<String> reqRanksParams = null;
	
	/**
	 * XWSDArry lists the first-main-column ids whose pages show the 新文速递 section. reqPara1 hides
	 * that section for any other page.
	 */
	private static final String[] XWSDArry = new String[]{"1100000", "1100006", "1200000", "1300000", "1600000", "1700000", "1900000", "1400000", "1100007"};
	/**
	 * CPZZArry lists the first-main-column ids whose pages show the 长篇追踪 and 其他推荐 sections.
	 * reqPara1 hides both sections for any other page.
	 */
	private static final String[] CPZZArry = new String[]{"1200000", "1300000", "1900000", "1400000", "2700000", "1600000", "1700000", "1100000", "1100006", "1100008", "1800000"};
	
	/**
	 * onCreate reads the page argument, inflates the page layout and finds all its views, and then
	 * picks the cache flag. The layout is inflated with the pager as parent for layout parameters
	 * only, and attachToRoot is false.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("lifeContr", "H-----oncreate");
		mContext = getActivity();
		
		custFragmentId = getArguments().getInt("custfragmentid", 0);
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.activity_bookstore_sub, (ViewGroup) getActivity().findViewById(R.id.pager), false);
		
		// initContr searches mMainView for its views, so it has to run after the inflate above.
		initContr();
		
		// The network state is checked here and again on refresh, and every request this fragment
		// sends uses the cache flag chosen last.
		if (getNetworkType()) {
			isLoadFromCache = false;
		} else {
			isLoadFromCache = true;
		}
	}
	
	/**
	 * When this page is the visible pager item and AppContext reports a channel change for its
	 * index, onResume starts a full reload. It also forwards the resume to MobclickAgent on every
	 * call.
	 */
	@Override
	public void onResume() {
		Log.i("lifeContr", "H----onResume::" + custFragmentId);
		super.onResume();
		MobclickAgent.onResume(mContext);
		viewpager = (ViewPager)getActivity().findViewById(R.id.pager);
		// currentIndex is refreshed here from the pager, and every request and id lookup that
		// follows depends on it.
		currentIndex = viewpager.getCurrentItem();
		// Only the fragment whose page is visible reacts. Pages outside 1 to 10 match no branch
		// below, so nothing is loaded for them.
		if (currentIndex == custFragmentId) {
			// Each branch clears its own AppContext flag before posting, so a later resume without
			// a new change does not reload. The overlay is shown at once and the load starts 300
			// ms later. The posted runnable reads currentIndex when it runs, not when it is
			// posted.
			if (currentIndex == 1) {
				if (AppContext.BOOKCHANNELHASCHANGED_HONE) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HONE = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			} else if (currentIndex == 2) {
				if (AppContext.BOOKCHANNELHASCHANGED_HTWO) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HTWO = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			} else if (currentIndex == 3) {
				if (AppContext.BOOKCHANNELHASCHANGED_HTHREE) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HTHREE = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			} else if (currentIndex == 4) {
				if (AppContext.BOOKCHANNELHASCHANGED_HFOUR) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HFOUR = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			}else if (currentIndex == 5) {
				if (AppContext.BOOKCHANNELHASCHANGED_HFIVE) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HFIVE = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			}else if (currentIndex == 6) {
				if (AppContext.BOOKCHANNELHASCHANGED_HSIX) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HSIX = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			}else if (currentIndex == 7) {
				if (AppContext.BOOKCHANNELHASCHANGED_HSENVEN) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HSENVEN = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			}else if (currentIndex == 8) {
				if (AppContext.BOOKCHANNELHASCHANGED_HEIGHT) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HEIGHT = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			}else if (currentIndex == 9) {
				if (AppContext.BOOKCHANNELHASCHANGED_HNINE) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HNINE = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			}else if (currentIndex == 10) {
				if (AppContext.BOOKCHANNELHASCHANGED_HTEN) {
					block_view_rl.setVisibility(View.VISIBLE);
					AppContext.BOOKCHANNELHASCHANGED_HTEN = false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							loadFirstPartDate(currentIndex);
						}
					}, 300);
				}
			}
		}
	}
	
	/**
	 * For pages 1 to 4, leaving the page before the first load has succeeded cancels that request
	 * and shows the error layer. The user then sees the refresh button on return rather than an
	 * overlay that never clears. Other page ids only forward the pause to MobclickAgent.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (custFragmentId == 1) {
			if (!onefirstLoadBlock && firstHttpHandler != null) {
				firstHttpHandler.cancel();
				load_error.setVisibility(View.VISIBLE);
			}
		} else if (custFragmentId == 2) {
			if (!twofirstLoadBlock && firstHttpHandler != null) {
				firstHttpHandler.cancel();
				load_error.setVisibility(View.VISIBLE);
			}
		} else if (custFragmentId == 3) {
			if (!threefirstLoadBlock && firstHttpHandler != null) {
				firstHttpHandler.cancel();
				load_error.setVisibility(View.VISIBLE);
			}
		} else if (custFragmentId == 4) {
			if (!fourfirstLoadBlock && firstHttpHandler != null) {
				firstHttpHandler.cancel();
				load_error.setVisibility(View.VISIBLE);
			}
		}
		MobclickAgent.onPause(mContext);
	}

	//初始化UI控件
	private void initContr() {
		// initContr looks up every section view in mMainView and registers this fragment as the
		// listener of the clickable ones. It runs once, from onCreate.
		block_view_rl = (RelativeLayout) mMainView.findViewById(R.id.block_view_rl);
		vip_topsale_high_lv = (EssenceHorizontalScrollview) mMainView.findViewById(R.id.vip_topsale_high_lv);
		vip_topsale_low_lv = (HorizontalListView) mMainView.findViewById(R.id.vip_topsale_low_lv);
		jztj_gridview = (MyNonScrollGridView)mMainView.findViewById(R.id.jztj_gridview);
		wcp_jpzs_tv = (TextView) mMainView.findViewById(R.id.wcp_jpzs_tv);
		high_jpzs_hrlv = (EssenceHorizontalScrollview) mMainView.findViewById(R.id.high_jpzs_hrlv);
		low_jpzs_hrlv = (HorizontalListView) mMainView.findViewById(R.id.low_jpzs_hrlv);
		bs_hot_recommend_gridview = (MyNonScrollGridView) mMainView.findViewById(R.id.bs_hot_recommend);
		high_vipxs_hrlv = (EssenceHorizontalScrollview) mMainView.findViewById(R.id.high_vipxs_hrlv);
		low_vipxs_hrlv = (HorizontalListView) mMainView.findViewById(R.id.low_vipxs_hrlv);
		bs_sub_rank_title_gridview = (MyNonScrollGridView) mMainView.findViewById(R.id.bs_sub_rank_gridview);
		cpzz_gridview = (MyNonScrollGridView) mMainView.findViewById(R.id.cpzz_gridview);
		bs_xwsd_gridview = (MyNonScrollGridView) mMainView.findViewById(R.id.bs_xwsd_gridview);
		high_qitj_hrlv = (EssenceHorizontalScrollview) mMainView.findViewById(R.id.high_qitj_hrlv);
		low_qltj_hrlv = (HorizontalListView) mMainView.findViewById(R.id.low_qltj_hrlv);
		wcp_cpzz_tv = (TextView) mMainView.findViewById(R.id.wcp_cpzz_tv);
		wcp_qltj_tv = (TextView) mMainView.findViewById(R.id.wcp_qltj_tv);
		xwsd_tv = (TextView) mMainView.findViewById(R.id.xwsd_tv);
		cpzz_view = mMainView.findViewById(R.id.cpzz_view);
		qltj_view = mMainView.findViewById(R.id.qltj_view);
		xwsd_view = mMainView.findViewById(R.id.xwsd_view);
		/**
		 * 桃文榜
		 */
		twb_gridview = (MyNonScrollGridView)mMainView.findViewById(R.id.twb_gridview);
		bs_sub_other_ranks_listview = (MyNonScrollGridView) mMainView.findViewById(R.id.bs_sub_other_ranks_listview);
		sub_index_bookstore_vip_tv = (TextView) mMainView.findViewById(R.id.sub_index_bookstore_vip_tv);
		twb_tv = (TextView) mMainView.findViewById(R.id.twb_tv);
		//巴闲巴闲
		bs_baxian_gridview = (GridView) mMainView.findViewById(R.id.bs_baxian_gridview);
		
		load_error = (LinearLayout) mMainView.findViewById(R.id.load_error);
		network_refresh = (Button) mMainView.findViewById(R.id.network_refresh);
		// The refresh button and the two more labels route their clicks to onClick. wcp_jpzs_tv
		// gets its own listener later, in initBXMess.
		network_refresh.setOnClickListener(this);
		
		// Only the grids and the low-version HorizontalListView strips register here. The
		// EssenceHorizontalScrollview strips, low_qltj_hrlv and bs_baxian_gridview are not given
		// this listener, so onItemClick never receives their taps.
		bs_sub_rank_title_gridview.setOnItemClickListener(this);
		vip_topsale_low_lv.setOnItemClickListener(this);
		low_jpzs_hrlv.setOnItemClickListener(this);
		low_vipxs_hrlv.setOnItemClickListener(this);
		jztj_gridview.setOnItemClickListener(this);
		cpzz_gridview.setOnItemClickListener(this);
		bs_xwsd_gridview.setOnItemClickListener(this);
		twb_gridview.setOnItemClickListener(this);
		bs_hot_recommend_gridview.setOnItemClickListener(this);
		bs_sub_other_ranks_listview.setOnItemClickListener(this);
		
		sub_index_bookstore_vip_tv.setOnClickListener(this);
		twb_tv.setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view that still has a parent cannot be added to a new container. Removing the old
		// parent's children detaches the cached mMainView so it can be returned again when the
		// view is recreated.
		ViewGroup p = (ViewGroup) mMainView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
		return mMainView;
	}
	
	/**
	 * 加载第一部分数据，编辑精选，VIP热销，编辑推荐，热点推荐，精品展示，新晋作者排行榜，VIP限时
	 */
	private void loadFirstPartDate(final int pageIndex) {
		// loadFirstPartDate sends one request for all of this page's first-load sections, then
		// parses the response into every section, the rank tabs and the 巴闲 grid. reqPara1 returns
		// null when this page is not the visible item or has no id lists. In that case nothing is
		// sent, and the error layer appears only if pageIndex is this page.
		String reqParams = reqPara1();
		
		if (reqParams == null) {
			if (custFragmentId == pageIndex) {
				load_error.setVisibility(View.VISIBLE);
			}
		} else {
			RequestParams params = new RequestParams();
			String requestUrl;
			HttpRequest.HttpMethod httpMethod;
			// With the CDN setting equal to 1, the body goes out as query parameters of a GET to
			// the CDN address. Otherwise it is sent as form fields of a POST to the normal
			// address. The same choice is repeated in loadRankDate and loadBaXianFinishDate.
			if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
				httpMethod = HttpRequest.HttpMethod.GET;
				requestUrl = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
				params.addQueryStringParameter("channelBody", reqParams);
				params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
			} else {
				httpMethod = HttpRequest.HttpMethod.POST;
				requestUrl = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
				params.addBodyParameter("channelBody", reqParams);
				params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
			}
			
			// isLoadFromCache is passed as it stands, so the request uses the flag chosen in
			// onCreate or on the last refresh. The handle is kept so that onPause can cancel an
			// unfinished first load.
			firstHttpHandler = sendCacheRequest(httpMethod, requestUrl, params, isLoadFromCache, 
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// loadSuccess runs before the response is checked, so even an error
							// payload or a parse failure counts as loaded. As a result,
							// hideBlockView below can remove the overlay in every one of those
							// cases.
							loadSuccess();
							bs_channel = AppContext.BOOKSTORE_CHANNEL;
							try {
								JSONObject jsonObject = new JSONObject(
										response.result);
								// A response that holds a "code" key is handed to
								// CodeUtils.bookStoreCode with its message. In that case no
								// section is refreshed.
								if (jsonObject.has("code")) {
									CodeUtils.bookStoreCode(mContext, jsonObject.getString("code"), jsonObject.getString("message"), false);
								} else {
									//主栏目Ids
									reqMainParams = getChannelColumnIds(bs_channel, 0);
									if (reqMainParams == null) {
										return;
									}
									//排行榜大区块Ids
									reqRanksParams = getChannelColumnIds(bs_channel, 1);
									if (reqRanksParams == null) {
										return;
									}
									//排行榜ID
									String theRankId = getRankId(bs_channel, 0);
									JSONArray jsonArray;
									// Response arrays are read in reqMainParams order, and the
									// index i selects both the target list and the binding in
									// initContrData. A page with fewer ids simply leaves the later
									// sections untouched, and any index above 8 matches no case.
									for (int i = 0; i < reqMainParams.size(); i++) {
										jsonArray = jsonObject.getJSONArray(reqMainParams.get(i));
										switch (i) {
										
										//原vip热销
										case 0:
											vipTopsaleList = new ArrayList<Novel>();
											initContrData(jsonArray, vipTopsaleList, i);
											break;
											
										//编辑推荐
										case 1:
											jztjList = new ArrayList<Novel>();
											initContrData(jsonArray, jztjList, i);
											break;
											
										//精品展示	
										case 2:
											jpzsList = new ArrayList<Novel>();
											initContrData(jsonArray, jpzsList, i);
											break;
										
										//热点推荐	
										case 3:
											hotRecommendList = new ArrayList<Novel>();
											initContrData(jsonArray, hotRecommendList, i);
											break;
											
										//VIP限时
										case 4:
											vipxsList = new ArrayList<Novel>();
											initContrData(jsonArray, vipxsList, i);
											break;
										//TWB桃文榜	
										case 5:
											twbList = new ArrayList<Novel>();
											initContrData(jsonArray, twbList, i);
											break;
											
										//长篇追踪
										case 6:
											// When the page's first main column is "1100007",
											// position 6 carries the 新文速递 data rather than 长篇追踪.
											// initContrData makes the same test, so the same list
											// is both filled and bound.
											if ("1100007".equals(reqMainParams.get(0))) {
												xwsdList = new ArrayList<Novel>();
												initContrData(jsonArray, xwsdList, i);
											} else {
												cpzzList = new ArrayList<Novel>();
												initContrData(jsonArray, cpzzList, i);
											}
											break;
										//其他推荐	
										case 7:
											qltjList = new ArrayList<Novel>();
											initContrData(jsonArray, qltjList, i);
											break;
											//新文速递	
										case 8:
												xwsdList = new ArrayList<Novel>();
												initContrData(jsonArray, xwsdList, i);
												break;
										}
										
									}
									
									//加载排行榜头部信息
									initRankMess(bs_channel);
									
									jsonArray = jsonObject.getJSONArray(theRankId);
									
									bsRanksList = new ArrayList<Novel>();
									Novel novel;
									JSONObject tempJsonoJsonObject;
									// Each ranking entry takes its id, name and short intro but no
									// cover. loadRankDate later fills the same list with ids and
									// names only.
									for (int i = 0; i < jsonArray.length(); i++) {
										novel = new Novel();
										tempJsonoJsonObject = jsonArray.getJSONObject(i);
										novel.setNovelId(tempJsonoJsonObject.getString("novelId"));
										novel.setNovelName(tempJsonoJsonObject.getString("novelName"));
										novel.setNovelIntro(tempJsonoJsonObject.getString("novelIntroShort"));
										bsRanksList.add(novel);
									}
									
									//加载排行榜数据
									initRanksMess(bsRanksList);
									//巴闲巴闲
									initBXMess(jsonObject, bs_channel);
								}

								sub_index_bookstore_vip_tv.setFocusable(true);  
								sub_index_bookstore_vip_tv.setFocusableInTouchMode(true);  
								sub_index_bookstore_vip_tv.requestFocus();
								
								// In this successful path the overlay is hidden here; the second
								// call after the catch repeats it for the path where parsing
								// threw.
								hideBlockView();
							} catch (Exception e) {
								e.printStackTrace();
								load_error.setVisibility(View.VISIBLE);
								T.show(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
							}
							// This call runs after the catch as well, so the overlay is removed
							// even when a missing key or bad JSON sent control there. It is
							// skipped only when one of the early returns above leaves the
							// callback.
							hideBlockView();
						}

						@Override
						public void onFailure(HttpException error, String message) {
							// On a network failure the error layer appears only if the page that
							// asked for the load is this fragment's page. The loading overlay
							// stays in place until a refresh succeeds.
							if (custFragmentId == pageIndex) {
								load_error.setVisibility(View.VISIBLE);
							}
						}
					});
		}
	}
	

	/**
	 * initBXMess fills the 巴闲 grid, or hides it for the two special page combinations. For channel
	 * 3 page 10 and for channel 2 page 4, it hides the 热点推荐, VIP限时 and 巴闲 sections and turns
	 * wcp_jpzs_tv into a link to the 精品展示 list. All other pages get their columns parsed into
	 * baXainMap.
	 */
	protected void initBXMess(JSONObject jsonObject, final int bs_channel) {
		 if (bs_channel == 3 && custFragmentId == 10) {
			hideSomeView();
			wcp_jpzs_tv.setText("精品展示>");
			wcp_jpzs_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The parameter bs_channel is final, and it is the value this listener tests
					// and sends. It is compared with 0 in the same way as the other more-list
					// links.
					if (bs_channel != 0) {
						Intent intent = new Intent(mContext, BookStore_More_Act.class);
						intent.putExtra("moreInfo", (Serializable)getWcpInfo());
						intent.putExtra("currentIndex", currentIndex);
						intent.putExtra("bs_channel", bs_channel);
						intent.putExtra("BXname", "精品展示");
						startActivity(intent);
					}
				}
			});
		 } else if (bs_channel == 2 && custFragmentId == 4) {
			hideSomeView();
			wcp_jpzs_tv.setText("精品展示>");
			wcp_jpzs_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (bs_channel != 0) {
						Intent intent = new Intent(mContext, BookStore_More_Act.class);
						intent.putExtra("moreInfo", (Serializable)getWcpInfo());
						// The same key is put twice in this branch. The later int put replaces the
						// earlier String, so the receiving activity gets an int as it does from
						// the other branches.
						intent.putExtra("bs_channel", String.valueOf(bs_channel));
						intent.putExtra("currentIndex", currentIndex);
						intent.putExtra("BXname", "精品展示");
						intent.putExtra("bs_channel", bs_channel);
						startActivity(intent);
					}
				}
			});
		 } else {
			 showSomeView();
				// Each first load starts a fresh map of main columns. It also clears wjbaXainMap,
				// so the next switch to completed columns fetches them again.
				baXainMap = new HashMap<String, ArrayList<BookStoreChannelBook>>();
				wjbaXainMap = null;
				// Kind 2 gives the column ids and kind 3 the display names. The two lists are
				// matched by index, so the names list needs at least as many entries as the ids
				// list.
				List<String> bookstore_index_channelId = getChannelColumnIds(bs_channel,
						2);
				if (bookstore_index_channelId == null) {
					return;
				}
				List<String> bookstore_index_channelName = getChannelColumnIds(bs_channel,
						3);
				if (bookstore_index_channelName == null) {
					return;
				}
				JSONArray jsonArray;
				JSONObject tempJsonoJsonObject;
				try {
					for (int j = 0; j < bookstore_index_channelId.size(); j++) {
						jsonArray = jsonObject.getJSONArray(bookstore_index_channelId
								.get(j));

						// Every column becomes its own list, so the map entries never share an
						// instance even though the field is overwritten.
						bsBaXianChannelFavList = new ArrayList<BookStoreChannelBook>();
						BookStoreChannelBook bookStoreChannelBook;
						for (int i = 0; i < jsonArray.length(); i++) {
							bookStoreChannelBook = new BookStoreChannelBook();
							tempJsonoJsonObject = jsonArray.getJSONObject(i);
							// The first book of a column yields two entries: a type "0" header
							// that carries the column name, and a type "1" entry with cover,
							// author, short intro and tags. Each later book yields one type "2"
							// entry with id, name and cover. For example, a column with 4 books
							// gives 5 entries in the order 0, 1, 2, 2, 2, and an empty array gives
							// an empty list.
							if (i == 0) {
								bookStoreChannelBook.setChannelType("0");
								bookStoreChannelBook.setChannelName(bookstore_index_channelName
										.get(j));
								bsBaXianChannelFavList.add(bookStoreChannelBook);

								bookStoreChannelBook = new BookStoreChannelBook();
								bookStoreChannelBook.setChannelType("1");
								bookStoreChannelBook.setNovelId(tempJsonoJsonObject
										.getString("novelId"));
								bookStoreChannelBook.setChannelName(tempJsonoJsonObject
										.getString("novelName"));
								bookStoreChannelBook.setNovelCover(tempJsonoJsonObject
										.getString("cover"));
								bookStoreChannelBook
										.setAuthorName(tempJsonoJsonObject
												.getString("authorName"));
								bookStoreChannelBook
										.setNovelIntroShort(tempJsonoJsonObject
												.getString("novelIntroShort"));
								bookStoreChannelBook.setTags(tempJsonoJsonObject
										.getString("tags"));
								bsBaXianChannelFavList.add(bookStoreChannelBook);
							} else {
								bookStoreChannelBook.setChannelType("2");
								bookStoreChannelBook.setNovelId(tempJsonoJsonObject
										.getString("novelId"));
								bookStoreChannelBook.setChannelName(tempJsonoJsonObject
										.getString("novelName"));
								bookStoreChannelBook.setNovelCover(tempJsonoJsonObject
										.getString("cover"));
								bsBaXianChannelFavList.add(bookStoreChannelBook);
							}
						}

						// A JSONException stops the loop. Any columns parsed before it stay in the
						// map and are still shown.
						baXainMap.put(bookstore_index_channelId.get(j),
								(ArrayList<BookStoreChannelBook>) bsBaXianChannelFavList);

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// The adapter and its switch callback are created only once. After that, each
				// first load only swaps in the new map and id list.
				if (bs_baXian_Adapter == null) {
					bs_baXian_Adapter = new BS_Channel_fav_Adapter(mContext, baXainMap,
							bookstore_index_channelId, bs_channel, currentIndexId, currentIndex, true, new BS_Channel_fav_Adapter.FinishSwitch() {
								@Override
								public void switcher(boolean isSwitchFinish) {
									// A value of true asks for the completed columns, kind 7. A
									// stored wjbaXainMap is reused; otherwise loadBaXianFinishDate
									// fetches the columns and fills it. A value of false restores
									// the main columns, provided baXainMap holds at least one
									// entry. The lookups here use the field bs_channel, not the
									// shadowing parameter.
									if (isSwitchFinish) {
										// The completed-work columns are fetched only on the first
										// switch. Later switches reuse wjbaXainMap until the next
										// first load clears it.
										if (wjbaXainMap != null) {
											List<String> bookstore_index_channelId = getChannelColumnIds(Sub_Main_BookStore_Act.this.bs_channel,
													7);
											bs_baXian_Adapter.setDate(wjbaXainMap, bookstore_index_channelId, true);
											bs_baXian_Adapter.notifyDataSetChanged();
										} else {
											loadBaXianFinishDate();
										}
									} else {
										if (baXainMap.size() > 0) {
											List<String> bookstore_index_channelId = getChannelColumnIds(Sub_Main_BookStore_Act.this.bs_channel,
													2);
											bs_baXian_Adapter.setDate(baXainMap, bookstore_index_channelId, false);
											bs_baXian_Adapter.notifyDataSetChanged();
										}
									}
								}
							});
					bs_baxian_gridview.setAdapter(bs_baXian_Adapter);
				} else {
					// The false flag marks the main columns in the adapter. The callback above
					// uses the same flag when it restores baXainMap.
					bs_baXian_Adapter.setDate(baXainMap, bookstore_index_channelId, false);
					bs_baXian_Adapter.notifyDataSetChanged();
				}

				// The grid's height is set from its rows so that it shows its whole content inside
				// the page's scroll view. This has to run after the adapter holds the new data.
				setGridViewHeightBasedOnChildren(bs_baxian_gridview);
		 }
	}
	
	/**
	 * setGridViewHeightBasedOnChildren gives a GridView a fixed height built from its rows. Number
	 * of rows = ceil(adapter count / requested columns). It adds the measured height of the first
	 * item in each row position and then (rows - 1) times the requested horizontal spacing. If the
	 * grid has no adapter, nothing changes.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {  
        ListAdapter listAdapter = gridView.getAdapter();     
        if (listAdapter == null) {  
            return;  
        }  
        int mRequestedNumColumns = 0;
        int mRequestedHorizontalSpacing = 0;
		// The requested column count and spacing are private fields of the grid's runtime class,
		// read through reflection. If a lookup fails, the stack trace is printed and the value
		// stays 0.
		Class gridViewClass = gridView.getClass();
		try {
			Field mRequestedNumColumnsField = gridViewClass
					.getDeclaredField("mRequestedNumColumns");
			mRequestedNumColumnsField.setAccessible(true);
			mRequestedNumColumns = (Integer) mRequestedNumColumnsField
					.get(gridView);
			Field mRequestedHorizontalSpacingField = gridViewClass
					.getDeclaredField("mRequestedHorizontalSpacing");
			mRequestedHorizontalSpacingField.setAccessible(true);
			mRequestedHorizontalSpacing = (Integer) mRequestedHorizontalSpacingField
					.get(gridView);
		} catch (Exception e) {
			e.printStackTrace();
		}
        int totalHeight = 0;  
        int items;
		// Worked example: with 9 items and 4 columns, 9 % 4 = 1, so rows = 9 / 4 + 1 = 3. With 8
		// items and 4 columns, rows = 2.
		if (listAdapter.getCount() % mRequestedNumColumns > 0) {
			items = listAdapter.getCount() / mRequestedNumColumns + 1;
		} else {
			items = listAdapter.getCount() / mRequestedNumColumns;
		}
        // Item i is measured for each row i, and each item is built fresh through getView with no
        // recycled view. measure(0, 0) passes an unspecified size for both dimensions, so each
        // item takes its natural height.
        for (int i = 0; i < items; i++) {  
            View listItem = listAdapter.getView(i, null, gridView);  
            
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// With 2 or 6 rows, 80 pixels are taken off the total. With 8 items in 4 columns, for
		// instance, the height is the two item heights plus one spacing minus 80.
		if (items == 2 || items == 6) {
			params.height = totalHeight+(items -1) * mRequestedHorizontalSpacing - 80;
		} else {
			params.height = totalHeight+(items -1) * mRequestedHorizontalSpacing;
		}
        gridView.setLayoutParams(params);  
    }
	
	/**
	 * showSomeView reverses the hiding done for the special page combinations, so that a normal
	 * page shows its 热点推荐, VIP限时 and 巴闲 sections again. It makes the high VIP限时 strip visible and
	 * hides the low one. initVIPXSMess then sets the pair by SDK version.
	 */
	private void showSomeView() {
		 ((View)mMainView.findViewById(R.id.rdtj_tv)).setVisibility(View.VISIBLE);
		 ((View)mMainView.findViewById(R.id.rdtj_view)).setVisibility(View.VISIBLE);
		 ((View)mMainView.findViewById(R.id.vipxs_tv)).setVisibility(View.VISIBLE);
		 ((View)mMainView.findViewById(R.id.vipxs_view)).setVisibility(View.VISIBLE);
		 ((View)mMainView.findViewById(R.id.bs_baxian_gridview)).setVisibility(View.VISIBLE);
		 ((View)mMainView.findViewById(R.id.bx_view)).setVisibility(View.VISIBLE);
		 bs_hot_recommend_gridview.setVisibility(View.VISIBLE);
		 high_vipxs_hrlv.setVisibility(View.VISIBLE);
		 low_vipxs_hrlv.setVisibility(View.GONE);
	}
	
	/**
	 * hideSomeView hides the sections that the two special page combinations do not use: 热点推荐,
	 * VIP限时, 巴闲, the sex_view divider and 桃文榜. showSomeView does not make sex_view or the 桃文榜
	 * views visible again.
	 */
	private void hideSomeView() {
		 ((View)mMainView.findViewById(R.id.rdtj_tv)).setVisibility(View.GONE);
		 ((View)mMainView.findViewById(R.id.rdtj_view)).setVisibility(View.GONE);
		 ((View)mMainView.findViewById(R.id.vipxs_tv)).setVisibility(View.GONE);
		 ((View)mMainView.findViewById(R.id.vipxs_view)).setVisibility(View.GONE);
		 ((View)mMainView.findViewById(R.id.bs_baxian_gridview)).setVisibility(View.GONE);
		 ((View)mMainView.findViewById(R.id.bx_view)).setVisibility(View.GONE);
		 ((View)mMainView.findViewById(R.id.sex_view)).setVisibility(View.GONE);
		 ((View)mMainView.findViewById(R.id.twb_tv)).setVisibility(View.GONE);
		 ((View)mMainView.findViewById(R.id.twb_view)).setVisibility(View.GONE);
		 bs_hot_recommend_gridview.setVisibility(View.GONE);
		 twb_gridview.setVisibility(View.GONE);
		 high_vipxs_hrlv.setVisibility(View.GONE);
		 low_vipxs_hrlv.setVisibility(View.GONE);
	}

	/**
	 * loadSuccess marks the first load of the current page as done. Page indexes outside 1 to 10
	 * set no flag, and hideBlockView then keeps the overlay shown.
	 */
	protected void loadSuccess() {
		switch (currentIndex) {
		case 1:
			onefirstLoadBlock = true;
			break;
		case 2:
			twofirstLoadBlock = true;
			break;
		case 3:
			threefirstLoadBlock = true;
			break;
		case 4:
			fourfirstLoadBlock = true;
			break;
		case 5:
			fivefirstLoadBlock = true;
			break;
		case 6:
			sixfirstLoadBlock = true;
			break;
		case 7:
			sevenfirstLoadBlock = true;
			break;
		case 8:
			eightfirstLoadBlock = true;
			break;
		case 9:
			nighfirstLoadBlock = true;
			break;
		case 10:
			tenfirstLoadBlock = true;
			break;
		}
	}

	/**
	 * initRanksMess shows a ranking list in the ranks grid. The adapter is created on the first
	 * call and updated on later ones, so both the first load and rank tab taps end here.
	 */
	protected void initRanksMess(List<Novel> bsRanksList2) {
		if (bs_ranks_list_Adapter == null) {
			bs_ranks_list_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(
					mContext, bsRanksList2);
			bs_sub_other_ranks_listview.setAdapter(bs_ranks_list_Adapter);
		} else {
			bs_ranks_list_Adapter.setDate(bsRanksList2);
			bs_ranks_list_Adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * initContrData copies id, name, cover and short intro from each JSON book into list, then
	 * binds the list to the section at position pos. A missing key throws, and the exception goes
	 * up to the first-load catch. reqMainParams must already be set, because position 6 reads its
	 * first entry.
	 */
	private void initContrData(JSONArray jsonArray, List<Novel> list, int pos) throws Exception {
		Novel novel;
		JSONObject tempJsonoJsonObject;
		for (int i = 0; i < jsonArray.length(); i++) {
			novel = new Novel();
			tempJsonoJsonObject = jsonArray.getJSONObject(i);
			novel.setNovelId(tempJsonoJsonObject.getString("novelId"));
			novel.setNovelName(tempJsonoJsonObject.getString("novelName"));
			novel.setCover(tempJsonoJsonObject.getString("cover"));
			novel.setNovelIntro(tempJsonoJsonObject.getString("novelIntroShort"));
			list.add(novel);
		}
		
		switch (pos) {
		case 0:
			// Position 0 gets one extra blank Novel after the parsed books. initVipMess binds it
			// together with the others, and goToNovelDetail sends a tapped book whose id reads
			// null to the more-list page instead of the detail page.
			list.add(new Novel());
			initVipMess(list);
			break;
		case 1:
			initJZTJMess(list);
			break;
		case 2:
			initJPZSMess(list);
			break;
		case 3:
			initRDTJMess(list);
			break;
		case 4:
			initVIPXSMess(list);
			break;
		case 5:
			initTWBMess(list);
			break;
		case 6:
			if ("1100007".equals(reqMainParams.get(0))) {
				initXwsdMess(list);
			} else {
				initCPZZSMess(list);
			}
			break;
		case 7:
			initQLTJSMess(list);
			break;
		case 8:
			initXwsdMess(list);
			break;
		}
	}

	/**
	 * initXwsdMess binds the 新文速递 grid and makes the section visible only when the list has books.
	 * An empty list leaves the section in the state reqPara1 set.
	 */
	private void initXwsdMess(List<Novel> list) {
		if(list.size() != 0){
			bs_xwsd_gridview.setVisibility(View.VISIBLE);
			xwsd_tv.setVisibility(View.VISIBLE);
			xwsd_view.setVisibility(View.VISIBLE);
			BS_Vip_Force_Recommend_GridView_Adapter  bs_Vip_Force_Recommend_GridView_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(mContext, list);
			bs_xwsd_gridview.setAdapter(bs_Vip_Force_Recommend_GridView_Adapter);
		}
	}

	/**
	 * initCPZZSMess binds the 长篇追踪 grid and shows its title and divider when the list has books.
	 * An empty list changes nothing.
	 */
	private void initCPZZSMess(List<Novel> list) {
		
		if(list.size() != 0){
			cpzz_gridview.setVisibility(View.VISIBLE);
			wcp_cpzz_tv.setVisibility(View.VISIBLE);
			cpzz_view.setVisibility(View.VISIBLE);
			BS_Vip_Force_Recommend_GridView_Adapter  bs_Vip_Force_Recommend_GridView_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(mContext, list);
			cpzz_gridview.setAdapter(bs_Vip_Force_Recommend_GridView_Adapter);
		}
	}

	/**
	 * initQLTJSMess binds the 其他推荐 strip when the list has books. It first makes the high strip
	 * visible, then keeps the one that suits the SDK version and hides the other.
	 */
	private void initQLTJSMess(List<Novel> list) {
		if(list.size() != 0){
			high_qitj_hrlv.setVisibility(View.VISIBLE);
			wcp_qltj_tv.setVisibility(View.VISIBLE);
			qltj_view.setVisibility(View.VISIBLE);
			androidVersion = SystemWorkUtils.getAndroidSDKVersion();
			boolean isLowVersion = true;
			if (androidVersion >= DEFAULT_ANDROID_VERSION) {
				isLowVersion = false;
			}
			BS_Recommend_GridView_Adapter jpzsAdapter = new BS_Recommend_GridView_Adapter(
					mContext, list, ImageLoaderUtils.getImageLoader(),
					ImageLoaderUtils.getOptions(), isLowVersion);
			if (isLowVersion) {
				low_qltj_hrlv.setVisibility(View.VISIBLE);
				high_qitj_hrlv.setVisibility(View.GONE);
				low_qltj_hrlv.setAdapter(jpzsAdapter);
			} else {
				low_qltj_hrlv.setVisibility(View.GONE);
				high_qitj_hrlv.setVisibility(View.VISIBLE);
				high_qitj_hrlv.setAdapter(mContext, jpzsAdapter);
			}
		}
	}

	/**
	 * initRankMess builds the tab adapter from ranksWCPTitle for the two special page combinations
	 * and from ranksTitle otherwise. The second argument 0 is the same value onItemClick later
	 * passes to setDate for the first tab.
	 */
	protected void initRankMess(int bs_channel) {
		if (bs_channel == 3 && custFragmentId == 10) {
			bs_Main_Store_Other_Ranks_GridView_Adapter = new BS_Main_Store_Other_Ranks_GridView_Adapter(
					mContext, ranksWCPTitle, 0);
		} else if (bs_channel == 2 && custFragmentId == 4 ) {
			bs_Main_Store_Other_Ranks_GridView_Adapter = new BS_Main_Store_Other_Ranks_GridView_Adapter(
					mContext, ranksWCPTitle, 0);
		} else {
			bs_Main_Store_Other_Ranks_GridView_Adapter = new BS_Main_Store_Other_Ranks_GridView_Adapter(
					mContext, ranksTitle, 0);
		}
		bs_sub_rank_title_gridview.setAdapter(bs_Main_Store_Other_Ranks_GridView_Adapter);
	}

	/**
	 * initVIPXSMess binds the VIP限时 strip, choosing the low or high view by SDK version. Unlike
	 * the other strip methods, it binds even an empty list.
	 */
	private void initVIPXSMess(List<Novel> list) {
		androidVersion = SystemWorkUtils.getAndroidSDKVersion();
		boolean isLowVersion = true;
		if (androidVersion >= DEFAULT_ANDROID_VERSION) {
			isLowVersion = false;
		}
		BS_Recommend_GridView_Adapter vipxsAdapter = new BS_Recommend_GridView_Adapter(
				mContext, list,
				ImageLoaderUtils.getImageLoader(),
				ImageLoaderUtils.getOptions(), isLowVersion);
		if (isLowVersion) {
			low_vipxs_hrlv.setVisibility(View.VISIBLE);
			high_vipxs_hrlv.setVisibility(View.GONE);
			low_vipxs_hrlv.setAdapter(vipxsAdapter);
		} else {
			low_vipxs_hrlv.setVisibility(View.GONE);
			high_vipxs_hrlv.setVisibility(View.VISIBLE);
			high_vipxs_hrlv.setAdapter(mContext, vipxsAdapter);
		}
		
	}

	/**
	 * initRDTJMess binds the 热点推荐 grid with a new adapter on every load. The grid's item taps read
	 * hotRecommendList.
	 */
	private void initRDTJMess(List<Novel> list) {
		BS_Vip_Force_Recommend_GridView_Adapter  bs_Vip_Force_Recommend_GridView_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(mContext, list);
		bs_hot_recommend_gridview.setAdapter(bs_Vip_Force_Recommend_GridView_Adapter);
	}

	/**
	 * initJPZSMess binds the 精品展示 strip. Unlike the other strip adapters, this one also receives
	 * bs_channel, which holds the channel copied in the same success callback.
	 */
	private void initJPZSMess(List<Novel> list) {
		androidVersion = SystemWorkUtils.getAndroidSDKVersion();
		boolean isLowVersion = true;
		if (androidVersion >= DEFAULT_ANDROID_VERSION) {
			isLowVersion = false;
		}
		BS_Recommend_GridView_Adapter jpzsAdapter = new BS_Recommend_GridView_Adapter(
				mContext, list, ImageLoaderUtils.getImageLoader(),
				ImageLoaderUtils.getOptions(), isLowVersion, bs_channel);
		if (isLowVersion) {
			low_jpzs_hrlv.setVisibility(View.VISIBLE);
			high_jpzs_hrlv.setVisibility(View.GONE);
			low_jpzs_hrlv.setAdapter(jpzsAdapter);
		} else {
			low_jpzs_hrlv.setVisibility(View.GONE);
			high_jpzs_hrlv.setVisibility(View.VISIBLE);
			high_jpzs_hrlv.setAdapter(mContext, jpzsAdapter);
		}
	}

	/**
	 * initJZTJMess binds the 编辑推荐 grid, whose taps read jztjList.
	 */
	private void initJZTJMess(List<Novel> list) {
		BS_Vip_Force_Recommend_GridView_Adapter  bs_Vip_Force_Recommend_GridView_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(mContext, list);
		jztj_gridview.setAdapter(bs_Vip_Force_Recommend_GridView_Adapter);
	}
	
	/**
	 * initTWBMess binds the 桃文榜 grid, whose taps read twbList.
	 */
	private void initTWBMess(List<Novel> list) {
		BS_Vip_Force_Recommend_GridView_Adapter  bs_Vip_Force_Recommend_GridView_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(mContext, list);
		twb_gridview.setAdapter(bs_Vip_Force_Recommend_GridView_Adapter);
	}

	/**
	 * initVipMess binds the first strip. Its adapter receives the page index and a more-list:
	 * getWcpInfo for the two special page combinations, and getMoreInfo otherwise. The list
	 * reaching this method already ends with the blank Novel added by initContrData.
	 */
	private void initVipMess(List<Novel> list) {
		androidVersion = SystemWorkUtils.getAndroidSDKVersion();
		boolean isLowVersion = true;
		if (androidVersion >= DEFAULT_ANDROID_VERSION) {
			isLowVersion = false;
		}
		BS_Recommend_GridView_Adapter bs_vip_topsale;
		if (bs_channel == 3 && custFragmentId == 10) {
			bs_vip_topsale = new BS_Recommend_GridView_Adapter(
					mContext, list,
					ImageLoaderUtils.getImageLoader(),
					ImageLoaderUtils.getOptions(), isLowVersion, currentIndex, getWcpInfo(), false, bs_channel);
		} else if (bs_channel == 2 && custFragmentId == 4) {
			bs_vip_topsale = new BS_Recommend_GridView_Adapter(
					mContext, list,
					ImageLoaderUtils.getImageLoader(),
					ImageLoaderUtils.getOptions(), isLowVersion, currentIndex, getWcpInfo(), false, bs_channel);
		} else {
			bs_vip_topsale = new BS_Recommend_GridView_Adapter(
					mContext, list,
					ImageLoaderUtils.getImageLoader(),
					ImageLoaderUtils.getOptions(), isLowVersion, currentIndex, getMoreInfo(), false, bs_channel);
		}
		if (isLowVersion) {
			vip_topsale_low_lv.setVisibility(View.VISIBLE);
			vip_topsale_high_lv.setVisibility(View.GONE);
			vip_topsale_low_lv.setAdapter(bs_vip_topsale);
		} else {
			vip_topsale_low_lv.setVisibility(View.GONE);
			vip_topsale_high_lv.setVisibility(View.VISIBLE);
			vip_topsale_high_lv.setAdapter(mContext, bs_vip_topsale);
		}
	}

	/**
	 * hideBlockView removes the overlay once the first-load flag for this fragment's page is set.
	 * For a page id outside 1 to 10, or a flag that is not yet set, the overlay stays.
	 */
	protected void hideBlockView() {
		if (custFragmentId == 1) {
			if (onefirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		} else if (custFragmentId == 2) {
			if (twofirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		} else if (custFragmentId == 3) {
			if (threefirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		} else if (custFragmentId == 4) {
			if (fourfirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		}else if (custFragmentId == 5) {
			if (fivefirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		}else if (custFragmentId == 6) {
			if (sixfirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		}else if (custFragmentId == 7) {
			if (sevenfirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		}else if (custFragmentId == 8) {
			if (eightfirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		}else if (custFragmentId == 9) {
			if (nighfirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		}else if (custFragmentId == 10) {
			if (tenfirstLoadBlock) {
				block_view_rl.setVisibility(View.GONE);
			}
		}
	
	}
	
	/**
	 * reqPara1 builds the JSON request body as a map from column id to {"offset":"0","limit":N}.
	 * It covers the main columns, the first rank tab and each 巴闲 column, and it also sets the
	 * titles and visibility of the sections that depend on the page's first main id. It returns
	 * null when this page is not the visible item or when the channel and page give no id list.
	 */
	private String reqPara1() {
		// The channel is read now; onSuccess reads it again, so the keys match only while it stays
		// the same.
		int bschannel = AppContext.BOOKSTORE_CHANNEL;
		JSONObject paramss = null;
		if (currentIndex == custFragmentId) {
			try {
				paramss = new JSONObject();
				//主栏目Ids
				reqMainParams = getChannelColumnIds(bschannel, 0);
				if (reqMainParams == null) {
					return null;
				}
				//新文速递栏目的标题与显示
				List<String> XWSDlist = Arrays.asList(XWSDArry);
				if (XWSDlist.contains(reqMainParams.get(0))) {
					// Example: a first main id of "1600000", "1700000", "1200000" or "1300000"
					// titles the section 新文速递. "1100000" is in XWSDArry but not in these four, so
					// it gives 星秀作品. "1800000" is not in XWSDArry, so the section is hidden.
					if (reqMainParams.get(0).equals("1600000") || reqMainParams.get(0).equals("1700000") || reqMainParams.get(0).equals("1200000") || reqMainParams.get(0).equals("1300000")) {
						xwsd_tv.setText("新文速递");
					} else {
						xwsd_tv.setText("星秀作品");
					}
				} else {
					bs_xwsd_gridview.setVisibility(View.GONE);
					xwsd_tv.setVisibility(View.GONE);;
					xwsd_view.setVisibility(View.GONE);
				}
				//长篇追踪与其他推荐栏目的标题与显示
				List<String> CPZZlist = Arrays.asList(CPZZArry);
				// "1100008" and "1800000" rename both sections to different titles. The other ids
				// in CPZZArry keep the 长篇追踪 and 潜力推荐 titles. For an id outside the array, such as
				// "1100007", both sections are hidden, and onSuccess then sends position 6 to
				// 新文速递.
				if (CPZZlist.contains(reqMainParams.get(0))) {
					if (reqMainParams.get(0).equals("1100008")) {
						wcp_cpzz_tv.setText("潜力推荐");
						wcp_qltj_tv.setText("热点图推");
					} else if (reqMainParams.get(0).equals("1800000")) {
						wcp_cpzz_tv.setText("潜力推荐");
						wcp_qltj_tv.setText("VIP强推");
					} else {
						wcp_cpzz_tv.setText("长篇追踪");
						wcp_qltj_tv.setText("潜力推荐");
					}
					
				} else {
					cpzz_gridview.setVisibility(View.GONE);
					wcp_cpzz_tv.setVisibility(View.GONE);
					cpzz_view.setVisibility(View.GONE);
					high_qitj_hrlv.setVisibility(View.GONE);
					wcp_qltj_tv.setVisibility(View.GONE);
					qltj_view.setVisibility(View.GONE);
				}
				// The limit follows the column's position in reqMainParams. For a page whose first
				// id is "1100007", positions 0 to 8 ask for 8, 10, 6, 10, 6, 20, 12, 8 and 12
				// books. Positions past 8 get an entry with offset only.
				for (int i = 0; i < reqMainParams.size(); i++) {
					JSONObject innerJson = new JSONObject();
					innerJson.put("offset", "0");
					if (i == 0) {
						innerJson.put("limit", "8");
					} else if (i == 1){
						innerJson.put("limit", "10");
					} else if (i == 2){
						innerJson.put("limit", "6");
					} else if (i == 3){
						innerJson.put("limit", "10");
					} else if (i == 4){
						innerJson.put("limit", "6");
					} else if (i == 5){
						innerJson.put("limit", "20");
					} else if (i == 6){
						// Positions 6 and 7 depend on the first main id: "1800000" asks for 6
						// books at each, and "1100008" for 4 at each. These two ids are also the
						// ones that retitle those sections above.
						if ("1800000".equals(reqMainParams.get(0))) {
							innerJson.put("limit", "6");
						} else if ("1100008".equals(reqMainParams.get(0))) {
							innerJson.put("limit", "4");
						} else if ("1100007".equals(reqMainParams.get(0))) {
							innerJson.put("limit", "12");
						} else {
							innerJson.put("limit", "10");
						}
					} else if (i == 7){
						if ("1800000".equals(reqMainParams.get(0))) {
							innerJson.put("limit", "6");
						} else if ("1100008".equals(reqMainParams.get(0))) {
							innerJson.put("limit", "4");
						} else {
							innerJson.put("limit", "8");
						}
					} else if (i == 8){
						innerJson.put("limit", "12");
					}
					paramss.put(reqMainParams.get(i), innerJson);
				}
				
				// The first rank tab is requested with a limit of 20, matching what loadRankDate
				// asks for later tabs.
				JSONObject innerJson = new JSONObject();
				innerJson.put("offset", "0");
				innerJson.put("limit", "20");
				paramss.put(getRankId(bschannel, 0), innerJson);
				
				
				// Each 巴闲 column asks for 4 books. initBXMess turns the first of them into a
				// header plus a detail entry.
				bxParams = getChannelColumnIds(bschannel, 2);
				if (bxParams == null) {
					return null;
				}
				for (int i = 0; i < bxParams.size(); i++) {
					JSONObject innerJson1 = new JSONObject();
					innerJson1.put("offset", "0");
					innerJson1.put("limit", "4");
					paramss.put(bxParams.get(i), innerJson1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}
		// If a JSONException stops the build part-way, the ids added before it are still sent.
		return paramss.toString();
	}

	/**
	 * getChannelColumnIds returns one of eight id or name lists for the given channel and the
	 * current page index, and sets currentIndexId for that page. Kind 0 gives the main columns, 1
	 * the rank tabs, 2 and 3 the 巴闲 ids and names, 4 and 5 the more-list ids and names, and 7 the
	 * completed 巴闲 columns. It returns null for an unmatched channel, page or kind. Each result is
	 * a fixed-size list backed by the AppContext array.
	 */
	private List<String> getChannelColumnIds(int bschannel,
			int whichData) {
		// Channels 1 and 3 share the same lists on pages 1 to 6. Channel 1 adds two more pages and
		// channel 3 adds four. Channel 2 has five pages and channel 4 has three.
		if (bschannel == 1) {
			switch (currentIndex) {
			case 1:
				currentIndexId = "1100000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDYQ_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDYQ_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_GY_BX_IDS);
				}
				break;
			case 2:
				currentIndexId = "1200000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XDYQ_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XDYQ_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XDYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_XY_BX_IDS);
				}
				break;
			case 3:
				currentIndexId = "1300000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_HXXY_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_HXXY_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_HXXY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_HY_BX_IDS);
				}
				break;
			case 4:
				currentIndexId = "1100006";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDCY_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDCY_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDCY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_GC_BX_IDS);
				}
				break;
			case 5:
				currentIndexId = "1100007";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XHQH_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XHQH_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XHQH_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_XH_BX_IDS);
				}
				break;
			case 6:
				currentIndexId = "1100008";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_KHWY_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_KHWY_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_KHWY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_KH_BX_IDS);
				}
				break;
			case 7:
				currentIndexId = "1400000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_YSYQ_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_YSYQ_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_YSYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_TRYS_BX_IDS);
				}
				break;
			case 8:
				currentIndexId = "2700000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_ECYYQ_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_ECYYQ_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_ECYYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_TRDM_BX_IDS);
				}
				break;
			}
		} else if (bschannel == 2) {
			switch (currentIndex) {
			case 1:
				currentIndexId = "1700000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XDCA_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XDCA_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XDCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_XC_BX_IDS);
				}
				break;
			case 2:
				currentIndexId = "1600000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDCA_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDCA_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_GC_BX_IDS);
				}
				break;
			case 3:
				currentIndexId = "1800000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_BHXS_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_BHXS_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_BHXS_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_BH_BX_IDS);
				}
				break;
			// The page with id "2800000" has no kind 6 or 7 lists, and its kinds 4 and 5 return
			// the same arrays as kinds 2 and 3. It is reached as channel 2 page 4 or channel 3
			// page 10, the same combinations that initBXMess treats apart.
			case 4:
				currentIndexId = "2800000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_IDS);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_NAMES);
				}
				break;
			case 5:
				currentIndexId = "1900000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_YSCA_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_YSCA_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_YSCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_TC_BX_IDS);
				}
				break;
			}
		} else if (bschannel == 3) {
			switch (currentIndex) {
			case 1:
				currentIndexId = "1100000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDYQ_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDYQ_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_GY_BX_IDS);
				}
				break;
			case 2:
				currentIndexId = "1200000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XDYQ_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XDYQ_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XDYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_XY_BX_IDS);
				}
				break;
			case 3:
				currentIndexId = "1300000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_HXXY_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_HXXY_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_HXXY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_HY_BX_IDS);
				}
				break;
			case 4:
				currentIndexId = "1100006";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDCY_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDCY_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDCY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_GC_BX_IDS);
				}
				break;
			case 5:
				currentIndexId = "1100007";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XHQH_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XHQH_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XHQH_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_XH_BX_IDS);
				}
				break;
			case 6:
				currentIndexId = "1100008";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_KHWY_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_KHWY_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_KHWY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_CHANNEL_KH_BX_IDS);
				}
				break;
			case 7:
				currentIndexId = "1700000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XDCA_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XDCA_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XDCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_XC_BX_IDS);
				}
				break;
			case 8:
				currentIndexId = "1600000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDCA_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDCA_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_GC_BX_IDS);
				}
				break;
			case 9:
				currentIndexId = "1800000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_BHXS_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_BHXS_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_BHXS_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_BH_BX_IDS);
				}
				break;
			case 10:
				currentIndexId = "2800000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_IDS);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_NAMES);
				}
				break;
			}
		} else if (bschannel == 4) {
			switch (currentIndex) {
			case 1:
				currentIndexId = "1900000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_YSCA_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_YSCA_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_YSCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_TC_BX_IDS);
				}
				break;
			case 2:
				currentIndexId = "1400000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_YSYQ_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_YSYQ_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_YSYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_TRYS_BX_IDS);
				}
				break;
			case 3:
				currentIndexId = "2700000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_IDS);
				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_ECYYQ_BX_MORE_ID);
				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_ECYYQ_BX_MORE_NAME);
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_ECYYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays.asList(AppContext.WJ_NEW_SUB_SITE_TRDM_BX_IDS);
				}
				break;
			}
		}
		// This point is reached for any page index without a case, and also after a matched page
		// when whichData matches none of its kinds.
		return null;
	}


	/**
	 * getRankId returns entry pos of the page's rank id array, which is the same array as kind 1
	 * of getChannelColumnIds but without touching currentIndexId. A pos past the end of the array
	 * throws, and an unmatched channel or page returns null.
	 */
	protected String getRankId(int bschannel, int pos) {
		if (bschannel == 1) {
			switch (currentIndex) {
			case 1:
				return AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS[pos];
			case 2:
				return AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS[pos];
			case 3:
				return AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS[pos];
			case 4:
				return AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS[pos];
			case 5:
				return AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS[pos];
			case 6:
				return AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS[pos];
			case 7:
				return AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS[pos];
			case 8:
				return AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS[pos];
			}
		} else if (bschannel == 2) {
			switch (currentIndex) {
			case 1:
				return AppContext.NEW_SUB_SITE_XC_RAKNS_IDS[pos];
			case 2:
				return AppContext.NEW_SUB_SITE_GC_RAKNS_IDS[pos];
			case 3:
				return AppContext.NEW_SUB_SITE_BH_RAKNS_IDS[pos];
			case 4:
				return AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS[pos];
			case 5:
				return AppContext.NEW_SUB_SITE_TC_RAKNS_IDS[pos];
			}
		} else if (bschannel == 3) {
			switch (currentIndex) {
			case 1:
				return AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS[pos];
			case 2:
				return AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS[pos];
			case 3:
				return AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS[pos];
			case 4:
				return AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS[pos];
			case 5:
				return AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS[pos];
			case 6:
				return AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS[pos];
			case 7:
				return AppContext.NEW_SUB_SITE_XC_RAKNS_IDS[pos];
			case 8:
				return AppContext.NEW_SUB_SITE_GC_RAKNS_IDS[pos];
			case 9:
				return AppContext.NEW_SUB_SITE_BH_RAKNS_IDS[pos];
			case 10:
				return AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS[pos];
			}
		} else if (bschannel == 4) {
			switch (currentIndex) {
			case 1:
				return AppContext.NEW_SUB_SITE_TC_RAKNS_IDS[pos];
			case 2:
				return AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS[pos];
			case 3:
				return AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS[pos];
			}
		}
		return null;
	}

	/**
	 * A tap on a rank tab reloads the ranking list for that tab. A tap in any other registered
	 * grid or strip opens the book at that position in the list bound to that view.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (parent == bs_sub_rank_title_gridview) {
			if (bs_Main_Store_Other_Ranks_GridView_Adapter != null) {
				// The tapped position goes to the tab adapter, and the channel is copied again
				// before the rank id for that position is looked up.
				bs_Main_Store_Other_Ranks_GridView_Adapter.setDate(pos);
				bs_Main_Store_Other_Ranks_GridView_Adapter.notifyDataSetChanged();
				bs_channel = AppContext.BOOKSTORE_CHANNEL;
				loadRankDate(getRankId(bs_channel, pos));
			}
		} else if (parent == vip_topsale_low_lv) {
			// Each branch reads the list field as it stands now, which is the list rebuilt by the
			// last successful load.
			goToNovelDetail(vipTopsaleList, pos);
		} else if (parent == low_jpzs_hrlv) {
			goToNovelDetail(jpzsList, pos);
		} else if (parent == low_vipxs_hrlv) {
			goToNovelDetail(vipxsList, pos);
		} else if (parent == jztj_gridview) {
			goToNovelDetail(jztjList, pos);
		} else if (parent == bs_hot_recommend_gridview) {
			goToNovelDetail(hotRecommendList, pos);
		} else if (parent == bs_sub_other_ranks_listview) {
			goToNovelDetail(bsRanksList, pos);
		} else if (parent == twb_gridview) {
			goToNovelDetail(twbList, pos);
		} else if (parent == cpzz_gridview) {
			goToNovelDetail(cpzzList, pos);
		} else if (parent == bs_xwsd_gridview) {
			goToNovelDetail(xwsdList, pos);
		} 
	}

	/**
	 * 查看更多channelId
	 */
	
	private List<MoreInfo> getMoreInfo(){
		// getMoreInfo builds the list for the more page. Calling getChannelColumnIds first also
		// refreshes currentIndexId, so the first entry pairs the current page's id with 频道金榜. The
		// kind 4 ids and kind 5 names follow, matched by index, so the names list needs at least
		// as many entries.
		List<String> Id =getChannelColumnIds(AppContext.BOOKSTORE_CHANNEL, 4);
		List<String> Name =getChannelColumnIds(AppContext.BOOKSTORE_CHANNEL, 5);
		List<MoreInfo> listInfo = new ArrayList<MoreInfo>();
		listInfo.add(new MoreInfo(currentIndexId,"频道金榜"));
		for (int i = 0; i < Id.size(); i++) {
			listInfo.add(new MoreInfo(Id.get(i), Name.get(i)));
		}
		return listInfo;
		
	}
 	/**
 	 * 完结频
 	 */
	private List<MoreInfo> getWcpInfo(){
		// The completed-work list holds exactly two entries. It relies on currentIndexId from the
		// last getChannelColumnIds call and adds a fixed id titled 精品展示.
		List<MoreInfo> listInfo = new ArrayList<MoreInfo>();
		listInfo.add(new MoreInfo(currentIndexId,"频道金榜"));
		listInfo.add(new MoreInfo("29000008","精品展示"));
		return (List<MoreInfo>) listInfo;
		
	}
	/**
	 * loadRankDate fetches one rank tab's list with a limit of 20 while a cancellable dialog is
	 * shown. Cancelling the dialog cancels the request through httpHandler.
	 */
	private void loadRankDate(final String channelId) {
		loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		
		// The body has a single key, the rank id. The response is read under that same key below.
		String parms = reqRankChannel(channelId);

		RequestParams params = new RequestParams();
		String requestUrl;
		HttpRequest.HttpMethod httpMethod;
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			httpMethod = HttpRequest.HttpMethod.GET;
			requestUrl = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addQueryStringParameter("channelBody", parms);
			params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		} else {
			httpMethod = HttpRequest.HttpMethod.POST;
			requestUrl = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addBodyParameter("channelBody", parms);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		}

		httpHandler = sendCacheRequest(httpMethod, requestUrl, params, isLoadFromCache, 
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(
									response.result);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(mContext, jsonObject.getString("code"), jsonObject.getString("message"), false);
							} else {
								JSONArray jsonArray = jsonObject.getJSONArray(channelId);
								// An empty response array leaves the current ranking list in
								// place, so the grid does not go blank.
								if (jsonArray.length() > 0) {
									JSONObject tempJsonObject;
									bsRanksList = new ArrayList<Novel>();
									for (int i = 0; i < jsonArray.length(); i++) {
										Novel novel = new Novel();
										tempJsonObject = jsonArray.getJSONObject(i);
										novel.setNovelId(tempJsonObject.getString("novelId"));
										novel.setNovelName(tempJsonObject.getString("novelName"));
										bsRanksList.add(novel);
									}

									initRanksMess(bsRanksList);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							load_error.setVisibility(View.VISIBLE);
							T.show(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
						}
						// The dialog is closed on success, on a parse failure and, through
						// onFailure, on a network failure.
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String message) {
						closeDialog();
					}
				});
	}

	/**
	 * loadBaXianFinishDate fetches the completed-work 巴闲 columns (kind 7) for the current channel
	 * and page, parses them into wjbaXainMap in the same header, detail and short-entry layout as
	 * initBXMess, and shows them in the existing adapter. The switch callback calls it only when
	 * wjbaXainMap is null, and it relies on bs_baXian_Adapter already existing.
	 */
	private void loadBaXianFinishDate() {
		loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		// Every kind 7 column asks for 4 books. For pages without kind 7 ids, reqBXFinishChannel
		// returns null.
		String parms = reqBXFinishChannel(bs_channel);
		RequestParams params = new RequestParams();
		String requestUrl;
		HttpRequest.HttpMethod httpMethod;
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			httpMethod = HttpRequest.HttpMethod.GET;
			requestUrl = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addQueryStringParameter("channelBody", parms);
			params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		} else {
			httpMethod = HttpRequest.HttpMethod.POST;
			requestUrl = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addBodyParameter("channelBody", parms);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		}
		
		httpHandler = sendCacheRequest(httpMethod, requestUrl, params, isLoadFromCache, 
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(
									response.result);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(mContext, jsonObject.getString("code"), jsonObject.getString("message"), false);
							} else {
								// The map is created before the ids are looked up, so a later
								// switch reuses it even if the lookups return early. The column
								// names come from kind 3, the same names used for the main
								// columns.
								wjbaXainMap = new HashMap<String, ArrayList<BookStoreChannelBook>>();
								List<String> bookstore_index_channelId = getChannelColumnIds(bs_channel,
										7);
								if (bookstore_index_channelId == null) {
									return;
								}
								List<String> bookstore_index_channelName = getChannelColumnIds(bs_channel,
										3);
								if (bookstore_index_channelName == null) {
									return;
								}
								BookStoreChannelBook bookStoreChannelBook;
								JSONArray jsonArray;
								JSONObject tempJsonoJsonObject;
								for (int j = 0; j < bookstore_index_channelId
										.size(); j++) {
									jsonArray = jsonObject.getJSONArray(bookstore_index_channelId
											.get(j));

									bsBaXianChannelFavList = new ArrayList<BookStoreChannelBook>();
									for (int i = 0; i < jsonArray.length(); i++) {
										bookStoreChannelBook = new BookStoreChannelBook();
										tempJsonoJsonObject = jsonArray.getJSONObject(i);
										if (i == 0) {
											bookStoreChannelBook.setChannelType("0");
											bookStoreChannelBook
													.setChannelName(bookstore_index_channelName
															.get(j));
											bsBaXianChannelFavList
													.add(bookStoreChannelBook);

											bookStoreChannelBook = new BookStoreChannelBook();
											bookStoreChannelBook.setChannelType("1");
											bookStoreChannelBook
													.setNovelId(tempJsonoJsonObject
															.getString("novelId"));
											bookStoreChannelBook
													.setChannelName(tempJsonoJsonObject
															.getString("novelName"));
											bookStoreChannelBook
													.setNovelCover(tempJsonoJsonObject
															.getString("cover"));
											bookStoreChannelBook
													.setAuthorName(tempJsonoJsonObject
															.getString("authorName"));
											bookStoreChannelBook
													.setNovelIntroShort(tempJsonoJsonObject
															.getString("novelIntroShort"));
											bookStoreChannelBook
													.setTags(tempJsonoJsonObject
															.getString("tags"));
											bsBaXianChannelFavList
													.add(bookStoreChannelBook);
										} else {
											bookStoreChannelBook.setChannelType("2");
											bookStoreChannelBook
													.setNovelId(tempJsonoJsonObject
															.getString("novelId"));
											bookStoreChannelBook
													.setChannelName(tempJsonoJsonObject
															.getString("novelName"));
											bookStoreChannelBook
													.setNovelCover(tempJsonoJsonObject
															.getString("cover"));
											bsBaXianChannelFavList
													.add(bookStoreChannelBook);
										}
									}
									wjbaXainMap.put(
											bookstore_index_channelId.get(j),
											(ArrayList<BookStoreChannelBook>) bsBaXianChannelFavList);

								}
								
								// The true flag marks the completed columns, the same flag the
								// switch callback passes when it reuses the stored map.
								bs_baXian_Adapter.setDate(wjbaXainMap, bookstore_index_channelId, true);
								bs_baXian_Adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							T.show(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
						}

						// The dialog is closed here except when one of the early returns above
						// leaves the callback first.
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String message) {
						closeDialog();
					}
				});
	}
	
	/**
	 * reqRankChannel builds {channelId: {"offset":"0","limit":"20"}} for a single rank tab.
	 */
	private String reqRankChannel(String channelId) {
		JSONObject paramss = null;
		try {
			JSONObject inner1 = new JSONObject();
			inner1.put("offset", "0");
			inner1.put("limit", "20");
			
			paramss = new JSONObject();
			paramss.put(channelId, inner1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return paramss.toString();
	}
	
	/**
	 * reqBXFinishChannel builds the completed-column body, 4 books per kind 7 id, and keeps the
	 * ids in wjbxParams. It returns null when the channel and page have no kind 7 list.
	 */
	private String reqBXFinishChannel(int bschannel) {
		JSONObject paramss = new JSONObject();
		try {
			wjbxParams = getChannelColumnIds(bschannel, 7);
			if (wjbxParams == null) {
				return null;
			}
			for (int i = 0; i < wjbxParams.size(); i++) {
				JSONObject innerJson = new JSONObject();
				innerJson.put("offset", "0");
				innerJson.put("limit", "4");
				paramss.put(wjbxParams.get(i), innerJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramss.toString();
	}

	/**
	 * goToNovelDetail opens the detail page for the book at pos. An entry whose id reads null
	 * opens the more page with getMoreInfo instead, as long as a channel has been loaded. pos has
	 * to be inside the list, which is the list bound to the tapped view.
	 */
	private void goToNovelDetail(List<Novel> list, int pos) {
		if (list.get(pos).getNovelId() == null) {
			if (bs_channel != 0) {
				Intent intent = new Intent(mContext, BookStore_More_Act.class);
				intent.putExtra("moreInfo", (Serializable)getMoreInfo());
				intent.putExtra("currentIndex", currentIndex);
				intent.putExtra("bs_channel", bs_channel);
				intent.putExtra("BXname", "频道金榜");
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(mContext, Novel_Detail_Act.class);
			intent.putExtra("isSearchAct", false);
			intent.putExtra("novelId", list.get(pos).getNovelId());
			intent.putExtra("frombookstore", true);
			intent.putExtra("source", "Sub_Main_BookStore_Act");
			startActivity(intent);
		}
		// The transition is applied after either branch, including when bs_channel is 0 and no
		// activity was started.
		mContext.overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	/**
	 * closeDialog can safely be called more than once, because a second call finds the field
	 * already null.
	 */
	private void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * onClick handles the error layer's refresh button and the two more labels.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh:
			load_error.setVisibility(View.GONE);
			// The cache flag is chosen again from the current network state before the reload. The
			// reload runs for this fragment's own page, so reqPara1 still requires that page to be
			// the visible item.
			isLoadFromCache = !getNetworkType();
			loadFirstPartDate(custFragmentId);
			break;
			
		case R.id.sub_index_bookstore_vip_tv:
			//完结频
			if (bs_channel == 3 && custFragmentId  == 10) {
				if (bs_channel != 0) {
					Intent intent = new Intent(mContext, BookStore_More_Act.class);
					intent.putExtra("moreInfo", (Serializable)getWcpInfo());
					intent.putExtra("currentIndex", currentIndex);
					intent.putExtra("bs_channel", bs_channel);
					intent.putExtra("BXname", "频道金榜");
					startActivity(intent);
				}
			} else if (bs_channel == 2 && custFragmentId  == 4) {
				if (bs_channel != 0) {
					Intent intent = new Intent(mContext, BookStore_More_Act.class);
					intent.putExtra("moreInfo", (Serializable)getWcpInfo());
					intent.putExtra("currentIndex", currentIndex);
					intent.putExtra("bs_channel", bs_channel);
					intent.putExtra("BXname", "频道金榜");
					startActivity(intent);
				}
			} else {
				if (bs_channel != 0) {
					Intent intent = new Intent(mContext, BookStore_More_Act.class);
					intent.putExtra("moreInfo", (Serializable)getMoreInfo());
					intent.putExtra("currentIndex", currentIndex);
					intent.putExtra("bs_channel", bs_channel);
					intent.putExtra("BXname", "频道金榜");
					startActivity(intent);
				}		
			}
			break;

		// 桃文榜's more label opens the channel's more list under the title 运气淘文. It does not start
		// anything until bs_channel has been set by a successful load.
		case R.id.twb_tv:
			if (bs_channel != 0) {
				Intent intent = new Intent(mContext, BookStore_More_Act.class);
				intent.putExtra("moreInfo", (Serializable)getMoreInfo());
				intent.putExtra("currentIndex", currentIndex);
				intent.putExtra("bs_channel", bs_channel);
				intent.putExtra("BXname", "运气淘文");
				startActivity(intent);
			}
			break;
		}
	}

}
