/*
 * Shows a bookstore ranking page inside a ViewPager tab. The first time the fragment resumes while
 * the pager is on page 2, it waits 500 ms and fetches the author points list. Only after that
 * succeeds does it fetch the combined ranking feed. The two replies fill twelve Novel lists: list8
 * comes from the first request and the rest from the second. The lists are keyed by ranking title
 * in sortNovelMap, ordered by cateList, and handed to BS_PaiHang_ListView_Adapter, while a refresh
 * button on the error layout restarts the chain.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.BS_PaiHang_ListView_Adapter;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晋江书城排行
 */
public class BookStoreRank_Act extends BaseFragment implements View.OnClickListener{
	/**
	 * mContext is the hosting activity, used for toasts, analytics and the version code; context
	 * is the application context, passed only to the adapter.
	 */
	private Context mContext, context;
	private View mMainView;
	private Button network_refresh;
	private ListView paihang_listview;
	private RelativeLayout block_view_rl;
	private LinearLayout load_error;

	/**
	 * Only list8 is created here, because getAuthorIntegral clears and refills it before
	 * getPaiHangInfo runs; the other eleven stay null until a ranking reply parses, and list8 is
	 * the one list not filled from that reply.
	 */
	private List<Novel> list0, list1, list2, list3, list4, list5, list6, list7,
			list8 = new ArrayList<Novel>(), list9, list10, list11;

