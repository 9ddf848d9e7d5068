/*
 * Shows a paged list of finished novels that the user narrows with filters, and opens a novel's
 * detail screen on tap. On create it reads the range type and channel from the intent, fetches
 * every range's options and defaults in initTags, fills the committed filter fields from those
 * defaults, builds the side panel's grids and runs the first search. Checkboxes rb1 to rb4 open a
 * drop-down popup for type, tagid, xx and order, and rb5 slides in a panel for novelendtime,
 * novelsize and sd. Picks stay pending until an OK button commits them and restarts the search at
 * page 1. initSearchData sends every committed field with the page number, replacing the list on
 * page 1 and appending on the later pages that loadmore asks for.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.Search_ListView_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.PoPup__GridViewAdapter;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView.ILoadListener;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.write.bean.LableInfo;
import com.fenreren.reader.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完结文搜索列表类
 * 
 */
public class FinishNovelSearch_Act extends BaseActivity implements OnItemClickListener,
		ILoadListener, OnClickListener, OnCheckedChangeListener {
	/** 列表控件 **/
	private JJRefreshRecyclerView receiveListView;
	/** PopupWindow **/
	private PopupWindow searchPopupWindow;
	/** PopupWindow布局 **/
	private View mContentView;
	/** 筛选栏，PopupWindow在其下方弹出 **/
	private RadioGroup finishnovel_rg;
	/** GridViewPopupWindow **/
	private GridView finish_novel_gridview;
	/** 右边筛选界面 **/
	private RelativeLayout finish_novel_rl;
	/** 完结时间 **/
	private GridView wjsj_gridview;
	/** 字数 **/
	private GridView zs_gridview;
	/** 速度 **/
	private GridView sd_gridview;
	/** 无网络重新加载 **/
	private Button network_refresh;
	/** 取消 **/
	private Button glissade_cancle_bt;
	/** 确定 **/
	private Button glissade_ok_bt;
	/**右边赛选界面遮罩**/
	private View shadow_bg_view;
	/**加载中遮挡界面**/
	private RelativeLayout block_view_rl;
	/** 取消 **/
	private Button finishnovel_cancle_bt;
	/** 确定 **/
	private Button finishnovel_ok_bt;
	/** 小说列表数据 **/
	private List<Novel> mListNovel = new ArrayList<Novel>();
	/**
	 * One shared loader instance, handed to the list adapter when initSearchData first builds it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/** 加载更多适配器 **/
	private Search_ListView_Adapter loadMoreAdapter;
	/**
	 * Handle of the latest search request; initSearchData cancels it before sending another, so a
	 * new search replaces one still running.
	 */
	private HttpHandler moreHttpHandler ;
	/**范围**/
	private CheckBox rb1;
	/**分类**/
	private CheckBox rb2;
	/**字数**/
	private CheckBox rb3;
	/**排序**/
	private CheckBox rb4;
	/**右边筛选界面开关**/
	private CheckBox rb5;
	/**
	 * Range key sent as the type parameter and used as the key into Maps and the default maps; the
	 * code handles all, half and free. onCreate overwrites this initial value with the intent
	 * extra.
	 */
	private String type = "all";
	/**
	 * Committed tag id sent with each search; starts as the intent's channelId and changes only
	 * through the popup's OK.
	 */
	private String tagid;
	/**
	 * order and xx are committed values that initTagsData resets to the range defaults and the
	 * popup's OK replaces.
	 */
	private String order;
	private String xx;
	/**
	 * Label shown on rb2; read once from the intent and set again by every initTagsData call.
	 */
	private String tagidName;
	/**范围集合**/
	private List<LableInfo> rangeList;
	/**分类集合**/
	private List<LableInfo> tagsList;
	/**完结时间集合**/
	private List<LableInfo> sjList;
	/**字数集合**/
	private List<LableInfo> zsList;
	/**速度集合**/
	private List<LableInfo> sdList;
	/**字数集合**/
	private List<LableInfo> xxList;
	/**排序**/
	private List<LableInfo> orderList;
	/** GridViewItem **/
	private PoPup__GridViewAdapter poPup__gridViewAdapter;
	/**
	 * Adapters of the side panel's three grids; createFwBtn rebuilds them whenever the range
	 * changes, and the panel's cancel button rehighlights through them.
	 */
	private PoPup__GridViewAdapter sdGridViewAdapter;
	private PoPup__GridViewAdapter zsGridViewAdapter;
	private PoPup__GridViewAdapter wjsjGridViewAdapter;
	/** 选择item **/
	private LableInfo mLableInfo;
	/**
	 * Pending picks in the side panel; glissade_ok_bt copies any non-null one into novelendtime,
	 * novelsize or sd, and cancel or createFwBtn clears them.
	 */
	private LableInfo wjLableInfo;
	private LableInfo zsLableInfo;
	private LableInfo sdLableInfo;
	/**当前第几页**/
	private int page = 1;
	/**每页条数**/
	private final int LIMIT = 20;
	/**列表偏移量**/
	private int offset = 0;
	/**
	 * Shared by the side panel's slide-in and slide-out, and reloaded before each use.
	 */
	private Animation animation;
	//-----------------请求参数-----------
	private String novelendtime;
	/**
	 * novelendtime, novelsize and sd are the committed side-panel values sent with each search;
	 * initTagsData sets them from the range defaults and only glissade_ok_bt replaces them.
	 */
	private String novelsize;
	private String sd;
	/**
	 * Passed to every sendCacheRequest call; true when getNetworkType returned false at start or
	 * at the last retry.
	 */
	private boolean isLoadFromCache = false;
	/**
	 * Error view shown on any request failure or JSON error; the retry button hides it again.
	 */
	private LinearLayout load_error;
	/**
	 * Option lists per range: the outer key is all, half or free, the inner key is tagid,
	 * novelsize, novelendtime, xx, order or sd. parseTagsJson fills it, so Maps.get(type) is null
	 * until the tags response has been parsed.
	 */
	private Map<String, Map<String, ArrayList<LableInfo>>> Maps = new HashMap<String, Map<String, ArrayList<LableInfo>>>();
	/**
	 * Default option per filter key for each range, filled by parseDefaultJson and copied by
	 * initTagsData into the committed fields.
	 */
	private Map<String, LableInfo> allMap = new HashMap<String, LableInfo>();
	private Map<String, LableInfo> halfMap = new HashMap<String, LableInfo>();
	private Map<String, LableInfo> freeMap = new HashMap<String, LableInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finishnovelsearch);
		// These extras replace the field defaults; type and tagid then go out with every search.
		type = getIntent().getStringExtra("type");
		tagid = getIntent().getStringExtra("channelId");
		tagidName = getIntent().getStringExtra("channelName");
		// Decides whether the first requests may be served from cache, based on the network check.
		if(getNetworkType()){
			isLoadFromCache = false;
		}else{
			isLoadFromCache = true;
		}
		// Views are looked up before initTags is sent, because its callback writes to the
		// checkboxes and grids; the first search waits for the tags response.
		setPageTitle();
		initView();
		initTags();
	}
	/**
	 * 配置分类名称数据
	 */
	private void initTagsData(String types){
		// Takes the defaults of the current type field, which callers set beforehand. Example:
		// with type half, novelendtime, novelsize, xx, sd and order all take halfMap's key values,
		// and rb3 and rb4 show the xx and order default names.
		Map<String, LableInfo> map = new HashMap<String, LableInfo>();
		if("all".equals(type)){
			rb1.setText("完结v文");
			map.putAll(allMap);
		}
		if("half".equals(type)){
			rb1.setText("完结半价");
			map.putAll(halfMap);
		}
		if("free".equals(type)){
			rb1.setText("免费文章");
			map.putAll(freeMap);
		}
		novelendtime = map.get("novelendtime").getKeyValue();
		novelsize = map.get("novelsize").getKeyValue();
		xx = map.get("xx").getKeyValue();
		sd = map.get("sd").getKeyValue();
		order = map.get("order").getKeyValue();
		rb2.setText(tagidName);
		rb3.setText(map.get("xx").getKeyName());
		rb4.setText(map.get("order").getKeyName());
	}
	/**
	 * 初始化View布局
	 * */
	private void initView() {
		// Looks up every view and routes events back to this activity: list and grid taps to
		// onItemClick, checkbox changes to onCheckedChanged, button taps to onClick.
		receiveListView = (JJRefreshRecyclerView) findViewById(R.id.finishbook_more_recyclerview);
		block_view_rl = (RelativeLayout) findViewById(R.id.block_view_rl);
		wjsj_gridview = (GridView) findViewById(R.id.wjsj_gridview);
		zs_gridview = (GridView) findViewById(R.id.zs_gridview);
		sd_gridview = (GridView) findViewById(R.id.sd_gridview);
		finish_novel_rl = (RelativeLayout) findViewById(R.id.finish_novel_rl);
		glissade_cancle_bt = (Button) findViewById(R.id.glissade_cancle_bt);
		glissade_ok_bt = (Button) findViewById(R.id.glissade_ok_bt);
		shadow_bg_view = (View) findViewById(R.id.shadow_bg_view);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		rb1 = (CheckBox) findViewById(R.id.finish_novel_rb1);
		rb2 = (CheckBox) findViewById(R.id.finish_novel_rb2);
		rb3 = (CheckBox) findViewById(R.id.finish_novel_rb3);
		rb4 = (CheckBox) findViewById(R.id.finish_novel_rb4);
		rb5 = (CheckBox) findViewById(R.id.finish_novel_rb5);
		// The list calls loadmore on this activity when it wants the next page.
		receiveListView.setInterface(this);
		finishnovel_rg = (RadioGroup) findViewById(R.id.finishnovel_rg);
		
		receiveListView.setOnItemClickListener(this);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		network_refresh.setOnClickListener(this);
		shadow_bg_view.setOnClickListener(this);
		rb1.setOnCheckedChangeListener(this);
		rb2.setOnCheckedChangeListener(this);
		rb3.setOnCheckedChangeListener(this);
		rb4.setOnCheckedChangeListener(this);
		rb5.setOnCheckedChangeListener(this);
		glissade_cancle_bt.setOnClickListener(this);
		glissade_ok_bt.setOnClickListener(this);
		wjsj_gridview.setOnItemClickListener(this);
		zs_gridview.setOnItemClickListener(this);
		sd_gridview.setOnItemClickListener(this);
	}
	/**
	 * 布局标题设置
	 * */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("完结文");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		// Only the left button is shown; it closes the screen with the tran_pre animations.
		setTopLeftViewClick(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
	/** 点击事件 **/
	@Override
	public void onClick(View v) {
		// Handles the side panel's shade, cancel and OK buttons, and the retry button.
		switch (v.getId()) {
		// Tapping the shade closes the panel but commits nothing and starts no search; pending
		// picks stay set.
		case R.id.shadow_bg_view:
			animation = AnimationUtils.loadAnimation(FinishNovelSearch_Act.this,
					R.anim.right_view_slide_out);
			shadow_bg_view.setVisibility(View.GONE);
			finish_novel_rl.setVisibility(View.GONE);
			finish_novel_rl.startAnimation(animation);
			// Unchecking rb5 only turns its text black in onCheckedChanged, since the panel is
			// already hidden here.
			rb5.setChecked(false);
			break;
		case R.id.glissade_cancle_bt:
			// Cancel moves the highlight back to the committed values and drops the pending picks
			// in wjLableInfo, zsLableInfo and sdLableInfo, so a later OK does not apply them.
			// When several options share a key, the last match is highlighted.
			wjLableInfo = null;
			zsLableInfo = null;
			sdLableInfo = null;
			// Cancel leaves the panel open; only the highlights move.
			for (int i = 0; i < Maps.get(type).get("novelendtime").size(); i++) {
				if (Maps.get(type).get("novelendtime").get(i).getKeyValue().equals(novelendtime)) {
					wjsjGridViewAdapter.setCurrentItem(i);
					wjsjGridViewAdapter.setClick(true);
					wjsjGridViewAdapter.notifyDataSetChanged();
				}
			}
			for (int i = 0; i < Maps.get(type).get("novelsize").size(); i++) {
				if (Maps.get(type).get("novelsize").get(i).getKeyValue().equals(novelsize)) {
					zsGridViewAdapter.setCurrentItem(i);
					zsGridViewAdapter.setClick(true);
					zsGridViewAdapter.notifyDataSetChanged();
				}
			}
			for (int i = 0; i < Maps.get(type).get("sd").size(); i++) {
				if (Maps.get(type).get("sd").get(i).getKeyValue().equals(sd)) {
					sdGridViewAdapter.setCurrentItem(i);
					sdGridViewAdapter.setClick(true);
					sdGridViewAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.glissade_ok_bt:
			// Only sections tapped since the last createFwBtn or cancel are overwritten; the
			// others keep their committed values.
			if(wjLableInfo != null){
				novelendtime = wjLableInfo.getKeyValue();
			}
			if(zsLableInfo != null){
				novelsize = zsLableInfo.getKeyValue();
			}
			if(sdLableInfo != null){
				sd = sdLableInfo.getKeyValue();
			}
			animation = AnimationUtils.loadAnimation(FinishNovelSearch_Act.this,
					R.anim.right_view_slide_out);
			shadow_bg_view.setVisibility(View.GONE);
			finish_novel_rl.setVisibility(View.GONE);
			finish_novel_rl.startAnimation(animation);
			rb5.setChecked(false);
			// A new filter set starts again from the first page, so page and offset go back to 1
			// and 0 and the next response replaces the list.
			page = 1;
			offset = 0;
			initSearchData();
			break;
		case R.id.network_refresh:
			// The blocking view hides again on the next successful search response.
			load_error.setVisibility(View.GONE);
			block_view_rl.setVisibility(View.VISIBLE);
			mListNovel.clear();
			page = 1;
			offset = 0;
			// Rechecks the network so the retried requests use the cache only when getNetworkType
			// now returns false.
			isLoadFromCache = !getNetworkType();
			// initTags rereads the options and, on success, resets the filters to the range
			// defaults and searches again. The search on the next line goes out at once with the
			// current values, and that later search cancels it through moreHttpHandler.
			initTags();
			initSearchData();
			break;
		}
	}

	/** ListView点击时间 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One listener serves the result list and the three panel grids, told apart by the
		// parent's id. Grid taps only record a pending pick and move the highlight; nothing is
		// searched until glissade_ok_bt.
		switch (parent.getId()) {
		case R.id.finishbook_more_recyclerview:// 完结文章搜索结果列表
			// A position equal to the list size is the row after the last novel, e.g. position 20
			// when 20 novels are loaded.
			if (mListNovel.size() == position) {
				// 点击底部，仅结束加载
				receiveListView.loadComplete();
			} else {
				// 点击具体对象，进入小说详情
				Intent intent = new Intent(FinishNovelSearch_Act.this, Novel_Detail_Act.class);
				intent.putExtra("isSearchAct", false);
				intent.putExtra("novelId", mListNovel.get(position).getNovelId());
				intent.putExtra("frombookstore", true);
				intent.putExtra("source", "FinishNovelSearch_Act");
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			break;
		case R.id.wjsj_gridview:// 完结时间
			// The grid shows the same list the pick is read from, so position indexes it directly.
			wjLableInfo = Maps.get(type).get("novelendtime").get(position);
			wjsjGridViewAdapter.setCurrentItem(position);
			wjsjGridViewAdapter.setClick(true);
			wjsjGridViewAdapter.notifyDataSetChanged();
			break;
		case R.id.zs_gridview:// 字数
			zsLableInfo = Maps.get(type).get("novelsize").get(position);
			zsGridViewAdapter.setCurrentItem(position);
			zsGridViewAdapter.setClick(true);
			zsGridViewAdapter.notifyDataSetChanged();
			break;
		case R.id.sd_gridview:// 速度
			sdLableInfo = Maps.get(type).get("sd").get(position);
			sdGridViewAdapter.setCurrentItem(position);
			sdGridViewAdapter.setClick(true);
			sdGridViewAdapter.notifyDataSetChanged();
			break;
		}
	}

	/** ListView的加载刷新 **/
	@Override
	public void loadmore() {
		// Advances one page of LIMIT rows while keeping offset equal to (page - 1) * LIMIT; e.g.
		// the second call after a fresh search gives page 3 and offset 40. Only page is sent to
		// the server; offset only positions the list after the append.
		offset = offset + LIMIT;
		page++;
		initSearchData();
	}

	/**
	 * Empty; this screen builds its views in the no-argument initView.
	 */
	@Override
	public void initView(int whereId) {
	}
	/**
	 * 获取查询条件
	 */
	private void initTags() {
		// Fetches the options and defaults of all three ranges. Only a parsed success goes on to
		// the first search; failure shows the error view.
		RequestParams params = new RequestParams();
		// 版本
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		sendCacheRequest(HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_FINISH_TAGS_PROTOCOL),
				params, isLoadFromCache, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							JSONArray jsonArray = jsonObject.getJSONArray("range");
							// rangeList feeds rb1's popup, and its keys become the type value.
							rangeList = new ArrayList<LableInfo>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);
								LableInfo mLableInfo = new LableInfo();
								mLableInfo.setKeyValue(jsonObject1.getString("rangeKey"));
								mLableInfo.setKeyName(jsonObject1.getString("rangeName"));
								rangeList.add(mLableInfo);
							}
							// Every range's defaults are parsed before initTagsData reads them
							// below.
							JSONObject jsonObject2 = jsonObject.getJSONObject("optiondefault");
							parseDefaultJson(jsonObject2.getJSONObject("all"), allMap);
							parseDefaultJson(jsonObject2.getJSONObject("half"), halfMap);
							parseDefaultJson(jsonObject2.getJSONObject("free"), freeMap);
							JSONObject jsonObject1 = jsonObject.getJSONObject("rangeList");
							parseTagsJson(jsonObject1.getJSONObject("all"),"all");
							parseTagsJson(jsonObject1.getJSONObject("half"),"half");
							parseTagsJson(jsonObject1.getJSONObject("free"),"free");
							// Order matters: initTagsData sets the committed values, createFwBtn
							// highlights them in the panel grids, and initSearchData sends them.
							initTagsData(type);
							createFwBtn();
							initSearchData();
						} catch (JSONException e) {
							e.printStackTrace();
							// The list is told loading is over because no search follows this
							// failure.
							load_error.setVisibility(View.VISIBLE);
							receiveListView.loadComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						load_error.setVisibility(View.VISIBLE);
						receiveListView.loadComplete();
					}
				});
	}
	/**
	 * 解析默认配置数据
	 * @param jsonObject
	 * @param map
	 */
	private void parseDefaultJson(JSONObject jsonObject,Map<String, LableInfo> map){
		// Puts five defaults into map, keyed novelsize, novelendtime, xx, sd and order; the order
		// default is read from endnovelorderKey and endnovelorderName. A JSONException stops
		// parsing, leaving the entries put so far and any older entries for the later keys in the
		// reused map.
		try {
			LableInfo lableInfo = new LableInfo();
			JSONObject jsonObject1 = jsonObject.getJSONObject("novelsize");
			lableInfo.setKeyValue(jsonObject1.getString("novelsizeKey"));
			lableInfo.setKeyName(jsonObject1.getString("novelsizeName"));
			map.put("novelsize", lableInfo);
			LableInfo lableInfo1 = new LableInfo();
			JSONObject jsonObject2 = jsonObject.getJSONObject("novelendtime");
			lableInfo1.setKeyValue(jsonObject2.getString("novelendtimeKey"));
			lableInfo1.setKeyName(jsonObject2.getString("novelendtimeName"));
			map.put("novelendtime", lableInfo1);
			LableInfo lableInfo2 = new LableInfo();
			JSONObject jsonObject3 = jsonObject.getJSONObject("xx");
			lableInfo2.setKeyValue(jsonObject3.getString("xxKey"));
			lableInfo2.setKeyName(jsonObject3.getString("xxName"));
			map.put("xx", lableInfo2);
			LableInfo lableInfo3 = new LableInfo();
			JSONObject jsonObject4 = jsonObject.getJSONObject("sd");
			lableInfo3.setKeyValue(jsonObject4.getString("sdKey"));
			lableInfo3.setKeyName(jsonObject4.getString("sdName"));
			map.put("sd", lableInfo3);
			LableInfo lableInfo4 = new LableInfo();
			JSONObject jsonObject5 = jsonObject.getJSONObject("order");
			lableInfo4.setKeyValue(jsonObject5.getString("endnovelorderKey"));
			lableInfo4.setKeyName(jsonObject5.getString("endnovelorderName"));
			map.put("order", lableInfo4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析查询条件数据
	 * @param jsonObject
	 */
	private void parseTagsJson(JSONObject jsonObject,String tagKey){
		// Builds a fresh map of six option lists for one range and stores it under tagKey only
		// after all six parse; on a JSONException Maps keeps whatever it held for that key. The
		// list fields are reassigned on every call, so after initTags they hold free's lists;
		// other code reads options through Maps.
		Map<String, ArrayList<LableInfo>> map = new HashMap<String, ArrayList<LableInfo>>();
		try {
			JSONArray tagsjsonArray = jsonObject.getJSONArray("tagid");
			tagsList = new ArrayList<LableInfo>();
			for (int i = 0; i < tagsjsonArray.length(); i++) {
				JSONObject jsonObject1 = tagsjsonArray.getJSONObject(i);
				LableInfo lableInfo = new LableInfo();
				lableInfo.setKeyValue(jsonObject1.getString("bqKey"));
				lableInfo.setKeyName(jsonObject1.getString("bqName"));
				tagsList.add(lableInfo);
			}
			map.put("tagid", (ArrayList<LableInfo>) tagsList);
			JSONArray novelsizejsonArray = jsonObject.getJSONArray("novelsize");
			zsList = new ArrayList<LableInfo>();
			for (int i = 0; i < novelsizejsonArray.length(); i++) {
				JSONObject jsonObject1 = novelsizejsonArray.getJSONObject(i);
				LableInfo lableInfo = new LableInfo();
				lableInfo.setKeyValue(jsonObject1.getString("novelsizeKey"));
				lableInfo.setKeyName(jsonObject1.getString("novelsizeName"));
				zsList.add(lableInfo);
			}
			map.put("novelsize", (ArrayList<LableInfo>) zsList);
			JSONArray novelendtimejsonArray = jsonObject.getJSONArray("novelendtime");
			sjList = new ArrayList<LableInfo>();
			for (int i = 0; i < novelendtimejsonArray.length(); i++) {
				JSONObject jsonObject1 = novelendtimejsonArray.getJSONObject(i);
				LableInfo lableInfo = new LableInfo();
				lableInfo.setKeyValue(jsonObject1.getString("novelendtimeKey"));
				lableInfo.setKeyName(jsonObject1.getString("novelendtimeName"));
				sjList.add(lableInfo);
			}
			map.put("novelendtime", (ArrayList<LableInfo>) sjList);
			JSONArray xxjsonArray = jsonObject.getJSONArray("xx");
			xxList = new ArrayList<LableInfo>();
			for (int i = 0; i < xxjsonArray.length(); i++) {
				JSONObject jsonObject1 = xxjsonArray.getJSONObject(i);
				LableInfo lableInfo = new LableInfo();
				lableInfo.setKeyValue(jsonObject1.getString("xxKey"));
				lableInfo.setKeyName(jsonObject1.getString("xxName"));
				xxList.add(lableInfo);
			}
			map.put("xx", (ArrayList<LableInfo>) xxList);
			JSONArray orderjsonArray = jsonObject.getJSONArray("order");
			orderList = new ArrayList<LableInfo>();
			for (int i = 0; i < orderjsonArray.length(); i++) {
				JSONObject jsonObject1 = orderjsonArray.getJSONObject(i);
				LableInfo lableInfo = new LableInfo();
				// Order options use the endnovelorder key names, as in parseDefaultJson.
				lableInfo.setKeyValue(jsonObject1.getString("endnovelorderKey"));
				lableInfo.setKeyName(jsonObject1.getString("endnovelorderName"));
				orderList.add(lableInfo);
			}
			map.put("order", (ArrayList<LableInfo>) orderList);
			JSONArray sdjsonArray = jsonObject.getJSONArray("sd");
			sdList = new ArrayList<LableInfo>();
			for (int i = 0; i < sdjsonArray.length(); i++) {
				JSONObject jsonObject1 = sdjsonArray.getJSONObject(i);
				LableInfo lableInfo = new LableInfo();
				lableInfo.setKeyValue(jsonObject1.getString("sdKey"));
				lableInfo.setKeyName(jsonObject1.getString("sdName"));
				sdList.add(lableInfo);
			}
			map.put("sd", (ArrayList<LableInfo>) sdList);
			Maps.put(tagKey, map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取搜索列表信息
	 */
	private void initSearchData() {
		// Sends the committed filters and page; the response replaces the list when page is 1 and
		// appends to it otherwise.
		RequestParams params = new RequestParams();
		// 范围：
		// 1，all（所有完结v文）
		// 2，half（半价的v文）
		// 3，free（免费文章）
		params.addBodyParameter("type", type);
		// 分类
		params.addBodyParameter("tagid", tagid);
		// 排序
		params.addBodyParameter("order", order);
		// 字数
		params.addBodyParameter("xx", xx);
		// 字数
		params.addBodyParameter("novelsize", novelsize);
		// 完结时间
		params.addBodyParameter("novelendtime", novelendtime);
		// 速度
		params.addBodyParameter("sd", sd);
		// 当前第几页
		params.addBodyParameter("page", String.valueOf(page));
		// 版本号
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		// Stops any search still running before the new one starts.
		if (moreHttpHandler != null) {
			moreHttpHandler.cancel();
		}
		moreHttpHandler = sendCacheRequest(HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl
				(AppConfig.getAppConfig().JINJIANG_BS_FINISH_NOVEL_PROTOCOL), params, isLoadFromCache,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The blocking view from a retry goes away on any successful response.
				block_view_rl.setVisibility(View.GONE);
				// Clearing here in the callback keeps the old rows on screen until the new first
				// page arrives.
				if (page == 1) {
					mListNovel.clear();
				}
				
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					// For a non-200 code the message goes to CodeUtils and no rows are added, but
					// the adapter is still refreshed below, so an error on page 1 leaves an empty
					// list.
					if(!"200".equals(code)){
						CodeUtils.bookStoreCode(FinishNovelSearch_Act.this, code, jsonObject.getString("message"), false);
					}else{
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						JSONArray jsonArray = jsonObject2.getJSONArray("novellist");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							Novel novel = new Novel();
							novel.setNovelId(jsonObj.getString("novelId"));
							novel.setNovelName(jsonObj.getString("novelName"));
							novel.setAuthorId(Integer.valueOf(jsonObj.getString("authorId")));
							novel.setAuthorName(jsonObj.getString("authorName"));
							novel.setCover(jsonObj.getString("cover"));
							novel.setNovelintroShort(jsonObj.getString("novelIntroShort"));
							novel.setNovelIntro(jsonObj.getString("novelIntro"));
							novel.setNovelStep(jsonObj.getString("novelStep"));
							novel.setNovelTags(jsonObj.getString("tags"));
							novel.setNovelSize(jsonObj.getString("novelSize"));
							novel.setNovelClass(jsonObj.getString("novelClass"));
							mListNovel.add(novel);
						}
					}
					// The adapter is created on the first response and later handed the same list
					// object again.
					if (loadMoreAdapter == null) {
						loadMoreAdapter = new Search_ListView_Adapter(FinishNovelSearch_Act.this, mListNovel, imageLoader);
						receiveListView.setAdapter(loadMoreAdapter);
					} else {
						loadMoreAdapter.setDate(mListNovel);
						loadMoreAdapter.notifyDataSetChanged();
					}
					// Page 1 scrolls to the top; later pages scroll to four rows before the first
					// new row, e.g. page 2 with offset 20 selects row 16.
					if (page == 1) {
						receiveListView.setSelection(0);
					} else {
						receiveListView.setSelection(offset - 4);
					}
					receiveListView.loadComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					load_error.setVisibility(View.VISIBLE);
					receiveListView.loadComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure keeps the rows already shown and reveals the error view.
				load_error.setVisibility(View.VISIBLE);
				receiveListView.loadComplete();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The filters' choices come with the tags, so until initTags has parsed them no filter opens.
		if (isChecked && Maps.get(type) == null) {
			buttonView.setChecked(false);
			return;
		}
		// When checked, each checkbox whitens its text and opens its choices. When unchecked it
		// only turns black, because the popup's dismiss or the panel's buttons do the closing.
		if (rb1 == buttonView) {// 范围
			if (isChecked) {
				rb1.setTextColor(Color.WHITE);
				// rb1 lists rangeList with the current type selected; rb2 to rb4 list the current
				// range's options from Maps with their committed value selected.
				showPopUpWindow(rb1, rangeList, type);
			} else {
				rb1.setTextColor(Color.BLACK);
			}
		}else if (rb2 == buttonView) {// 分类
			if (isChecked) {
				rb2.setTextColor(Color.WHITE);
				showPopUpWindow(rb2, Maps.get(type).get("tagid"), tagid);
			} else {
				rb2.setTextColor(Color.BLACK);
			}
		}else if (rb3 == buttonView) {// 字数
			if (isChecked) {
				rb3.setTextColor(Color.WHITE);
				showPopUpWindow(rb3, Maps.get(type).get("xx"), xx);
			} else {
				rb3.setTextColor(Color.BLACK);
			}
		}else if (rb4 == buttonView) {// 排序
			if (isChecked) {
				rb4.setTextColor(Color.WHITE);
				showPopUpWindow(rb4, Maps.get(type).get("order"), order);
			} else {
				rb4.setTextColor(Color.BLACK);
			}
		}else if (rb5 == buttonView) {// 右边跳出界面完结时间
			if (isChecked) {
				rb5.setTextColor(Color.WHITE);
				animation = AnimationUtils.loadAnimation(FinishNovelSearch_Act.this,
						R.anim.right_view_slide_in);
				// The shade appears with the panel, so a tap on it closes the panel through
				// onClick.
				finish_novel_rl.setVisibility(View.VISIBLE);
				shadow_bg_view.setVisibility(View.VISIBLE);
				finish_novel_rl.startAnimation(animation);
			} else {
				rb5.setTextColor(Color.BLACK);
			}
		}
	}
	/** 弹出PopupWindow **/
	@SuppressWarnings("deprecation")
	private void showPopUpWindow(final CheckBox rb, final List<LableInfo> list, String selectKey) {
		// A popup is inflated only when none exists; onDismiss nulls the field, so every opening
		// after a dismiss inflates a fresh one.
		if (searchPopupWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_finish_novel, null);
			finish_novel_gridview = (GridView) mContentView.findViewById(R.id.finish_novel_gridview);
			finishnovel_cancle_bt = (Button) mContentView.findViewById(R.id.finishnovel_cancle_bt);
			finishnovel_ok_bt = (Button) mContentView.findViewById(R.id.finishnovel_ok_bt);
			// PopupWindow对象，宽度填满，高度800像素
			searchPopupWindow = new PopupWindow(mContentView, LayoutParams.FILL_PARENT, 800);
		} 
		// The popup takes focus, and with a background set the back key closes it and runs
		// onDismiss.
		searchPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		searchPopupWindow.setFocusable(true);
		// A new adapter for each opening; the loop highlights the entry whose key equals
		// selectKey, the last one if several match.
		poPup__gridViewAdapter = new PoPup__GridViewAdapter(this, list);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getKeyValue().equals(selectKey)) {
				poPup__gridViewAdapter.setCurrentItem(i);
				poPup__gridViewAdapter.setClick(true);
				poPup__gridViewAdapter.notifyDataSetChanged();
			}
		}
		finish_novel_gridview.setAdapter(poPup__gridViewAdapter);
		// Drops below the filter bar, whichever checkbox opened it.
		searchPopupWindow.showAsDropDown(finishnovel_rg, 0, 0);
		searchPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Unchecking the opener keeps checkbox and popup in step, and clearing mLableInfo
				// drops an uncommitted pick.
				rb.setChecked(false);
				RotateAnimation ra = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

				ra.setDuration(100);
				ra.setFillAfter(true);
				searchPopupWindow = null;
				mLableInfo = null;
			}
		});
		finish_novel_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only records the pick; it takes effect when finishnovel_ok_bt is pressed.
				mLableInfo = list.get(position);
				poPup__gridViewAdapter.setCurrentItem(position);
				poPup__gridViewAdapter.setClick(true);
				poPup__gridViewAdapter.notifyDataSetChanged();
			}
		});
		finishnovel_ok_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no pick, OK just closes the popup and nothing is searched.
				if(mLableInfo != null){
					if (rb == rb1) {// 范围
						rb1.setText(mLableInfo.getKeyName());
						// Changing the range resets every filter except tagid to that range's
						// defaults and rebuilds the panel grids from its lists.
						type = mLableInfo.getKeyValue();
						initTagsData(type);
						createFwBtn();
					} else if (rb == rb2) {// 分类
						rb2.setText(mLableInfo.getKeyName());
						tagid = mLableInfo.getKeyValue();
					} else if (rb == rb3) {// 字数
						rb3.setText(mLableInfo.getKeyName());
						xx = mLableInfo.getKeyValue();
					} else if (rb == rb4) {// 排序
						rb4.setText(mLableInfo.getKeyName());
						order = mLableInfo.getKeyValue();
					}
					// Any committed pick restarts the search from page 1.
					mLableInfo = null;
					page = 1;
					offset = 0;
					initSearchData();
				}
				// Dismiss runs the listener above, which unchecks rb and nulls searchPopupWindow.
				searchPopupWindow.dismiss();
			}
		});
		
		finishnovel_cancle_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel discards the pick through the dismiss listener.
				searchPopupWindow.dismiss();
			}
		});
	}
	/**
	 * 完结时间，字数，速度按钮
	 */
	private void createFwBtn(){
		// Pending panel picks belong to the old grids, so they are cleared before the grids are
		// rebuilt for the current type.
		wjLableInfo = null;
		zsLableInfo = null;
		sdLableInfo = null;
		// Each grid gets the current range's list from Maps and the committed value; the loop then
		// highlights the matching entry, the last one if keys repeat.
		wjsjGridViewAdapter = new PoPup__GridViewAdapter(FinishNovelSearch_Act.this, Maps.get(type).get("novelendtime"), novelendtime);
		wjsj_gridview.setAdapter(wjsjGridViewAdapter);
		for (int i = 0; i < Maps.get(type).get("novelendtime").size(); i++) {
			if (Maps.get(type).get("novelendtime").get(i).getKeyValue().equals(novelendtime)) {
				wjsjGridViewAdapter.setCurrentItem(i);
				wjsjGridViewAdapter.setClick(true);
				wjsjGridViewAdapter.notifyDataSetChanged();
			}
		}
		zsGridViewAdapter = new PoPup__GridViewAdapter(FinishNovelSearch_Act.this, Maps.get(type).get("novelsize"), novelsize);
		zs_gridview.setAdapter(zsGridViewAdapter);
		for (int i = 0; i < Maps.get(type).get("novelsize").size(); i++) {
			if (Maps.get(type).get("novelsize").get(i).getKeyValue().equals(novelsize)) {
				zsGridViewAdapter.setCurrentItem(i);
				zsGridViewAdapter.setClick(true);
				zsGridViewAdapter.notifyDataSetChanged();
			}
		}
		sdGridViewAdapter = new PoPup__GridViewAdapter(FinishNovelSearch_Act.this, Maps.get(type).get("sd"), sd);
		sd_gridview.setAdapter(sdGridViewAdapter);
		for (int i = 0; i < Maps.get(type).get("sd").size(); i++) {
			if (Maps.get(type).get("sd").get(i).getKeyValue().equals(sd)) {
				sdGridViewAdapter.setCurrentItem(i);
				sdGridViewAdapter.setClick(true);
				sdGridViewAdapter.notifyDataSetChanged();
			}
		}

	}

}
