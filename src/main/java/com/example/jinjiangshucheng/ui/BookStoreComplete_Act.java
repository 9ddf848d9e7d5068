/*
 * Shows the finished-books page of the book store as a fragment with five novel sections and a
 * monthly tag grid. onCreateView inflates the layout, binds views and listeners in initContr, and
 * uses getNetworkType to decide whether later requests read from cache. The first onResume on
 * ViewPager page index 3 triggers showData, which runs loadSecondPartDate after a delay. That
 * request fills the five section lists and adapters from one JSON reply, then chains
 * loadBeforeFree, whose reply parseJson turns into the tag grid. The section lists are shared
 * fields that onItemClick later reads to open a novel.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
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
import com.example.jinjiangshucheng.ui.adapter.BS_Recommend_GridView_Adapter;
import com.example.jinjiangshucheng.ui.adapter.BS_Vip_Force_Recommend_GridView_Adapter;
import com.example.jinjiangshucheng.ui.custom.EssenceHorizontalScrollview;
import com.example.jinjiangshucheng.ui.custom.HorizontalListView;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that both loads the page data and handles item and title clicks for its own views,
 * registering itself as the listener for each of them.
 */
public class BookStoreComplete_Act extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener{
	
	/**
	 * Application-wide context from AppContext, used for analytics calls and for the grid and tag
	 * adapters.
	 */
	private Context context;
	private boolean isShowImage;
	/**
	 * Hosting Activity, used for the horizontal adapters, intents, toasts and the page transition
	 * animation.
	 */
	private Activity mContext;
	
	/**
	 * Root of the inflated layout; every findViewById in initContr goes through it, so it must be
	 * inflated first.
	 */
	private View mMainView;
	
	/****************** 主界面 **********************/
	private RelativeLayout block_view_rl;
	/**
	 * Section title views; only the wjjb, wjgf and newest titles get click listeners in initContr.
	 */
	private TextView index_finished_wjjb_tv;
	private TextView index_finished_wjgf_tv;
	private TextView index_finished_mptj_tv;
	private TextView index_finished_jptj_tv;
	private TextView newest_finish_tv;
	
	/**
	 * Each section has a high and a low horizontal view, and the SDK version check shows exactly
	 * one of them.
	 */
	private EssenceHorizontalScrollview wjjb_topsale_high_lv;
	private HorizontalListView wjjb_topsale_low_lv;
	private EssenceHorizontalScrollview mptj_topsale_high_lv;
	private HorizontalListView mptj_topsale_low_lv;
	private MyNonScrollGridView wjgf_recommend_gridview;
	private MyNonScrollGridView jptj_finish_gridview;
	private MyNonScrollGridView bs_store_finish;
	private MyNonScrollGridView bs_baxian_gridview;
	/**
	 * Error panel made visible by request failures and parse errors, and hidden again by a
	 * successful refresh.
	 */
	private LinearLayout load_error;
	private Button network_refresh;
	
	/**
	 * Stays true until showData first runs, so the delayed initial load is queued only once per
	 * fragment instance.
	 */
	private boolean isInit5 = true;
	private boolean secondLoadBlock = false;
	/**
	 * Passed to sendCacheRequest; set in onCreateView from the network check and cleared when
	 * refresh runs with a network.
	 */
	private boolean isLoadFromCache = false;
	
	/**
	 * SDK level read again in each horizontal init; at 14 or above the high views are used, so SDK
	 * 13 gets the HorizontalListView and SDK 14 gets the EssenceHorizontalScrollview.
	 */
	private int androidVersion;
	private static final int DEFAULT_ANDROID_VERSION = 14; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Fills both context fields before initContr, so adapters and clicks have them, and sets the
	 * cache flag once for the whole fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = AppContext.getAppContext();
		isShowImage = AppContext.getBPreference("isShowImage");
		mContext = getActivity();
		mMainView = inflater.inflate(R.layout.activity_store_complete, container, false);
		
		initContr();
		//判断网络类型
		if(getNetworkType()){
			isLoadFromCache = false;
		}else{
			isLoadFromCache = true;
		}
		