	/**
	 * Each ranking title maps to its list; the same twelve keys are put on every successful parse,
	 * so entries are replaced rather than added.
	 */
	private HashMap<String, List<Novel>> sortNovelMap = new HashMap<String, List<Novel>>();// 全部数据
	/**
	 * Holds the display order of the map's keys and is rebuilt on each successful parse.
	 */
	private List<String> cateList;
	/**
	 * Guards showData so the delayed load is scheduled at most once per fragment instance; later
	 * loads go through the refresh button in onClick.
	 */
	private boolean isInit2 = true;
	private HttpRequest.HttpMethod httpMethod = null;
	/**
	 * This is set in onCreateView and cleared when refresh finds a connection. It is true when getNetworkType reports no connection, and
	 * both requests read it to load from the cache.
	 */
	private boolean isLoadFromCache = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = AppContext.getAppContext();
		this.mContext = getActivity();
		mMainView = inflater.inflate(R.layout.activity_store_rank, container, false);
		// initContr must run before any request starts, because the request callbacks use the view
		// fields it sets.
		initContr();
		// 判断连接网络的类型，若为网络，去掉缓存，若非网络，加上缓存
		if (getNetworkType()) {
			isLoadFromCache = false;
		} else {
			isLoadFromCache = true;
		}
		// With attachToRoot false the inflated view normally has no parent; if it does have one,
		// every child of that parent is removed without requesting a layout.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mMainView;
	}

	/**
	 * Besides looking up the views, this registers the fragment as the refresh button's listener,
	 * so taps reach onClick.
	 */
	private void initContr() {
		paihang_listview = (ListView) mMainView.findViewById(R.id.paihang_listview);
		block_view_rl = (RelativeLayout) mMainView.findViewById(R.id.block_view_rl);
		load_error = (LinearLayout) mMainView.findViewById(R.id.load_error);
		network_refresh = (Button) mMainView.findViewById(R.id.network_refresh);
		network_refresh.setOnClickListener(this);
	}

	/**
	 * 获取排行榜信息
	 */
	private void getPaiHangInfo() {
		// channelBody is the JSON from reqPara, asking for the first 7 entries of each of 11
		// rankings.
		String parms = reqPara();
		RequestParams params = new RequestParams();
		HttpRequest.HttpMethod httpMethod;
		String requestUrl;
		// With the CDN switch at 1, the same two fields go in the query string of a GET to the CDN
		// address; any other value sends them as form body on a POST to the regular address.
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
		sendCacheRequest(httpMethod, requestUrl, params, isLoadFromCache, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only the error layout is shown; block_view_rl keeps its current visibility.
				load_error.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading cover is hidden for every reply that arrives, even one later handed
				// to CodeUtils or one that fails to parse.
				block_view_rl.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A "code" field means the server sent a status instead of data; CodeUtils
					// gets the code and message with its last argument false, and no list is
					// built.
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(mContext,
								jsonObject.getString("code"), jsonObject.getString("message"), false);
					} else {
						// The month list under key 700000 gates the whole parse. If it is empty,
						// nothing below runs and the list view keeps its previous adapter. If the
						// key is absent, a JSONException goes to the catch.
						JSONArray jsonArray = jsonObject.getJSONArray("700000");
						if (jsonArray.length() > 0) {
							cateList = new ArrayList<String>();
							/******** 月榜 ********/
							list0 = new ArrayList<Novel>();
							for (int i = 0; i < jsonArray.length(); i++) {
								Novel novel = new Novel();
								// jsonObject is reassigned to each array element, which is why
								// each later ranking parses responseInfo.result again instead of
								// reusing jsonObject.
								jsonObject = jsonArray.getJSONObject(i);
								novel.setNovelName(jsonObject.getString("novelName"));
								novel.setNovelId(jsonObject.getString("novelId"));
								novel.setCover(jsonObject.getString("cover"));
								list0.add(novel);
							}
				/******** 季度排行 ********/
							list1 = new ArrayList<Novel>();
							// Each further ranking re-parses the full reply and reads its own
							// numeric key. If any key is absent, the JSONException stops the parse
							// with some lists already rebuilt and the adapter untouched.
							JSONArray jsonArray_1 = new JSONObject(responseInfo.result).getJSONArray("700005");
							for (int i = 0; i < jsonArray_1.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_1 = jsonArray_1.getJSONObject(i);
								novel.setNovelId(jsonObject_1.getString("novelId"));
								novel.setNovelName(jsonObject_1.getString("novelName"));
								novel.setCover(jsonObject_1.getString("cover"));
								list1.add(novel);
							}

				/******** 半年排行 ********/
							list2 = new ArrayList<Novel>();
							JSONArray jsonArray_2 = new JSONObject(responseInfo.result).getJSONArray("700010");
							for (int i = 0; i < jsonArray_2.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_2 = jsonArray_2.getJSONObject(i);
								novel.setNovelName(jsonObject_2.getString("novelName"));
								novel.setNovelId(jsonObject_2.getString("novelId"));
								novel.setCover(jsonObject_2.getString("cover"));
								list2.add(novel);
							}

				/******** 霸王票排行 ********/
							list3 = new ArrayList<Novel>();
							JSONArray jsonArray_3 = new JSONObject(responseInfo.result).getJSONArray("800000");
							for (int i = 0; i < jsonArray_3.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_3 = jsonArray_3.getJSONObject(i);
								novel.setNovelName(jsonObject_3.getString("novelName"));
								novel.setNovelId(jsonObject_3.getString("novelId"));
								novel.setCover(jsonObject_3.getString("cover"));
								list3.add(novel);
							}

				/******** 完结金榜 ********/
							list4 = new ArrayList<Novel>();
							JSONArray jsonArray_4 = new JSONObject(responseInfo.result).getJSONArray("100005");
							for (int i = 0; i < jsonArray_4.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_4 = jsonArray_4.getJSONObject(i);
								novel.setNovelName(jsonObject_4.getString("novelName"));
								novel.setNovelId(jsonObject_4.getString("novelId"));
								novel.setCover(jsonObject_4.getString("cover"));
								list4.add(novel);
							}

				/******** 勤奋指数榜 ********/
							list5 = new ArrayList<Novel>();
							JSONArray jsonArray_5 = new JSONObject(responseInfo.result).getJSONArray("600005");
							for (int i = 0; i < jsonArray_5.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_5 = jsonArray_5.getJSONObject(i);
								novel.setNovelName(jsonObject_5.getString("novelName"));
								novel.setNovelId(jsonObject_5.getString("novelId"));
								novel.setCover(jsonObject_5.getString("cover"));
								list5.add(novel);
							}

				/******** 长生殿排行 ********/
							list6 = new ArrayList<Novel>();
							JSONArray jsonArray_6 = new JSONObject(responseInfo.result).getJSONArray("700015");
							for (int i = 0; i < jsonArray_6.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_6 = jsonArray_6.getJSONObject(i);
								novel.setNovelName(jsonObject_6.getString("novelName"));
								novel.setNovelId(jsonObject_6.getString("novelId"));
								novel.setCover(jsonObject_6.getString("cover"));
								list6.add(novel);
							}

				/******** 读者栽培总榜 ********/
							list7 = new ArrayList<Novel>();
							JSONArray jsonArray_7 = new JSONObject(responseInfo.result).getJSONArray("600000");
							for (int i = 0; i < jsonArray_7.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_7 = jsonArray_7.getJSONObject(i);
								novel.setNovelName(jsonObject_7.getString("novelName"));
								novel.setNovelId(jsonObject_7.getString("novelId"));
								novel.setCover(jsonObject_7.getString("cover"));
								list7.add(novel);
							}

				/******** 新晋作者榜 ********/
							list9 = new ArrayList<Novel>();
							JSONArray jsonArray_9 = new JSONObject(responseInfo.result).getJSONArray("700025");
							for (int i = 0; i < jsonArray_9.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_9 = jsonArray_9.getJSONObject(i);
								novel.setNovelName(jsonObject_9.getString("novelName"));
								novel.setNovelId(jsonObject_9.getString("novelId"));
								novel.setCover(jsonObject_9.getString("cover"));
								list9.add(novel);
							}

				/********总分榜 ********/
							list10 = new ArrayList<Novel>();
							JSONArray jsonArray_10 = new JSONObject(responseInfo.result).getJSONArray("700020");
							for (int i = 0; i < jsonArray_10.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_10 = jsonArray_10.getJSONObject(i);
								novel.setNovelName(jsonObject_10.getString("novelName"));
								novel.setNovelId(jsonObject_10.getString("novelId"));
								novel.setCover(jsonObject_10.getString("cover"));
								list10.add(novel);
							}

				/********驻站作者榜 ********/
							list11 = new ArrayList<Novel>();
							JSONArray jsonArray_11 = new JSONObject(responseInfo.result).getJSONArray("700030");
							for (int i = 0; i < jsonArray_11.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsonObject_11 = jsonArray_11.getJSONObject(i);
								novel.setNovelName(jsonObject_11.getString("novelName"));
								novel.setNovelId(jsonObject_11.getString("novelId"));
								novel.setCover(jsonObject_11.getString("cover"));
								list11.add(novel);
							}
							
							
							/******** 每个榜单末尾添加一个空项 ********/
							Novel novel = new Novel();
							list0.add(novel);
							list1.add(novel);
							list2.add(novel);
							list3.add(novel);
							list4.add(novel);
							list5.add(novel);
							list6.add(novel);
							list7.add(novel);
							list8.add(novel);
							list9.add(novel);
							list10.add(novel);
							list11.add(novel);
							
							/******** 月榜数据 ********/
							sortNovelMap.put("月榜", list0);
							/****** 季度排行数据 ********/
							sortNovelMap.put("季榜", list1);
							/****** 半年排榜数据 ********/
							sortNovelMap.put("半年榜", list2);
							/****** 新晋作者榜数据 ******/
							sortNovelMap.put("新晋作者榜", list9);
							/****** 长生殿排榜数据 ********/
							sortNovelMap.put("长生殿", list6);
							/****** 勤奋指数榜数据 ********/
							sortNovelMap.put("勤奋指数榜", list5);
							/****** 完结金榜数据 ********/
							sortNovelMap.put("完结金榜", list4);
							/****** 总分榜数据 ********/
							sortNovelMap.put("总分榜", list10);
							/****** 霸王票总榜数据 ********/
							sortNovelMap.put("霸王票总榜", list3);
							/****** 读者栽培总榜数据 ********/
							sortNovelMap.put("读者栽培总榜", list7);
							/****** 作者积分榜数据 ********/
							sortNovelMap.put("作者积分榜", list8);
							/****** 驻站作者榜数据 ********/
							sortNovelMap.put("驻站作者榜", list11);
							
							// This is the display order. Each string must match a key put above
							// exactly; otherwise that title has no entry in sortNovelMap.
							cateList.add("月榜");
							cateList.add("季榜");
							cateList.add("半年榜");
							cateList.add("新晋作者榜");
							cateList.add("长生殿");
							cateList.add("勤奋指数榜");
							cateList.add("完结金榜");
							cateList.add("总分榜");
							cateList.add("霸王票总榜");
							cateList.add("读者栽培总榜");
							cateList.add("作者积分榜");
							cateList.add("驻站作者榜");
							
							// A new adapter is built from the application context and replaces the
							// previous one on each successful parse.
							BS_PaiHang_ListView_Adapter bs_PaiHang_ListView_Adapter = new BS_PaiHang_ListView_Adapter(context,sortNovelMap,cateList);
							paihang_listview.setAdapter(bs_PaiHang_ListView_Adapter);
						}
					}
				} catch (JSONException e) {
					// The toast is guarded by isAdded because getResources throws on a fragment
					// that is not attached to an activity.
					load_error.setVisibility(View.VISIBLE);
					if (isAdded())
						T.show(mContext, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 作者积分榜
	 */
	private void getAuthorIntegral() {
		// Asks for the first 7 authors (offset 0, limit 7, both as strings). It uses the same CDN
		// switch as getPaiHangInfo: query parameters on a GET, or body parameters on a POST.
		RequestParams params = new RequestParams();
		HttpRequest.HttpMethod httpMethod;
		String requestUrl;
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			httpMethod = HttpRequest.HttpMethod.GET;
			requestUrl = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_GETAUTHOR_INTEGRAL);
			params.addQueryStringParameter("offset", "0");// 偏移位置
			params.addQueryStringParameter("limit", "7");// 数据量
		} else {
			httpMethod = HttpRequest.HttpMethod.POST;
			requestUrl = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_GETAUTHOR_INTEGRAL);
			params.addBodyParameter("offset", "0");// 偏移位置
			params.addBodyParameter("limit", "7"); // 数据量
		}
		
		sendCacheRequest(httpMethod, requestUrl, params, isLoadFromCache,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The reply is a bare JSON array of authors. Each author becomes a
							// Novel, with authorName as the name, authorId as the id and
							// authorPhoto as the cover, so the adapter can treat it like a book
							// entry.
							JSONArray jsonArray = new JSONArray(responseInfo.result);
							// 重新请求时清除上次的数据，避免重复
							list8.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								Novel novel1 = new Novel();
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);
								novel1.setNovelName(jsonObject1.getString("authorName"));
								novel1.setNovelId(jsonObject1.getString("authorId"));
								novel1.setCover(jsonObject1.getString("authorPhoto"));
								list8.add(novel1);
							}
							// The ranking request starts only after list8 is filled, so the blank
							// tail entry added in getPaiHangInfo lands after the authors. A
							// failure or parse error here means getPaiHangInfo never runs.
							getPaiHangInfo();
						} catch (JSONException e) {
							load_error.setVisibility(View.VISIBLE);
							if (isAdded())
								T.show(mContext, getResources()
										.getString(R.string.server_error),
										Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						load_error.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the session start to Umeng analytics, paired with MobclickAgent.onPause in
		// onPause.
		MobclickAgent.onResume(mContext);
		// The pager is looked up in the hosting activity. Data loads only when this fragment
		// resumes with page index 2 showing; isInit2 keeps later resumes from loading again.
		ViewPager viewpager = (ViewPager) getActivity().findViewById(R.id.pager);
		if (viewpager.getCurrentItem() == 2 && isInit2) {
			showData(); // 排行
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	/**
	 * 排行数据
	 */
	private void showData() {
		if (isInit2) {
			isInit2 = false;
			// The Handler is bound to the thread calling showData (the main thread when called
			// from onResume), so the request chain starts on that thread 500 ms later.
			final Handler handler = new Handler();
			final Runnable runnable = new Runnable() {

				@Override
				public void run() {
					// 请求数据方法
					getAuthorIntegral();
				}
			};
			handler.postDelayed(runnable, 500);// 延迟500毫秒
		}
	}

	/**
	 * 请求排行数据参数
	 */
	private String reqPara() {
		// Each of the 11 keys gets its own object asking for offset 0 and limit 7, both as
		// strings. These are the same keys read back in getPaiHangInfo, so a new ranking needs an
		// entry here and a parse block there.
		JSONObject paramss = null;
		try {
			JSONObject inner1 = new JSONObject();
			inner1.put("offset", "0");// 偏移位置
			inner1.put("limit", "7"); // 数据量
			
			JSONObject inner2 = new JSONObject();
			inner2.put("offset", "0");// 偏移位置
			inner2.put("limit", "7"); // 数据量

			JSONObject inner3 = new JSONObject();
			inner3.put("offset", "0");// 偏移位置
			inner3.put("limit", "7"); // 数据量
			
			JSONObject inner4 = new JSONObject();
			inner4.put("offset", "0");// 偏移位置
			inner4.put("limit", "7"); // 数据量
			
			JSONObject inner5 = new JSONObject();
			inner5.put("offset", "0");// 偏移位置
			inner5.put("limit", "7"); // 数据量
			
			JSONObject inner6 = new JSONObject();
			inner6.put("offset", "0");// 偏移位置
			inner6.put("limit", "7"); // 数据量
			
			JSONObject inner7 = new JSONObject();
			inner7.put("offset", "0");// 偏移位置
			inner7.put("limit", "7"); // 数据量
			
			JSONObject inner8 = new JSONObject();
			inner8.put("offset", "0");// 偏移位置
			inner8.put("limit", "7"); // 数据量
			
			JSONObject inner9 = new JSONObject();
			inner9.put("offset", "0");// 偏移位置
			inner9.put("limit", "7"); // 数据量
			
			JSONObject inner10 = new JSONObject();
			inner10.put("offset", "0");// 偏移位置
			inner10.put("limit", "7"); // 数据量
			
			JSONObject inner11 = new JSONObject();
			inner11.put("offset", "0");// 偏移位置
			inner11.put("limit", "7"); // 数据量
			
			paramss = new JSONObject();
			paramss.put("700000", inner1);
			paramss.put("700005", inner2);
			paramss.put("700010", inner3);
			paramss.put("700025", inner4);
			paramss.put("700015", inner5);
			paramss.put("600005", inner6);
			paramss.put("100005", inner7);
			paramss.put("700020", inner8);
			paramss.put("800000", inner9);
			paramss.put("600000", inner10);
			paramss.put("700030", inner11);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramss.toString();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh:
			// Without a connection the error layout stays visible with a toast, and
			// isLoadFromCache keeps its value.
			if (!getNetworkType()) {
				load_error.setVisibility(View.VISIBLE);
				if (isAdded())
					T.show(mContext, getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT);
			} else {
				// With a connection, cache loading is turned off for both requests and the chain
				// restarts at getAuthorIntegral. The error layout is hidden at once, before any
				// reply arrives, and onFailure shows it again if a request fails.
				isLoadFromCache = false;
				// 请求数据方法
				getAuthorIntegral();
				load_error.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
}
