package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.BS_Recommend_GridView_Adapter;
import com.example.jinjiangshucheng.ui.adapter.BS_Vip_Force_Recommend_GridView_Adapter;
import com.example.jinjiangshucheng.ui.custom.EssenceHorizontalScrollview;
import com.example.jinjiangshucheng.ui.custom.HorizontalListView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 书城  版权动态
 */
public class BookStore_Copyright_Act extends BaseFragment implements OnItemClickListener {
	
	/**
	 * Root view inflated in onCreateView; every findViewById in initContr goes through it, so
	 * initContr must run after inflation.
	 */
	private View mMainView;
	/**
	 * Application context, used by the four vertical list adapters and by the toasts in
	 * errorAction; mContext, the hosting activity, is used where an Activity is needed, such as
	 * transitions and the strip adapters.
	 */
	private Context context;
	
	/*
	 * 定义成员变量
	 */
	private Activity mContext;
	/**
	 * Rewritten from SystemWorkUtils each time a horizontal strip is filled.
	 */
	private int androidVersion;
	
	/*
	 * 书城的栏目id
	 */
	private int bs_channel;
	
	/*
	 * 网络请求
	 */
	private HttpHandler mainHttpHandler;           //线程处理者，处理网络请求
	/*
	 * 屏蔽请求控件
	 */
	private RelativeLayout block_view_rl;
	
	/**
	 * SDK threshold that selects which container of each strip pair is shown.
	 */
	private static final int DEFAULT_ANDROID_VERSION = 14;
	
	/*
	 * 版权动态视图对象
	 */
	private EssenceHorizontalScrollview ysqy_topsale_high_lv;
	/**
	 * Each horizontal strip has two containers: the EssenceHorizontalScrollview is used from SDK
	 * 14 up and the HorizontalListView below it. Only one of the pair is made visible when the
	 * strip is filled.
	 */
	private HorizontalListView ysqy_topsale_low_lv;
	private EssenceHorizontalScrollview ysqy_author_high_lv;
	private HorizontalListView ysqy_author_low_lv;
	/**
	 * These four lists show the sections under response keys 70000002 to 70000005, in that order,
	 * and all use the same adapter type.
	 */
	private MyListView copyright_newsimplified_lv,copyright_newoverseas_lv,copyright_wireless_listview, copyright_newmovie_listview;
	/**
	 * closeDialog dismisses this dialog and sets the field back to null, so a second call does
	 * nothing.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	
	private boolean isInit1 = true;
	
	/**
	 * Parsed data that onItemClick indexes by position. Each list is null until its response
	 * parses, and a new list replaces it on every successful load.
	 */
	private List<Novel> ysqyList = null;
	private List<Novel> authorList = null;
	private List<Novel> newsimplifiedList = null;
	private List<Novel> newoverseasList = null;
	private List<Novel> wirelessList = null;
	private List<Novel> newmovieList = null;
	
	/**
	 * Set to true whenever the view is created. onResume requires it together with page index 5
	 * before it starts a load.
	 */
	private boolean isInit6 = true;
	/**
	 * Set by initNetWorktype before each request and passed to sendCacheRequest. It is true when
	 * getNetworkType() returns false.
	 */
	private boolean isLoadFromCache = false;
	
	/**
	 * Shown on any request failure or parse error. The refresh button hides it and restarts from
	 * the author request.
	 */
	private LinearLayout load_error;
	private Button network_refresh;     // 刷新按钮
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Resets both flags so a recreated view can load again. No data is requested here; loading
	 * waits for onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = AppContext.getAppContext();
		mContext = getActivity();
		isInit1 = true;
		isInit6 = true;
		
		mMainView = inflater.inflate(R.layout.activity_bookstore_activityanswer, container, false);
		bs_channel = AppContext.BOOKSTORE_CHANNEL;
		
		initContr();
		
