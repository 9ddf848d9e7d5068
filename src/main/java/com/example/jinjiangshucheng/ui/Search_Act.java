/*
 * Runs a novel search screen that sends a keyword or filter query to a server, parses the returned
 * JSON items into Novel objects and shows them in a list that loads more rows at its end. Two
 * modes share the list, adapter, loading dialog and paging guard: a plain keyword search paged by
 * page number and sort code, and a filtered search (accurateSearch "1") paged by an offset in
 * steps of 20. The starting mode and terms come from the launching intent, from onNewIntent, or
 * from a result with code 300. The search button, the Enter key and the sort popup start new
 * searches at the first page, while loadmore fetches the next one. Up to four recent keywords are
 * kept as a JSON array in a preference, reloaded in onResume and offered under the search box.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Search_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.Search_Type_Pop_Adapter;
import com.example.jinjiangshucheng.adapter.Sort_Pop_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView.ILoadListener;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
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

/**
 * 搜索页面
 */
public class Search_Act extends BaseActivity implements OnKeyListener,ILoadListener {
	protected static final String TAG = "Search_Act";
	private JJRefreshRecyclerView listview_img;                  //列表控件
	private Search_Type_Pop_Adapter search_Type_Pop_Adapter; //搜索类型弹窗适配器
	private Search_ListView_Adapter search_ListView_Adapter; //搜索列表适配器
	private List<Novel> imgLists = new ArrayList<Novel>();       // Novel列表集合
	private TextView search_type_tv;   //搜索类型
	/**
	 * Sent as the server "type" parameter; "1" to "5" match the labels set in setPageTitle and the
	 * type popup. The value from the intent overwrites this default in onCreate.
	 */
	private String searchType = "1";  //搜索类型：书名
	/**
	 * Plain-search page, starting at 1; loadmore raises it, and a failed or cancelled request
	 * lowers it again so the next loadmore repeats the same page.
	 */
	private int page = 1;                        //页数
	/**
	 * Direction used when rolling back after a failure or cancel; loadmore sets it true in both
	 * modes.
	 */
	private boolean isSearNext = true;           //是否下一页
	private View mContentView;
	private ListView mSearchTypeListView;
	private PopupWindow mSearchTypePopupWindow; // 弹出筛选条件
	/**
	 * Holds the latest request so a dialog cancel or onDestroy can abort it; each new search
	 * replaces it.
	 */
	private HttpHandler<String> httpHandler;    //用于取消网络请求
	private LoadingAnimDialog loadingAnimDialog;//搜索过程对话框
	private Search_Type_Pop_Adapter searchHistoryAdapter; //本地搜索记录列表适配器
	private ListView native_history_lv; //本地搜索历史列表
	private TextView clear_historysear_tv; //清除历史
	private RelativeLayout native_historysearch_rl,goTo_ac_search_rl; //本地历史搜索
	private EditText search_info_et; //输入搜索内容
	/**
	 * Scratch JSON values, rebuilt in saveSearchHistory when the history preference is written.
	 */
	private JSONArray jsonArray; //本地数组
	private JSONObject object; //json对象
	/**
	 * Recent keywords, newest first, at most four; mirrors the "searchHistory" preference.
	 */
	private ArrayList<String> searchHistoryAeeList = new ArrayList<String>(); //存储搜索列表集合
	/**
	 * Filter values for the filtered search; a null value leaves its query parameter out of the
	 * request.
	 */
	private String search_info,accurateBqKey, accuratefwKey,accurateycKey,
			accuratexxKey, accuratesdKey, accuratelxKey,accuratefgKey, accuratesjKey,
			accurateCollKey, accuratefbsjKey, accurateisFinishKey; // 精准查询条件
	/**
	 * In getExtrasParam, the sort popup and the default sort label, only "1" selects filtered
	 * mode, while loadmore treats any non-null value as filtered mode. The search button and the
	 * Enter key set it back to null.
	 */
	private String accurateSearch; // 搜索类型：1:精确搜索
	private ArrayList<String> sort_groups; // 排序方式
	private TextView sort_info_tv,recommend_tv; // 排序方式、推荐提示
	private Sort_Pop_Adapter sort_Pop_Adapter; // 排序数据适配器
	private ListView mSortListView; // 排序ListView
	private PopupWindow sortPopupWindow; // 弹出排序
	private RelativeLayout sort_rl; // 排序布局
	public static final int STATE_NONE = 0;// 正常稳定状态
	public static final int STATE_REFRESH = 1;// 下拉刷新状态
	/**
	 * Static, so every instance of this screen shares it; loadmore only starts a request while it
	 * is STATE_NONE, and completeLoad and onDestroy reset it.
	 */
	public static int mState = STATE_NONE;// 当前状态
	private ImageButton arrow_ib; // 按钮箭头
	/**
	 * Null until a sort is picked, and searchInfo then sends "1". Popup rows 0 to 4 become 1 to 5,
	 * and row 5 becomes 7.
	 */
	private Integer searchSortType; // 排序类型：1：按积分 2：按更新时间 3：按发表时间 4：按字数 5：按收藏 7：按相关性
	/**
	 * Fallback list from the intent, shown on page 1 when the server answers with code 1055.
	 */
	private List<Novel> requestFailList; // 默认推荐列表
	/**
	 * Sent as sortType; in filtered mode it equals the picked row index of the sort popup, 0 to 3.
	 */
	private int acSortType = 0;   // 精确搜索排序方式：0：按作品收藏数，1：按作品更新时间，2：按作品积分，3：按发表时间
	/**
	 * Total hit count from the last response; zero makes the response count as empty.
	 */
	private int count; // 搜索结果数量
	/**
	 * Start index for the filtered search with a limit of 20, so offset 40 asks for items 41 to
	 * 60.
	 */
	private int offset = 0; // 偏移量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Extras are read before setPageTitle because it picks labels from accurateSearch and
		// searchType. hideKeyBoard and getExtrasParam run after it because they use search_info_et
		// and the list views it finds. The intent must carry extras.
		search_info = getIntent().getExtras().getString("search_info"); // 输入搜索内容
		searchType = getIntent().getExtras().getString("searchType");// 搜索类型，如按书名，按作者......
		accurateSearch = getIntent().getExtras().getString("accurateSearch"); // 精确查询
		requestFailList = (List<Novel>) getIntent().getExtras().getSerializable("requestFailList");// 默认推荐列表
		setPageTitle();
		hideKeyBoard();
		getExtrasParam();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, including those in getExtrasParam, read the new
		// extras instead of the launch ones; views are not rebuilt here, so the type label keeps
		// its earlier text.
		setIntent(intent);
		search_info = getIntent().getExtras().getString("search_info"); // 输入搜索内容
		searchType = getIntent().getExtras().getString("searchType");// 搜索类型，如按书名，按作者......
		accurateSearch = getIntent().getExtras().getString("accurateSearch"); // 精确查询
		getExtrasParam();
	}

	/** 
	* 获取intent携带的参数! 
	*/  
	private void getExtrasParam() {
		// Filtered mode copies every filter key from the current intent, restarts at offset 0 with
		// sort 0, and searches. Otherwise a non-empty searchType starts a plain search of page 1,
		// and an empty one leaves the screen without results.
		if (accurateSearch != null && "1".equals(accurateSearch)) {
			accurateBqKey = getIntent().getExtras().getString("accurateBq");
			accuratefwKey = getIntent().getExtras().getString("accuratefw");
			accurateycKey = getIntent().getExtras().getString("accurateyc");
			accuratexxKey = getIntent().getExtras().getString("accuratexx");
			accuratesdKey = getIntent().getExtras().getString("accuratesd");
			accuratelxKey = getIntent().getExtras().getString("accuratelx");
			accuratefgKey = getIntent().getExtras().getString("accuratefg");
			accuratesjKey = getIntent().getExtras().getString("accuratesj");
			accurateCollKey = getIntent().getExtras().getString("accurateColl");
			accuratefbsjKey = getIntent().getExtras().getString("accuratefbsj");
			accurateisFinishKey = getIntent().getExtras().getString("accurateisFinish");
			search_info_et.setText(search_info);
			offset = 0;
			acSortType = 0;
			// Passes sort type 0, the same value acSortType was just reset to, matching the
			// collection-count label.
			accurateSearchInfo(0);
		} else {
			if (!"".equals(searchType)) {
				page = 1;
				searchInfo(search_info,page,searchType);// 搜索信息
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the in-memory history from the preference each time the screen shows, clearing
		// first so entries are not doubled; the stored text
		// [{"searchHistory":"a"},{"searchHistory":"b"}] yields the list a, b. A null or empty
		// preference keeps the current list, and a parse error keeps the entries read before it.
		String s=AppContext.getPreference("searchHistory");
		if(s!=null && !"".equals(s)){
			try {
				searchHistoryAeeList.clear();
				JSONArray jsonArray = new JSONArray(s.toString());
				for(int i=0;i < jsonArray.length();i++){
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					searchHistoryAeeList.add(jsonObj.getString("searchHistory"));
				}
	    	 } catch (JSONException e) {
	    		 e.printStackTrace();
	    	 }
		}
		MobclickAgent.onResume(this);//umeng统计
	}
	
	@Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this); //umeng统计
    }


	/**
	 * 设置页面标题
	 */
	private void setPageTitle() {
		// Shows only the search-style bar of the base activity, then finds views and wires
		// listeners; this must run before any search because searchInfo and accurateSearchInfo use
		// the views found here.
		setCustomTitle();
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopLeftView(true);
		setHideSearchBGView(false);
		setHideSearchLeftView(false);
		setHideSearchRightView(false);
		setSearchTypeView(false);
		
		listview_img = (JJRefreshRecyclerView) findViewById(R.id.listview_img);
		// Registers this activity as the list's load listener, so reaching the end of the list
		// calls loadmore.
		listview_img.setInterface(this);
		recommend_tv = (TextView) findViewById(R.id.recommend_tv);
		sort_rl = (RelativeLayout) findViewById(R.id.sort_rl);
		sort_info_tv = (TextView) findViewById(R.id.sort_info_tv);
		// The default sort label follows the mode and equals the first row of the matching sort
		// popup list.
		if (accurateSearch != null && "1".equals(accurateSearch)) {
			sort_info_tv.setText("按作品收藏数"); 
		} else {
			sort_info_tv.setText("按积分排序"); 
		}
		arrow_ib = (ImageButton) findViewById(R.id.arrow_ib);
		search_type_tv = (TextView) findViewById(R.id.search_type_tv);
		goTo_ac_search_rl = (RelativeLayout) findViewById(R.id.goTo_ac_search_rl);
		// Maps the type code to its label; an unknown or null code leaves the layout's own text.
		if ( "2".equals(searchType)) {
			search_type_tv.setText("作者");
		} else if("3".equals(searchType)){
			search_type_tv.setText("主角");	
		} else if("4".equals(searchType)){
			search_type_tv.setText("配角");	
		} else if("5".equals(searchType)){
			search_type_tv.setText("其他");	
		} else if("1".equals(searchType)){
			search_type_tv.setText("书名");	
		}
		sort_rl.setOnClickListener(this);
		goTo_ac_search_rl.setOnClickListener(this);
		native_history_lv = (ListView) findViewById(R.id.native_history_lv);
		clear_historysear_tv = (TextView) findViewById(R.id.clear_historysear_tv);
		native_historysearch_rl = (RelativeLayout) findViewById(R.id.native_historysearch_rl);
		search_info_et = (EditText) findViewById(R.id.search_info_et);
		
		// Places the cursor after the prefilled keyword.
		if (search_info != null && !"".equals(search_info)) {
			search_info_et.setText(search_info);
			search_info_et.setSelection(search_info.length());
		}
		// Key presses in the box go to onKey below.
		search_info_et.setOnKeyListener(this);
		// initListener attaches a watcher to search_info_et, so it must come after that view is
		// found.
		initListener();
		
		// 输入框
		search_info_et.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the history panel only when at least one keyword is saved; the adapter is
				// rebuilt on each tap so it shows keywords saved since the last opening.
				if (searchHistoryAeeList.size() >0) {
					native_historysearch_rl.setVisibility(View.VISIBLE);
					searchHistoryAdapter = new Search_Type_Pop_Adapter(Search_Act.this, searchHistoryAeeList,1);
					native_history_lv.setAdapter(searchHistoryAdapter);
				}
			}
		});
		
		native_history_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Setting the text fires the TextWatcher in initListener, which copies it into
				// search_info; no search starts until the user confirms.
				search_info_et.setText(searchHistoryAeeList.get(position));
				native_historysearch_rl.setVisibility(View.GONE);
			}
		});
		
		native_historysearch_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the panel background closes it.
				native_historysearch_rl.setVisibility(View.GONE);
			}
		});
		
		clear_historysear_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears both the list and the stored preference, so onResume later finds an empty
				// string and loads nothing.
				searchHistoryAeeList.clear();
				native_historysearch_rl.setVisibility(View.GONE);
				AppContext.putPreference("searchHistory","");
			}
		});
		
	}
	
	@Override
	public void onClick(View view) {
		// Handles the two views registered in setPageTitle, then passes every click on to the base
		// activity's handler.
		switch (view.getId()) {
		case R.id.goTo_ac_search_rl:
			// 跳转到精准搜索页面
			Intent intent = new Intent(this, AccurateSearch_Act.class);
			intent.putExtra("isFromSearch", true);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
			break;
		case R.id.sort_rl:
			// Turns the arrow half a turn about its centre over 200 ms and keeps it there; the
			// popup's dismiss listener turns it back.
			RotateAnimation rotate = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(200);
			rotate.setFillAfter(true);
			arrow_ib.startAnimation(rotate);
			showPopUpWindow(view);// 弹出排序窗口
			break;

		default:
			break;
		}
		super.onClick(view);
	}

	/**
	 * 标题悬浮栏，监听动作
	 */
	private void initListener() {

		// The back button closes the screen with the reverse slide transition.
		setTopLeftSearchViewClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭当前activity
				Search_Act.this.finish();
				overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
			}
		});

		setTopRightSearchViewClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A press runs a plain search of page 1 with the current type and leaves filtered
				// mode by clearing accurateSearch. Blank or whitespace-only text is rejected with
				// a toast before anything is saved to history.
				page = 1;
				accurateSearch=null;
				if (search_info != null && !"".equals(search_info.trim())) {
					saveSearchHistory(search_info);
					searchInfo(search_info, page,searchType);// 搜索信息
					hideKeyBoard();// 隐藏软键盘
				} else {
					T.show(Search_Act.this, "关键词丢失", Toast.LENGTH_SHORT);
				}
			}
		});

		setSearchTypeViewClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSearchTypeUpWindow(v);// 弹出搜索条件类型
			}
		});

		// 搜索页面，搜索内容监听
		search_info_et.addTextChangedListener(new TextWatcher() {

			// Keeps search_info equal to the box text on every edit, so all search paths read the
			// field rather than the view.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// 搜索信息
				search_info = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 列表子项点击监听
		listview_img.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Network type 0 shows the network error and does not open the detail page.
				if (NetworkUtil.getNetworkType(Search_Act.this) == 0) {
					T.showLong(Search_Act.this, getResources().getString(R.string.network_error));
				} else {
					// The bounds check ignores taps on positions past the loaded list; an entry
					// without a novel id shows a toast instead of opening the detail page.
					if (imgLists.size() > position) {
						if (imgLists.get(position).getNovelId() != null && !"".equals(imgLists.get(position).getNovelId())) {
							Intent intent = new Intent(Search_Act.this,Novel_Detail_Act.class);
							intent.putExtra("novelId", imgLists.get(position).getNovelId());
							intent.putExtra("isSearchAct", true);
							intent.putExtra("source", Search_Act.class.getSimpleName());
							// Started for a result with request code 0; onActivityResult only acts
							// on result code 300.
							startActivityForResult(intent, 0);
							overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
						} else {
							T.show(Search_Act.this, "找不到对应的文章", Toast.LENGTH_SHORT);
						}
					}
				}
			}
		});
	}

	/**
	 * 保存搜索信息
	 */
	private void saveSearchHistory(String search_info) {
			// Moves the keyword to the front: it removes an equal entry, inserts at index 0, then
			// drops index 4 so at most four remain. With a, b, c, d saved, searching c gives c, a,
			// b, d, and searching e gives e, a, b, c.
			native_historysearch_rl.setVisibility(View.GONE);
			//判断搜索集合中是否存在
			for (int i = 0; i < searchHistoryAeeList.size(); i++) {
				if(search_info.equals(searchHistoryAeeList.get(i))){
					searchHistoryAeeList.remove(i);
				}
			}
			searchHistoryAeeList.add(0,search_info);
			if (searchHistoryAeeList.size()>4) {
				searchHistoryAeeList.remove(4);
			}
			// Writes the whole list as a JSON array of objects with one "searchHistory" key each,
			// the shape onResume parses.
			jsonArray=null;
			jsonArray = new JSONArray();
			for (int i = 0; i < searchHistoryAeeList.size(); i++) {
				object = new JSONObject();
				 try {
					 object.put("searchHistory", searchHistoryAeeList.get(i));
					 jsonArray.put(object);
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
			}
			AppContext.putPreference("searchHistory",jsonArray.toString());
	}

	/**
	 * 网络访问搜索
	 */
	private void searchInfo(String search_info, final int realpage, String searchType) {
		// Each request gets its own loading dialog; cancelling it aborts the request and undoes
		// the page step so the list can ask for that page again.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在搜索"); // 加载动画
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);// 取消网络请求
				}
				if (isSearNext) {
					// page never drops below 1; a cancelled load of page 3 leaves page at 2, so
					// the next loadmore asks for 3 again.
					if (page > 1) {
						page = page - 1;
					}
				} else {
					page = page + 1;
				}
				completeLoad();
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("keyword", search_info);
		params.addQueryStringParameter("type", searchType);
		params.addQueryStringParameter("page", String.valueOf(realpage));
		// The sort code defaults to 1 until the sort popup sets searchSortType; results are always
		// requested in descending order.
		if (searchSortType == null) {
			params.addQueryStringParameter("searchType", "1"); // 1：按积分
		}else{
			params.addQueryStringParameter("searchType", String.valueOf(searchSortType)); // 1：按积分 2：按更新时间 3：按发表时间 4：按字数 5：按收藏 7：按相关性
		}
		params.addQueryStringParameter("sortMode", "DESC");
		// versionCode goes in the POST body, while the other fields go in the query string.
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.USER_SEARCH_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(Search_Act.this, getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
						closeDialog();
						// Same rollback as the cancel path, so a failed page is requested again by
						// the next loadmore.
						if (isSearNext) {
							if (page > 1) {
								page = page - 1;
							}
						} else {
							page = page + 1;
						}
						completeLoad();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						// Any response with a "code" field goes to CodeUtils.bookStoreCode and
						// ends in this branch; the list changes only when that call returns
						// "1055".
						String backInfo = info.result;
						try {
							JSONObject jsonObject = new JSONObject(backInfo);
							if (jsonObject.has("code")) {//只处理code为1055的情况
								String codeStr = CodeUtils.bookStoreCode(Search_Act.this,jsonObject.getString("code"),jsonObject.getString("message"),false);
								if ("1055".equals(codeStr)) {
									// On the first page the fallback list replaces the results and
									// the sort bar is hidden; on later pages only the server
									// message is shown, and the loaded items stay.
									if (realpage == 1) {
										recommend_tv.setVisibility(View.VISIBLE);
										sort_rl.setVisibility(View.GONE);
										imgLists.clear();
										for (Novel novel : requestFailList) {
											imgLists.add(novel);
										}
										// Reuses the adapter if one exists, otherwise creates and
										// attaches it.
										if (search_ListView_Adapter == null) {
											search_ListView_Adapter = new Search_ListView_Adapter(Search_Act.this, imgLists,imageLoader);
											listview_img.setAdapter(search_ListView_Adapter);
										} else {
											search_ListView_Adapter.setDate(imgLists);
											search_ListView_Adapter.notifyDataSetChanged();
										}
									} else {
										T.show(Search_Act.this, jsonObject.getString("message"),Toast.LENGTH_SHORT);
									}
								}
								closeDialog();
								completeLoad();
								return;
							} 
							// A normal result brings the sort bar back and hides the
							// recommendation hint.
							recommend_tv.setVisibility(View.GONE);
							sort_rl.setVisibility(View.VISIBLE);
							count = jsonObject.getInt("count");
						String items = jsonObject.getString("items");
						// A zero count, or an items text shorter than four characters such as
						// "[]", counts as no result and leaves the current list as it is.
						if (count == 0 || items.length()<4) {
							T.show(Search_Act.this, getResources().getString(R.string.search_result_empty), Toast.LENGTH_SHORT);
						} else {
							// Page 1 replaces the list; later pages append to it.
							if (realpage == 1) {
								imgLists.clear();
								}

									JSONArray jsonArray = jsonObject.getJSONArray("items");
									for (int i = 0; i < jsonArray.length(); i++) {
										Novel novel = new Novel();
										// jsonObject is reused for each item, since the top-level
										// object is not needed after count and items are read.
										jsonObject = jsonArray.getJSONObject(i);
										novel.setNovelName(jsonObject.getString("novelname"));
										novel.setAuthorName(jsonObject.getString("authorname"));
										novel.setNovelSize(jsonObject.getString("novelsize"));
										// 文章介绍取短文介绍，如果取不到再取长文介绍
										String novelintroshort = jsonObject.getString("novelintroshort");
										String novelintro = jsonObject.getString("novelintro");
										if (novelintroshort == null || "".equals(novelintroshort)) {
											novelintroshort = novelintro;
										}
										// fromHtml turns markup and entities into plain text, then
										// delHTMLTag strips any literal <br/> still present and
										// trims the ends.
										novelintroshort = Html.fromHtml(novelintroshort).toString();
										novelintroshort = delHTMLTag(novelintroshort);
										novel.setNovelIntro(novelintroshort);
										novel.setNovelId(jsonObject.getString("novelid"));
										novel.setCover(jsonObject.getString("cover"));
										novel.setNovelClass(jsonObject.getString("novelClass"));
										novel.setNovelStep(jsonObject.getString("novelstep"));
										novel.setNovelTags(jsonObject.getString("tags"));
										imgLists.add(novel);
									}

								// 将数据放入Adapter里，用于ListView显示
								if (search_ListView_Adapter != null && realpage != 1) {
									search_ListView_Adapter.setDate(imgLists);
									search_ListView_Adapter.notifyDataSetChanged();
								} else {
									search_ListView_Adapter = new Search_ListView_Adapter(Search_Act.this, imgLists,imageLoader);
									listview_img.setAdapter(search_ListView_Adapter);
								}
							}
							closeDialog();
						} catch (Exception e) {
							closeDialog();
							T.show(Search_Act.this, getResources().getString(R.string.empty_search_key), Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
						completeLoad();
					}
				});

	}
	
	/**
	 * 关闭等待对话框
	 */
	private void closeDialog() {
		// Skips the dismiss once the activity is finishing; nulling the field makes a second call
		// do nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyBoard() {
		// Sets the window to keep the keyboard hidden and also hides any keyboard already open for
		// the search box, so search_info_et must already be found.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(search_info_et.getWindowToken(), 0); // 强制隐藏键盘
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 300 carries a full set of filter values plus the keyword and mode. They
		// replace the current ones, and a filtered search starts from offset 0 with the
		// collection-count sort named in the label. Other result codes are ignored.
		if (resultCode == 300) {
			accurateBqKey = data.getStringExtra("accurateBq");
			accuratefwKey = data.getStringExtra("accuratefw");
			accurateycKey = data.getStringExtra("accurateyc");
			accuratexxKey = data.getStringExtra("accuratexx");
			accuratesdKey = data.getStringExtra("accuratesd");
			accuratelxKey = data.getStringExtra("accuratelx");
			accuratefgKey = data.getStringExtra("accuratefg");
			accuratesjKey = data.getStringExtra("accuratesj");
			accuratefbsjKey = data.getStringExtra("accuratefbsj");
			accurateCollKey = data.getStringExtra("accurateColl");
			accurateisFinishKey = data.getStringExtra("accurateisFinish");
			search_info = data.getStringExtra("search_info");
			accurateSearch = data.getStringExtra("accurateSearch");
			sort_info_tv.setText("按作品收藏数"); // 按作品收藏数
			search_info_et.setText(search_info);
			offset = 0;
			acSortType = 0;
			// offset was just set to 0, so the sort type sent is 0 as well.
			accurateSearchInfo(offset); // 精准搜索
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// This searches page 1 once per Enter release.
		// Returning false lets the EditText still handle the key.
		if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){//如果keyCode是66并且event是松开事件
			//搜索
			page = 1;
			// Leaves filtered mode like the search button does; unlike that button, this path
			// neither checks for an empty keyword nor saves it to history.
			accurateSearch = null;
			searchInfo(search_info,page,searchType);
		}
		return false;
	}

	/**
	 * 展示搜索规则的弹出窗口
	 */
	private void showSearchTypeUpWindow(View v) {
		// The popup is built only when the field is null, and both the item click and the dismiss
		// listener set it back to null, so each opening builds a fresh popup one third of the
		// screen wide.
		if (mSearchTypePopupWindow == null) {
			// 加载popupWindow的布局文件
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
			mSearchTypeListView = (ListView) mContentView.findViewById(R.id.lv_group);
			ArrayList<String> unlogin_groups = new ArrayList<String>();
			unlogin_groups.add("按书名");
			unlogin_groups.add("按作者");
			unlogin_groups.add("按主角");
			unlogin_groups.add("按配角");
			unlogin_groups.add("按其他");

			search_Type_Pop_Adapter = new Search_Type_Pop_Adapter(this, unlogin_groups);
			mSearchTypeListView.setAdapter(search_Type_Pop_Adapter);
			// 创建一个PopuWidow对象
			mSearchTypePopupWindow = new PopupWindow(mContentView, getWindowManager().getDefaultDisplay().getWidth() / 3, LayoutParams.WRAP_CONTENT);
		}
		// 使其聚集
		mSearchTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A background drawable plus focus makes the popup close on a tap outside it.
		mSearchTypePopupWindow.setFocusable(true);
		// Drops 8 dp below the anchor, converted to pixels for this screen.
		mSearchTypePopupWindow.showAsDropDown(v, 0, DensityUtil.dip2px(this, 8));
		mSearchTypeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Rows follow the order of unlogin_groups, so row n picks type code n+1; the
				// choice only applies to the next search.
				if (position == 0) {
					search_type_tv.setText("书名");
					searchType = "1";
				} else if (position == 1) {
					search_type_tv.setText("作者");
					searchType = "2";
				} else if (position == 2) {
					search_type_tv.setText("主角");
					searchType = "3";
				} else if (position == 3) {
					search_type_tv.setText("配角");
					searchType = "4";
				} else if (position == 4) {
					search_type_tv.setText("其他");
					searchType = "5";
				}
				mSearchTypePopupWindow.dismiss();
				mSearchTypePopupWindow = null;
			}

		});
		mSearchTypePopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mSearchTypePopupWindow = null;
			}
		});
	}

	/**
	 * 展示排序方式的弹出窗口
	 */
	private void showPopUpWindow(View v) {
		// The row set depends on the mode when the popup is built; because the dismiss listener
		// nulls the popup, a mode change shows the next time it opens. Its width matches the sort
		// bar.
		if (sortPopupWindow == null) {
			// 加载popupWindow的布局文件
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_sort, null);
			mSortListView = (ListView) mContentView.findViewById(R.id.lv_group);
			sort_groups = new ArrayList<String>();
			if (accurateSearch != null && "1".equals(accurateSearch)) {
				sort_groups.add("按作品收藏数");
				sort_groups.add("按作品更新时间");
				sort_groups.add("按作品积分");
				sort_groups.add("按发表时间");
			} else {
				sort_groups.add("按积分排序");
				sort_groups.add("按更新时间排序");
				sort_groups.add("按发表时间排序");
				sort_groups.add("按字数排序");
				sort_groups.add("按收藏排序");
				sort_groups.add("按相关性排序");
			}
			sort_Pop_Adapter = new Sort_Pop_Adapter(this, sort_groups);
			mSortListView.setAdapter(sort_Pop_Adapter);
			// 创建一个PopuWidow对象
			sortPopupWindow = new PopupWindow(mContentView, sort_rl.getWidth(), LayoutParams.WRAP_CONTENT);
		}
		// 使其聚集
		sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sortPopupWindow.setFocusable(true);
		sortPopupWindow.showAsDropDown(v, 0, 0);
		sortPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复箭头方向
				RotateAnimation rotate = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
				// Reverses the opening rotation from -180 back to 0 over 100 ms.
				rotate.setDuration(100);
				rotate.setFillAfter(true);
				arrow_ib.startAnimation(rotate);
				sortPopupWindow = null;
			}
		});
		mSortListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// In filtered mode the row index is itself the sort type, 0 to 3, and the list
				// restarts from offset 0.
				if (accurateSearch != null && "1".equals(accurateSearch)) {
					acSortType = position;
					sort_info_tv.setText(sort_groups.get(position));
					offset = 0; // a new sort starts the list again
					accurateSearchInfo(acSortType);
				} else {
					// 位置从零开始，所以加1；按相关性排序对应7
					if (position == 5) {
						// Row 5 (relevance) maps to 7, and rows 0 to 4 map to 1 to 5; for example
						// row 3 (word count) gives 4.
						searchSortType = position+2;
					} else {
						searchSortType = position+1;
					}
					sort_info_tv.setText(sort_groups.get(position));
					// Only an exactly empty keyword is rejected here; otherwise page 1 is searched
					// again with the new sort.
					if (("".trim()).equals(search_info)) {
						T.show(Search_Act.this,getResources().getString(R.string.empty_search_key),Toast.LENGTH_SHORT);
					} else {
						page = 1;
						searchInfo(search_info,1,searchType);// 搜索信息
					}
				}
				// Dismissing also runs the dismiss listener, which turns the arrow back.
				sortPopupWindow.dismiss();
				sortPopupWindow = null;
			}
		});

	}

	/**
	 * 去除<br/>标签
	 *
	 * @param htmlStr
	 * @return 去除了<br/>标签并去掉首尾空白的String
	 */
	public String delHTMLTag(String htmlStr) {
		// Only the exact text "<br/>" is removed, so forms such as "<br>" stay; " a<br/>b "
		// becomes "ab". htmlStr must not be null.
		String newStr = "";
		// 去掉换行换号时的<br/>
		newStr = htmlStr.replaceAll("<br/>", "");
		return newStr.trim();
	}

	/**
	 * 精准搜索
	 * 
	 * @param mSortType 排序方式
	 */
	private void accurateSearchInfo(int mSortType) {
		// Uses the same dialog and cancel handling as searchInfo, but the rollback works on offset
		// in steps of 20 and never goes below 0; a cancelled load at offset 40 returns it to 20.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在搜索"); // 加载动画
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);// 取消网络请求
				}
				if (isSearNext) {
					if (offset >= 20) {
						offset = offset - 20;
					}
				} else {
					offset = offset + 20;
				}
				completeLoad();
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// offset and a fixed limit of 20 select the slice. Each filter parameter is added only
		// when its value is not null, and the keyword only when it is not blank, so search_info
		// must not be null here.
		params.addQueryStringParameter("offset", String.valueOf(offset));
		params.addQueryStringParameter("limit", "20");
		if (accurateBqKey != null) {
			params.addQueryStringParameter("bq", accurateBqKey);
		}
		if (accuratefwKey != null) {
			params.addQueryStringParameter("fw", accuratefwKey);
		}
		if (accurateycKey != null) {
			params.addQueryStringParameter("yc", accurateycKey);
		}
		if (accuratexxKey != null) {
			params.addQueryStringParameter("xx", accuratexxKey);
		}
		if (accuratesdKey != null) {
			params.addQueryStringParameter("sd", accuratesdKey);
		}
		if (accuratelxKey != null) {
			params.addQueryStringParameter("lx", accuratelxKey);
		}
		if (accuratefgKey != null) {
			params.addQueryStringParameter("fg", accuratefgKey);
		}
		if (accuratesjKey != null) {
			// accuratesjKey is sent under the name mainview.
			params.addQueryStringParameter("mainview", accuratesjKey);
		}
		if (accuratefbsjKey != null) {
			params.addQueryStringParameter("fbsj", accuratefbsjKey);
		}
		if (accurateCollKey != null) {
			params.addQueryStringParameter("collectionTypes", accurateCollKey);
		}
		if (!"".equals(search_info.trim())) {
			params.addQueryStringParameter("searchkeyWords", search_info);
		}
		if (accurateisFinishKey != null) {
			params.addQueryStringParameter("isfinish", accurateisFinishKey);
		}
		// The sort type comes from the argument; callers pass acSortType or 0.
		params.addQueryStringParameter("sortType", String.valueOf(mSortType)); // 排序方式
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.ACCURATE_SEARCH_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(Search_Act.this, getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
						closeDialog();
						if (isSearNext) {
							if (offset >= 20) {
								offset = offset - 20;
							}
						} else {
							offset = offset + 20;
						}
						completeLoad();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String backInfo = info.result;
						Log.i(TAG, info.result);
						try {
							JSONObject jsonObject = new JSONObject(backInfo);
							// Unlike searchInfo, this path has no "code" check; a response without
							// count or items falls into the catch.
							count = jsonObject.getInt("count");
							String items = jsonObject.getString("items");
							if (count == 0 || items.length()<4) {
								T.show(Search_Act.this, getResources().getString(R.string.search_result_empty), Toast.LENGTH_SHORT);
							} else {
									// Offset 0 replaces the list; later offsets append to it.
									if (offset == 0) {
										imgLists.clear();
									}
									JSONArray jsonArray = jsonObject.getJSONArray("items");
									for (int i = 0; i < jsonArray.length(); i++) {
										Novel novel = new Novel();
										jsonObject = jsonArray.getJSONObject(i);
										String tempNovelId = jsonObject.getString("novelid");
										//防止出现有novelid为空的情况！
										if (!"".equals(tempNovelId) && tempNovelId != null && !"null".equals(tempNovelId)) {
											novel.setNovelId(tempNovelId);
											novel.setNovelName(jsonObject.getString("novelname"));
											novel.setAuthorName(jsonObject.getString("authorname"));
											novel.setNovelSize(jsonObject.getString("novelsize"));
											// 文章介绍取短文介绍，如果取不到再取长文介绍
											String novelintroshort = jsonObject.getString("novelintroshort");
											String novelintro = jsonObject.getString("novelintro");
											if (novelintroshort == null || "".equals(novelintroshort)) {
												novelintroshort = novelintro;
											}
											novelintroshort = Html.fromHtml(novelintroshort).toString();
											novelintroshort = delHTMLTag(novelintroshort);
											novel.setNovelIntro(novelintroshort);
											novel.setCover(jsonObject.getString("cover"));
											novel.setNovelClass(jsonObject.getString("novelClass"));
											novel.setNovelStep(jsonObject.getString("novelstep"));
											novel.setNovelTags(jsonObject.getString("tags"));
											imgLists.add(novel);
										}
									}
								// 将数据放入Adapter里，用于ListView显示
								if (search_ListView_Adapter != null && offset != 0) {
									search_ListView_Adapter.setDate(imgLists);
									search_ListView_Adapter.notifyDataSetChanged();
								} else {
									search_ListView_Adapter = new Search_ListView_Adapter(Search_Act.this,imgLists,imageLoader);
									listview_img.setAdapter(search_ListView_Adapter);
								}
							}
							closeDialog();
						} catch (Exception e) {
							closeDialog();
							T.show(Search_Act.this,getResources().getString(R.string.empty_search_key),Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
						// Runs after both the success and the error path, so the paging guard is
						// always released.
						completeLoad();
					}
				});

	}


	@Override
	public void loadmore() {
		// Starts at most one load at a time: the state becomes STATE_REFRESH here, and only
		// completeLoad or onDestroy set it back. Filtered mode advances offset by 20 and plain
		// mode advances page by 1, so offset 20 becomes 40 and page 2 becomes 3.
		if (mState == STATE_NONE) {
			mState = STATE_REFRESH;
			if (accurateSearch != null) {
				offset += 20;
				isSearNext = true;
				accurateSearchInfo(acSortType);
			} else {
				page++;
				isSearNext = true;
				searchInfo(search_info,page,searchType);
			}
		}
	}

	private void completeLoad() {
		// Releases the paging guard and tells the list its load has ended; every callback path
		// calls it.
		mState = STATE_NONE;
		listview_img.loadComplete();
	}
	
	@Override
	public void initView(int type) {
		
	}

	/** 
	 * 重写onDestroy方法，在activity销毁的时候，取消网络请求
	 */  
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Cancels any request still running; resetting the static state keeps a later instance of
	    // this screen from being locked out of loadmore.
	    if(httpHandler!=null) {
	        httpHandler.cancel();
	    }
	    mState = STATE_NONE;
	}

}
