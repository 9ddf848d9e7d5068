/*
 * Fragment that shows the book store home page. On its first display, or after the channel flag
 * changes, it builds one JSON request body listing every section key with an offset and a limit,
 * sends it, and fills each grid, list or horizontal strip from the matching key of the response.
 * The value in AppContext.BOOKSTORE_CHANNEL (branches exist for 0 to 4) picks which id arrays are
 * used for the request, the parsing and the clicks, so those places must stay in step. Tapping a
 * rank tab sends a smaller request for that one rank and swaps only the rank list's data. Item
 * clicks open the novel detail screen with the id taken from the list field behind the clicked
 * view, so each list field must hold the same items, in the same order, as its adapter.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.example.jinjiangshucheng.ui.custom.MyListView;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and item-click listener; both handlers dispatch on the view id or
 * on which view raised the event.
 */
public class MainBookStore_Act extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Lowest SDK level at which the horizontal sections use EssenceHorizontalScrollview; below it
	 * they use HorizontalListView. For example SDK 10 takes the low-version path and SDK 19 the
	 * other.
	 */
	private static final int DEFAULT_ANDROID_VERSION = 14;

	/** 屏蔽第三屏网络请求 */
	public  static final String BLOCK_REQUEST_RECEIVER__ACTION = "BlockRequestReceiverAction";
	/**
	 * True until showData schedules the first load; onCreateView sets it again, so each new view
	 * loads once when the pager shows item 0.
	 */
	private boolean isInit1 = true;
	/** 是否已经加载第三屏数据 */
	private boolean thirdLoadBlock = false ;
	private View mMainView;
	private RelativeLayout block_view_rl;
	private MyNonScrollGridView vip_force_recommend_gridview;
	private MyNonScrollGridView bs_main_rank_gridview;
	private EssenceHorizontalScrollview vip_topsale_high_lv;
	private HorizontalListView vip_topsale_low_lv;
	private MyListView reader_plant_listview;//读者栽培榜
	private MyListView total_overlord_listview;//霸王票周榜
	private MyNonScrollGridView bs_other_ranks_listview;
	private MyNonScrollGridView bs_baxian_gridview;//八仙 
	private EssenceHorizontalScrollview essence_HorizontalScrollview;//高版本(SDK>=14)
	private HorizontalListView essence_hr_lv;//低版本
	// 获取到androidSDK的API版本号
	private int androidVersion;
	private Context context;
	private Activity mContext;
	private LinearLayout load_error;
	private Button network_refresh;
	private List<Novel> vipsaleList = null;
	private List<Novel> forceRecommedList = null;
	private List<Novel> overlordList = null;
	private List<Novel> readerPlantList = null;
	private List<Novel> coverRecommendList = null;
	/**
	 * Chosen by initNetWorktype before each request and passed to sendCacheRequest: false when a
	 * network is available, true otherwise.
	 */
	private boolean isLoadFromCache = false;
	private List<Novel> bsRanksList = null;
	private BS_Main_Store_Other_Ranks_GridView_Adapter bs_Main_Store_Other_Ranks_GridView_Adapter;
	/**
	 * Maps each channel id to the entries built for it by initChannelFacMess; the map is rebuilt
	 * on every full load.
	 */
	private Map<String,ArrayList<BookStoreChannelBook>> baXainMap =null;
	private List<BookStoreChannelBook> bsBaXianChannelFavList = null;
	private TextView index_bookstore_dzzp_tv;
	private TextView index_bookstore_fmtj_tv;
	private TextView index_bookstore_bwp_tv;
	private TextView index_bookstore_qltj_tv;
	private TextView index_bookstore_vip_tv;
	/**
	 * Rank list adapter kept across rank tab changes; onCreateView clears it because it was bound
	 * to the list view of the previous view.
	 */
	private BS_Vip_Force_Recommend_GridView_Adapter bs_ranks_list_Adapter;
	/**
	 * Handler of the single-rank request; cancelling the loading dialog cancels it.
	 */
	private HttpHandler httpHandler;//排行请求
	private BroadcastReceiver mBroadcastReceiver =null;
	/**
	 * Handler of the full-page request; the broadcast receiver cancels it.
	 */
	private HttpHandler mainHttpHandler;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Six tab titles, shared by every channel. A tab's position indexes the current channel's
	 * OTHER_RANKS_IDS array in onItemClick, so the titles and each such array must line up.
	 */
	private static final String[] ranksTitle = new String[] { "月度排行","季度排行", "半年排行","长生殿", "新晋作者","驻站排行" };
	/**
	 * Copy of AppContext.BOOKSTORE_CHANNEL taken only when a full response parses without an error
	 * code. onClick and the vip strip adapter read it, so the vip more link stays inactive until
	 * such a load has happened.
	 */
	private  int bs_channel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The application context feeds the plain list adapters and the tab adapter; the Activity
		// is kept on its own for intents, dialogs, transitions and the image adapters.
		context = AppContext.getAppContext();
		mContext = getActivity();
		isInit1 = true ;
		// The rank list adapter belongs to the old view, so a new one is made for this view.
		bs_ranks_list_Adapter = null;
		//加载Fragment的XML资源
		mMainView = inflater.inflate(R.layout.activity_bookstore, container, false);
		//初始化控件
		initContr();
		// 把mainView  从其父容器里移除
		ViewGroup parentView = (ViewGroup) mMainView.getParent();
		if (parentView != null) {
			parentView.removeAllViewsInLayout();
		}
		return mMainView;
	}

	/**
	 * Index 4 of the channel's total ids; like the other list sections it gets a new adapter on
	 * every full load.
	 */
	private void initReaderPlantMess(List<Novel> list) {
		// 给ListView设置adapter
		BS_Vip_Force_Recommend_GridView_Adapter bs_Rank_Three_Line_ListView_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(
				context, list);
		reader_plant_listview.setAdapter(bs_Rank_Three_Line_ListView_Adapter);
	}

	/**
	 * Runs at the start of both request methods, so the cache choice follows the network state at
	 * the moment of each request; getNetworkType returning true means a connection is available.
	 */
	private void initNetWorktype() {
		if (getNetworkType()) {
			// 网络连接就从新请求数据
			isLoadFromCache = false;
		} else{
			// 如果 没有网络,从缓存中取得数据
			isLoadFromCache = true;
		}
	}

	/**
	 * Fills the cover recommendation strip, index 2. One SDK check decides both which strip view
	 * is visible and the flag handed to the adapter, so the adapter and the visible view always
	 * agree.
	 */
	private void initCoverRecommendMess(List<Novel> list) {
		
		// 获取到androidSDK的API版本号
		androidVersion = SystemWorkUtils.getAndroidSDKVersion();
		/** 判断普通版本才用HorizontalListView */
		boolean isLowVersion = true;
		if(androidVersion >= DEFAULT_ANDROID_VERSION){
			isLowVersion = false;
		}
		BS_Recommend_GridView_Adapter bs_Recommend_GridView_Adapter = new BS_Recommend_GridView_Adapter(
				mContext, list,ImageLoaderUtils.getImageLoader(),ImageLoaderUtils.getOptions(),isLowVersion);
		if (isLowVersion) {
			// 2.如果API版本小于SDK 14 用HorizontalListView 控件
			essence_hr_lv.setVisibility(View.VISIBLE);
			essence_HorizontalScrollview.setVisibility(View.GONE);
			// 给HorizontalListView 设置adapter
			essence_hr_lv.setAdapter(bs_Recommend_GridView_Adapter);
		} else {
			// 1.如果API版本大于等于SDK 14 用EssenceHorizontalScrollview 控件 
			essence_hr_lv.setVisibility(View.GONE);
			essence_HorizontalScrollview.setVisibility(View.VISIBLE);
			// 给HorizontalScrollView 对象设置调用者和adapter
			essence_HorizontalScrollview.setAdapter(mContext,bs_Recommend_GridView_Adapter);
		}
	}

	/**
	 * Fills the vip top strip, index 0, choosing the strip view by the same SDK rule as
	 * initCoverRecommendMess. For channel 0 the list is shown as received.
	 */
	private void initVipMess(List<Novel> list) {
		// 获取到androidSDK的API版本号
		androidVersion = SystemWorkUtils.getAndroidSDKVersion();
		/**判断普通版本才用HorizontalListView*/
		boolean isLowVersion = true;
		if(androidVersion >= DEFAULT_ANDROID_VERSION){
			isLowVersion = false;
		}
		BS_Recommend_GridView_Adapter bs_vip_topsale;
		if (AppContext.BOOKSTORE_CHANNEL != 0) {
			// For any nonzero channel an empty Novel is appended and the adapter also gets the
			// more-link info, position 0 and the true flag. The list is the same object as
			// vipsaleList, so that field ends with the extra entry too.
			list.add(new Novel());
			bs_vip_topsale = new BS_Recommend_GridView_Adapter( mContext, list, ImageLoaderUtils.getImageLoader(), ImageLoaderUtils.getOptions(),isLowVersion,0,getBookCityMoreInfo(), true, bs_channel);
		}else 
			bs_vip_topsale = new BS_Recommend_GridView_Adapter( mContext, list, ImageLoaderUtils.getImageLoader(), ImageLoaderUtils.getOptions(), isLowVersion,bs_channel);
		if (isLowVersion) {
			vip_topsale_low_lv.setVisibility(View.VISIBLE);
			vip_topsale_high_lv.setVisibility(View.GONE);
			vip_topsale_low_lv.setAdapter(bs_vip_topsale);
		} else {
			vip_topsale_low_lv.setVisibility(View.GONE);
			vip_topsale_high_lv.setVisibility(View.VISIBLE);
			vip_topsale_high_lv.setAdapter(mContext,bs_vip_topsale);
		}
	}

	/**
	 * Index 3, the weekly overlord list.
	 */
	private void initOverLordMess(List<Novel> list) {
		// 给ListView设置adapter
		BS_Vip_Force_Recommend_GridView_Adapter bs__TopVipSale_ListView_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(
				context, list);
		total_overlord_listview.setAdapter(bs__TopVipSale_ListView_Adapter);
	}

	/**
	 * Index 1; reqPara2 asks for 12 items for this section and 8 for every other total section.
	 */
	private void initRecommendMess(List<Novel> list) {
		BS_Vip_Force_Recommend_GridView_Adapter bs_Vip_Force_Recommend_GridView_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(
				context, list);
		vip_force_recommend_gridview.setAdapter(bs_Vip_Force_Recommend_GridView_Adapter);
	}

	/**
	 * Looks up every view in mMainView, so it must run after inflation. It then sets the fixed
	 * section titles, wires the listeners and registers the cancel receiver again.
	 */
	private void initContr() {
		vip_force_recommend_gridview = (MyNonScrollGridView) mMainView
				.findViewById(R.id.vip_force_recommend_gridview);
		bs_main_rank_gridview = (MyNonScrollGridView) mMainView
				.findViewById(R.id.bs_main_rank_gridview);
		vip_topsale_high_lv = (EssenceHorizontalScrollview) mMainView
				.findViewById(R.id.vip_topsale_high_lv);
		vip_topsale_low_lv = (HorizontalListView) mMainView
				.findViewById(R.id.vip_topsale_low_lv);
		reader_plant_listview = (MyListView) mMainView
				.findViewById(R.id.reader_plant_listview);
		bs_other_ranks_listview = (MyNonScrollGridView) mMainView
				.findViewById(R.id.bs_other_ranks_listview);
		total_overlord_listview = (MyListView) mMainView
				.findViewById(R.id.total_overlord_listview);
		block_view_rl = (RelativeLayout) mMainView.findViewById(R.id.block_view_rl);
		essence_HorizontalScrollview = (EssenceHorizontalScrollview) mMainView
				.findViewById(R.id.scrollView);
		essence_hr_lv = (HorizontalListView) mMainView
				.findViewById(R.id.essence_hr_lv);
		bs_baxian_gridview = (MyNonScrollGridView) mMainView
				.findViewById(R.id.bs_baxian_gridview);
		load_error = (LinearLayout) mMainView.findViewById(R.id.load_error);
		network_refresh = (Button) mMainView.findViewById(R.id.network_refresh);
		index_bookstore_vip_tv = (TextView) mMainView.findViewById(R.id.index_bookstore_vip_tv);
		index_bookstore_qltj_tv = (TextView) mMainView.findViewById(R.id.index_bookstore_qltj_tv);
		index_bookstore_bwp_tv = (TextView) mMainView.findViewById(R.id.index_bookstore_bwp_tv);
		index_bookstore_fmtj_tv = (TextView) mMainView.findViewById(R.id.index_bookstore_fmtj_tv);
		index_bookstore_dzzp_tv = (TextView) mMainView.findViewById(R.id.index_bookstore_dzzp_tv);
		index_bookstore_qltj_tv.setText("vip强推");
		index_bookstore_bwp_tv.setText("霸王票周榜");
		index_bookstore_fmtj_tv.setText("封面推荐");
		index_bookstore_dzzp_tv.setText("读者栽培榜");
		index_bookstore_vip_tv.setOnClickListener(this);
		reader_plant_listview.setOnItemClickListener(this);
		total_overlord_listview.setOnItemClickListener(this);
		network_refresh.setOnClickListener(this);
		essence_hr_lv.setOnItemClickListener(this);
		vip_topsale_low_lv.setOnItemClickListener(this);
		bs_main_rank_gridview.setOnItemClickListener(this);
		bs_other_ranks_listview.setOnItemClickListener(this);
		vip_force_recommend_gridview.setOnItemClickListener(this);
		// A receiver left from an earlier view is unregistered first, so recreating the view does
		// not leave two registrations on the activity.
		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
		mBroadcastReceiver  = new BroadcastReceiver() {  
			@Override  
			public void onReceive(Context context, Intent intent) { 
				// Only the full-page request is cancelled; a single-rank request in flight keeps
				// running.
				if (intent.getAction().equals(BLOCK_REQUEST_RECEIVER__ACTION)) {
					if (mainHttpHandler != null) {
						mainHttpHandler.cancel();
					}
				}
			}  
		};
		registerBoradcastReceiver();
	}
	
	/**
	 * Registers on the host activity, so getActivity() must not be null here; onDestroy
	 * unregisters it.
	 */
	public void registerBoradcastReceiver(){  
	      IntentFilter myIntentFilter = new IntentFilter();  
	      myIntentFilter.addAction(BLOCK_REQUEST_RECEIVER__ACTION) ;  
	      //注册广播        
	      getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);  
	}

	@Override
	public void onClick(View v) {
		// The vip more link opens only when both the current channel and the channel of the last
		// parsed load are nonzero; for channel 0 the title has no arrow and a tap does nothing.
		switch (v.getId()) {
		case R.id.index_bookstore_vip_tv:
			// VIP更多
			if (AppContext.BOOKSTORE_CHANNEL != 0) {
				if (bs_channel != 0){
					Intent intent = new Intent(mContext,BookStore_More_Act.class);
					intent.putExtra("moreInfo",   (Serializable)getBookCityMoreInfo());
					intent.putExtra("bs_channel", bs_channel);
					// currentIndex 0 selects the first MoreInfo entry, which getBookCityMoreInfo
					// always makes the vip entry.
					intent.putExtra("currentIndex", 0);
					intent.putExtra("BXname", "vip金榜");
					startActivity(intent);
					mContext.overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
				}
			}
			break;
		// Retry from the error layout: starts a new full load and hides the error view at once; a
		// failed load shows it again.
		case R.id.network_refresh:
			// 刷新
			loadFirstPartDate();
			load_error.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Turns each element into a Novel with id, name, cover and short intro, appends it to the
	 * given list, then hands the list to the section chosen by pos (0 to 4); any other pos only
	 * fills the list. A missing key makes getString throw, which reaches the caller's catch, so
	 * sections after the failing one stay unfilled.
	 */
	private void initContrData(JSONArray jsonArray, List<Novel> list,int pos)
			throws Exception {
		for (int i = 0; i < jsonArray.length(); i++) {
			Novel novel = new Novel();
			JSONObject tempJsonoJsonObject = jsonArray.getJSONObject(i);
			novel.setNovelId(tempJsonoJsonObject.getString("novelId"));
			novel.setNovelName(tempJsonoJsonObject.getString("novelName"));
			novel.setCover(tempJsonoJsonObject.getString("cover"));
			novel.setNovelIntro(tempJsonoJsonObject.getString("novelIntroShort"));
			list.add(novel);
		}
		switch (pos) {
		case 0:
			initVipMess(list);
			break;
		case 1:
			initRecommendMess(list);
			break;
		case 2:
			initCoverRecommendMess(list);
			break;
		case 3:
			initOverLordMess(list);
			break;
		case 4:
			initReaderPlantMess(list);
			break;
		}
	}

	/**
	 * Full page load: the body from reqPara2 goes out as channelBody with the app version code, as
	 * GET query parameters to the CDN URL when the CDN flag is 1, otherwise as POST body
	 * parameters to the normal URL. The keys in that body decide which arrays the response holds.
	 */
	private void loadFirstPartDate() {
		initNetWorktype();
		String parms = reqPara2();

		HttpRequest.HttpMethod httpMethod;
		String requestUrl;
		RequestParams params = new RequestParams();
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			httpMethod = HttpRequest.HttpMethod.GET;
			requestUrl = AppConfig.getAppConfig().getCDNRequestUrl(
					AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addQueryStringParameter("channelBody", parms);
			params.addQueryStringParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		} else {
			httpMethod = HttpRequest.HttpMethod.POST;
			requestUrl = AppConfig.getAppConfig().getRequestUrl(
					AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addBodyParameter("channelBody", parms);
			params.addBodyParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		}
		mainHttpHandler = sendCacheRequest(httpMethod, requestUrl, params,
				isLoadFromCache, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject jsonObject = new JSONObject(result.result);
							// A top-level code field marks an error response; it is reported
							// through CodeUtils and no section is changed.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(mContext,jsonObject.getString("code"),
												jsonObject.getString("message"),false);
							} else {
								bs_channel = AppContext.BOOKSTORE_CHANNEL;
								List<String> tempTotalIds = null;
								String theRankId = null;
								// The arrow is set first and removed again for channel 0, matching
								// onClick, which only opens the more page for nonzero channels.
								index_bookstore_vip_tv.setText("vip金榜 >");
								// The channel picks the same id arrays reqPara2 used for the
								// request. For a value outside 0 to 4, tempTotalIds stays null,
								// the loop below throws and the catch shows the error layout.
								if (bs_channel == 0) {
									index_bookstore_vip_tv.setText("vip金榜");
									tempTotalIds = Arrays.asList(AppContext.NEW_INDEX_TOTAL_IDS);
									theRankId = AppContext.NEW_INDEX_OTHER_RANKS_IDS[0];
								} else if (bs_channel == 1) {
									tempTotalIds = Arrays.asList(AppContext.NEW_YQ_TOTAL_IDS);
									theRankId = AppContext.NEW_YQ_OTHER_RANKS_IDS[0];
								} else if (bs_channel == 2) {
									tempTotalIds = Arrays.asList(AppContext.NEW_CA_TOTAL_IDS);
									theRankId = AppContext.NEW_CA_OTHER_RANKS_IDS[0];
								} else if (bs_channel == 3) {
									tempTotalIds = Arrays.asList(AppContext.NEW_YC_TOTAL_IDS);
									theRankId = AppContext.NEW_YC_OTHER_RANKS_IDS[0];
								} else if (bs_channel == 4) {
									tempTotalIds = Arrays.asList(AppContext.NEW_YS_TOTAL_IDS);
									theRankId = AppContext.NEW_YS_OTHER_RANKS_IDS[0];
								}
								JSONArray jsonArray ;
								// Indices 0 to 4 map to the vip strip, vip recommend, cover
								// recommend, the overlord list and the reader list. Each list
								// field is replaced before it is filled, so clicks see the new
								// data. Keys past index 4 are still read, so a missing one fails
								// the parse, but they fill no section.
								for (int idx = 0; idx < tempTotalIds.size(); idx++) {
									jsonArray = jsonObject.getJSONArray(tempTotalIds.get(idx));
									switch (idx) {
									case 0:
										/** vip金榜 */
										vipsaleList = new ArrayList<Novel>();
										initContrData(jsonArray, vipsaleList,
												idx);
										break;
									case 1:
										/** vip强推 */
										forceRecommedList = new ArrayList<Novel>();
										initContrData(jsonArray,
												forceRecommedList, idx);
										break;
									case 2:
										/** 封面推荐 */
										coverRecommendList = new ArrayList<Novel>();
										initContrData(jsonArray,
												coverRecommendList, idx);
										break;
									case 3:
										/** 霸王票周榜 */	
										overlordList = new ArrayList<Novel>();
										initContrData(jsonArray, overlordList,
												idx);
										break;
									case 4:
										/** 读者栽培榜 */
										readerPlantList = new ArrayList<Novel>();
										initContrData(jsonArray,
												readerPlantList, idx);
										break;
									}
								}
								// The tab adapter is recreated with tab 0 selected, which matches
								// the first rank id that reqPara2 requested and that is parsed
								// next.
								initRankMess();
								//排行
								jsonArray = jsonObject.getJSONArray(theRankId);
								bsRanksList = new ArrayList<Novel>();
								for (int i = 0; i < jsonArray.length(); i++) {
									Novel novel = new Novel();
									JSONObject tempJsonoJsonObject = jsonArray.getJSONObject(i);
									novel.setNovelId(tempJsonoJsonObject.getString("novelId"));
									novel.setNovelName(tempJsonoJsonObject.getString("novelName"));
									novel.setNovelIntro(tempJsonoJsonObject.getString("novelIntroShort"));
									bsRanksList.add(novel);
								}
								initRanksMess(bsRanksList);
								//八仙栏目
								initChannelFacMess(jsonObject,bs_channel);
								
							}
							// Focus moves to the vip title after every handled response,
							// error-code responses included.
							index_bookstore_vip_tv.setFocusable(true);
							index_bookstore_vip_tv.setFocusableInTouchMode(true);
							index_bookstore_vip_tv.requestFocus();
						} catch (Exception e) {
							e.printStackTrace();
							load_error.setVisibility(View.VISIBLE);
							T.show(mContext,mContext.getResources().getString(R.string.server_error),Toast.LENGTH_SHORT);
						}
						// Reached after both success and a parse failure, so the overlay goes away
						// either way.
						thirdLoadBlock =true;
						// 第三屏数据加载完成隐藏block_view_rl
						hideBlockView();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only reveals the retry layout; hideBlockView is not
						// called, so the overlay stays until a later response is handled.
						load_error.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Tab click: marks the tab in its adapter, maps the tab position to the current channel's
		// rank id and loads just that rank. It is ignored until a full load has created the tab
		// adapter.
		if (parent == bs_main_rank_gridview) {
			if (bs_Main_Store_Other_Ranks_GridView_Adapter != null) {
				bs_Main_Store_Other_Ranks_GridView_Adapter.setDate(pos);
				bs_Main_Store_Other_Ranks_GridView_Adapter.notifyDataSetChanged();
				String singleRankId = null;
				// Reads the static channel rather than the field, so the rank id follows the
				// current channel even before a full reload has updated bs_channel.
				int bs_channel =  AppContext.BOOKSTORE_CHANNEL;
				if (bs_channel == 0) {
					singleRankId = AppContext.NEW_INDEX_OTHER_RANKS_IDS[pos];
				} else if (bs_channel == 1) {
					singleRankId = AppContext.NEW_YQ_OTHER_RANKS_IDS[pos];
				} else if (bs_channel == 2) {
					singleRankId = AppContext.NEW_CA_OTHER_RANKS_IDS[pos];
				} else if (bs_channel == 3) {
					singleRankId = AppContext.NEW_YC_OTHER_RANKS_IDS[pos];
				} else if (bs_channel == 4) {
					singleRankId = AppContext.NEW_YS_OTHER_RANKS_IDS[pos];
				}
				loadRankDate(singleRankId);
			}
		} else if (parent == vip_topsale_low_lv) {
			goToNovelDetail( vipsaleList, pos);
		}else if (parent == essence_hr_lv) {
			goToNovelDetail( coverRecommendList, pos);
		} else if (parent == total_overlord_listview) {
			goToNovelDetail( overlordList, pos);
		} else if (parent ==  reader_plant_listview) {
			goToNovelDetail( readerPlantList, pos);
		} else if (parent == bs_other_ranks_listview) {
			goToNovelDetail( bsRanksList, pos);
		} else if (parent ==  vip_force_recommend_gridview) {
			goToNovelDetail( forceRecommedList, pos);
		}
	}

	/**
	 * Builds the 八仙 section: for each channel id of the current channel it turns that array into a
	 * flat list of typed entries, stores the list in baXainMap under the id, then gives the map
	 * and the id list to a new BS_Channel_fav_Adapter. The first novel yields a type 0 header
	 * holding the channel name and a type 1 entry with author, intro and tags; each later novel
	 * yields a type 2 entry with id, name and cover only. For example 4 novels give 5 entries:
	 * header, one detailed, three short.
	 */
	protected void initChannelFacMess(JSONObject jsonObject,int bs_channel) {
		baXainMap= new HashMap<String,ArrayList<BookStoreChannelBook>>();
		List<String> bookstore_index_channelId = null;
		// Names start from the index arrays. Ids and names are matched by position, so each names
		// array must be at least as long as its ids array.
		List<String> bookstore_index_channelName = Arrays.asList(AppContext.NEW_INDEX_CHANNEL_NAMES);
		if (bs_channel == 0) {
			bookstore_index_channelId = Arrays.asList(AppContext.NEW_INDEX_CHANNEL_IDS);
			bookstore_index_channelName = Arrays.asList(AppContext.NEW_INDEX_CHANNEL_NAMES);
		} else if (bs_channel == 1) {
			bookstore_index_channelId = Arrays.asList(AppContext.NEW_YQ_CHANNEL_IDS);
			bookstore_index_channelName = Arrays.asList(AppContext.NEW_YQ_CHANNEL_NAMES);
		} else if (bs_channel == 2) {
			bookstore_index_channelId = Arrays.asList(AppContext.NEW_CA_CHANNEL_IDS);
			bookstore_index_channelName = Arrays.asList(AppContext.NEW_CA_CHANNEL_NAMES);
		} else if (bs_channel == 3) {
			bookstore_index_channelId = Arrays.asList(AppContext.NEW_YC_CHANNEL_IDS);
			bookstore_index_channelName = Arrays.asList(AppContext.NEW_YC_CHANNEL_NAMES);
		} else if (bs_channel == 4) {
			bookstore_index_channelId = Arrays.asList(AppContext.NEW_YS_CHANNEL_IDS);
			bookstore_index_channelName = Arrays.asList(AppContext.NEW_YS_CHANNEL_NAMES);
		}
		try {
			for (int idx = 0; idx<bookstore_index_channelId.size(); idx++) {
				JSONArray	jsonArray = jsonObject.getJSONArray(bookstore_index_channelId.get(idx));
				bsBaXianChannelFavList = new ArrayList<BookStoreChannelBook>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject tempJsonoJsonObject = jsonArray.getJSONObject(i);
					// An empty array produces an empty list with no header entry.
					if (i == 0) {
						BookStoreChannelBook bookStoreChannelBook = new BookStoreChannelBook();
						bookStoreChannelBook.setChannelType("0");
						bookStoreChannelBook.setChannelName(bookstore_index_channelName.get(idx));
						bsBaXianChannelFavList.add(bookStoreChannelBook);

						BookStoreChannelBook bookStoreChannelBook1 = new BookStoreChannelBook();
						bookStoreChannelBook1.setChannelType("1");
						bookStoreChannelBook1.setNovelId(tempJsonoJsonObject.getString("novelId"));
						bookStoreChannelBook1.setChannelName(tempJsonoJsonObject.getString("novelName"));
						bookStoreChannelBook1.setNovelCover(tempJsonoJsonObject.getString("cover"));
						bookStoreChannelBook1.setAuthorName(tempJsonoJsonObject.getString("authorName"));
						bookStoreChannelBook1.setNovelIntroShort(tempJsonoJsonObject.getString("novelIntroShort"));
						bookStoreChannelBook1.setTags(tempJsonoJsonObject.getString("tags"));
						bsBaXianChannelFavList.add(bookStoreChannelBook1);

					} else {
						BookStoreChannelBook bookStoreChannelBook = new BookStoreChannelBook();
						bookStoreChannelBook.setChannelType("2");
						bookStoreChannelBook.setNovelId(tempJsonoJsonObject.getString("novelId"));
						bookStoreChannelBook.setChannelName(tempJsonoJsonObject.getString("novelName"));
						bookStoreChannelBook.setNovelCover(tempJsonoJsonObject.getString("cover"));
						bsBaXianChannelFavList.add(bookStoreChannelBook);
					}
				}
				
				baXainMap.put(bookstore_index_channelId.get(idx), (ArrayList<BookStoreChannelBook>) bsBaXianChannelFavList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BS_Channel_fav_Adapter bs_baXian_Adapter = new BS_Channel_fav_Adapter(
				context, baXainMap, bookstore_index_channelId,
				bs_channel, false);
		bs_baxian_gridview.setAdapter(bs_baXian_Adapter);
	}

	// 请求书城排行
	private void loadRankDate(final String channelId) {
		// Shows a cancelable loading dialog, then requests only the given rank id with offset 0
		// and limit 20, using the same URL and method rules as the full load. Cancelling the
		// dialog calls cancel(true) on the request.
		initNetWorktype();
		loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		String parms =reqRankChannel( channelId);

		HttpRequest.HttpMethod httpMethod;
		String requestUrl;
		RequestParams params = new RequestParams();
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			httpMethod = HttpRequest.HttpMethod.GET;
			requestUrl = AppConfig.getAppConfig().getCDNRequestUrl(
					AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addQueryStringParameter("channelBody", parms);
			params.addQueryStringParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		} else {
			httpMethod = HttpRequest.HttpMethod.POST;
			requestUrl = AppConfig.getAppConfig().getRequestUrl(
					AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addBodyParameter("channelBody", parms);
			params.addBodyParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		}
		httpHandler = sendCacheRequest(httpMethod, requestUrl, params,
				isLoadFromCache, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject jsonObject = new JSONObject(result.result);
							if (jsonObject.has("code")) {
								CodeUtils
										.bookStoreCode(
												mContext,
												jsonObject
														.getString("code"),
												jsonObject
														.getString("message"),
												false);
							} else {
								JSONArray jsonArray = jsonObject
										.getJSONArray(channelId);
								// An empty array leaves bsRanksList and the list view unchanged;
								// otherwise both are replaced together, so clicks keep indexing
								// the list on screen.
								if (jsonArray.length() > 0) {
									bsRanksList = new ArrayList<Novel>();
									for (int i = 0; i < jsonArray.length(); i++) {
										Novel novel = new Novel();
										// jsonObject is reused for each item, because the response
										// object is no longer needed once the array is taken.
										jsonObject = jsonArray.getJSONObject(i);
										novel.setNovelId(jsonObject
												.getString("novelId"));
										novel.setNovelName(jsonObject
												.getString("novelName"));
										novel.setNovelIntro(jsonObject
												.getString("novelIntroShort"));
										bsRanksList.add(novel);
									}
									initRanksMess(bsRanksList);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							load_error.setVisibility(View.VISIBLE);
							T.show(mContext,mContext.getResources().getString(R.string.server_error),Toast.LENGTH_SHORT);
						}
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
					}
				});
	}

	/**
	 * The rank list adapter is created once per view and afterwards only gets new data. The tab adapter in
	 * initRankMess is recreated on every full load instead.
	 */
	protected void initRanksMess(List<Novel> bsRanksList2) {
		// The first call binds the adapter to the list view; later calls depend on setDate plus
		// notifyDataSetChanged to redraw.
		if (bs_ranks_list_Adapter == null) {
			bs_ranks_list_Adapter = new BS_Vip_Force_Recommend_GridView_Adapter(mContext, bsRanksList2);
			bs_other_ranks_listview.setAdapter(bs_ranks_list_Adapter);
		} else {
			bs_ranks_list_Adapter.setDate(bsRanksList2);
			bs_ranks_list_Adapter.notifyDataSetChanged();
		}
	}

	protected void initRankMess() {
		// Always starts with tab 0 selected, using the same six titles for every channel.
		bs_Main_Store_Other_Ranks_GridView_Adapter = new BS_Main_Store_Other_Ranks_GridView_Adapter(context, ranksTitle, 0);
		bs_main_rank_gridview.setAdapter(bs_Main_Store_Other_Ranks_GridView_Adapter);
	}
	/**  隐藏block_view_rl  */
	protected void hideBlockView() {
		// Guarded so that a call before any full response has been handled leaves the overlay
		// visible.
		if (thirdLoadBlock )
		block_view_rl.setVisibility(View.GONE);
	}

	/**
	 * Produces a body shaped like {"<channelId>":{"offset":"0","limit":"20"}}, with the numbers
	 * sent as strings.
	 */
	private String reqRankChannel(String channelId) {
		JSONObject paramss = null ;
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
	 * Builds the full-page body, all at offset 0: one entry per total id, with limit 12 at index 1
	 * and 8 elsewhere, then the channel's first other-rank id with limit 20, then each channel id
	 * with limit 4. For example five total ids and eight channel ids give 14 keys. If an id
	 * appears twice, the later put overwrites the earlier limit.
	 */
	private String reqPara2() {
		int bs_channel = AppContext.BOOKSTORE_CHANNEL;
		JSONObject paramss = null;
		try {
			paramss = new JSONObject();
			List<String> reqTotalJsonParams =null;
			List<String> reqChannelJsonParams =null;
			if (bs_channel == 0) {
				reqTotalJsonParams = Arrays.asList(AppContext.NEW_INDEX_TOTAL_IDS);
				reqChannelJsonParams = Arrays.asList(AppContext.NEW_INDEX_CHANNEL_IDS);
			} else if (bs_channel == 1) {
				reqTotalJsonParams = Arrays.asList(AppContext.NEW_YQ_TOTAL_IDS);
				reqChannelJsonParams = Arrays.asList(AppContext.NEW_YQ_CHANNEL_IDS);
			} else if (bs_channel == 2) {
				reqTotalJsonParams = Arrays.asList(AppContext.NEW_CA_TOTAL_IDS);
				reqChannelJsonParams = Arrays.asList(AppContext.NEW_CA_CHANNEL_IDS);
			} else if (bs_channel == 3) {
				reqTotalJsonParams = Arrays.asList(AppContext.NEW_YC_TOTAL_IDS);
				reqChannelJsonParams = Arrays.asList(AppContext.NEW_YC_CHANNEL_IDS);
			} else if (bs_channel == 4) {
				reqTotalJsonParams = Arrays.asList(AppContext.NEW_YS_TOTAL_IDS);
				reqChannelJsonParams = Arrays.asList(AppContext.NEW_YS_CHANNEL_IDS);
			}
			for (int i = 0; i < reqTotalJsonParams.size(); i++) {
				JSONObject innerJson = new JSONObject();
				innerJson.put("offset", "0");
				if (i == 1) {
					innerJson.put("limit", "12");
				} else {
					innerJson.put("limit", "8");
				}
				paramss.put(reqTotalJsonParams.get(i), innerJson);
			}
			JSONObject innerJson = new JSONObject();
			innerJson.put("offset", "0");
			innerJson.put("limit", "20");
			if (bs_channel == 0) {
				paramss.put(AppContext.NEW_INDEX_OTHER_RANKS_IDS[0], innerJson);
			} else if (bs_channel == 1) {
				paramss.put(AppContext.NEW_YQ_OTHER_RANKS_IDS[0], innerJson);
			} else if (bs_channel == 2) {
				paramss.put(AppContext.NEW_CA_OTHER_RANKS_IDS[0], innerJson);
			} else if (bs_channel == 3) {
				paramss.put(AppContext.NEW_YC_OTHER_RANKS_IDS[0], innerJson);
			} else if (bs_channel == 4) {
				paramss.put(AppContext.NEW_YS_OTHER_RANKS_IDS[0], innerJson);
			}
			
			for (int i = 0; i < reqChannelJsonParams.size(); i++) {
				JSONObject innerJson1 = new JSONObject();
				innerJson1.put("offset", "0");
				innerJson1.put("limit", "4");
				paramss.put(reqChannelJsonParams.get(i), innerJson1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramss.toString();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(mContext);
		// After a channel change the overlay is shown and a full reload runs 500 ms later on the
		// main thread; the flag is cleared only when that reload starts. Otherwise the first load
		// is triggered only while the host's ViewPager shows item 0.
		if (AppContext.BOOKCHANNELHASCHANGED) {
			block_view_rl.setVisibility(View.VISIBLE);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					loadFirstPartDate();
					AppContext.BOOKCHANNELHASCHANGED = false;
				}
			}, 500);
		}else {
			// Looks up R.id.pager in the host activity, so that view must exist there for the cast
			// and the call.
			ViewPager viewpager = (ViewPager) getActivity().findViewById(
					R.id.pager);
			int currentIndex = viewpager.getCurrentItem();
			if (currentIndex == 0 && isInit1) {
				showData() ;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(mContext);
	}

	// 首次显示时延迟加载数据
	private void showData() {
		// isInit1 is cleared before posting, so repeated onResume calls schedule at most one load
		// per created view.
		if (isInit1) {
			isInit1 = false;
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					loadFirstPartDate();
				}
			}, 500);
		}
	}

	// 前往详情介绍页
	private void goToNovelDetail(List<Novel> list, int pos) {
		// Needs a list already filled by a load and pos within its size; list.get throws
		// otherwise.
		Intent intent = new Intent(mContext, Novel_Detail_Act.class);
		intent.putExtra("isSearchAct", false);
		intent.putExtra("novelId", list.get(pos).getNovelId());
		intent.putExtra("frombookstore", true);
		intent.putExtra("source", "MainBookStore_Act");
		startActivity(intent);
		mContext.overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
	}

	/**
	 * Parses an error body: code "1004" opens the login screen, any other code shows the server's
	 * message as a toast, and a body without a code or with invalid JSON shows nothing.
	 */
	protected void errorAction(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("code")) {
				String errorCode = jsonObject.getString("code");
				if ("1004".equals(errorCode)) {
					// 未登录
					LoginAction();
				} else {
					T.show(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void LoginAction() {
		Intent loginLogin = new Intent(mContext, UserLogin_Act.class);
		startActivity(loginLogin);
	}

	private void closeDialog() {
		// Nulling the field makes a second call a no-op; loadRankDate creates a new dialog every
		// time.
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Errors while unregistering are printed rather than thrown, so destruction goes on even
		// when the receiver is no longer registered.
		try {
			if (mBroadcastReceiver != null) { 
				getActivity().unregisterReceiver(mBroadcastReceiver); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 // VIP更多
	private List<MoreInfo> getBookCityMoreInfo() {
		// Builds the tab list for the more page: first a fixed id picked by BOOKSTORE_CHANNEL - 1
		// with the title vip金榜, then the channel's ids paired with names by position. For channel
		// 2 the first id is currentIndexIds[1]. Both callers reach it only for a nonzero channel,
		// since 0 would index -1.
		String[] currentIndexIds = { "2900001","2900002","2900003","2900004"};
		List<String> Id = getBookCityInfo(AppContext.BOOKSTORE_CHANNEL,1);
		List<String> Name = getBookCityInfo(AppContext.BOOKSTORE_CHANNEL,2);
		List<MoreInfo> listInfo = new ArrayList<MoreInfo>();
		listInfo.add(new MoreInfo(currentIndexIds[AppContext.BOOKSTORE_CHANNEL-1],"vip金榜"));
		// Name must have at least as many entries as Id, because both are read with the same
		// index.
		for (int i = 0; i < Id.size(); i++) {
			listInfo.add(new MoreInfo(Id.get(i), Name.get(i)));
		}
		return listInfo;
	}
	
	/**
	 * Returns the more-tab ids (whichData 1) or names (whichData 2) for channels 1 to 4; any other
	 * channel or selector returns null.
	 */
	private List<String> getBookCityInfo(int bschannel,int whichData) {
		switch (bschannel) {
		case 1:
			if (whichData == 1) {
				return Arrays.asList(AppContext.NEW_YQ_GC_MORE_ID);
			} else if (whichData == 2) {
				return Arrays.asList(AppContext.NEW_YQ_GC_MORE_NAME);
			}
			break;
		case 2:
			if (whichData == 1) {
				return Arrays.asList(AppContext.NEW_CA_GC_MORE_ID);
			} else if (whichData == 2) {
				return Arrays.asList(AppContext.NEW_CA_GC_MORE_NAME);
			}
			break;
		case 3:
			if (whichData == 1) {
				return Arrays.asList(AppContext.NEW_YC_GC_MORE_ID);
			} else if (whichData == 2) {
				return Arrays.asList(AppContext.NEW_YC_GC_MORE_NAME );
			}
			break;
		case 4:
			if (whichData == 1) {
				return Arrays.asList(AppContext.NEW_YS_GC_MORE_ID );
			} else if (whichData == 2) {
				return Arrays.asList(AppContext.NEW_YS_GC_MORE_NAME);
			}break;
		}
		return null;
	} 
	
}