		// A view can have only one parent, so any existing parent's children are removed before
		// the view is returned. With attachToRoot false the new view normally has no parent.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		
		return mMainView;
	}
	
	/**
	 * Derives isLoadFromCache from getNetworkType(). It is called at the start of both requests,
	 * so each request uses the network state at its own start.
	 */
	private void initNetWorktype() {
		if (getNetworkType()) {
			isLoadFromCache = false;
		} else {
			isLoadFromCache = true;
		}
	}

	/*
	 * 实例化有声群芳
	 */
	private void initYSQYMess(List<Novel> list) {
		androidVersion = SystemWorkUtils.getAndroidSDKVersion();
		boolean isLowVersion = true;
		// Below SDK 14 the HorizontalListView is shown; from 14 up the EssenceHorizontalScrollview
		// is. For example, SDK 10 gives isLowVersion = true and the low list, while SDK 19 gives isLowVersion = false
		// and the scroll view.
		if (androidVersion >= DEFAULT_ANDROID_VERSION) {
			isLowVersion = false;
		}
		// The adapter receives isLowVersion so that it can build items for whichever container is
		// about to receive it.
		BS_Recommend_GridView_Adapter bs_vip_topsale = new BS_Recommend_GridView_Adapter(
				mContext, list, ImageLoaderUtils.getImageLoader(), ImageLoaderUtils.getOptions(),
				isLowVersion, bs_channel);

		if (isLowVersion) {
			ysqy_topsale_low_lv.setVisibility(View.VISIBLE);
			ysqy_topsale_high_lv.setVisibility(View.GONE);
			ysqy_topsale_low_lv.setAdapter(bs_vip_topsale);

		} else {
			ysqy_topsale_low_lv.setVisibility(View.GONE);
			ysqy_topsale_high_lv.setVisibility(View.VISIBLE);
			// The scroll view's setAdapter also takes the activity, unlike the
			// HorizontalListView's.
			ysqy_topsale_high_lv.setAdapter(mContext, bs_vip_topsale);
		}
	}
	
	/**
	 * Same choice of container as initYSQYMess, but for the author strip. The extra true argument
	 * goes to the adapter's seven-argument constructor.
	 */
	private void initAuthorMess(List<Novel> list) {
		androidVersion = SystemWorkUtils.getAndroidSDKVersion();
		boolean isLowVersion = true;
		if (androidVersion >= DEFAULT_ANDROID_VERSION) {
			isLowVersion = false;
		}
		BS_Recommend_GridView_Adapter bs_vip_topsale = new BS_Recommend_GridView_Adapter(
				mContext, list, ImageLoaderUtils.getImageLoader(), ImageLoaderUtils.getOptions(),
				isLowVersion, bs_channel, true);
		
		if (isLowVersion) {
			ysqy_author_low_lv.setVisibility(View.VISIBLE);
			ysqy_author_high_lv.setVisibility(View.GONE);
			ysqy_author_low_lv.setAdapter(bs_vip_topsale);

		} else {
			ysqy_author_low_lv.setVisibility(View.GONE);
			ysqy_author_high_lv.setVisibility(View.VISIBLE);
			ysqy_author_high_lv.setAdapter(mContext, bs_vip_topsale);
		}
	}
		
	/**
	 * Shared by all four vertical lists. Each call builds a new adapter over the given list with
	 * the application context and replaces the list view's adapter.
	 */
	private void initNewSimplifiedMess(List<Novel> list, MyListView lv) {
		BS_Vip_Force_Recommend_GridView_Adapter bs__TopVipSale_ListView_Adapter 
		= new BS_Vip_Force_Recommend_GridView_Adapter(context,list);
		lv.setAdapter(bs__TopVipSale_ListView_Adapter);
	}
	
	
	/*
	 * 屏蔽请求广播
	 */
	public static final String BLOCK_REQUEST_RECEIVER__ACTION = "BlockRequestReceiverAction";        // 发送的Action
	/**
	 * Created only while null, so one fragment instance registers at most one receiver even when
	 * its view is created several times.
	 */
	private BroadcastReceiver mBroadcastReceiver = null;
	
	/*
	 * 控件实例化
	 */
	private void initContr() {
		
		ysqy_topsale_high_lv = (EssenceHorizontalScrollview) mMainView
				.findViewById(R.id.ysqy_topsale_high_lv);
		ysqy_topsale_low_lv = (HorizontalListView) mMainView
				.findViewById(R.id.ysqy_topsale_low_lv);
		ysqy_author_high_lv = (EssenceHorizontalScrollview) mMainView
				.findViewById(R.id.ysqy_author_high_lv);
		ysqy_author_low_lv = (HorizontalListView) mMainView
				.findViewById(R.id.ysqy_author_low_lv);
		copyright_newsimplified_lv = (MyListView) mMainView.findViewById(R.id.copyright_newsimplified_lv);
		copyright_newoverseas_lv = (MyListView) mMainView.findViewById(R.id.copyright_newoverseas_lv);
		copyright_wireless_listview = (MyListView) mMainView.findViewById(R.id.copyright_wireless_listview);
		copyright_newmovie_listview = (MyListView) mMainView.findViewById(R.id.copyright_newmovie_listview);
		
		block_view_rl = (RelativeLayout) mMainView.findViewById(R.id.block_view_rl);
		
		load_error = (LinearLayout) mMainView.findViewById(R.id.load_error);
		network_refresh = (Button) mMainView.findViewById(R.id.network_refresh);
		// The refresh button restarts from the author request, because the novel request is sent
		// only after the authors parse.
		network_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load_error.setVisibility(View.GONE);
				loadFirstAuthorData();
			}
		});
		
		// Only the two HorizontalListViews and the four vertical lists are sent to onItemClick;
		// the two scroll views get no listener here.
		ysqy_topsale_low_lv.setOnItemClickListener(this);
		ysqy_author_low_lv.setOnItemClickListener(this);
		copyright_newsimplified_lv.setOnItemClickListener(this);
		copyright_newoverseas_lv.setOnItemClickListener(this);		
		copyright_wireless_listview.setOnItemClickListener(this);
		copyright_newmovie_listview.setOnItemClickListener(this);
		
		/*
		 * 注册广播接收者
		 */
		if (mBroadcastReceiver == null) {
		// Cancels only mainHttpHandler, which holds the novel request. The author request's
		// handler is not stored, so that request cannot be cancelled this way.
		mBroadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				// The null check covers a broadcast that arrives before the first novel request
				// has been sent.
				if (intent.getAction().equals(BLOCK_REQUEST_RECEIVER__ACTION) && mainHttpHandler != null) {
					mainHttpHandler.cancel();
				}
			}
		};
		
		
		// Registration sits inside the null check, so it happens once per instance; onDestroy
		// unregisters the receiver.
		registerBoradcastReceiver();
		}
		
	}
	
	/*
	 * 注册广播接收者触发器
	 */
	public void registerBoradcastReceiver(){
		// Registers with getActivity(), so the fragment must be attached when this is called;
		// initContr calls it from onCreateView.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(BLOCK_REQUEST_RECEIVER__ACTION);
		//注册广播    
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * First step of the load chain. It sends empty params. When the CDN switch equals 1 it sends a
	 * GET to the CDN URL; any other value sends a POST to the regular URL.
	 */
	private void loadFirstAuthorData() {
		
		initNetWorktype();
		
		// 获取作家列表Url
		
		RequestParams params = new RequestParams();
		
		HttpRequest.HttpMethod httpMethod = null;
		String url = null;
		// 判断CDN开关状态是否打开
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			// 获取CDN地址
			httpMethod = HttpRequest.HttpMethod.GET;
			url = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJINAG_BS_GETCOPYRIGHT_PROTOCOL);
		} else {
			httpMethod = HttpRequest.HttpMethod.POST;
			url = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJINAG_BS_GETCOPYRIGHT_PROTOCOL);
		}
		
		// 发送webservice请求
		sendCacheRequest(httpMethod, url, params, isLoadFromCache, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				try {
					
					// The response must be a top-level JSON array. An element that lacks
					// authorName, authorId or authorPhoto makes getString throw, and the catch
					// below shows the error panel.
					JSONArray authorArray = new JSONArray(arg0.result);

					authorList = new ArrayList<Novel>();

					for (int i = 0; i < authorArray.length(); i++) {

						// Author data is stored in Novel fields: the name in novelName, the id in
						// novelId and the photo in cover. goToAuthorDetail reads the name and id
						// back from those fields.
						Novel authorObject = new Novel();

						JSONObject json = authorArray.getJSONObject(i);
						authorObject.setNovelName(json.getString("authorName"));
						authorObject.setNovelId(json.getString("authorId"));
						authorObject.setCover(json.getString("authorPhoto"));

						authorList.add(authorObject);
					}
					// 调用gridview方法
					initAuthorMess(authorList);
					// The novel request starts only after every author has parsed, so a failed
					// author load leaves all six sections empty.
					loadNovelDate();

				} catch (JSONException e) {
					load_error.setVisibility(View.VISIBLE);
					// getResources() needs the fragment to be attached, and this callback can
					// arrive after it has been detached.
					if (isAdded()) {
						T.show(mContext,
								getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
					}
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				load_error.setVisibility(View.VISIBLE);
			}
		});

	}
	
	/**
	 * Second step. The channelBody JSON from reqPara and the app version code go as query
	 * parameters in CDN (GET) mode and as body parameters in POST mode.
	 */
	private void loadNovelDate() {
		
		initNetWorktype();
		
		String parms = reqPara();
		
		HttpRequest.HttpMethod httpMethod = null;
		String url = null;
		RequestParams params = new RequestParams();

		// 判断CDN开关状态是否打开
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			// 获取CDN地址
			httpMethod = HttpRequest.HttpMethod.GET;
			url = AppConfig.getAppConfig().getCDNRequestUrl(
					AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addQueryStringParameter("channelBody", parms);
			params.addQueryStringParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		} else {
			httpMethod = HttpRequest.HttpMethod.POST;
			url = AppConfig.getAppConfig().getRequestUrl(
					AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addBodyParameter("channelBody", parms);
			params.addBodyParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		}

		// Stored so the block-request broadcast can cancel this request.
		mainHttpHandler = sendCacheRequest(httpMethod, url, params, isLoadFromCache, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						// The blocking overlay is hidden as soon as any successful response
						// arrives, before parsing begins.
						block_view_rl.setVisibility(View.GONE);
						try {
							
							
							JSONObject jsonObject = new JSONObject(arg0.result);
							// A response carrying "code" is handled as a server status by
							// CodeUtils, and no section is filled from it.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(mContext, jsonObject.getString("code"), jsonObject.getString("message"), false);
							} else {
								// 版权动态有声群芳，
								JSONArray ysqyjson = jsonObject.getJSONArray("70000001");
								
								// The four later sections are parsed only when the 70000001 array
								// is non-empty. For example, {"70000001":[],"70000002":[...]}
								// fills nothing, and the lists keep their earlier values.
								if (ysqyjson.length() > 0) {
									
									ysqyList = new ArrayList<Novel>();
									for (int i = 0; i < ysqyjson.length(); i++) {
										Novel ysqyBean = new Novel();
										
										JSONObject object = ysqyjson.getJSONObject(i);
										
										ysqyBean.setNovelId(object.getString("novelId"));
										ysqyBean.setAuthorName(object.getString("authorName"));
										ysqyBean.setNovelStep(object.getString("novelStep"));
										ysqyBean.setNovelTags(object.getString("tags"));
										ysqyBean.setCover(object.getString("cover"));
										ysqyBean.setNovelName(object.getString("novelName"));
										ysqyBean.setNovelIntro(object.getString("novelIntroShort"));
										
										ysqyList.add(ysqyBean);
									}
									// 调用gridview方法
									initYSQYMess(ysqyList);
									
									// 新版简体
									newsimplifiedList = new ArrayList<Novel>();
									// Each section parses arg0.result again and reads its own key.
									// A missing key throws JSONException, which the catch below
									// handles.
									JSONArray newsimplifiedjson = new JSONObject(arg0.result).getJSONArray("70000002");

									for (int i = 0; i < newsimplifiedjson.length(); i++) {
										Novel newsimplifiedBean = new Novel();
										
										JSONObject object = newsimplifiedjson.getJSONObject(i);

										newsimplifiedBean.setNovelId(object.getString("novelId"));
										newsimplifiedBean.setNovelName(object.getString("novelName"));
										newsimplifiedBean.setCover(object.getString("cover"));
										
										newsimplifiedList.add(newsimplifiedBean);
									}
									initNewSimplifiedMess(newsimplifiedList, copyright_newsimplified_lv);
									// 新版海外
									newoverseasList = new ArrayList<Novel>();
									JSONArray newoverseasjson = new JSONObject(arg0.result).getJSONArray("70000003");

									for (int i = 0; i < newoverseasjson.length(); i++) {
										Novel newoverseasBean = new Novel();
										
										JSONObject object = newoverseasjson.getJSONObject(i);

										newoverseasBean.setNovelName(object.getString("novelName"));
										newoverseasBean.setNovelId(object.getString("novelId"));
										newoverseasBean.setCover(object.getString("cover"));
										
										newoverseasList.add(newoverseasBean);
									}
									initNewSimplifiedMess(newoverseasList, copyright_newoverseas_lv);
									// 电子书籍
									wirelessList = new ArrayList<Novel>();
									JSONArray wirelessjson = new JSONObject(arg0.result).getJSONArray("70000004");

									for (int i = 0; i < wirelessjson.length(); i++) {
										Novel newsimplifiedBean = new Novel();
										
										JSONObject object = wirelessjson.getJSONObject(i);
										newsimplifiedBean.setNovelName(object.getString("novelName"));
										newsimplifiedBean.setNovelId(object.getString("novelId"));
										newsimplifiedBean.setCover(object.getString("cover"));
										
										wirelessList.add(newsimplifiedBean);
									}
									initNewSimplifiedMess(wirelessList, copyright_wireless_listview);
									
									// 影视小说
									newmovieList = new ArrayList<Novel>();
									JSONArray newmoviejson = new JSONObject(arg0.result).getJSONArray("70000005");

									for (int i = 0; i < newmoviejson.length(); i++) {
										Novel newsimplifiedBean = new Novel();
										
										JSONObject object = newmoviejson.getJSONObject(i);
										
										newsimplifiedBean.setNovelName(object.getString("novelName"));
										newsimplifiedBean.setNovelId(object.getString("novelId"));
										newsimplifiedBean.setCover(object.getString("cover"));
										
										newmovieList.add(newsimplifiedBean);			
									}
									initNewSimplifiedMess(newmovieList, copyright_newmovie_listview);
									// The author strip is filled again from the list built by the
									// first request, after all five sections are shown.
									initAuthorMess(authorList);
								}

								// Runs whenever the response has no "code", even when the first
								// array was empty.
								closeDialog();
							}
								
						} catch (Exception e) {
							e.printStackTrace();
							load_error.setVisibility(View.VISIBLE);
							T.show(mContext, 
									mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
						// A network failure shows only the error panel, without a toast.
						load_error.setVisibility(View.VISIBLE);

					}
				});
		
	}
	
	/**
	 * 列表条目点击监听事件
	 * @param parent 被点击的列表
	 * @param view
	 * @param position 被点击条目的位置
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Chooses the data list by comparing the clicked view's identity, then uses position as a
		// direct index into that list. This relies on the adapter keeping the list's order.
		if (parent == ysqy_author_low_lv) {
			
			// 进入作家专栏
			goToAuthorDetail(authorList, position);

		} else if (parent == copyright_newsimplified_lv) {
			
			// 进入书籍详情
			goToNovelDetail(newsimplifiedList, position);
			
		} else if (parent == copyright_newoverseas_lv) {
			
			// 进入书籍详情
			goToNovelDetail(newoverseasList, position);
			
		} else if (parent == copyright_wireless_listview) {
			
			// 进入书籍详情
			goToNovelDetail(wirelessList, position);
			
		} else if (parent == copyright_newmovie_listview) {
			
			// 进入书籍详情
			goToNovelDetail(newmovieList, position);
			
		} else if (parent == ysqy_topsale_low_lv) {
			
			// 进入书籍详情
			goToNovelDetail(ysqyList, position);
		}	
	}
	
	/**
	 * 按栏目id和栏目使用的模块数量，构造请求参数
	 * @return
	 */
	private String reqPara() {
		
		// Builds the channelBody request: one object per section key, each with offset "0" as a
		// string. The first section asks for limit "10" and the other four for "8", giving for
		// example
		// {"70000001":{"offset":"0","limit":"10"},"70000002":{"offset":"0","limit":"8"},...}. The
		// response is read back under the same keys.
		JSONObject jsonObject1 = null;

		try {
			
			// 版权动态有声群芳的参数
			JSONObject authorJSONObject = new JSONObject();
			authorJSONObject.put("offset", "0");
			authorJSONObject.put("limit", "10");
			 //新版简体的参数
			JSONObject xbjtJSONObject = new JSONObject();
			xbjtJSONObject.put("offset", "0");
			xbjtJSONObject.put("limit", "8");
			// 新版海外参数
			JSONObject xbhwJSONObject = new JSONObject();
			xbhwJSONObject.put("offset", "0");
			xbhwJSONObject.put("limit", "8");
			// 电子书籍参数
			JSONObject dzsjJSONObject = new JSONObject();
			dzsjJSONObject.put("offset", "0");
			dzsjJSONObject.put("limit", "8");
			// 影视小说参数
			JSONObject ysxsJSONObject = new JSONObject();
			ysxsJSONObject.put("offset", "0");
			ysxsJSONObject.put("limit", "8");
			

			jsonObject1 = new JSONObject();
			jsonObject1.put("70000001", authorJSONObject);
			jsonObject1.put("70000002", xbjtJSONObject);
			jsonObject1.put("70000003", xbhwJSONObject);
			jsonObject1.put("70000004", dzsjJSONObject);
			jsonObject1.put("70000005", ysxsJSONObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject1.toString();
	}
	

	@Override
	public void onResume() {
		super.onResume();

		
		// MobclickAgent onResume and onPause are called in pairs so the analytics library can
		// measure time spent on this page.
		MobclickAgent.onResume(mContext); // 统计时长
		
		// Looks up the activity's pager on every resume. Example: on the first visit to page index
		// 5 isInit6 is true and a load starts; later visits find it false and do not reload.
		ViewPager viewpager = ((ViewPager) getActivity().findViewById(R.id.pager));
		if (viewpager.getCurrentItem() == 5 && isInit6) {
			showData();//有声群芳
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
	
	
	/**
	 * Called from onResume; starts the author request after a delay if this view has not loaded
	 * yet.
	 */
	private void showData() {
		if (isInit6) {
			isInit6=false;
			Handler h = new Handler(Looper.getMainLooper());
			// Loading waits 500 ms on the main looper. isInit6 is cleared before posting, and it
			// is set back only when the view is recreated, so each view starts this load at most once.
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					loadFirstAuthorData();			
				}
			}, 500);
		}
	}
	
	/**
	 * Sends the author id and name, taken from the novelId and novelName fields where the author
	 * parse put them.
	 */
	private void goToAuthorDetail(List<Novel> list, int position) {
		Intent intent = new Intent(mContext, Author_Columns_Act.class);
		intent.putExtra("authorId", list.get(position).getNovelId());
		intent.putExtra("authorName", list.get(position).getNovelName());
		startActivity(intent);
		mContext.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
	
	/**
	 * The extras mark the request as coming from the book store rather than from search, and name
	 * this fragment as the source.
	 */
	private void goToNovelDetail(List<Novel> list, int position) {
		Intent intent = new Intent(mContext, Novel_Detail_Act.class);
		intent.putExtra("isSearchAct", false);
		intent.putExtra("novelId", list.get(position).getNovelId());
		intent.putExtra("frombookstore", true);   // true -- 书城页面 ； false 代表搜索页面
		intent.putExtra("source", "BookStore_Fragment");
		startActivity(intent);
		mContext.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}	
	/*
	 * 错误处理
	 */
	
	protected void errorAction(String json) {
		try {

			JSONObject dataJson = new JSONObject(json);
			if (dataJson.has("code")) {
				String code = dataJson.getString("code");
				if ("1004".equals(code)) {
					LoginAction();
				} else {
					T.show(context, dataJson.getString("message"),
							Toast.LENGTH_SHORT);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the login activity without a result and without the slide transition used by the
	 * detail screens.
	 */
	protected void LoginAction() {
		Intent loginLogin = new Intent(mContext,UserLogin_Act.class);
		startActivity(loginLogin);
	}
	
	/*
	 * 关闭进度条
	 */
	private void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	/*
	 * Fragment销毁时调用
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// The unregister call is wrapped in try because unregisterReceiver throws when the
		// receiver is not registered, and getActivity() may return null once the fragment is
		// detached.
		super.onDestroy();
		
		// 销毁时注销接受接收者
		try {
			if (mBroadcastReceiver != null) {
				getActivity().unregisterReceiver(mBroadcastReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