		// A view inflated with attachToRoot false normally has no parent, so this branch only runs
		// if mMainView is already attached somewhere.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
		return mMainView;
	}
	/**
	 * onItemClick only receives clicks from the five low or grid views registered here; the high
	 * horizontal views and the tag grid get no item listener from this method.
	 */
	private void initContr() {
		block_view_rl = (RelativeLayout) mMainView.findViewById(R.id.block_view_rl);
		
		index_finished_wjjb_tv = (TextView) mMainView.findViewById(R.id.index_finished_wjjb_tv);
		index_finished_wjgf_tv = (TextView) mMainView.findViewById(R.id.index_finished_wjgf_tv);
		index_finished_mptj_tv = (TextView) mMainView.findViewById(R.id.index_finished_mptj_tv);
		index_finished_jptj_tv = (TextView) mMainView.findViewById(R.id.index_finished_jptj_tv);
		newest_finish_tv = (TextView) mMainView.findViewById(R.id.newest_finish_tv);
		
		wjjb_topsale_high_lv = (EssenceHorizontalScrollview) mMainView
				.findViewById(R.id.wjjb_topsale_high_lv);
		wjjb_topsale_low_lv = (HorizontalListView) mMainView
				.findViewById(R.id.wjjb_topsale_low_lv);
		
		mptj_topsale_high_lv = (EssenceHorizontalScrollview) mMainView
				.findViewById(R.id.mptj_topsale_high_lv);
		mptj_topsale_low_lv = (HorizontalListView) mMainView
				.findViewById(R.id.mptj_topsale_low_lv);
		wjgf_recommend_gridview = (MyNonScrollGridView) mMainView
				.findViewById(R.id.wjgf_recommend_gridview);
		jptj_finish_gridview = (MyNonScrollGridView) mMainView
				.findViewById(R.id.jptj_finish_gridview);
		bs_store_finish = (MyNonScrollGridView) mMainView
				.findViewById(R.id.bs_store_finish);
		bs_baxian_gridview = (MyNonScrollGridView) mMainView
				.findViewById(R.id.bs_baxian_gridview);
		load_error = (LinearLayout) mMainView.findViewById(R.id.load_error);
		network_refresh = (Button) mMainView.findViewById(R.id.network_refresh);
		
		network_refresh.setOnClickListener(this);
		
		index_finished_wjjb_tv.setOnClickListener(this);
		newest_finish_tv.setOnClickListener(this);
		index_finished_wjgf_tv.setOnClickListener(this);
		
		wjjb_topsale_low_lv.setOnItemClickListener(this);
		mptj_topsale_low_lv.setOnItemClickListener(this);
		wjgf_recommend_gridview.setOnItemClickListener(this);
		jptj_finish_gridview.setOnItemClickListener(this);
		bs_store_finish.setOnItemClickListener(this);
		
	}
	
	/**
	 * Stays null until a reply carries a non-empty 70000100 array, which is why onItemClick checks
	 * it for null.
	 */
	private List<Novel> wjjbList = null;//完结金榜
	/**
	 * Builds one adapter from the list and attaches it to whichever rank view matches the SDK
	 * level, hiding the other; the same flag goes to the adapter so it can match its view.
	 */
	private void initCompleteWJJBMess(final List<Novel> list) {
		androidVersion = SystemWorkUtils.getAndroidSDKVersion();
		boolean isAndroidVersionLtDefault = true;
		if (androidVersion >= DEFAULT_ANDROID_VERSION) {
			isAndroidVersionLtDefault = false;
		}
		BS_Recommend_GridView_Adapter mRank_adapter = new BS_Recommend_GridView_Adapter(mContext, list,
				ImageLoaderUtils.getImageLoader(), ImageLoaderUtils.getOptions(),
				isAndroidVersionLtDefault);

		if (isAndroidVersionLtDefault) {
			wjjb_topsale_low_lv.setVisibility(View.VISIBLE);
			wjjb_topsale_high_lv.setVisibility(View.GONE);
			wjjb_topsale_low_lv.setAdapter(mRank_adapter);
		} else {
			wjjb_topsale_low_lv.setVisibility(View.GONE);
			wjjb_topsale_high_lv.setVisibility(View.VISIBLE);
			wjjb_topsale_high_lv.setAdapter(mContext, mRank_adapter);
		}
	}
	
	/**
	 * Replaced on every successful reply, even with an empty array.
	 */
	private List<Novel> mptjList = null;//热点推荐
	/**
	 * Same SDK-based choice as initCompleteWJJBMess, applied to the mptj pair of views.
	 */
	private void initRecommendMess(final List<Novel> list) {
		androidVersion = SystemWorkUtils.getAndroidSDKVersion();
		boolean isAndroidVersionLtDefault = true;
		if (androidVersion >= DEFAULT_ANDROID_VERSION) {
			isAndroidVersionLtDefault = false;
		}
		BS_Recommend_GridView_Adapter mRank_adapter = new BS_Recommend_GridView_Adapter(mContext, list,
				ImageLoaderUtils.getImageLoader(), ImageLoaderUtils.getOptions(),
				isAndroidVersionLtDefault);

		if (isAndroidVersionLtDefault) {
			mptj_topsale_low_lv.setVisibility(View.VISIBLE);
			mptj_topsale_high_lv.setVisibility(View.GONE);
			mptj_topsale_low_lv.setAdapter(mRank_adapter);
		} else {
			mptj_topsale_low_lv.setVisibility(View.GONE);
			mptj_topsale_high_lv.setVisibility(View.VISIBLE);
			mptj_topsale_high_lv.setAdapter(mContext, mRank_adapter);
		}
	}
	private List<Novel> wjgfList = null;//完结高分
	/**
	 * Uses the application context, unlike the two horizontal sections, which use the Activity.
	 */
	private void initWJGFMess(final List<Novel> list) {
		BS_Vip_Force_Recommend_GridView_Adapter mRank_adapter = new BS_Vip_Force_Recommend_GridView_Adapter(
				context, list);

		this.wjgf_recommend_gridview.setAdapter(mRank_adapter);
	}
	private List<Novel> jptjList = null;//精品推荐
	private void initEssenceMess(final List<Novel> list) {

		BS_Vip_Force_Recommend_GridView_Adapter mRank_adapter = new BS_Vip_Force_Recommend_GridView_Adapter(
				context, list);

		this.jptj_finish_gridview.setAdapter(mRank_adapter);
	}
	private List<Novel> zxwjList = null;//最新完结
	/**
	 * Differs from the other two grid inits only in the extra true passed to the adapter.
	 */
	private void initZXWJMess(final List<Novel> list) {

		BS_Vip_Force_Recommend_GridView_Adapter mRank_adapter = new BS_Vip_Force_Recommend_GridView_Adapter(
				context, list, true);

		this.bs_store_finish.setAdapter(mRank_adapter);
	}
	
	/**
	 * Builds the channelBody JSON that maps each section id to its paging values, which are
	 * strings. Four sections ask for 12 items and the newest-finished section asks for 20, for
	 * example {"70000100":{"offset":"0","limit":"12"},...,"70000104":{"offset":"0","limit":"20"}}.
	 */
	private String reqPara2() {
		JSONObject paramss = null;
		try {
			JSONObject mJsonObject1 = new JSONObject();
			mJsonObject1.put("offset", "0");
			mJsonObject1.put("limit", "12");
			
			JSONObject mJsonObject2 = new JSONObject();
			mJsonObject2.put("offset", "0");
			mJsonObject2.put("limit", "12");
			
			JSONObject mJsonObject3 = new JSONObject();
			mJsonObject3.put("offset", "0");
			mJsonObject3.put("limit", "12");
			
			JSONObject mJsonObject4 = new JSONObject();
			mJsonObject4.put("offset", "0");
			mJsonObject4.put("limit", "12");
			
			JSONObject mJsonObject5 = new JSONObject();
			mJsonObject5.put("offset", "0");
			mJsonObject5.put("limit", "20");
			
			/**
			 * 接口：书城完本框架接口
			 * 接口：70000100(完结金榜)、70000101(完结高分)、
			 * 	70000102(热点推荐)、70000103（经典推荐）、70000104(最新完本)
			 */
			paramss = new JSONObject();
			paramss.put("70000100", mJsonObject1);
			paramss.put("70000101", mJsonObject2);
			paramss.put("70000102", mJsonObject3);
			paramss.put("70000103", mJsonObject4);
			paramss.put("70000104", mJsonObject5);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramss.toString();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		
		ViewPager vp = (ViewPager) getActivity().findViewById(R.id.pager);
		
		if(vp.getCurrentItem() == 3){
			if(isInit5){
				showData();
			}
			
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}
	
	/**
	 * isInit5 is cleared before posting, so a second onResume within the 500 ms delay does not
	 * queue another load; the Handler posts to the thread that calls this, here the main thread
	 * from onResume.
	 */
	private void showData() {
		if(isInit5){
			isInit5 = false;
			
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					loadSecondPartDate();
				}
					
			}, 500);
		} 
	}
	
	/**
	 * load network data
	 */
	private void loadSecondPartDate() {
		// The same two parameters go out either way; only the method, the URL and where they are
		// placed differ.
		String parms = reqPara2();
		
		RequestParams params = new RequestParams();
		HttpRequest.HttpMethod httpMethod = null;
		String requestUrl = null;
		
		// CDN setting 1 sends a GET with query parameters to the CDN URL; any other value sends a
		// POST with body parameters to the normal URL.
		if(AppConfig.getAppConfig().getBookStoreCdnEnable() == 1){
			httpMethod = HttpRequest.HttpMethod.GET;
			requestUrl = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			
			params.addQueryStringParameter("channelBody", parms);
			params.addQueryStringParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
			
		} else{
			httpMethod = HttpRequest.HttpMethod.POST;
			requestUrl = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			
			params.addBodyParameter("channelBody", parms);
			params.addBodyParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		}
		
		// The callback updates views directly, relying on the request library to deliver it on the
		// UI thread.
		sendCacheRequest(httpMethod, requestUrl, params, isLoadFromCache, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// Here a "code" key marks an error reply, which CodeUtils handles; no section
					// changes and the monthly request is not sent.
					if(jsonObject.has("code")){
						
						CodeUtils.bookStoreCode(mContext, jsonObject.getString("code"), jsonObject.getString("message"), false);
						
					}else{
					
					// 完结金榜
					JSONArray WJJBListJA = jsonObject.getJSONArray("70000100");
					
					// Only the rank section sits inside this check. When 70000100 comes back
					// empty, the rank view keeps what it had, and the other four sections and the
					// monthly request still go ahead.
					if (WJJBListJA.length() > 0) {
						// A missing field makes getString throw JSONException, which jumps to the
						// catch below; sections already built before that point keep their new
						// adapters.
						wjjbList = new ArrayList<Novel>();
						for (int j = 0; j < WJJBListJA.length(); j++) {
							Novel n = new Novel();
							JSONObject mJsonObject = WJJBListJA.getJSONObject(j);
							n.setNovelId(mJsonObject.getString("novelId"));
							n.setAuthorName(mJsonObject.getString("authorName"));
							n.setNovelStep(mJsonObject.getString("novelStep"));
							n.setNovelTags(mJsonObject.getString("tags"));
							n.setCover(mJsonObject.getString("cover"));
							n.setNovelName(mJsonObject.getString("novelName"));
							n.setNovelIntro(mJsonObject.getString("novelIntroShort"));
							n.setMonthflag(mJsonObject.getString("monthFlag"));
							wjjbList.add(n);
						}
						initCompleteWJJBMess(wjjbList);
					}

					// 完结高分
					WJJBListJA = new JSONObject(arg0.result)
							.getJSONArray("70000101");
					// Unlike the rank section, this list and its grid are replaced even when the
					// array is empty, which leaves an empty grid.
					wjgfList = new ArrayList<Novel>();
					
					for (int j = 0; j < WJJBListJA.length(); j++) {
						Novel n = new Novel();
						JSONObject mJsonObject = WJJBListJA.getJSONObject(j);
						n.setNovelId(mJsonObject.getString("novelId"));
						n.setAuthorName(mJsonObject.getString("authorName"));
						n.setNovelStep(mJsonObject.getString("novelStep"));
						n.setNovelTags(mJsonObject.getString("tags"));
						n.setCover((mJsonObject.getString("cover")));
						n.setNovelName(mJsonObject.getString("novelName"));
						n.setNovelIntro(mJsonObject.getString("novelIntroShort"));
						n.setMonthflag(mJsonObject.getString("monthFlag"));
						// Only the three grid sections read showStar; the rank and recommend
						// sections do not.
						n.setShowStar(mJsonObject.getString("showStar"));
						wjgfList.add(n);
					}
					initWJGFMess(wjgfList);

					// 热点推荐
					WJJBListJA = new JSONObject(arg0.result)
							.getJSONArray("70000102");
					mptjList = new ArrayList<Novel>();
					for (int j = 0; j < WJJBListJA.length(); j++) {
						Novel n = new Novel();
						JSONObject mJsonObject = WJJBListJA.getJSONObject(j);
						n.setNovelId(mJsonObject.getString("novelId"));
						n.setAuthorName(mJsonObject.getString("authorName"));
						n.setNovelStep(mJsonObject.getString("novelStep"));
						n.setNovelTags(mJsonObject.getString("tags"));
						n.setCover((mJsonObject.getString("cover")));
						n.setNovelName(mJsonObject.getString("novelName"));
						n.setNovelIntro(mJsonObject.getString("novelIntroShort"));
						n.setMonthflag(mJsonObject.getString("monthFlag"));
						mptjList.add(n);
					}
					initRecommendMess(mptjList);

					//经典推荐
					WJJBListJA = new JSONObject(arg0.result)
							.getJSONArray("70000103");
					jptjList = new ArrayList<Novel>();
					for (int j = 0; j < WJJBListJA.length(); j++) {
						Novel n = new Novel();
						JSONObject mJsonObject = WJJBListJA.getJSONObject(j);
						n.setNovelId(mJsonObject.getString("novelId"));
						n.setAuthorName(mJsonObject.getString("authorName"));
						n.setNovelStep(mJsonObject.getString("novelStep"));
						n.setNovelTags(mJsonObject.getString("tags"));
						n.setCover((mJsonObject.getString("cover")));
						n.setNovelName(mJsonObject.getString("novelName"));
						n.setNovelIntro(mJsonObject.getString("novelIntroShort"));
						n.setMonthflag(mJsonObject.getString("monthFlag"));
						n.setShowStar(mJsonObject.getString("showStar"));
						jptjList.add(n);
					}
					initEssenceMess(jptjList);

					// 最新完结
					WJJBListJA = new JSONObject(arg0.result)
							.getJSONArray("70000104");
					zxwjList = new ArrayList<Novel>();
					for (int j = 0; j < WJJBListJA.length(); j++) {
						Novel n = new Novel();
						JSONObject mJsonObject = WJJBListJA.getJSONObject(j);
						n.setNovelId(mJsonObject.getString("novelId"));
						n.setAuthorName(mJsonObject.getString("authorName"));
						n.setNovelStep(mJsonObject.getString("novelStep"));
						n.setNovelTags(mJsonObject.getString("tags"));
						n.setCover((mJsonObject.getString("cover")));
						n.setNovelName(mJsonObject.getString("novelName"));
						n.setNovelIntro(mJsonObject.getString("novelIntroShort"));
						n.setMonthflag(mJsonObject.getString("monthFlag"));
						n.setShowStar(mJsonObject.getString("showStar"));
						zxwjList.add(n);
					}
					initZXWJMess(zxwjList);
					
					//加拦截免费包月
					loadBeforeFree();
					
					}

				} catch (JSONException e) {
					// Shows the error panel and, when attached, a server error toast.
					load_error.setVisibility(View.VISIBLE);

					// getResources throws if the fragment is no longer attached, and the callback
					// can arrive after the user has left this page.
					if (isAdded()) {
						T.show(mContext, getResources().getString(R.string.server_error),
								Toast.LENGTH_SHORT);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A transport failure only shows the error panel, with no toast.
				load_error.setVisibility(View.VISIBLE);
			}
		});
	}
	
	protected void hideBlockView() {
		// secondLoadBlock starts false and the block is hidden only when it is true.
		if(secondLoadBlock){
			block_view_rl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 免费包月窗口
	 */
	private Map<String, ArrayList<BookStoreChannelBook>> biaoQianMap = null;
	/**
	 * keyMap holds tag ids in reply order, filled by parseJson, and gives the adapter an order
	 * that the HashMap lacks.
	 */
	private List<String> keyMap = new ArrayList<String>();
	/**
	 * Second request, chained from the first one's success, which fills the monthly tag grid with
	 * type "month".
	 */
	private void loadBeforeFree() {
		RequestParams params = new RequestParams();
		
		HttpRequest.HttpMethod method = null;
		String requestUrl = null;

		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			method = HttpRequest.HttpMethod.GET;
			requestUrl = AppConfig
					.getAppConfig()
					.getCDNRequestUrl(
							AppConfig.getAppConfig().JINJIANG_BS_SIXTEEN_MORE_PROTOCOL);

			params.addQueryStringParameter("type", "month");
			params.addQueryStringParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		} else {
			method = HttpRequest.HttpMethod.POST;
			requestUrl = AppConfig
					.getAppConfig()
					.getRequestUrl(
							AppConfig.getAppConfig().JINJIANG_BS_SIXTEEN_MORE_PROTOCOL);

			params.addBodyParameter("type", "month");
			params.addBodyParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		}
		
		sendCacheRequest(method, requestUrl, params, isLoadFromCache, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The blank block is hidden on any reply that arrives, before the code is checked.
				block_view_rl.setVisibility(View.GONE);//隐藏空白块
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// This endpoint reports success as code "200", unlike the first request, where
					// any code key means an error.
					if (!"200".equals(jsonObject.getString("code"))) {
						
						CodeUtils.bookStoreCode(getActivity(), jsonObject.getString("code"), jsonObject.getString("message"), false);
						
					} else {// 成功
						// The map and key list are rebuilt on each success, so a refresh never
						// mixes tags from older replies.
						biaoQianMap = new HashMap<String, ArrayList<BookStoreChannelBook>>();
						keyMap = new ArrayList<String>();
						JSONArray biaoQianMapJA = jsonObject.getJSONArray("data");
						for (int i = 0; i < biaoQianMapJA.length(); i++) {
							parseJson(biaoQianMap, biaoQianMapJA.getJSONObject(i));
						}
					}
					// Built after either branch; on a non-200 reply it gets whatever the fields
					// already hold, which is a null map and an empty list before the first
					// success.
					BS_Channel_fav_Adapter adapter = new BS_Channel_fav_Adapter(
							context, biaoQianMap, keyMap, 16, true);
					bs_baxian_gridview.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					if (isAdded()) {
						T.show(mContext, mContext.getResources().getString(R.string.server_error),
								Toast.LENGTH_SHORT);
					}
				}
			
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Shows a network error toast and the error panel.
				T.show(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				load_error.setVisibility(View.VISIBLE);
				
			}
			
		});
	}
	/**
	 * Turns one tag object into a list whose entry 0 is a header of type "0" holding the tag name
	 * and id, followed by novels of type "1" for the first one and "2" for the rest. A tag with
	 * three novels gives types 0,1,2,2. It also appends the tagid to the keyMap field, so a
	 * repeated tagid overwrites its map entry but appears twice in keyMap.
	 */
	private void parseJson(Map<String, ArrayList<BookStoreChannelBook>> bqMap,
			JSONObject mJsonObject) throws JSONException {
		List<BookStoreChannelBook> bqList = new ArrayList<BookStoreChannelBook>();

		BookStoreChannelBook topKey = new BookStoreChannelBook();
		topKey.setChannelType("0");
		topKey.setChannelName(mJsonObject.getString("tagName"));
		topKey.setChannelId(mJsonObject.getString("tagid"));
		keyMap.add(mJsonObject.getString("tagid"));
		bqList.add(topKey);

		JSONArray mJSONArray = mJsonObject.getJSONArray("novellist");
		for (int j = 0; j < mJSONArray.length(); j++) {
			JSONObject sJsonObject = mJSONArray.getJSONObject(j);
			BookStoreChannelBook bsc = new BookStoreChannelBook();
			if (j == 0) {
				bsc.setChannelType("1");
			} else {
				bsc.setChannelType("2");
			}
			bsc.setNovelId(sJsonObject.getString("novelId"));
			bsc.setChannelName(sJsonObject.getString("novelName"));
			bsc.setNovelCover((sJsonObject.getString("cover")));
			bsc.setAuthorName(sJsonObject.getString("authorName"));
			bsc.setNovelIntroShort(sJsonObject.getString("novelIntroShort"));
			bsc.setTags(sJsonObject.getString("tags"));
			bsc.setMonthFlag(sJsonObject.getString("monthFlag"));
			bsc.setShowStar(sJsonObject.getString("showStar"));
			bqList.add(bsc);
		}
		// The cast holds because bqList was created as an ArrayList.
		bqMap.put(mJsonObject.getString("tagid"), (ArrayList<BookStoreChannelBook>) bqList);
	}
	
	/**
	 * Matches the clicked view by identity to its section list; pos indexes that list directly
	 * because each adapter was built from the same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> gridView, View arg1, int pos,
			long arg3) {

		if (gridView == wjjb_topsale_low_lv) {//完结金榜
			if (wjjbList != null) {
				goToNovelDetail(wjjbList, pos);
			}
		} else if (gridView == mptj_topsale_low_lv) {//热点推荐
			if (mptjList != null) {
				goToNovelDetail(mptjList, pos);
			}
		} else if (gridView == wjgf_recommend_gridview) {//完结高分
			if (wjgfList != null) {
				goToNovelDetail(wjgfList, pos);
			}
		} else if (gridView == jptj_finish_gridview) {//精品推荐
			if (jptjList != null) {
				goToNovelDetail(jptjList, pos);
			}
		} else if (gridView == bs_store_finish) {//最新完结
			if (zxwjList != null) {
				goToNovelDetail(zxwjList, pos);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Title clicks open the more-books screen with that section's title; the refresh case is
		// described below.
		switch (v.getId()) {
		case R.id.index_finished_wjjb_tv:
			goToMoreStore("完结金榜");
			break;
		case R.id.index_finished_wjgf_tv:
			goToMoreStore("完结高分");
			break;
		case R.id.newest_finish_tv:
			goToMoreStore("最新完结");
			break;
		// Refresh calls loadSecondPartDate directly, skipping isInit5 and the delay. The request
		// is asynchronous, so load_error is hidden at once and shown again only by a failure or
		// parse error. With a network, the refresh no longer reads the cache.
		case R.id.network_refresh:
			if (!getNetworkType()) {
				load_error.setVisibility(View.VISIBLE);
				if (isAdded()) {
					T.show(mContext,
							getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT);
				}
			} else {
				isLoadFromCache = false;
				loadSecondPartDate();
				load_error.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**跳转到更多Store界面
	 * @param titleName
	 */
	private void goToMoreStore(String titleName) {
		// The same four id and title entries go out on every call, and only BXname changes with
		// the clicked title.
		List<MoreInfo> listInfo = new ArrayList<MoreInfo>();
		listInfo.add(new MoreInfo("70000105", "完结金榜"));
		listInfo.add(new MoreInfo("70000106", "完结高分"));
		listInfo.add(new MoreInfo("70000107", "最新完结"));
		listInfo.add(new MoreInfo("70000108", "最新半价"));

			Intent intent = new Intent(mContext, BookStore_More_Act.class);
			intent.putExtra("moreInfo", (Serializable) listInfo);
			intent.putExtra("titleName", "完结");
			intent.putExtra("BXname", titleName);
			startActivity(intent);
	}
	
	private void goToNovelDetail(List<Novel> list, int pos) {
		// INVALID_POSITION is skipped, so an item click without a real position opens nothing.
		if (pos != AdapterView.INVALID_POSITION) {
			Intent intent = new Intent(mContext, Novel_Detail_Act.class);
			intent.putExtra("isSearchAct",
					false);
			intent.putExtra("novelId", list.get(pos)
					.getNovelId());
			intent.putExtra("frombookstore", true);
			intent.putExtra("source", "BookStoreComplete_Act");
			startActivity(intent);

			// Must follow startActivity, because it sets the animation for the transition that
			// call starts.
			mContext.overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		}
	}
}
