/*
 * A bookstore tab fragment that shows a grid of search tags and ten genre image buttons, and opens
 * a search screen for whichever one is tapped. The tag and genre list is fetched only once per
 * fragment instance, 500 ms after the tab first becomes visible, through showData, initDate and
 * getSearTypeList. A successful response fills bqName and bqKey for the grid and lxMaps for the
 * genre buttons. Grid clicks and genre clicks read these lists to build Search_Act intents. When
 * the fetch fails, load_error is shown and its refresh button fetches again.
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
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.ui.adapter.BS_TAG_GridView_Adapter;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.utils.DensityUtil;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreTags_Act extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private Context mContext;

	private View mMainView; // 容器
	private ImageView type_wx_iv; // 武侠
	private ImageView type_xx_iv; // 仙侠
	private ImageView type_wy_iv; // 网游
	private ImageView type_cq_iv; // 传奇
	private ImageView type_kb_iv; // 恐怖
	private ImageView type_th_iv; // 童话

	private ImageView type_kh_iv; // 科幻
	private ImageView type_qh_iv; // 奇幻
	private ImageView type_aq_iv; // 爱情
	private ImageView type_zt_iv; // 侦探
	/**
	 * Holds a dp value until initCalc overwrites it in place with pixels, as it also does with
	 * imagePading.
	 */
	private int imageWidth = 60;
	private int imagePading = 20;
	private int marginPading = 0;

	private MyNonScrollGridView top_one_gridview;
	private List<String> itemList1;

	private LinearLayout load_error;
	private Button network_refresh;
	/**
	 * True until showData schedules the first fetch, so onResume and setUserVisibleHint together
	 * start only one request.
	 */
	private boolean isInit3 = true;
	private List<String> bqName;
	private List<String> bqKey;
	/**
	 * Maps a genre display name (lxName) to its server key (lxKey). It stays null until a response
	 * with a non-empty "bq" array arrives.
	 */
	private Map<String, String> lxMaps;
	private RelativeLayout block_view_rl;
	private boolean firstLoadBlock = false;

	private boolean isFirstLoadOnresume = true;

	/**
	 * Passed as the cache flag to sendCacheRequest.
	 */
	private boolean isLoadFromCache = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = this.getActivity();
		mMainView = inflater.inflate(R.layout.activity_store_tags, container,
				false);
		initCalc();
		initContr();
		// Chosen once per view creation. With no network, the request is sent with isLoadFromCache
		// set, until a refresh finds a network.
		if (getNetworkType()) {
			isLoadFromCache = false;
		} else {
			isLoadFromCache = true;
		}
		// 若视图仍挂在旧的父容器上，先将其移除
		final ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mMainView;
	}

	/**
	 * Reached only from the delayed runnable in showData.
	 */
	private void initDate() {
		getSearTypeList();
	}


	/**
	 * Spreads five icons across the screen with four equal gaps. For example, if 60dp becomes 120
	 * px and 20dp becomes 40 px on a 720 px screen, i = 720 - 600 - 40 = 80, each gap is 20 px,
	 * and px2dip then converts it back.
	 */
	private void initCalc() {

		imageWidth = DensityUtil.dip2px(mContext, imageWidth);
		imagePading = DensityUtil.dip2px(mContext, imagePading);
		int screenWid = AppContext.SCREENWIDTH;
		int i = screenWid - (imageWidth * 5) - imagePading;

		marginPading = i / 4;
		marginPading = DensityUtil.px2dip(mContext, marginPading);

	}

	/**
	 * 初始化当前组件
	 * 
	 * @return void
	 */
	private void initContr() {
		block_view_rl = (RelativeLayout) mMainView
				.findViewById(R.id.block_view_rl);
		type_aq_iv = (ImageView) mMainView.findViewById(R.id.type_aq_iv);
		type_cq_iv = (ImageView) mMainView.findViewById(R.id.type_cq_iv);
		type_kb_iv = (ImageView) mMainView.findViewById(R.id.type_kb_iv);
		type_kh_iv = (ImageView) mMainView.findViewById(R.id.type_kh_iv);
		type_qh_iv = (ImageView) mMainView.findViewById(R.id.type_qh_iv);
		type_th_iv = (ImageView) mMainView.findViewById(R.id.type_th_iv);
		type_wx_iv = (ImageView) mMainView.findViewById(R.id.type_wx_iv);
		type_xx_iv = (ImageView) mMainView.findViewById(R.id.type_xx_iv);
		type_zt_iv = (ImageView) mMainView.findViewById(R.id.type_zt_iv);
		type_wy_iv = (ImageView) mMainView.findViewById(R.id.type_wy_iv);
		top_one_gridview = (MyNonScrollGridView) mMainView
				.findViewById(R.id.top_one_gridview);

		// Explicit sizes are applied only on screens wider than 320. A single LayoutParams object
		// is shared by eight icons, while type_aq_iv and type_cq_iv keep their layout values.
		if (AppContext.SCREENWIDTH > 320) {
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					imageWidth, imageWidth);
			layout.setMargins(marginPading, 0, 0, 0);
			type_wx_iv.setLayoutParams(layout);
			type_qh_iv.setLayoutParams(layout);
			type_xx_iv.setLayoutParams(layout);
			type_wy_iv.setLayoutParams(layout);
			type_kh_iv.setLayoutParams(layout);
			type_th_iv.setLayoutParams(layout);
			type_kb_iv.setLayoutParams(layout);
			type_zt_iv.setLayoutParams(layout);
		}

		load_error = (LinearLayout) mMainView.findViewById(R.id.load_error);
		network_refresh = (Button) mMainView.findViewById(R.id.network_refresh);
		network_refresh.setOnClickListener(this);

		type_aq_iv.setOnClickListener(this);
		type_cq_iv.setOnClickListener(this);
		type_kb_iv.setOnClickListener(this);
		type_kh_iv.setOnClickListener(this);
		type_qh_iv.setOnClickListener(this);
		type_th_iv.setOnClickListener(this);
		type_wx_iv.setOnClickListener(this);
		type_xx_iv.setOnClickListener(this);
		type_zt_iv.setOnClickListener(this);
		type_wy_iv.setOnClickListener(this);

		this.top_one_gridview.setOnItemClickListener(this);

	}

	/**
	 * 获取搜索类型列表
	 * 
	 * @return void
	 */
	private void getSearTypeList() {
		RequestParams params = new RequestParams();
		HttpRequest.HttpMethod httpMethod;
		String requestUrl;
		// When the CDN flag equals 1, the request uses GET with versionCode in the query. Any
		// other value uses POST with versionCode in the body. Both paths use the same protocol
		// key.
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			httpMethod = HttpRequest.HttpMethod.GET;
			requestUrl = AppConfig
					.getAppConfig()
					.getCDNRequestUrl(
							AppConfig.getAppConfig().GET_SEARCH_TYPE_LIST_PROTOCOL);
			params.addQueryStringParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		} else {
			httpMethod = HttpRequest.HttpMethod.POST;
			requestUrl = AppConfig
					.getAppConfig()
					.getRequestUrl(
							AppConfig.getAppConfig().GET_SEARCH_TYPE_LIST_PROTOCOL);
			params.addBodyParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		}
		sendCacheRequest(httpMethod, requestUrl, params,
				isLoadFromCache, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The flag is set just before it is tested, so the overlay is hidden on
						// every successful response, even if parsing then fails.
						firstLoadBlock = true;
						if (firstLoadBlock) {
							block_view_rl.setVisibility(View.GONE);
						}
						try {
							// Expects "bq" to be an array of {bqName, bqKey} and "lx" an array of
							// {lxName, lxKey}. org.json's getString returns an array value as JSON
							// text, so reparsing it works.
							String bqs = new JSONObject(responseInfo.result)
									.getString("bq");
							JSONArray jsonArray = new JSONArray(bqs);
							// An empty "bq" array changes nothing: the grid and lxMaps stay as
							// they were, and no error is shown.
							if (jsonArray.length() > 0) {
								bqName = new ArrayList<String>();
								bqKey = new ArrayList<String>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									bqName.add(jsonObject.getString("bqName"));
									bqKey.add(jsonObject.getString("bqKey"));
								}
								// 标签显示，最多显示前20个标签，最后添加一个"更多"标签
								itemList1 = new ArrayList<String>();
								// Caps the grid at 20 tags, while bqKey keeps them all. With 35
								// tags the grid holds 20 plus the blank cell, 21 items. With 5
								// tags it holds 6.
								for (int i = 0; i <= 19 && i < bqName.size(); i++) {
									itemList1.add(bqName.get(i));
								}
								itemList1.add(""); // 添加一个空项，进行"更多"图标显示
								BS_TAG_GridView_Adapter bs_TAG_GridView_Adapter = new BS_TAG_GridView_Adapter(
										mContext, itemList1);
								top_one_gridview
										.setAdapter(bs_TAG_GridView_Adapter);

								// Genres are read only when "bq" is non-empty. A repeated lxName
								// overwrites the earlier key.
								String lxS = new JSONObject(responseInfo.result)
										.getString("lx");
								JSONArray lxJsonArray = new JSONArray(lxS);
								if (lxJsonArray.length() > 0) {
									lxMaps = new HashMap<String, String>();
									for (int i = 0; i < lxJsonArray.length(); i++) {
										JSONObject jsonObject = lxJsonArray
												.getJSONObject(i);
										lxMaps.put(jsonObject.getString("lxName"),
												jsonObject.getString("lxKey"));
									}
								}
							}
						} catch (Exception e) {
							// Any missing key or malformed JSON lands here. The toast is guarded
							// by isAdded because getResources needs the fragment attached.
							e.printStackTrace();
							load_error.setVisibility(View.VISIBLE);
							if (isAdded()) {
								T.show(
										mContext,
										getResources().getString(
												R.string.server_error),
										Toast.LENGTH_SHORT);
							}
						} 

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						load_error.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// itemList1 is null before the first successful load, so clicks are ignored until then.
		if (itemList1 != null) {
			Intent intent;
			// The last position is the blank cell appended after the tags, which opens the
			// detailed search with tag lines shown.
			if (position == (itemList1.size() - 1)) {
				intent = new Intent(mContext, AccurateSearch_Act.class);
				intent.putExtra("isFromSearch", false);
				intent.putExtra("showTagLines", true);
			} else {
				intent = new Intent(mContext, Search_Act.class);
				// Other positions index bqKey directly. This works because itemList1 copies bqName
				// in order and bqKey is built in step with it. Every filter is "0" except the tag
				// key.
				if (parent == top_one_gridview) {
					intent.putExtra("search_info", "");
					intent.putExtra("searchType", "1");
					intent.putExtra("accurateSearch", "1");
					intent.putExtra("accuratefw", "0");
					intent.putExtra("accurateyc", "0");
					intent.putExtra("accuratexx", "0");
					intent.putExtra("accuratesd", "0");
					intent.putExtra("accuratefbsj", "0");
					intent.putExtra("accuratefg", "0");
					intent.putExtra("accuratesj", "0");
					intent.putExtra("accuratelx", "0");
					intent.putExtra("accurateBq", bqKey.get(position));
				}
			}
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
		// Looks up the host activity's ViewPager. The fetch starts on resume only while page 6 is
		// current and nothing has been loaded yet.
		ViewPager viewpager = (ViewPager) getActivity().findViewById(
				R.id.pager);
		if (viewpager.getCurrentItem() == 6) {
			if (isInit3) {
				showData();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible in the pager is the other trigger for the first load.
		if (isVisibleToUser) {
			showData();
		}
	}

	/**
	 * isInit3 is cleared before posting, so a second call during the 500 ms wait schedules
	 * nothing. The Handler posts to the looper of the thread that calls this method.
	 */
	private void showData() {
		if (isInit3) {
			isInit3 = false;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					initDate();
				}
			}, 500);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh:
			if (!getNetworkType()) {
				load_error.setVisibility(View.VISIBLE);
				if (isAdded()) {
					T.show(mContext,
							getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT);
				}
			} else {
				// The cache flag is cleared and the error panel is hidden at once, before the
				// response arrives. A failure will show the panel again.
				isLoadFromCache = false;
				getSearTypeList();
				load_error.setVisibility(View.GONE);
			}
			break;
		// The ten genre strings act as lookup keys and must match lxName values from the server,
		// or actionToSearch does nothing.
		case R.id.type_aq_iv:
			actionToSearch("爱情");
			break;
		case R.id.type_cq_iv:
			actionToSearch("传奇");
			break;
		case R.id.type_kb_iv:
			actionToSearch("恐怖");
			break;
		case R.id.type_kh_iv:
			actionToSearch("科幻");
			break;
		case R.id.type_qh_iv:
			actionToSearch("奇幻");
			break;
		case R.id.type_th_iv:
			actionToSearch("童话");
			break;
		case R.id.type_wx_iv:
			actionToSearch("武侠");
			break;
		case R.id.type_wy_iv:
			actionToSearch("网游");
			break;
		case R.id.type_xx_iv:
			actionToSearch("仙侠");
			break;
		case R.id.type_zt_iv:
			actionToSearch("侦探");
			break;
		default:
			break;
		}

	}

	/**
	 * Silently does nothing when lxMaps has not loaded or lacks the name. Otherwise it builds the
	 * same filter set as a tag click, but with the genre key in accuratelx and "0" in accurateBq.
	 */
	private void actionToSearch(String lxType) {
		if (lxMaps != null
				&& lxMaps.get(lxType) != null) {
			Intent intent = new Intent(mContext, Search_Act.class);
			intent.putExtra("search_info", "");
			intent.putExtra("searchType", "1");
			intent.putExtra("accurateSearch", "1");
			intent.putExtra("accuratefw", "0");
			intent.putExtra("accurateyc", "0");
			intent.putExtra("accuratexx", "0");
			intent.putExtra("accuratesd", "0");
			intent.putExtra("accuratefbsj", "0");
			intent.putExtra("accuratefg", "0");
			intent.putExtra("accuratesj", "0");
			intent.putExtra("accuratelx", lxMaps.get(lxType));
			intent.putExtra("accurateBq", "0");
			startActivity(intent);
		}
	}

}
