/*
 * Shows the signed-in author's books, fetched from the server and grouped by category, in one of
 * four layouts: cover or list style, each as either all categories or one chosen category.
 * getAuthorInfo posts the request and parses the reply into sortNovelMap, keyed by the category
 * names kept in jsonKeys. initShelfAdapter then picks the adapter that matches the stored layout
 * preference and isMoreSortBookShelfMode, and setShelfVisiable shows only that view. Picking a
 * category, either from the sort popup or through the refresh broadcast, copies that category's
 * novels into _imgLists. The static mState guards pull-to-refresh, and completeLoad resets it.
 */
package com.example.jinjiangshucheng.write.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Recharge_Pop_Adapter;
import com.example.jinjiangshucheng.adapter.Sort_Pop_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.write.adapter.ListMode_Pop_Adapter;
import com.example.jinjiangshucheng.write.adapter.MyAuthorBookShelf_List_More_Adapter;
import com.example.jinjiangshucheng.write.adapter.MyAuthorBookShelf_Tile_More_Adapter;
import com.example.jinjiangshucheng.write.adapter.MyAuthorBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.write.adapter.MyAuthorBookshelf_Tile_Adapter;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns three lazily built popups (layout style, category filter, new book) and four shelf views,
 * exactly one of which is visible after each setShelfVisiable call.
 */
@SuppressWarnings("deprecation")
public class Writer_BookShelf_Act extends BaseActivity {
	// list样式
	private PopupWindow listModePopupWindow;
	// 更多样式
	private PopupWindow sortPopupWindow;
	private LinearLayout listmode_ll;
	private ListMode_Pop_Adapter listMode_Pop_Adapter;
	private ListView mLoginedListView;
	private MyAuthorBookShelf_Tile_More_Adapter myAuthorBookShelf_Tile_More_Adapter;
	// 创建新书
	private PopupWindow rechargePopupWindow;
	private Recharge_Pop_Adapter recharge_Pop_Adapter;
	private ListView mRechargeListView;
	private View mContentView;
	private RelativeLayout sort_rl;
	private ListView mSortListView;
	private ImageButton arrow_ib;
	private TextView sort_info_tv, btn_inside_main_title;
	private Sort_Pop_Adapter sort_Pop_Adapter;
	private SwipeRefreshLayout author_bookshelf_tile_more_swiperefreshlayout,
			author_bookshelf_list_more_swiperefreshlayout;
	private ListView author_bookshelf_tile_more_lv, author_bookshelf_list_more_lv, author_bookshelf_list_lv;
	private GridView author_bookshelf_tile_gv;
	private MyAuthorBookshelf_ListView_Adapter myAuthorBookshelf_ListView_Adapter;
	private MyAuthorBookshelf_Tile_Adapter myAuthorBookshelf_Tile_Adapter;
	/**
	 * Layout style: 1 means cover layout and any other value means list layout. It is re-read from
	 * the "authorShelfBookSort" preference (default 1) before each use, and the layout popup
	 * stores position + 1, so in practice it is 1 or 2.
	 */
	private int authorShelfBookSort = 1;
	private MyAuthorBookShelf_List_More_Adapter myAuthorBookShelf_List_More_Adapter;
	private ArrayList<String> sort_groups;
	/**
	 * True shows every category through the two "more" adapters backed by sortNovelMap; false
	 * shows only _imgLists. It starts true, so the first load shows all categories.
	 */
	private boolean isMoreSortBookShelfMode = true;
	/**
	 * Maps each category name to its novels. It is cleared and rebuilt on every successful fetch;
	 * the category views trim entries from these lists in place.
	 */
	private HashMap<String, List<Novel>> sortNovelMap = new HashMap<String, List<Novel>>();
	/**
	 * Handle of the latest request, kept so that cancelling the loading dialog can abort the
	 * transfer.
	 */
	private HttpHandler<String> httpHandler2;
	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	/**
	 * Static, so it is shared by every instance of this activity. The swipe listeners set it to
	 * STATE_REFRESH and ignore pulls while it is set; completeLoad sets it back to STATE_NONE.
	 */
	public static int mState = STATE_NONE;
	private String authorName;
	/**
	 * Category names in server order. It stays null until a response has been parsed, and it
	 * drives both the category popup and the "more" adapters.
	 */
	private List<String> jsonKeys;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Novels of the currently chosen category. The grid and list adapters are built on this list,
	 * so item-click positions index straight into it.
	 */
	public List<Novel> _imgLists = new ArrayList<Novel>();
	private Button network_refresh;
	private LinearLayout load_error;
	private LoadingAnimDialog loadingAnimDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initContr looks up views, and initContr must run before
		// initClick, which uses the grid and list fields it assigns.
		setContentView(R.layout.activity_author_write_index);
		setPageTitle();
		initContr();
		initClick();
		// Registers the receiver before the first fetch starts.
		initBroadCast();
		getAuthorInfo();
		hideRedPoint();
	}

	private void hideRedPoint() {
		// Stores true under "isShowWriterUpdateRedPoint" each time this screen opens.
		AppContext.putPreference("isShowWriterUpdateRedPoint", true);
	}

	private void initClick() {
		// 封面模式
		author_bookshelf_tile_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps directly into _imgLists because the grid adapter is built from
				// that same list.
				Novel novel = _imgLists.get(position);
				goNovelDetail(novel);
			}
		});
		// 列表模式
		author_bookshelf_list_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Novel novel = _imgLists.get(position);
				goNovelDetail(novel);
			}
		});
	}

	private void goNovelDetail(Novel novel) {
		// Only the id and name go to the detail screen as extras; the rest of the Novel stays
		// here.
		Intent goNovelDetialIntent = new Intent(Writer_BookShelf_Act.this, Author_Novel_Detail_Act.class);
		goNovelDetialIntent.putExtra("novelId", novel.getNovelId());
		goNovelDetialIntent.putExtra("novelName", novel.getNovelName());
		startActivity(goNovelDetialIntent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * @Description 点击事件 刷新书架
	 */
	private void initBroadCast() {
		// Reacts to the category-refresh action by reading the category name from the "cateN"
		// extra, showing it as the label, and switching to single-category mode for that category.
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.fenreren.reader.noticeRefreshAuthorBookShelf")) {
					Bundle bundle = intent.getExtras();
					String cateN = bundle.getString("cateN");
					// The label text is used later by getAuthorInfo to reselect this category
					// after a reload.
					sort_info_tv.setText(cateN);
					_imgLists.clear();
					List<Novel> tempNovelList = sortNovelMap.get(cateN);
					// A missing or empty category leaves _imgLists empty. The removal edits the
					// list stored in the map, so later picks of the same category see it already
					// trimmed.
					if (tempNovelList != null && !tempNovelList.isEmpty()
							&& tempNovelList.get(tempNovelList.size() - 1).getMessage() != null) {
						tempNovelList.remove(tempNovelList.size() - 1);
					}
					if (tempNovelList != null) {
						_imgLists.addAll(tempNovelList);
					}
					// The flag must change before initShelfAdapter so that it picks the grid or
					// list adapter rather than a "more" adapter.
					isMoreSortBookShelfMode = false;
					initShelfAdapter();
				}
			}
		};
		// Must come after the receiver is built, because registration uses the mBroadcastReceiver
		// field; onDestroy unregisters it.
		registerBoradcastReceiver();
	}

	// 页面统计开始
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's resume and pause calls are paired so that time on this page is
		// recorded.
		MobclickAgent.onResume(Writer_BookShelf_Act.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(Writer_BookShelf_Act.this);
	}

	private void setPageTitle() {
		// Configures the base activity's title bar: the back button is shown and all three
		// right-hand views are hidden. Back closes the screen with the reverse slide animation.
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitleView(true);
		setTitlePicView(false);
		setTitle("更新旧文");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Writer_BookShelf_Act.this.finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	private void initContr() {
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		sort_rl = (RelativeLayout) findViewById(R.id.sort_rl);
		listmode_ll = (LinearLayout) findViewById(R.id.listmode_ll);
		arrow_ib = (ImageButton) findViewById(R.id.arrow_ib);
		sort_info_tv = (TextView) findViewById(R.id.sort_info_tv);
		btn_inside_main_title = (TextView) findViewById(R.id.btn_inside_main_title);
		// Tapping the title opens the popup that leads to creating a new book.
		btn_inside_main_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSettingPopWindow(v);
			}
		});
		// 更多模式
		author_bookshelf_tile_more_swiperefreshlayout = (SwipeRefreshLayout) findViewById(
				R.id.author_bookshelf_tile_more_swiperefreshlayout);
		author_bookshelf_tile_more_swiperefreshlayout.setColorSchemeResources(R.color.button_color,
				R.color.button_color, R.color.button_color, R.color.button_color);
		// 下拉刷新
		author_bookshelf_tile_more_swiperefreshlayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// 防止多次重复刷新
						if (mState == STATE_NONE) {
							// Marks a refresh as running, so further pulls are ignored until
							// completeLoad runs.
							mState = STATE_REFRESH;
							if (AppConfig.getAppConfig().getToken() == null) {
								// Without a token, the spinner stops at once and the login screen
								// opens instead of fetching. completeLoad also clears mState, so a
								// later pull works again.
								completeLoad(1);
								loginAction();
							} else {
								getAuthorInfo();
							}
						}
					}
				});
		author_bookshelf_tile_more_lv = (ListView) findViewById(R.id.author_bookshelf_tile_more_lv);
		author_bookshelf_list_more_swiperefreshlayout = (SwipeRefreshLayout) findViewById(
				R.id.author_bookshelf_list_more_swiperefreshlayout);
		author_bookshelf_list_more_swiperefreshlayout.setColorSchemeResources(R.color.button_color,
				R.color.button_color, R.color.button_color, R.color.button_color);
		// 下拉刷新
		author_bookshelf_list_more_swiperefreshlayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// 防止多次重复刷新
						if (mState == STATE_NONE) {
							mState = STATE_REFRESH;
							if (AppConfig.getAppConfig().getToken() == null) {
								// Same flow as the cover layout's listener, but it resets swipe
								// layout 2, which belongs to the list layout.
								completeLoad(2);
								loginAction();
							} else {
								getAuthorInfo();
							}
						}
					}
				});
		author_bookshelf_list_more_lv = (ListView) findViewById(R.id.author_bookshelf_list_more_lv);
		// 封面模式非更多
		author_bookshelf_tile_gv = (GridView) findViewById(R.id.author_bookshelf_tile_gv);
		// 列表模式非更多
		author_bookshelf_list_lv = (ListView) findViewById(R.id.author_bookshelf_list_lv);
		// These three clicks are handled in onClick below.
		network_refresh.setOnClickListener(this);
		listmode_ll.setOnClickListener(this);
		sort_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.listmode_ll:
			showListModePopWindow(v);
			break;
		case R.id.network_refresh:
			// When the network check fails, the error panel stays visible and a toast is shown,
			// and nothing is fetched.
			if (!getNetworkType()) {
				load_error.setVisibility(View.VISIBLE);
				T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				return;
			}
			load_error.setVisibility(View.GONE);
			getAuthorInfo();
			break;
		case R.id.sort_rl:
			// Category names exist only after a successful fetch, so before that a toast is shown
			// instead of the popup.
			if (jsonKeys == null || jsonKeys.size() == 0)
				T.show(Writer_BookShelf_Act.this, "没有发现", Toast.LENGTH_SHORT);
			else {
				// Flips the arrow 180 degrees around its centre in 200 ms. setFillAfter keeps it
				// flipped until the dismiss listener rotates it back in 100 ms.
				RotateAnimation rotate = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(200);
				rotate.setFillAfter(true);
				arrow_ib.startAnimation(rotate);
				if (AppConfig.getAppConfig().getToken() == null) {
					showPopUpWindow1(v);
				} else {
					showPopUpWindow1(v);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @Description 列表样式的下拉列表
	 * @param v
	 */
	protected void showListModePopWindow(View v) {
		// Built only when absent. The width is 7/12 of the screen width, e.g. 1080 px gives 630
		// px. The stored style is passed to the adapter, starting at 1 for cover layout.
		if (listModePopupWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_listmode, null);
			mLoginedListView = (ListView) mContentView.findViewById(R.id.lv_group);
			authorShelfBookSort = AppContext.getIntPreference("authorShelfBookSort", 1);
			ArrayList<String> unlogin_groups = new ArrayList<String>();
			unlogin_groups.add("封面模式");
			unlogin_groups.add("列表模式");
			listMode_Pop_Adapter = new ListMode_Pop_Adapter(this, unlogin_groups, authorShelfBookSort);
			mLoginedListView.setAdapter(listMode_Pop_Adapter);
			listModePopupWindow = new PopupWindow(mContentView,
					(getWindowManager().getDefaultDisplay().getWidth() * 7) / 12, LayoutParams.WRAP_CONTENT);
		}
		// A background drawable plus focus lets a touch outside the popup dismiss it.
		listModePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		listModePopupWindow.setFocusable(true);
		listModePopupWindow.showAsDropDown(v, 0, 0);
		listModePopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing the field on dismiss makes the next opening rebuild the popup, so it
				// highlights the current preference.
				listModePopupWindow = null;
			}
		});
		mLoginedListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 stores 1 (cover) and position 1 stores 2 (list). It is written before
				// initShelfAdapter because that method re-reads the preference.
				AppContext.putIntPreference("authorShelfBookSort", position + 1);
				initShelfAdapter();
				listModePopupWindow.dismiss();
				listModePopupWindow = null;
			}
		});
	}

	/**
	 * @Description 更多的下拉列表
	 * @param v
	 */
	private void showPopUpWindow1(View v) {
		// Rebuilt on each opening because dismiss clears the field, so the entries always match
		// the current jsonKeys. "全部" is put first, which shifts every category by one: position 3
		// is jsonKeys.get(2). The width matches the sort bar.
		if (sortPopupWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_sort, null);
			mSortListView = (ListView) mContentView.findViewById(R.id.lv_group);
			sort_groups = new ArrayList<String>();
			sort_groups.add("全部");
			for (String cate : jsonKeys) {
				sort_groups.add(cate);
			}
			sort_Pop_Adapter = new Sort_Pop_Adapter(this, sort_groups);
			mSortListView.setAdapter(sort_Pop_Adapter);
			sortPopupWindow = new PopupWindow(mContentView, sort_rl.getWidth(), LayoutParams.WRAP_CONTENT);
		}
		sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sortPopupWindow.setFocusable(true);
		sortPopupWindow.showAsDropDown(v, 0, 0);
		sortPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				RotateAnimation rotate = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(100);
				rotate.setFillAfter(true);
				arrow_ib.startAnimation(rotate);
				sortPopupWindow = null;
			}
		});
		mSortListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 returns to the all-categories view and leaves _imgLists as it was.
				if (position == 0) {// 全部
					isMoreSortBookShelfMode = true;
				} else {// 其他分类
					_imgLists.clear();
					// The same trailing-entry trim as in the receiver, made on the list stored in
					// the map.
					List<Novel> tempNovelList = sortNovelMap.get(sort_groups.get(position));
					if (tempNovelList != null && !tempNovelList.isEmpty()
							&& tempNovelList.get(tempNovelList.size() - 1).getMessage() != null) {
						tempNovelList.remove(tempNovelList.size() - 1);
					}
					if (tempNovelList != null) {
						_imgLists.addAll(tempNovelList);
					}
					isMoreSortBookShelfMode = false;
				}
				initShelfAdapter();
				// The label keeps the chosen name, which getAuthorInfo uses to stay on this
				// category after a reload.
				sort_info_tv.setText(sort_groups.get(position));
				sortPopupWindow.dismiss();
				sortPopupWindow = null;
			}
		});
	}

	/**
	 * @Description 获取书架信息
	 */
	private void getAuthorInfo() {
		// A new dialog is built for every load. Cancelling it aborts the request held in
		// httpHandler2 at that moment, shows the error panel and resets both swipe layouts.
		loadingAnimDialog = new LoadingAnimDialog(Writer_BookShelf_Act.this, R.style.Dialog, "正在加载", httpHandler2,
				load_error);
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (httpHandler2 != null) {
					httpHandler2.cancel(true);
					load_error.setVisibility(View.VISIBLE);
				}
				completeLoad(1);
				completeLoad(2);
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The author id comes from preferences, with an empty string as default. The app version
		// code is sent as a body parameter.
		params.addQueryStringParameter("role", "author");
		params.addQueryStringParameter("authorid", AppContext.getStringPreference("authorId", ""));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		// The handle is stored so that the dialog's cancel listener can abort this request.
		httpHandler2 = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.AUTHOR_COLUMNS_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The map is cleared before parsing. A parse error therefore leaves it
						// empty, or only partly filled if the error comes part-way through.
						sortNovelMap.clear();
						try {
							JSONObject jsonObject = new JSONObject(response.result);
							// Expects "authorName", an array "novellistname" of category names,
							// and an object "novellist" mapping each name to an array of novel
							// objects. Any missing field throws JSONException and skips the shelf
							// update.
							authorName = jsonObject.getString("authorName");
							jsonKeys = new ArrayList<String>();
							JSONArray jsonNovelListname = jsonObject.getJSONArray("novellistname");
							// An empty name array leaves jsonKeys empty and the map empty, and the
							// shelf is still re-initialised with no categories.
							if (jsonNovelListname.length() > 0) {
								for (int i = 0; i < jsonNovelListname.length(); i++) {
									String jsonNovelname = jsonNovelListname.getString(i);
									jsonKeys.add(jsonNovelname);
								}
								for (int i = 0; i < jsonKeys.size(); i++) {
									// The whole response is parsed again for each category, and
									// the category's array is looked up under its own name.
									JSONObject newSampleDataSingleJson = new JSONObject(response.result);
									JSONObject sourceObject = newSampleDataSingleJson.getJSONObject("novellist");
									JSONArray jsonArray = sourceObject.getJSONArray(jsonKeys.get(i));
									List<Novel> tmpauthorNovel = new ArrayList<>();
									for (int j = 0; j < jsonArray.length(); j++) {
										Novel novel = new Novel();
										JSONObject jsonObject1 = jsonArray.getJSONObject(j);
										novel.setNovelId(jsonObject1.getString("novelid"));
										novel.setNovelName(jsonObject1.getString("novelname"));
										novel.setNovelTags(jsonObject1.getString("tags"));
										novel.setNovelStep(jsonObject1.getString("novelstep"));
										novel.setNovelSize(jsonObject1.getString("novelsize"));
										novel.setNovelChapterCount(jsonObject1.getString("chapterCount"));
										novel.setCover(jsonObject1.getString("ebookurl"));
										novel.setNovelIntro(jsonObject1.getString("novelintro"));
										novel.setNovelClass(jsonObject1.getString("type"));
										novel.setIslock(jsonObject1.getString("islock"));
										// Every novel gets the author name from the top of the
										// response.
										novel.setAuthorName(authorName);
										tmpauthorNovel.add(novel);
									}
									sortNovelMap.put(jsonKeys.get(i), tmpauthorNovel);
								}
							}
							if (jsonKeys != null) {
								// In single-category mode, _imgLists is refilled from the category
								// named by the label. An unknown name leaves the list empty. No
								// trailing-entry trim is made on this path.
								if (!isMoreSortBookShelfMode) {
									_imgLists.clear();
									List<Novel> currentList = sortNovelMap.get(sort_info_tv.getText().toString());
									if (currentList != null) {
										_imgLists.addAll(currentList);
									}
								}
								initShelfAdapter();// 直接初始化全部
							}
							closeDialog();
						} catch (JSONException e) {
							// On a parse error only the dialog closes; the adapters keep their
							// previous data and the error panel stays hidden.
							closeDialog();
							e.printStackTrace();
						}
						// 更新完成
						completeLoad(1);
						completeLoad(2);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						// The error panel's refresh button calls getAuthorInfo again.
						load_error.setVisibility(View.VISIBLE);
						completeLoad(1);
						completeLoad(2);
					}
				});
	}

	private void closeDialog() {
		// Skipped while the activity is finishing. The reference is cleared so the next load
		// builds a new dialog.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * @Description 初始化各种adapter
	 */
	private void initShelfAdapter() {
		// Chooses between four cases: cover + all uses the tile-more adapter, cover + category
		// uses the grid, list + all uses the list-more adapter, and list + category uses the list
		// view. Each adapter is created on first use and afterwards refreshed with setDate or
		// setDate2.
		authorShelfBookSort = AppContext.getIntPreference("authorShelfBookSort", 1);
		if (authorShelfBookSort == 1) {// 封面模式
			if (isMoreSortBookShelfMode) {// 直接初始化到全部
				if (myAuthorBookShelf_Tile_More_Adapter == null) {
					// The constructor takes (keys, map), while setDate2 below takes (map, keys).
					myAuthorBookShelf_Tile_More_Adapter = new MyAuthorBookShelf_Tile_More_Adapter(this, jsonKeys,
							sortNovelMap);
					author_bookshelf_tile_more_lv.setAdapter(myAuthorBookShelf_Tile_More_Adapter);
				} else {
					myAuthorBookShelf_Tile_More_Adapter.setDate2(sortNovelMap, jsonKeys);
					myAuthorBookShelf_Tile_More_Adapter.notifyDataSetChanged();
				}
			} else {// 分类
					// 封面模式列表
				if (myAuthorBookshelf_Tile_Adapter == null) {
					myAuthorBookshelf_Tile_Adapter = new MyAuthorBookshelf_Tile_Adapter(this, _imgLists,
							ImageLoaderUtils.getImageLoader());
					author_bookshelf_tile_gv.setAdapter(myAuthorBookshelf_Tile_Adapter);
				} else {
					myAuthorBookshelf_Tile_Adapter.setDate(_imgLists);
					myAuthorBookshelf_Tile_Adapter.notifyDataSetChanged();
				}
			}
		} else {// 列表模式
			if (isMoreSortBookShelfMode) {// 全部模式
				if (myAuthorBookShelf_List_More_Adapter == null) {
					myAuthorBookShelf_List_More_Adapter = new MyAuthorBookShelf_List_More_Adapter(this, sortNovelMap,
							jsonKeys, new MyAuthorBookShelf_List_More_Adapter.DeleteClassAdapterListener() {
								@Override
								public void itemLongFeedBack(int i) {
								}

								@Override
								public void itemFeedBack(String classname) {
									Intent intent = new Intent("com.fenreren.reader.noticeRefreshAuthorBookShelf");
									intent.putExtra("cateN", classname);
									sendBroadcast(intent);
									sort_info_tv.setText(classname);
								}

								@Override
								public void feedBack(String classname, int pos) {

								}
							});
					author_bookshelf_list_more_lv.setAdapter(myAuthorBookShelf_List_More_Adapter);
				} else {
					myAuthorBookShelf_List_More_Adapter.setDate2(sortNovelMap, jsonKeys);
					myAuthorBookShelf_List_More_Adapter.notifyDataSetChanged();
				}
			} else {// 分类模式
				if (myAuthorBookshelf_ListView_Adapter == null) {
					myAuthorBookshelf_ListView_Adapter = new MyAuthorBookshelf_ListView_Adapter(this, _imgLists,
							ImageLoaderUtils.getImageLoader());
					author_bookshelf_list_lv.setAdapter(myAuthorBookshelf_ListView_Adapter);
				} else {
					myAuthorBookshelf_ListView_Adapter.setDate(_imgLists);
					myAuthorBookshelf_ListView_Adapter.notifyDataSetChanged();
				}
			}
		}
		// Runs last, so the view made visible already has its adapter.
		setShelfVisiable(authorShelfBookSort);
	}

	/**
	 * @param shelfSortType
	 * @Description 设置书架的显示哪种类型的书架
	 */
	private void setShelfVisiable(int shelfSortType) {
		// Exactly one of the four content views ends up visible. Both swipe layouts are hidden in
		// category mode.
		if (isMoreSortBookShelfMode) {// 全部模式
			if (shelfSortType == 1) {// 封面
				author_bookshelf_tile_more_lv.setVisibility(View.VISIBLE);
				author_bookshelf_tile_more_swiperefreshlayout.setVisibility(View.VISIBLE);
				author_bookshelf_list_more_lv.setVisibility(View.GONE);
				author_bookshelf_list_more_swiperefreshlayout.setVisibility(View.GONE);
				author_bookshelf_list_lv.setVisibility(View.GONE);
				author_bookshelf_tile_gv.setVisibility(View.GONE);
			} else {// 列表
				author_bookshelf_list_more_lv.setVisibility(View.VISIBLE);
				author_bookshelf_list_more_swiperefreshlayout.setVisibility(View.VISIBLE);
				author_bookshelf_tile_more_lv.setVisibility(View.GONE);
				author_bookshelf_tile_more_swiperefreshlayout.setVisibility(View.GONE);
				author_bookshelf_list_lv.setVisibility(View.GONE);
				author_bookshelf_tile_gv.setVisibility(View.GONE);
			}
		} else {// 分类模式
			if (shelfSortType == 1) {// 封面
				author_bookshelf_tile_gv.setVisibility(View.VISIBLE);
				author_bookshelf_list_lv.setVisibility(View.GONE);
				author_bookshelf_list_more_lv.setVisibility(View.GONE);
				author_bookshelf_list_more_swiperefreshlayout.setVisibility(View.GONE);
				author_bookshelf_tile_more_lv.setVisibility(View.GONE);
				author_bookshelf_tile_more_swiperefreshlayout.setVisibility(View.GONE);
			} else {
				author_bookshelf_list_lv.setVisibility(View.VISIBLE);
				author_bookshelf_tile_gv.setVisibility(View.GONE);
				author_bookshelf_list_more_lv.setVisibility(View.GONE);
				author_bookshelf_list_more_swiperefreshlayout.setVisibility(View.GONE);
				author_bookshelf_tile_more_lv.setVisibility(View.GONE);
				author_bookshelf_tile_more_swiperefreshlayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @Description刷新完成
	 */
	private void completeLoad(int swipeType) {
		// Resets the shared refresh state, then stops one spinner: 1 is the cover-more layout and
		// 2 is the list-more layout. Other values only reset the state.
		mState = STATE_NONE;
		setSwipeRefreshLoadedState(swipeType);
	}

	/**
	 * @Description 设置SwipeRefreshLayout完成加载的状态显示
	 * @param swipeType
	 */
	private void setSwipeRefreshLoadedState(int swipeType) {
		switch (swipeType) {
		case 1:
			if (author_bookshelf_tile_more_swiperefreshlayout != null) {
				author_bookshelf_tile_more_swiperefreshlayout.setRefreshing(false);
				// Re-enabling the layout allows the next pull-down.
				author_bookshelf_tile_more_swiperefreshlayout.setEnabled(true);
			}
			break;
		case 2:
			if (author_bookshelf_list_more_swiperefreshlayout != null) {
				author_bookshelf_list_more_swiperefreshlayout.setRefreshing(false);
				author_bookshelf_list_more_swiperefreshlayout.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @Description 登入操作
	 */
	private void loginAction() {
		// Opens login only; the shelf is not re-fetched automatically afterwards.
		Intent intent = new Intent(Writer_BookShelf_Act.this, UserLogin_Act.class);
		startActivity(intent);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Listens only for the category-refresh action that the receiver checks.
		myIntentFilter.addAction("com.fenreren.reader.noticeRefreshAuthorBookShelf");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			// Paired with registration in initBroadCast, so the receiver is released with the
			// activity.
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * 下拉列表
	 * 
	 * @param v
	 */
	protected void showSettingPopWindow(View v) {
		// The title arrow shows its pressed image while the popup is open; the dismiss listener
		// restores it.
		setTitlePic(R.drawable.title_arrow_pressed);
		if (rechargePopupWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
			mRechargeListView = (ListView) mContentView.findViewById(R.id.lv_group);
			ArrayList<String> unlogin_groups = new ArrayList<String>();
			unlogin_groups.add("发表新文");
			recharge_Pop_Adapter = new Recharge_Pop_Adapter(this, unlogin_groups, 0);
			mRechargeListView.setAdapter(recharge_Pop_Adapter);
			// The width is one third of the screen width, and the popup is dropped 8 dp below the
			// title, converted to pixels for the current density.
			rechargePopupWindow = new PopupWindow(mContentView,
					getWindowManager().getDefaultDisplay().getWidth() / 3, LayoutParams.WRAP_CONTENT);
		}
		rechargePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		rechargePopupWindow.setFocusable(true);
		rechargePopupWindow.showAsDropDown(v, 0, DensityUtil.dip2px(this, 8));
		rechargePopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setTitlePic(R.drawable.title_arrow);
				rechargePopupWindow.dismiss();
				rechargePopupWindow = null;
			}
		});
		mRechargeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup has a single entry, so any item click opens book creation with request
				// code 300.
				Intent intent = new Intent(Writer_BookShelf_Act.this, Create_Book_Act.class);
				startActivityForResult(intent, 300);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				rechargePopupWindow.dismiss();
				rechargePopupWindow = null;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// It checks resultCode, not requestCode: the shelf is reloaded only when the returning
		// screen reports result 300.
		if (resultCode == 300) {
			getAuthorInfo();
		}
	}
}
