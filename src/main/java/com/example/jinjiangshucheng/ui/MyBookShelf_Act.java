/*
 * Runs the main screen, which has two pages in a ViewPager: a bookstore page at index 0 and a
 * bookshelf page at index 1, plus a slide menu, title-bar popups and a search box. onCreate sets
 * up the title bar and then calls initViews, which inflates both pages, loads shelf books and
 * group names from the DAOs and attaches handlers. Most of those handlers come back through
 * onClick. Store sections are requested using the shared channel, columnId1 (top row) and
 * columnIdText (bottom row) fields, and callback classes that receive this activity handle the
 * replies. Static helpers take the activity as an argument so listeners and callbacks can reach
 * its fields.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.AccountMenuAdapter;
import com.example.jinjiangshucheng.adapter.AuthorShelfAdapter;
import com.example.jinjiangshucheng.adapter.BookstoreAdapter;
import com.example.jinjiangshucheng.adapter.CategoryAdapter;
import com.example.jinjiangshucheng.adapter.HistoryAdapter;
import com.example.jinjiangshucheng.adapter.LoginMenuAdapter;
import com.example.jinjiangshucheng.adapter.NewComingAdapter;
import com.example.jinjiangshucheng.adapter.PopupListAdapter;
import com.example.jinjiangshucheng.adapter.RecommendBookAdapter;
import com.example.jinjiangshucheng.adapter.SettingsMenuAdapter;
import com.example.jinjiangshucheng.adapter.ShelfAdapter;
import com.example.jinjiangshucheng.adapter.ShelfGridAdapter;
import com.example.jinjiangshucheng.adapter.ShelfListAdapter;
import com.example.jinjiangshucheng.adapter.SortMenuAdapter;
import com.example.jinjiangshucheng.adapter.VipBookAdapter;
import com.example.jinjiangshucheng.bean.BookInfo;
import com.example.jinjiangshucheng.dao.BookDao;
import com.example.jinjiangshucheng.dao.BookRecordDao;
import com.example.jinjiangshucheng.dao.CategoryDao;
import com.example.jinjiangshucheng.util.DensityUtil;
import com.example.jinjiangshucheng.util.DownloadUtil;
import com.example.jinjiangshucheng.util.FileUtil;
import com.example.jinjiangshucheng.util.ToastUtil;
import com.example.jinjiangshucheng.ui.custom.BookLongClickDialog;
import com.example.jinjiangshucheng.ui.custom.DeleteWarnDialog;
import com.example.jinjiangshucheng.ui.custom.LoadingDialog;
import com.example.jinjiangshucheng.ui.custom.MoveToDialog;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.ui.custom.MySlideMenu;
import com.example.jinjiangshucheng.ui.custom.XListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenreren.reader.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnKeyListener so that Enter in the search box reaches onKey. Taps on the
 * registered views go through onClick, which passes the view on to the base activity's onClick at
 * the end.
 */
public class MyBookShelf_Act extends BaseActivity implements View.OnKeyListener {

	static int defaultMode = 1;
	private ListView loginListView;
	private ListView balanceListView;
	MySlideMenu slideMenu;
	private TextView usernameTv;
	private TextView usernumTv;
	private LinearLayout userLayout;
	private View touchView;
	private LinearLayout bgFloatLayout;
	LinearLayout batchLayout;
	private AccountMenuAdapter accountAdapter;
	PopupWindow balancePopup;
	private SortMenuAdapter sortAdapter;
	private ListView sortListView;
	private TextView deleteTv;
	private TextView moveToTv;
	private TextView chooseAllTv;
	/**
	 * Holds the value of slideMenu.isOpen() as it was when closeSlideMenu last ran; later opening
	 * or closing of the menu does not update it.
	 */
	private boolean menuOpen;
	private SettingsMenuAdapter settingsAdapter;
	private ListView settingsListView;
	PopupWindow settingsPopup;
	private TranslateAnimation slideAnimation;
	ShelfAdapter shelfAdapter;
	XListView sortXListView;
	LinearLayout sortContentLayout;
	PopupWindow shelfTypePopup;
	ListView shelfTypeListView;
	ListView historyListView;
	RelativeLayout withSortLayout;
	List bookRecordList;
	BookRecordDao bookRecordDao;
	HistoryAdapter historyAdapter;
	private ScrollView storeScrollView;
	PullToRefreshScrollView storeRefreshView;
	TextView storeTypeTv;

	// VIP
	TextView vipBookNameTv;
	TextView vipBookAuthorTv;
	TextView vipBookDescTv;
	TextView vipBookTagTv;
	ImageView vipBookCoverIv;
	TextView vipBookStepTv;
	MyListView vipTopsaleList;
	List vipBookList;

	TextView recommendBookNameTv;
	TextView recommendBookAuthorTv;
	TextView recommendBookDescTv;
	TextView recommendBookTagTv;
	BookDao bookDao;
	private DeleteWarnDialog deleteWarnDialog;
	/**
	 * Shared by every screen launch in this class; each branch overwrites it with a new Intent
	 * before calling startActivity.
	 */
	Intent intent;
	private EditText searchEt;
	TextView sortInfoTv;
	XListView shelfXListView;
	ArrayList sortNames;
	AuthorShelfAdapter authorShelfAdapter;

	// 上次同步时间
	TextView syncTimeTv;
	/**
	 * Points at the "config" preferences file, which keeps the last sync time under the key
	 * "synch" for both onCreate and access$12800.
	 */
	SharedPreferences prefs;
	private LinearLayout wrapLayout;
	private LinearLayout wrapLayout2;
	private Handler uiHandler;
	PopupListAdapter popupListAdapter;
	PopupWindow channelPopup;
	ListView channelListView;
	LinearLayout noNetworkLayout;
	private Button networkRefreshBt;
	XListView authorShelfXListView;
	private ImageView syncIv;
	private RelativeLayout bookshelfRl;
	TextView typeTv;
	private TextView recommendMoreTv;
	LinearLayout tongrenTopBtnLayout;
	LinearLayout tongrenBottomLayout;
	LinearLayout yanqingTopLayout;
	LinearLayout yanqingBottomLayout;
	private RelativeLayout rl1Layout;
	private RelativeLayout rl2Layout;

	//精选
	Button jingxuanBt;
	// 古代
	Button gudaiBt;
	// 都市
	Button dushiBt;
	// 现言
	Button xianyanBt;
	// 穿越
	Button chuanyueBt;
	// 玄幻
	Button xuanhuanBt;
	// 科幻
	Button kehuanBt;
	// 短篇
	Button duanpianBt;
	// 纯爱精选
	Button jingxuanBt2;
	Button xiandanBt;
	// 古耽
	Button gudanBt;
	// 同人
	Button tongrenBt;
	// 百合
	Button baiheBt;
	// 动漫
	Button dongmanBt;
	// 影视
	Button yingshiBt;
	// 短篇
	Button duanpian2Bt;

	ImageView recommendBookCoverIv;
	TextView recommendBookStepTv;
	MyListView recommendTopsaleList;
	List recommendBookList;
	List newComingBookList;
	MyListView newComingTopsaleList;
	MyNonScrollGridView editorRecommendGrid;
	MyNonScrollGridView editorRecommendGrid2;
	List editorBookList;
	RelativeLayout vipMoreLayout;
	RelativeLayout vipMoreLayout2;
	RelativeLayout recommendMoreLayout;
	RelativeLayout recommendMoreLayout2;
	VipBookAdapter vipBookAdapter;
	RecommendBookAdapter recommendBookAdapter;
	List vipDisplayList;
	List recommendDisplayList;
	private ImageView vipMoreIv;
	private ImageView recommendMoreIv;
	private TextView vipMoreTv;
	private TextView vipMoreTv2;
	private ImageView vipMoreIv2;
	VipBookAdapter vipBookAdapter2;
	ImageView recommendBookCoverIv2;
	TextView recommendBookAuthorTv2;
	TextView recommendBookNameTv2;
	TextView recommendBookDescTv2;
	TextView recommendBookTagTv2;
	TextView recommendBookStepTv2;
	RelativeLayout recomLoadingLayout2;
	MyListView recommendTopsaleList2;
	RecommendBookAdapter recommendBookAdapter2;
	private ImageView recommendMoreIv2;
	private TextView recommendMoreTv2;
	List recommendBookList2;
	List recommendDisplayList2;
	List editorBookList2;
	BookstoreAdapter bookstoreAdapter;
	private RelativeLayout vipTopLayout2;
	private RelativeLayout rl21Layout;
	private RelativeLayout rl11Layout;
	private RelativeLayout lookAllVipLayout1;
	private RelativeLayout lookAllVipLayout2;
	ExpandableListView bookstoreExpandList;
	List vipRankGroups;
	CategoryAdapter categoryAdapter;
	private RelativeLayout getNewItemLayout;
	List updateInfoList;
	List newComingDisplayList;
	NewComingAdapter newComingAdapter;
	View vipLineMoreView;
	View vipLineMoreView2;
	RelativeLayout vipLoadingLayout;
	RelativeLayout recomLoadingLayout;
	RelativeLayout editLoadingLayout;
	RelativeLayout editLoadingLayout2;
	RelativeLayout newComingLoadingLayout;
	private RelativeLayout newComingLayout;
	private ListView nativeNovelInfoList;
	private RelativeLayout vipTopLayout;
	MyListView vipTopsaleList2;
	RelativeLayout vipLoadingLayout2;
	List vipBookList2;
	List vipDisplayList2;
	ImageView vipBookCoverIv2;
	TextView vipBookAuthorTv2;
	TextView vipBookNameTv2;
	TextView vipBookDescTv2;
	TextView vipBookTagTv2;
	TextView vipBookStepTv2;
	LoadingDialog loadingDialog;
	com.c.a.b.d_2 imageOptions;
	List categoryNames;
	com.b.a.b.c_2 chapterRequestHandle;
	com.b.a.b.c_2 vipRequestHandle;
	CategoryDao categoryDao;
	private TextView pagerTab1;
	private TextView pagerTab2;
	private View slideContentView;
	RelativeLayout sortRl;
	ImageButton arrowIb;
	ViewPager viewPager;
	private List pageViews;
	ImageButton listModeIb;
	ImageButton shelfModeIb;
	PullToRefreshGridView gridView;
	ListView listView;
	ShelfGridAdapter shelfGridAdapter;
	ShelfListAdapter shelfListAdapter;
	PopupWindow sortPopup;
	PopupWindow loginPopup;
	View popupView;
	private LoginMenuAdapter loginMenuAdapter;

	private boolean backPressed = false; // 是否点击了返回键
	/**
	 * Time in milliseconds of the back press that armed the exit; a second press less than 2500 ms
	 * later finishes the activity.
	 */
	private long lastBackTime = 0L;

	/**
	 * Shelf books currently shown. The reload methods point this field at a new list from BookDao,
	 * so an adapter built earlier only sees the new contents after setBooks, as onResume does.
	 */
	public List<BookInfo> bookList = new ArrayList<BookInfo>();

	// 编辑,全选切换
	private boolean allSelected = true;

	/**
	 * Passed unchanged into DeleteWarnDialog and MoveToDialog.
	 */
	private int sortIndex = 1;

	/**
	 * Category names from CategoryDao. When there is more than one name, the shelf switches to the
	 * grouped sortXListView view in initViews and onResume.
	 */
	List groupNames = new ArrayList();
	private boolean loadingMore = false;

	/**
	 * Sent to Search_Act as the "searchType" extra together with the query.
	 */
	private String searchType = "1";

	int vipOffset = 0;
	int recommendOffset = 0;

	List tempList1 = new ArrayList();
	List tempList2 = new ArrayList();

	private boolean firstLoad = true;
	/**
	 * Set to true when the channel changes while the shelf page (index 1) is current, in place of
	 * an immediate store refresh.
	 */
	boolean resetFlag = true;

	// true 时显示“更多”，false 时显示“收起”
	private boolean vipMoreExpanded = true;
	private boolean vipMoreExpanded2 = true;
	private boolean recommendMoreExpanded = true;
	private boolean recommendMoreExpanded2 = true;

	/**
	 * Ids opened by taps on rl1, rl2, rl11 and rl21 respectively; a tap does nothing while its id
	 * is still null.
	 */
	String novelId1 = null;
	String novelId2 = null;
	/**
	 * 1 while the grid is shown and 2 while the list is shown; onClick sets it from the mode
	 * buttons.
	 */
	int shelfMode = 1;
	/**
	 * Column parameter read by the top row's VIP, recommend and editor requests. The 精选 buttons
	 * set it to an empty string and the other top-row buttons to "1", "2" or "3".
	 */
	String columnId1 = "";
	/**
	 * Start and exclusive end of the next six-book page of new arrivals. They begin at 6 and 12,
	 * so the first tap on bookstore_getnewItem shows items 6 to 11.
	 */
	int newComingStart = 6;
	int newComingEnd = newComingStart + 6;
	/**
	 * Column parameter for the bottom row's requests. The bottom buttons set it to "4", "5" or
	 * "6"; the 短篇 buttons leave it as it was.
	 */
	String columnIdText = "4";
	private boolean loadingFlag = false;
	String novelId3 = null;
	String novelId4 = null;
	private List categoryFilter = null;
	/**
	 * Store channel. "1" goes with the 原创言情 label and rows, "2" with 纯爱同人. onActivityResult and
	 * initViews switch the two together.
	 */
	String channel = "1";
	boolean allowSync = true;
	/**
	 * Maps each group name to its books from BookDao. initViews and onResume rebuild it before
	 * handing it to ShelfAdapter.
	 */
	HashMap groupBooksMap = new HashMap();
	private boolean initFlag = true;
	boolean firstRefresh = true;

	/**
	 * Puts both bottom-row "more" toggles back to the folded state (down arrow, 更多, flag true), so
	 * a new bottom-row selection starts with one book showing in each section.
	 */
	final void resetSecondMoreButtons() {
		vipMoreIv2.setBackgroundResource(R.drawable.reddown_arrow);
		vipMoreTv2.setText("更多");
		vipMoreExpanded2 = true;
		recommendMoreIv2.setBackgroundResource(R.drawable.reddown_arrow);
		recommendMoreTv2.setText("更多");
		recommendMoreExpanded2 = true;
	}

	/**
	 * 以“书号:章节数”的形式提交书架中的书籍
	 */
	private void checkBookUpdates() {
		// Each call starts with a new empty updateInfoList. initViews passes this list to
		// ShelfGridAdapter, so this call has to run before that adapter is built.
		updateInfoList = new ArrayList();
		StringBuilder builder = null;
		// Builds "id:count" pairs joined by commas. For book 101 with 5 chapters and book 202 with
		// 8, the loop gives "101:5,202:8," and deleteCharAt drops the final comma.
		if (bookList.size() > 0) {
			builder = new StringBuilder();
			for (BookInfo book : bookList) {
				builder.append(book.getNovelId() + ":" + book.getChapterCount() + ",");
			}
			builder.deleteCharAt(builder.length() - 1);
		}
		// An empty shelf sends nothing. The same size check guards the builder, which stays null
		// when there are no books.
		if (bookList.size() > 0) {
			com.b.a.a_2 http = new com.b.a.a_2();
			com.b.a.b.f_2 params = new com.b.a.b.f_2();
			params.b("bookInfo", builder.toString());
			http.a(com.b.a.b.b.b_2.POST, api.bookUpdateUrl, params, new BookUpdateCallback(this));
		}
	}

	/**
	 * Replaces the store's scroll view with an expandable list of 13 channel groups. onKeyDown
	 * swaps them back when the back key is pressed. Group expansion and child taps go to
	 * VipGroupExpandListener and VipChildClickListener.
	 */
	private void showVipRankList() {
		showTitleMode();
		String[] channelNames = {"首页", "古代", "都市", "现言", "穿越", "玄幻",
				"科幻", "现耽", "古耽", "同人", "百合", "动漫",
				"影视"};
		// vipRankGroups starts empty each time the list is opened.
		vipRankGroups = new ArrayList();
		storeRefreshView.setVisibility(View.GONE);
		bookstoreExpandList.setVisibility(View.VISIBLE);
		categoryAdapter = new CategoryAdapter(this, channelNames);
		bookstoreExpandList.setAdapter(categoryAdapter);
		bookstoreExpandList.setOnGroupExpandListener(new VipGroupExpandListener(this));
		bookstoreExpandList.setOnChildClickListener(new VipChildClickListener(this));
	}

	/**
	 * Dismisses the dialog and drops the reference, so a second call, or a call with no dialog,
	 * does nothing.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Passes the token and api.favoriteClassUrl to a new a_2 instance. FavoriteClassSyncCallback
	 * receives a new empty list. The sync button and the post-login branch of onResume both call
	 * this together with syncFavoriteBooks(0, false).
	 */
	final void syncFavoriteClasses() {
		ArrayList list = new ArrayList();
		com.b.a.a_2 http = new com.b.a.a_2();
		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("token", api.getToken());
		http.a(com.b.a.b.b.b_2.POST, api.favoriteClassUrl, params, new FavoriteClassSyncCallback(this, list));
	}

	/**
	 * Moves slideContentView sideways over 300 ms. setFillAfter keeps it drawn at toX after the
	 * animation ends, and moveTabIndicator relies on that to leave the marker under the chosen
	 * tab.
	 */
	private void startSlideAnimation(float fromX, float toX) {
		slideAnimation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
		slideAnimation.setDuration(300L);
		slideAnimation.setFillAfter(true);

		slideContentView.startAnimation(slideAnimation);
	}

	/**
	 * Asks for one page of 12 favorite books. The offset argument is sent only when loadMore is
	 * true; otherwise offset is always "0", so a full refresh starts from the first book.
	 */
	private void syncFavoriteBooks(int offset, boolean loadMore) {
		com.b.a.a_2 http = new com.b.a.a_2();

		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("token", api.getToken());
		if (loadMore) {
			params.a("offset", String.valueOf(offset));
		} else {
			params.a("offset", "0");
		}
		params.a("limit", String.valueOf(12));

		http.a(com.b.a.b.b.b_2.POST, api.favoriteBookUrl, params, new FavoriteBookSyncCallback(this, loadMore));
	}

	/**
	 * Requests the VIP rank for one channel and column from api.vipRankUrl. The column number goes
	 * out as a string, and index is passed with the activity to ColumnBookCallback.
	 */
	static void access$3800(MyBookShelf_Act act, int index, int column, String channel) {
		com.b.a.a_2 http = new com.b.a.a_2();
		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("channel", channel);
		params.a("column", String.valueOf(column));
		http.a(com.b.a.b.b.b_2.POST, act.api.vipRankUrl, params, new ColumnBookCallback(act, index));
	}

	/**
	 * Static entry point that lets listeners and callbacks run the private syncFavoriteBooks.
	 */
	static void access$3900(MyBookShelf_Act act, int offset, boolean loadMore) {
		act.syncFavoriteBooks(offset, loadMore);
	}

	/**
	 * 原创言情、纯爱同人切换弹框
	 */
	static void access$4100(MyBookShelf_Act act, View view) {
		// The channel popup has two items, 原创言情 and 纯爱同人, and is a third of the screen wide. It is
		// built once and reused until channelPopup is cleared, as access$16400 does. The title
		// arrow switches to its pressed image on every show.
		act.setChannelArrowImage(R.drawable.title_arrow_pressed);
		if (act.channelPopup == null) {
			act.popupView = LayoutInflater.from(act).inflate(R.layout.popup_alert_unlogin, null);
			act.channelListView = (ListView) act.popupView.findViewById(R.id.lv_group);
			ArrayList list = new ArrayList();
			list.add("原创言情");
			list.add("纯爱同人");
			act.popupListAdapter = new PopupListAdapter(act, list);
			act.channelListView.setAdapter(act.popupListAdapter);
			act.channelPopup = new PopupWindow(act.popupView, act.getWindowManager().getDefaultDisplay().getWidth() / 3,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The background drawable and focus are set again on every show, and the item and dismiss
		// listeners are attached again too. The popup sits 8 dp below the anchor, converted to
		// pixels by DensityUtil.dip2px.
		act.channelPopup.setBackgroundDrawable(new BitmapDrawable());
		act.channelPopup.setFocusable(true);
		act.channelPopup.showAsDropDown(view, 0, DensityUtil.dip2px(act, 8.0F));
		act.channelListView.setOnItemClickListener(new ChannelItemClickListener(act));
		act.channelPopup.setOnDismissListener(new ChannelPopupDismissListener(act));
	}

	/**
	 * 打开书籍：优先读缓存，其次读下载目录，否则请求第一章
	 */
	static void access$5100(MyBookShelf_Act act, BookInfo book) {
		// Opens a shelf book in NovelPager_Act using the first source that applies: a cached first
		// chapter, then a finished download, then a request for chapter 1. bookDao is created here
		// if no earlier load has done it.
		if (act.bookDao == null) {
			act.bookDao = new BookDao();
		}
		String novelId = String.valueOf(book.getNovelId());
		String savedCount = act.bookDao.getChapterCount(novelId);
		// The count passed on is the saved count plus the book's own count. A saved "3" and a book
		// count of "10" give 13, which is written back with flag "0". A missing saved count counts
		// as 0; a non-numeric string makes Integer.parseInt throw NumberFormatException.
		int chapterCount = (savedCount != null ? Integer.parseInt(savedCount) : 0) + Integer.parseInt(book.getChapterCount());
		act.bookDao.updateChapterCount(String.valueOf(chapterCount), novelId, "0");
		// The loading dialog appears before the file checks. Both local branches dismiss it at
		// once. The request branch leaves it open for ChapterContentCallback, and
		// OpenBookCancelListener handles a cancel by the user.
		act.loadingDialog = new LoadingDialog(act, "正在加载");
		act.loadingDialog.show();
		act.loadingDialog.setOnCancelListener(new OpenBookCancelListener(act));
		FileUtil fileUtil = FileUtil.getInstance();
		// The cache folder is rootPath + "novelcache/" + novelId. Whether its 1.txt exists decides
		// the first branch.
		String cachePath = new StringBuilder(String.valueOf(fileUtil.getRootPath())).append("novelcache/")
				.append(String.valueOf(book.getNovelId())).toString();
		String firstChapterPath = new StringBuilder(String.valueOf(cachePath)).append("/1.txt").toString();
		// The download folder is downloadPath + "/" + novelId, checked with
		// DownloadUtil.isDownloaded.
		String downloadPath = new StringBuilder(String.valueOf(fileUtil.getDownloadPath())).append("/")
				.append(String.valueOf(book.getNovelId())).toString();
		if (FileUtil.exists(firstChapterPath)) {
			act.dismissLoadingDialog();
			act.intent = new Intent(act, NovelPager_Act.class);
			act.intent.putExtra("filePath", new StringBuilder(String.valueOf(cachePath)).append("/").toString());
			act.intent.putExtra("novelId", String.valueOf(book.getNovelId()));
			act.intent.putExtra("bookName", book.getBookName());
			act.intent.putExtra("chapterCounts", String.valueOf(chapterCount));
			// A null chapter id, or the id "0", opens chapter "1".
			if (book.getChapterId() != null) {
				String chapterId = book.getChapterId().equals("0") ? "1" : book.getChapterId();
				act.intent.putExtra("chapterId", chapterId);
			} else {
				act.intent.putExtra("chapterId", "1");
			}
			act.intent.putExtra("readPosition", book.getReadPosition());
			act.intent.putExtra("needPostion", "true");
			act.startActivity(act.intent);
			act.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			// The reading record is written on a new thread, started after the reader screen has
			// been launched.
			new Thread(new CachedBookRecordRunnable(act, book)).start();
		} else if (DownloadUtil.isDownloaded(downloadPath)) {
			act.dismissLoadingDialog();
			act.intent = new Intent(act, NovelPager_Act.class);
			act.intent.putExtra("filePath", new StringBuilder(String.valueOf(cachePath)).append("/").toString());
			act.intent.putExtra("novelId", String.valueOf(book.getNovelId()));
			act.intent.putExtra("bookName", book.getBookName());
			act.intent.putExtra("chapterCounts", String.valueOf(chapterCount));
			// In the download branch, the chapter id comes from DownloadUtil.getLastChapterId()
			// and goes both to the reader and to the record thread. filePath is still built from
			// the cache folder, as in the first branch.
			String chapterId = DownloadUtil.getLastChapterId();
			act.intent.putExtra("chapterId", chapterId);
			act.intent.putExtra("readPosition", book.getReadPosition());
			act.intent.putExtra("needPostion", "true");
			act.startActivity(act.intent);
			act.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			new Thread(new DownloadedBookRecordRunnable(act, book, chapterId)).start();
		} else {
			// With no local copy, this requests chapter 1 and keeps the handle in
			// chapterRequestHandle. ChapterContentCallback gets the book and the combined chapter
			// count computed above.
			com.b.a.a_2 http = new com.b.a.a_2();
			com.b.a.b.f_2 params = new com.b.a.b.f_2();
			params.a("novelId", "" + book.getNovelId());
			params.a("chapterId", "1");
			act.chapterRequestHandle = http.a(com.b.a.b.b.b_2.POST, act.api.chapterContentUrl, params,
					new ChapterContentCallback(act, book, chapterCount));
		}
	}

	/**
	 * Adds a reading-history row only when none exists for the novel id, so a repeat open keeps
	 * the first row's name, cover and tag. The BookDao chapter id and read time are updated on
	 * every call, with the time as epoch milliseconds in a string.
	 */
	static void access$5700(MyBookShelf_Act act, String novelId, String bookName, String author, String cover,
			String tag, String chapterId, String position) {
		BookRecordDao recordDao = new BookRecordDao(act);
		String time = String.valueOf(new Date().getTime());
		if (recordDao.find(novelId) == null) {
			recordDao.insert(novelId, bookName, author, cover, tag, chapterId, position, time, "0");
		}
		new BookDao().updateReadTime(chapterId, novelId, time);
	}

	/**
	 * Runs FavoriteBookTask on the fetched list, passing loadMore through unchanged.
	 */
	static void access$6000(MyBookShelf_Act act, List list, boolean loadMore) {
		new FavoriteBookTask(act, list, loadMore).execute(new Void[0]);
	}

	static void access$6100(XListView view) {
		setListAnimation(view);
	}

	static void access$6200(PullToRefreshGridView view) {
		startGridAnimation(view);
	}

	/**
	 * Clears sortPopup so that the next showSortPopup or showLoggedInSortPopup call rebuilds it
	 * with fresh category names.
	 */
	static void access$8000(MyBookShelf_Act act) {
		act.sortPopup = null;
	}

	/**
	 * Clears settingsPopup so that the next showSettingsPopup builds a new one.
	 */
	static void access$9500(MyBookShelf_Act act) {
		act.settingsPopup = null;
	}

	/**
	 * Clears balancePopup so that the next showAccountPopup rebuilds its lines with the current
	 * customer id and balance.
	 */
	static void access$9600(MyBookShelf_Act act) {
		act.balancePopup = null;
	}

	/**
	 * Clears loginPopup so that the next showLoginPopup builds a new one.
	 */
	static void access$9900(MyBookShelf_Act act) {
		act.loginPopup = null;
	}

	/**
	 * 按分组加载书籍，空分组名对应“尚未分类”
	 */
	private List loadBooksByClass(String className) {
		// An empty class name stands for the ungrouped books, stored as "尚未分类"; access$11700 maps
		// that name back to empty when sending it. The old list is cleared before bookList points
		// at the DAO result, so an adapter still holding the old list shows nothing until
		// setBooks.
		String name = "".equals(className) ? "尚未分类" : className;
		bookList.clear();
		this.bookDao = new BookDao();
		bookList = bookDao.getBooksByClass(name);
		return bookList;
	}

	/**
	 * Fetches the current group from api.classBookUrl, 12 books per page starting at offset.
	 * "尚未分类" is sent as an empty className, and ClassBookCallback receives loadMore.
	 */
	static void access$11700(MyBookShelf_Act act, int offset, boolean loadMore) {
		com.b.a.a_2 http = new com.b.a.a_2();
		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("token", act.api.getToken());
		params.a("className", AppContext.currentClassName.equals("尚未分类") ? "" : AppContext.currentClassName);
		params.a("order", "0");
		params.a("offset", String.valueOf(offset));
		params.a("limit", "12");
		http.a(com.b.a.b.b.b_2.POST, act.api.classBookUrl, params, new ClassBookCallback(act, loadMore));
	}

	/**
	 * 收藏列表、最近阅读、收藏作者切换弹框
	 */
	static void access$11800(MyBookShelf_Act act, View view) {
		// The shelf-type popup offers 收藏列表, 最近阅读 and 收藏作者. It is built once, a third of the screen
		// wide, and reused until shelfTypePopup is cleared, as access$13800 does. The arrow image
		// only switches to pressed when the popup is first built.
		if (act.shelfTypePopup == null) {
			act.setShelfTypeArrowImage(R.drawable.title_arrow_pressed);
			act.popupView = LayoutInflater.from(act).inflate(R.layout.popup_alert_unlogin, null);
			act.shelfTypeListView = (ListView) act.popupView.findViewById(R.id.lv_group);
			ArrayList list = new ArrayList();
			list.add("收藏列表");
			list.add("最近阅读");
			list.add("收藏作者");
			act.popupListAdapter = new PopupListAdapter(act, list);
			act.shelfTypeListView.setAdapter(act.popupListAdapter);
			act.shelfTypePopup = new PopupWindow(act.popupView,
					act.getWindowManager().getDefaultDisplay().getWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		act.shelfTypePopup.setBackgroundDrawable(new BitmapDrawable());
		act.shelfTypePopup.setFocusable(true);
		act.shelfTypePopup.showAsDropDown(view, 0, DensityUtil.dip2px(act, 8.0F));
		act.shelfTypeListView.setOnItemClickListener(new ShelfTypeItemClickListener(act));
		act.shelfTypePopup.setOnDismissListener(new ShelfTypePopupDismissListener(act));
	}

	/**
	 * Sets a layout animation on the list without starting it; it plays on the list's next layout.
	 * Each child fades in over 500 ms while dropping 100 px into place over 300 ms. The 0.3 delay
	 * is a fraction of the set's 500 ms, so each child starts about 150 ms after the one before.
	 */
	private static void setListAnimation(XListView view) {
		AnimationSet set = new AnimationSet(false);
		Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation.setDuration(500L);
		set.addAnimation(alphaAnimation);
		Animation translateAnimation = new TranslateAnimation(0.0F, 0.0F, -100.0F, 0.0F);
		translateAnimation.setDuration(300L);
		set.addAnimation(translateAnimation);
		view.setLayoutAnimation(new LayoutAnimationController(set, 0.3F));
	}

	/**
	 * Starts at once and slides the grid down from one full height of the grid above its place
	 * (-1.0 relative to itself) to its normal position over 300 ms.
	 */
	private static void startGridAnimation(PullToRefreshGridView view) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setDuration(300L);
		view.startAnimation(animation);
	}

	/**
	 * Marks the first refresh as done.
	 */
	static void access$12700(MyBookShelf_Act act) {
		act.firstRefresh = false;
	}

	/**
	 * 记录并显示本次同步时间
	 */
	static String access$12800(MyBookShelf_Act act) {
		// Formats the current time as "MM月dd日 HH:mm", stores it under "synch" in "config" with
		// commit (which writes synchronously), shows it in syncTimeTv and returns it. onCreate
		// reads the same key on the next start.
		String time = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(System.currentTimeMillis()));
		act.prefs = act.getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = act.prefs.edit();
		editor.putString("synch", time);
		editor.commit();
		act.syncTimeTv.setText("上次同步: " + time);
		return time;
	}

	static void access$13200(MyBookShelf_Act act) {
		// Turns allowSync off.
		act.allowSync = false;
	}

	static void access$13800(MyBookShelf_Act act) {
		act.shelfTypePopup = null;
	}

	static void access$14800(MyBookShelf_Act act) {
		// Shows the plain grid view of the shelf: hides the flat list, the grouped layout and
		// sortXListView, shows both mode buttons and marks the grid button as chosen. It is the
		// reverse of showSortList.
		act.shelfXListView.setVisibility(View.GONE);
		act.gridView.setVisibility(View.VISIBLE);
		act.sortContentLayout.setVisibility(View.GONE);
		act.listModeIb.setVisibility(View.VISIBLE);
		act.shelfModeIb.setVisibility(View.VISIBLE);
		act.sortXListView.setVisibility(View.GONE);
		act.shelfModeIb.setBackgroundResource(R.drawable.shelfmode_btn_choose);
		act.listModeIb.setBackgroundResource(R.drawable.listmode_btn);
	}

	static void access$15800(MyBookShelf_Act act) {
		// Restores the 原创言情 rows to their default choice. 精选 in the top row and 穿越 in the bottom
		// row get white text on the #0d916d background; the other six get the opposite.
		act.jingxuanBt.setTextColor(Color.parseColor("#ffffff"));
		act.jingxuanBt.setBackgroundColor(Color.parseColor("#0d916d"));
		act.gudaiBt.setTextColor(Color.parseColor("#0d916d"));
		act.gudaiBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.dushiBt.setTextColor(Color.parseColor("#0d916d"));
		act.dushiBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.xianyanBt.setTextColor(Color.parseColor("#0d916d"));
		act.xianyanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.chuanyueBt.setTextColor(Color.parseColor("#ffffff"));
		act.chuanyueBt.setBackgroundColor(Color.parseColor("#0d916d"));
		act.kehuanBt.setTextColor(Color.parseColor("#0d916d"));
		act.kehuanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.duanpianBt.setTextColor(Color.parseColor("#0d916d"));
		act.duanpianBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.xuanhuanBt.setTextColor(Color.parseColor("#0d916d"));
		act.xuanhuanBt.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	static void access$16200(MyBookShelf_Act act) {
		// Restores the 纯爱同人 rows to their default choice: 纯爱精选 on top and 百合 below get the
		// selected colors, and the other six get the opposite.
		act.jingxuanBt2.setTextColor(Color.parseColor("#ffffff"));
		act.jingxuanBt2.setBackgroundColor(Color.parseColor("#0d916d"));
		act.xiandanBt.setTextColor(Color.parseColor("#0d916d"));
		act.xiandanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.gudanBt.setTextColor(Color.parseColor("#0d916d"));
		act.gudanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.tongrenBt.setTextColor(Color.parseColor("#0d916d"));
		act.tongrenBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.baiheBt.setTextColor(Color.parseColor("#ffffff"));
		act.baiheBt.setBackgroundColor(Color.parseColor("#0d916d"));
		act.dongmanBt.setTextColor(Color.parseColor("#0d916d"));
		act.dongmanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.yingshiBt.setTextColor(Color.parseColor("#0d916d"));
		act.yingshiBt.setBackgroundColor(Color.parseColor("#ffffff"));
		act.duanpian2Bt.setTextColor(Color.parseColor("#0d916d"));
		act.duanpian2Bt.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	static void access$16400(MyBookShelf_Act act) {
		act.channelPopup = null;
	}

	/**
	 * 列表与网格模式切换
	 */
	private void switchShelfMode(String mode) {
		// Reloads bookList from AppContext.currentClassName and clears selection in the view being
		// left. It then sends that view an ACTION_CANCEL touch event to end any press still in
		// progress, and gives the target view a new adapter. "list" picks the flat list; any other
		// value picks the grid.
		if ("list".equals(mode)) {
			if (!"".equals(AppContext.currentClassName)) {
				bookList.clear();
				bookList = bookDao.getBooksByClass(AppContext.currentClassName);
			} else {
				bookList.clear();
				bookList = bookDao.getBooksByClass(AppContext.currentClassName);
			}
			if (shelfGridAdapter != null) {
				shelfGridAdapter.unselectAll();
			}
			gridView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
			shelfListAdapter = new ShelfListAdapter(this, bookList, imageLoader);
			shelfXListView.setAdapter(shelfListAdapter);
		} else {
			if (!"".equals(AppContext.currentClassName)) {
				bookList.clear();
				bookList = bookDao.getBooksByClass(AppContext.currentClassName);
			} else {
				bookList.clear();
				bookList = bookDao.getBooksByClass(AppContext.currentClassName);
			}
			if (shelfListAdapter != null) {
				shelfListAdapter.unselectAll();
			}
			shelfXListView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
			shelfGridAdapter = new ShelfGridAdapter(this, bookList, imageLoader);
			gridView.setAdapter(shelfGridAdapter);
			// Only the grid path replays the drop-in animation.
			startGridAnimation(gridView);
		}

		// Closes any loading dialog the caller left open.
		dismissLoadingDialog();
	}

	/**
	 * Fetches the top-row VIP rank for channel and columnId1. The handle returned by sendRequest
	 * is kept in vipRequestHandle, showCache is passed to sendRequest unchanged, and
	 * VipRankCallback handles the reply.
	 */
	final void loadVipRank(String channel, boolean showCache) {
		com.b.a.a_2 http = new com.b.a.a_2();

		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("channel", channel);
		params.a("column", columnId1);

		com.b.a.b.b.b_2 method = com.b.a.b.b.b_2.POST;
		vipRequestHandle = sendRequest(api.vipRankUrl, params, showCache, new VipRankCallback(this));
	}

	private void selectYanqingTopButton(View view) {
		// Gives the four 原创言情 top buttons the unselected colors and then the tapped one the
		// selected colors. It then shows a cancelable loading dialog and reloads the top row's
		// VIP, recommend and editor sections with showCache true, showing each section's loading
		// overlay. Callers set columnId1 first because these requests read it.
		jingxuanBt.setTextColor(Color.parseColor("#0d916d"));
		jingxuanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		gudaiBt.setTextColor(Color.parseColor("#0d916d"));
		gudaiBt.setBackgroundColor(Color.parseColor("#ffffff"));
		dushiBt.setTextColor(Color.parseColor("#0d916d"));
		dushiBt.setBackgroundColor(Color.parseColor("#ffffff"));
		xianyanBt.setTextColor(Color.parseColor("#0d916d"));
		xianyanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		Button button = (Button) view;
		button.setTextColor(Color.parseColor("#ffffff"));
		button.setBackgroundColor(Color.parseColor("#0d916d"));
		loadingDialog = new LoadingDialog(this, "正在加载");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new YanqingTopCancelListener(this));
		loadVipRank(channel, true);
		vipLoadingLayout.setVisibility(View.VISIBLE);
		loadRecommend(channel, true);
		recomLoadingLayout.setVisibility(View.VISIBLE);
		loadEditorRecommend(true);
		editLoadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The bottom-row version of loadVipRank. It reads columnIdText, and its request handle is not
	 * kept.
	 */
	final void loadSecondVipRank(String channel, boolean showCache) {
		com.b.a.a_2 http = new com.b.a.a_2();

		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("channel", channel);
		params.a("column", columnIdText);

		com.b.a.b.b.b_2 method = com.b.a.b.b.b_2.POST;
		sendRequest(api.vipRankUrl, params, showCache, new SecondVipRankCallback(this));
	}

	private void selectYanqingBottomButton(View view) {
		// The bottom-row version of selectYanqingTopButton. It covers 穿越, 玄幻, 科幻 and 短篇 and
		// reloads the second VIP, recommend and editor sections, so callers set columnIdText
		// first.
		chuanyueBt.setTextColor(Color.parseColor("#0d916d"));
		chuanyueBt.setBackgroundColor(Color.parseColor("#ffffff"));
		kehuanBt.setTextColor(Color.parseColor("#0d916d"));
		kehuanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		duanpianBt.setTextColor(Color.parseColor("#0d916d"));
		duanpianBt.setBackgroundColor(Color.parseColor("#ffffff"));
		xuanhuanBt.setTextColor(Color.parseColor("#0d916d"));
		xuanhuanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		Button button = (Button) view;
		button.setTextColor(Color.parseColor("#ffffff"));
		button.setBackgroundColor(Color.parseColor("#0d916d"));
		loadingDialog = new LoadingDialog(this, "正在加载");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new YanqingBottomCancelListener(this));
		loadSecondVipRank(channel, true);
		vipLoadingLayout2.setVisibility(View.VISIBLE);
		loadSecondRecommend(channel, true);
		recomLoadingLayout2.setVisibility(View.VISIBLE);
		loadSecondEditorRecommend(true);
		editLoadingLayout2.setVisibility(View.VISIBLE);
	}

	private void selectTongrenTopButton(View view) {
		// The same flow as selectYanqingTopButton for the 纯爱同人 top buttons. Both channels share
		// columnId1 and the first-section views, so only the highlighted button differs.
		jingxuanBt2.setTextColor(Color.parseColor("#0d916d"));
		jingxuanBt2.setBackgroundColor(Color.parseColor("#ffffff"));
		xiandanBt.setTextColor(Color.parseColor("#0d916d"));
		xiandanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		gudanBt.setTextColor(Color.parseColor("#0d916d"));
		gudanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		tongrenBt.setTextColor(Color.parseColor("#0d916d"));
		tongrenBt.setBackgroundColor(Color.parseColor("#ffffff"));
		Button button = (Button) view;
		button.setTextColor(Color.parseColor("#ffffff"));
		button.setBackgroundColor(Color.parseColor("#0d916d"));
		loadingDialog = new LoadingDialog(this, "正在加载");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new TongrenTopCancelListener(this));
		loadVipRank(channel, true);
		vipLoadingLayout.setVisibility(View.VISIBLE);
		loadRecommend(channel, true);
		recomLoadingLayout.setVisibility(View.VISIBLE);
		loadEditorRecommend(true);
		editLoadingLayout.setVisibility(View.VISIBLE);
	}

	private void selectTongrenBottomButton(View view) {
		// The 纯爱同人 version of selectYanqingBottomButton, covering 百合, 动漫, 影视 and the second 短篇.
		baiheBt.setTextColor(Color.parseColor("#0d916d"));
		baiheBt.setBackgroundColor(Color.parseColor("#ffffff"));
		dongmanBt.setTextColor(Color.parseColor("#0d916d"));
		dongmanBt.setBackgroundColor(Color.parseColor("#ffffff"));
		yingshiBt.setTextColor(Color.parseColor("#0d916d"));
		yingshiBt.setBackgroundColor(Color.parseColor("#ffffff"));
		duanpian2Bt.setTextColor(Color.parseColor("#0d916d"));
		duanpian2Bt.setBackgroundColor(Color.parseColor("#ffffff"));
		Button button = (Button) view;
		button.setTextColor(Color.parseColor("#ffffff"));
		button.setBackgroundColor(Color.parseColor("#0d916d"));
		loadingDialog = new LoadingDialog(this, "正在加载");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new TongrenBottomCancelListener(this));
		loadSecondVipRank(channel, true);
		vipLoadingLayout2.setVisibility(View.VISIBLE);
		loadSecondRecommend(channel, true);
		recomLoadingLayout2.setVisibility(View.VISIBLE);
		loadSecondEditorRecommend(true);
		editLoadingLayout2.setVisibility(View.VISIBLE);
	}

	static List access$18300(MyBookShelf_Act act, String className) {
		return act.loadBooksByClass(className);
	}

	/**
	 * 未登录时的分组弹框
	 */
	private void showSortPopup(View v) {
		// Leaves batch mode first so no selection carries over into another group. On first build,
		// the list holds "全部" followed by every CategoryDao name, and the popup takes the width of
		// sortRl, which has to be laid out already to report a non-zero width.
		exitBatchMode();

		if (sortPopup == null) {
			popupView = LayoutInflater.from(this).inflate(R.layout.popup_alert_sort, null);
			sortListView = (ListView) popupView.findViewById(R.id.lv_group);

			sortNames = new ArrayList();
			sortNames.add("全部");

			CategoryDao dao = new CategoryDao(this);
			categoryNames = dao.getCategoryNames();
			if (categoryNames != null && categoryNames.size() > 0) {
				categoryNames.clear();
			}
			categoryNames.clear();
			categoryNames = dao.getCategoryNames();

			for (String name : (List<String>) categoryNames) {
				sortNames.add(name);
			}

			sortAdapter = new SortMenuAdapter(this, sortNames);
			sortListView.setAdapter(sortAdapter);

			sortPopup = new PopupWindow(popupView, sortRl.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The background, focus and both listeners are applied on every show, whether the popup
		// was just built or reused.
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setFocusable(true);

		sortPopup.showAsDropDown(v, 0, 0);

		sortPopup.setOnDismissListener(new SortPopupDismissListener(this));

		sortListView.setOnItemClickListener(new SortItemClickListener(this));
	}

	static void access$18400(MyBookShelf_Act act) {
		act.resetFlag = false;
	}

	/**
	 * 已登录时的分组弹框
	 */
	private void showLoggedInSortPopup(View v) {
		// The same popup as showSortPopup, but with the LoggedIn listeners. Both methods share
		// sortPopup, so whichever builds it first supplies its list until it is cleared.
		exitBatchMode();

		if (sortPopup == null) {
			popupView = LayoutInflater.from(this).inflate(R.layout.popup_alert_sort, null);
			sortListView = (ListView) popupView.findViewById(R.id.lv_group);

			sortNames = new ArrayList();
			sortNames.add("全部");

			CategoryDao dao = new CategoryDao(this);
			if (categoryNames != null && categoryNames.size() > 0) {
				categoryNames.clear();
			}
			categoryNames = dao.getCategoryNames();

			for (String name : (List<String>) categoryNames) {
				sortNames.add(name);
			}

			sortAdapter = new SortMenuAdapter(this, sortNames);
			sortListView.setAdapter(sortAdapter);

			sortPopup = new PopupWindow(popupView, sortRl.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setFocusable(true);

		sortPopup.showAsDropDown(v, 0, 0);

		sortPopup.setOnDismissListener(new LoggedInSortPopupDismissListener(this));

		sortListView.setOnItemClickListener(new LoggedInSortItemClickListener(this));
	}

	static void access$19800(MyBookShelf_Act act, List list) {
		// Runs RemoteBookTask on the list fetched for the shelf.
		new RemoteBookTask(act, list).execute(new Void[0]);
	}

	private void initViews() {
		// view1 becomes the bookstore page and view2 the bookshelf page. Views looked up through
		// findViewById without a page belong to the activity layout.
		initFlag = false;

		typeTv = (TextView) findViewById(R.id.bookshelf_type_tv);
		bookshelfRl = (RelativeLayout) findViewById(R.id.bookshelf_rl);
		nativeNovelInfoList = (ListView) findViewById(R.id.native_novel_info_lv);

		viewPager = (ViewPager) findViewById(R.id.vPager);

		/* 初始化页卡内容区 */
		pageViews = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.part_bookstore, null);
		View view2 = inflater.inflate(R.layout.part_bookshelf, null);
		pageViews.add(view1);
		pageViews.add(view2);

		// Page 0 is the store and page 1 the shelf, and the shelf is shown first.
		viewPager.setAdapter(new MyBookShelf_Act$MyPagerAdapter(this, pageViews));
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new MyBookShelf_Act$MyOnPageChangeListener(this));

		withSortLayout = (RelativeLayout) view2.findViewById(R.id.with_sort_rl);
		sortRl = (RelativeLayout) view2.findViewById(R.id.sort_rl);
		sortInfoTv = (TextView) view2.findViewById(R.id.sort_info_tv);
		historyListView = (ListView) view2.findViewById(R.id.history_listview);
		arrowIb = (ImageButton) view2.findViewById(R.id.arrow_ib);
		shelfModeIb = (ImageButton) view2.findViewById(R.id.shelfmode_ib);
		listModeIb = (ImageButton) view2.findViewById(R.id.listmode_ib);
		gridView = (PullToRefreshGridView) view2.findViewById(R.id.gridview_img);

		syncIv = (ImageView) findViewById(R.id.tongbu_slidemenu_iv);
		shelfXListView = (XListView) view2.findViewById(R.id.scroll_listview_img);
		shelfXListView.setPullLoadEnable(true);
		shelfXListView.setPullRefreshEnable(true);
		listView = (ListView) view2.findViewById(R.id.listview_img);

		batchLayout = (LinearLayout) view2.findViewById(R.id.batch_ll);
		deleteTv = (TextView) view2.findViewById(R.id.delete_tv);
		moveToTv = (TextView) view2.findViewById(R.id.moveTo_tv);
		sortContentLayout = (LinearLayout) view2.findViewById(R.id.booksort_content_ll);
		chooseAllTv = (TextView) view2.findViewById(R.id.chooseAll_tv);
		searchEt = (EditText) findViewById(R.id.search_info_et);
		storeTypeTv = (TextView) findViewById(R.id.bookstore_type_tv);

		storeRefreshView = (PullToRefreshScrollView) view1.findViewById(R.id.bookstore_refre_sv);
		storeRefreshView.r();
		storeRefreshView.q();
		storeRefreshView.a(new BookstoreRefreshListener(this));
		// The inner ScrollView is kept so that collapsing the VIP section in onClick can scroll
		// the store back to the top.
		storeScrollView = (ScrollView) storeRefreshView.getRefreshableView();

		// slideMenu must already be set, which onCreate does before it calls initViews.
		slideMenu.setOnMenuListener(new SlideMenuListener(this));

		noNetworkLayout = (LinearLayout) view1.findViewById(R.id.no_network);
		networkRefreshBt = (Button) view1.findViewById(R.id.network_refresh);
		newComingLayout = (RelativeLayout) view1.findViewById(R.id.new_comming_rl);

		vipBookNameTv = (TextView) view1.findViewById(R.id.vip_book_name_tv);
		vipBookAuthorTv = (TextView) view1.findViewById(R.id.vip_book_author_tv);
		vipBookDescTv = (TextView) view1.findViewById(R.id.vip_book_desc_tv);
		vipBookTagTv = (TextView) view1.findViewById(R.id.vip_book_tag_tv);
		vipBookCoverIv = (ImageView) view1.findViewById(R.id.vip_book_iv);
		vipBookStepTv = (TextView) view1.findViewById(R.id.vip_book_step_tv);
		vipTopsaleList = (MyListView) view1.findViewById(R.id.vip_topsale_listview);
		vipTopsaleList2 = (MyListView) view1.findViewById(R.id.vip_topsale_listview1);

		getNewItemLayout = (RelativeLayout) view1.findViewById(R.id.bookstore_getnewItem);
		bookstoreExpandList = (ExpandableListView) view1.findViewById(R.id.bookstore_vip_listview);

		recommendBookNameTv = (TextView) view1.findViewById(R.id.recommend_book_name_tv);
		recommendBookNameTv2 = (TextView) view1.findViewById(R.id.recommend_book_name_tv1);
		recommendBookAuthorTv = (TextView) view1.findViewById(R.id.recommend_book_author_tv);
		recommendBookAuthorTv2 = (TextView) view1.findViewById(R.id.recommend_book_author_tv1);
		recommendBookDescTv = (TextView) view1.findViewById(R.id.recommend_book_desc_tv);
		recommendBookDescTv2 = (TextView) view1.findViewById(R.id.recommend_book_desc_tv1);
		recommendBookTagTv = (TextView) view1.findViewById(R.id.recommend_book_tag_tv);
		recommendBookTagTv2 = (TextView) view1.findViewById(R.id.recommend_book_tag_tv1);
		recommendBookStepTv = (TextView) view1.findViewById(R.id.recommend_book_step_tv);
		recommendBookStepTv2 = (TextView) view1.findViewById(R.id.recommend_book_step_tv1);
		recommendBookCoverIv = (ImageView) view1.findViewById(R.id.recommend_book_iv);
		recommendBookCoverIv2 = (ImageView) view1.findViewById(R.id.recommend_book_iv1);
		recommendTopsaleList = (MyListView) view1.findViewById(R.id.recommend_topsale_listview);
		recommendTopsaleList2 = (MyListView) view1.findViewById(R.id.recommend_topsale_listview1);
		newComingTopsaleList = (MyListView) view1.findViewById(R.id.new_comming_topsale_listview);

		// 编辑推荐
		editorRecommendGrid = (MyNonScrollGridView) view1.findViewById(R.id.editor_rem_gridview);
		editorRecommendGrid2 = (MyNonScrollGridView) view1.findViewById(R.id.editor_rem_gridview1);

		vipMoreLayout = (RelativeLayout) view1.findViewById(R.id.vip_more_bt);
		vipMoreLayout2 = (RelativeLayout) view1.findViewById(R.id.vip_more_bt1);
		recommendMoreLayout = (RelativeLayout) view1.findViewById(R.id.recommend_more_bt);
		recommendMoreLayout2 = (RelativeLayout) view1.findViewById(R.id.recommend_more_bt1);
		vipMoreIv = (ImageView) view1.findViewById(R.id.vip_more_iv);
		vipMoreIv2 = (ImageView) view1.findViewById(R.id.vip_more_iv1);
		recommendMoreIv2 = (ImageView) view1.findViewById(R.id.recommend_more_iv1);
		recommendMoreTv2 = (TextView) view1.findViewById(R.id.recommend_more_tv1);
		recommendMoreIv = (ImageView) view1.findViewById(R.id.recommend_more_iv);
		vipMoreTv = (TextView) view1.findViewById(R.id.vip_more_tv);
		vipMoreTv2 = (TextView) view1.findViewById(R.id.vip_more_tv1);
		recommendMoreTv = (TextView) view1.findViewById(R.id.recommend_more_tv);

		// 查看全部VIP
		lookAllVipLayout1 = (RelativeLayout) view1.findViewById(R.id.look_all_vip_top_rl1);
		lookAllVipLayout2 = (RelativeLayout) view1.findViewById(R.id.look_all_vip_top_rl2);

		vipBookAuthorTv2 = (TextView) view1.findViewById(R.id.vip_book_author_tv1);
		vipBookNameTv2 = (TextView) view1.findViewById(R.id.vip_book_name_tv1);
		vipBookCoverIv2 = (ImageView) view1.findViewById(R.id.vip_book_iv1);
		vipBookDescTv2 = (TextView) view1.findViewById(R.id.vip_book_desc_tv1);
		vipBookTagTv2 = (TextView) view1.findViewById(R.id.vip_book_tag_tv1);
		vipBookStepTv2 = (TextView) view1.findViewById(R.id.vip_book_step_tv1);

		tongrenTopBtnLayout = (LinearLayout) view1.findViewById(R.id.tongren_top_btn_ll);
		tongrenBottomLayout = (LinearLayout) view1.findViewById(R.id.tongren_bottom_btn_ll);
		yanqingTopLayout = (LinearLayout) view1.findViewById(R.id.yanqing_top_btn_ll);
		yanqingBottomLayout = (LinearLayout) view1.findViewById(R.id.yanqing_bottom_btn_ll);

		vipTopLayout = (RelativeLayout) view1.findViewById(R.id.vip_top_rl);
		vipTopLayout2 = (RelativeLayout) view1.findViewById(R.id.vip_top_rl1);

		jingxuanBt = (Button) view1.findViewById(R.id.jingxuan_bt);
		gudaiBt = (Button) view1.findViewById(R.id.gudai_bt);
		dushiBt = (Button) view1.findViewById(R.id.dushi_bt);
		xianyanBt = (Button) view1.findViewById(R.id.xianyan_bt);
		chuanyueBt = (Button) view1.findViewById(R.id.chuanyue_bt);
		xuanhuanBt = (Button) view1.findViewById(R.id.xuanhuan_bt);
		kehuanBt = (Button) view1.findViewById(R.id.kehuan_bt);
		duanpianBt = (Button) view1.findViewById(R.id.duanpian_bt);

		jingxuanBt2 = (Button) view1.findViewById(R.id.jingxuan_bt2);
		xiandanBt = (Button) view1.findViewById(R.id.xiandan_bt);
		gudanBt = (Button) view1.findViewById(R.id.gudan_bt);
		tongrenBt = (Button) view1.findViewById(R.id.tongren_bt);
		baiheBt = (Button) view1.findViewById(R.id.baihe_bt);
		dongmanBt = (Button) view1.findViewById(R.id.dongman_bt);
		yingshiBt = (Button) view1.findViewById(R.id.yingshi_bt);
		duanpian2Bt = (Button) view1.findViewById(R.id.duanpian2_bt);

		vipLineMoreView = view1.findViewById(R.id.vip_line_more_view);
		vipLineMoreView2 = view1.findViewById(R.id.vip_line_more_view1);

		vipLoadingLayout = (RelativeLayout) view1.findViewById(R.id.vip_loading_process_dialog_progressBar_rl);
		recomLoadingLayout = (RelativeLayout) view1.findViewById(R.id.recom_loading_process_dialog_progressBar_rl);
		editLoadingLayout = (RelativeLayout) view1.findViewById(R.id.edit_loading_process_dialog_progressBar_rl);
		editLoadingLayout2 = (RelativeLayout) view1.findViewById(R.id.edit_loading_process_dialog_progressBar_rl1);
		newComingLoadingLayout = (RelativeLayout) view1.findViewById(R.id.new_comming_loading_process_dialog_progressBar_rl);
		vipLoadingLayout2 = (RelativeLayout) view1.findViewById(R.id.vip_loading_process_dialog_progressBar_rl1);
		recomLoadingLayout2 = (RelativeLayout) view1.findViewById(R.id.recom_loading_process_dialog_progressBar_r2);

		// Default highlighted buttons for each row, matching access$15800 and access$16200: 精选 and
		// 穿越 for 原创言情, 纯爱精选 and 百合 for 纯爱同人.
		jingxuanBt.setTextColor(Color.parseColor("#ffffff"));
		jingxuanBt.setBackgroundColor(Color.parseColor("#0d916d"));

		chuanyueBt.setTextColor(Color.parseColor("#ffffff"));
		chuanyueBt.setBackgroundColor(Color.parseColor("#0d916d"));

		baiheBt.setTextColor(Color.parseColor("#ffffff"));
		baiheBt.setBackgroundColor(Color.parseColor("#0d916d"));

		jingxuanBt2.setTextColor(Color.parseColor("#ffffff"));
		jingxuanBt2.setBackgroundColor(Color.parseColor("#0d916d"));

		// A stored "isChunAiFisrt" flag starts the store on channel "2" with the 纯爱同人 rows visible
		// and the 原创言情 rows hidden.
		if (AppContext.getBoolean("isChunAiFisrt")) {
			channel = "2";
			storeTypeTv.setText("纯爱同人");
			tongrenTopBtnLayout.setVisibility(View.VISIBLE);
			tongrenBottomLayout.setVisibility(View.VISIBLE);
			yanqingTopLayout.setVisibility(View.GONE);
			yanqingBottomLayout.setVisibility(View.GONE);
		}

		syncIv.setOnClickListener(this);
		getNewItemLayout.setOnClickListener(this);

		jingxuanBt.setOnClickListener(this);
		gudaiBt.setOnClickListener(this);
		dushiBt.setOnClickListener(this);
		xianyanBt.setOnClickListener(this);
		chuanyueBt.setOnClickListener(this);
		xuanhuanBt.setOnClickListener(this);
		kehuanBt.setOnClickListener(this);
		duanpianBt.setOnClickListener(this);

		jingxuanBt2.setOnClickListener(this);
		xiandanBt.setOnClickListener(this);
		gudanBt.setOnClickListener(this);
		tongrenBt.setOnClickListener(this);
		baiheBt.setOnClickListener(this);
		dongmanBt.setOnClickListener(this);
		yingshiBt.setOnClickListener(this);
		duanpian2Bt.setOnClickListener(this);

		lookAllVipLayout1.setOnClickListener(this);
		lookAllVipLayout2.setOnClickListener(this);

		rl1Layout = (RelativeLayout) view1.findViewById(R.id.rl1);
		rl2Layout = (RelativeLayout) view1.findViewById(R.id.rl2);
		rl11Layout = (RelativeLayout) view1.findViewById(R.id.rl11);
		rl21Layout = (RelativeLayout) view1.findViewById(R.id.rl21);

		vipMoreLayout.setOnClickListener(this);
		vipMoreLayout2.setOnClickListener(this);
		recommendMoreLayout.setOnClickListener(this);
		recommendMoreLayout2.setOnClickListener(this);

		rl1Layout.setOnClickListener(this);
		rl2Layout.setOnClickListener(this);
		rl11Layout.setOnClickListener(this);
		rl21Layout.setOnClickListener(this);

		networkRefreshBt.setOnClickListener(this);

		searchEt.setOnKeyListener(this);

		// The order matters. loadAllBooks creates bookDao and fills bookList. checkBookUpdates
		// reads bookList and creates updateInfoList. loadGroupNames fills groupNames. All three
		// are used below when the grid adapter and the group map are built.
		loadAllBooks();
		checkBookUpdates();
		loadGroupNames();

		sortXListView = (XListView) view2.findViewById(R.id.booksort_lv);
		authorShelfXListView = (XListView) view2.findViewById(R.id.authorShelf_lv);

		authorShelfXListView.setPullLoadEnable(true);
		authorShelfXListView.setPullRefreshEnable(true);
		authorShelfXListView.setXListViewListener(new AuthorShelfListListener(this));

		shelfXListView.setXListViewListener(new ShelfListListener(this));

		// The grouped list can refresh by pulling down but never loads more at the bottom.
		sortXListView.setPullLoadEnable(false);
		sortXListView.setPullRefreshEnable(true);
		sortXListView.setXListViewListener(new BookSortListListener(this));

		// The grid is the starting shelf view and the only adapter given the update info list from
		// checkBookUpdates.
		shelfGridAdapter = new ShelfGridAdapter(this, bookList, updateInfoList, imageLoader);
		gridView.setAdapter(shelfGridAdapter);
		startGridAnimation(gridView);

		groupBooksMap.clear();

		// 有多个分组时按分组显示
		if (groupNames.size() > 1) {
			// Each group's books are loaded into groupBooksMap. ShelfAdapter receives the views it
			// switches between, and the grouped list replaces the grid.
			for (String name : (List<String>) groupNames) {
				groupBooksMap.put(name, bookDao.getBooksByClass(name));
			}

			showSortList();

			shelfAdapter = new ShelfAdapter(this, bookList, groupNames, sortContentLayout, gridView, sortXListView,
					listModeIb, shelfModeIb, sortInfoTv, shelfListAdapter, listView, shelfGridAdapter, groupBooksMap,
					imageLoader);
			sortXListView.setAdapter(shelfAdapter);
			setListAnimation(sortXListView);
			gridView.setVisibility(View.GONE);
		}

		sortRl.setOnClickListener(this);
		listModeIb.setOnClickListener(this);
		shelfModeIb.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
		moveToTv.setOnClickListener(this);
		chooseAllTv.setOnClickListener(this);

		gridView.a(new ShelfGridRefreshListener(this));
		gridView.a(new ShelfGridItemClickListener(this));
		gridView.a(new ShelfGridLongClickListener(this));

		shelfXListView.setOnItemLongClickListener(new ShelfListLongClickListener(this));
		shelfXListView.setOnItemClickListener(new ShelfListItemClickListener(this));

		editorRecommendGrid.setOnItemClickListener(new EditorGridClickListener(this));
		editorRecommendGrid2.setOnItemClickListener(new SecondEditorGridClickListener(this));

		vipTopsaleList.setOnItemClickListener(new VipListClickListener(this));
		vipTopsaleList2.setOnItemClickListener(new SecondVipListClickListener(this));
		newComingTopsaleList.setOnItemClickListener(new NewComingClickListener(this));
		recommendTopsaleList.setOnItemClickListener(new RecommendListClickListener(this));
		recommendTopsaleList2.setOnItemClickListener(new SecondRecommendListClickListener(this));
	}

	static void access$20000(MyBookShelf_Act act, List list) {
		com.b.a.a_2 http = new com.b.a.a_2();
		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("token", act.api.getToken());
		// Requests up to 9 books per call from api.classBookUrl. The group names are joined with a
		// leading comma and the last comma is removed, so ["A","B"] is sent as ",A,B". An empty
		// list sends an empty className, and GroupBookCallback handles the reply.
		if (list.size() > 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(",");
			for (String name : (List<String>) list) {
				builder.append(name + ",");
			}
			builder.substring(0, builder.lastIndexOf(","));
			builder.deleteCharAt(builder.length() - 1);
			params.a("className", builder.toString());
		} else {
			params.a("className", "");
		}
		params.a("order", "0");
		params.a("offset", "0");
		params.a("limit", "9");
		http.a(com.b.a.b.b.b_2.POST, act.api.classBookUrl, params, new GroupBookCallback(act));
	}

	final void showSortList() {
		// Grouped view: hides the grid, the flat list and both mode buttons, and shows
		// sortContentLayout with sortXListView. access$14800 does the reverse.
		shelfXListView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		sortContentLayout.setVisibility(View.VISIBLE);
		listModeIb.setVisibility(View.GONE);
		shelfModeIb.setVisibility(View.GONE);
		sortXListView.setVisibility(View.VISIBLE);
	}

	static void access$20200(MyBookShelf_Act act, List list) {
		// Runs GroupBookTask on the list of grouped books.
		new GroupBookTask(act, list).execute(new Void[0]);
	}

	final List loadGroupNames() {
		// Empties the old list and then points groupNames at a new CategoryDao list. Callers use
		// the size of the result to decide whether the shelf is grouped.
		groupNames.clear();
		categoryDao = new CategoryDao(this);
		groupNames = categoryDao.getCategoryNames();
		return groupNames;
	}

	/**
	 * 加载数据库收藏书籍
	 */
	final List loadAllBooks() {
		// Loads every shelf book regardless of group. It also creates a new bookDao, which later
		// code in initViews and onResume uses.
		bookList.clear();
		this.bookDao = new BookDao();
		bookList = bookDao.getAllBooks();
		return bookList;
	}

	/**
	 * 退出搜索状态，恢复标题栏
	 */
	private void closeSearch() {
		// Restores the normal title bar after a search, keeping the right-hand buttons hidden on
		// the store page (index 0). It also hides the keyboard and the bgFloatLayout mask.
		setSearchCancelVisible(false);
		setSearchTypeVisible(false);
		setSearchMaskVisible(false);
		setTitleVisible(false);
		setSettingButtonVisible(true);
		setAccountButtonVisible(true);
		setChannelTypeVisible(true);
		setDrawerButtonVisible(true);

		if (viewPager.getCurrentItem() == 0) {
			setRightButtonsVisible(false);
		}

		hideSoftInput();

		if (bgFloatLayout.isShown()) {
			bgFloatLayout.setVisibility(View.GONE);
		}
	}

	private void showTitleMode() {
		// Shows the title with the right-hand buttons. On the shelf page it also shows the
		// shelf-type selector; otherwise the title becomes "VIP金榜" for the rank list.
		setTitleVisible(true);
		setSearchHeaderVisible(false);
		setRightButtonsVisible(true);
		if (bookshelfRl.isShown()) {
			setShelfTypeVisible(true);
		} else {
			setShelfTypeVisible(false);
			setTitle("VIP金榜");
		}
	}

	/**
	 * 刷新书库所有版块
	 */
	final void refreshBookstore() {
		// Reloads every store section with showCache false. It shows all six loading overlays,
		// then sends both rows' VIP, recommend and editor requests plus new arrivals, using the
		// current channel, columnId1 and columnIdText.
		editLoadingLayout2.setVisibility(View.VISIBLE);
		recomLoadingLayout2.setVisibility(View.VISIBLE);
		vipLoadingLayout2.setVisibility(View.VISIBLE);
		editLoadingLayout.setVisibility(View.VISIBLE);
		recomLoadingLayout.setVisibility(View.VISIBLE);
		vipLoadingLayout.setVisibility(View.VISIBLE);

		loadVipRank(channel, false);
		loadRecommend(channel, false);
		loadEditorRecommend(false);
		loadNewComing();

		loadSecondVipRank(channel, false);
		loadSecondRecommend(channel, false);
		loadSecondEditorRecommend(false);
	}

	final void showSearchHeader() {
		// The search header replaces the title, and the right-hand buttons show only while
		// bookshelfRl is visible.
		setTitleVisible(false);
		setSearchHeaderVisible(true);
		if (bookshelfRl.isShown()) {
			setRightButtonsVisible(true);
		} else {
			setRightButtonsVisible(false);
		}
		setShelfTypeVisible(true);
	}

	final void exitBatchMode() {
		// Leaves edit mode: resets the select-all label and flag, hides batchLayout, and clears
		// selection and edit state in whichever shelf adapters exist, redrawing them.
		chooseAllTv.setText("全选");
		allSelected = true;
		batchLayout.setVisibility(View.GONE);
		if (shelfGridAdapter != null) {
			shelfGridAdapter.unselectAll();
			shelfGridAdapter.resetEditMode();
			shelfGridAdapter.notifyDataSetChanged();
		}
		if (shelfListAdapter != null) {
			shelfListAdapter.unselectAll();
			shelfListAdapter.resetEditMode();
			shelfListAdapter.notifyDataSetChanged();
		}
	}

	private void showDeleteDialog() {
		// Passes the current bookList, both adapters and sortIndex to DeleteWarnDialog, which
		// shows with the dialog_alert_delete_warn layout.
		deleteWarnDialog = new DeleteWarnDialog(this, bookList, shelfListAdapter, shelfGridAdapter, sortIndex);
		deleteWarnDialog.setContentView(R.layout.dialog_alert_delete_warn);
		deleteWarnDialog.show();
	}

	private void hideSoftInput() {
		// Hides the keyboard using the search box's window token; if no input service is returned,
		// nothing happens.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
		}
	}

	final void resetMoreButtons() {
		// The top-row version of resetSecondMoreButtons: both first-section toggles go back to the
		// down arrow, 更多 and a true flag.
		vipMoreIv.setBackgroundResource(R.drawable.reddown_arrow);
		vipMoreTv.setText("更多");
		vipMoreExpanded = true;
		recommendMoreIv.setBackgroundResource(R.drawable.reddown_arrow);
		recommendMoreTv.setText("更多");
		recommendMoreExpanded = true;
	}

	/**
	 * 从数据库加载列表
	 */
	protected final List loadBooks(String className) {
		// Unlike loadBooksByClass, this passes className to BookDao unchanged (no mapping from
		// empty to "尚未分类") and does not clear the old list first.
		this.bookDao = new BookDao();
		bookList = bookDao.getBooksByClass(className);
		return bookList;
	}

	/**
	 * 关闭侧滑菜单
	 */
	protected final void closeSlideMenu() {
		// Records whether the menu was open and closes it only in that case.
		menuOpen = slideMenu.isOpen();
		if (menuOpen) {
			slideMenu.close();
		}
	}

	protected final void showSettingsPopup(View view) {
		// A two-item popup (设置, 帮助), built once. Its width is the screen width divided by 7 with
		// integer division, then doubled: 1080 px gives 154 * 2 = 308 px.
		if (settingsPopup == null) {
			popupView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
			settingsListView = (ListView) popupView.findViewById(R.id.lv_group);
			ArrayList list = new ArrayList();
			list.add("设置");
			list.add("帮助");
			settingsAdapter = new SettingsMenuAdapter(this, list);
			settingsListView.setAdapter(settingsAdapter);
			settingsPopup = new PopupWindow(popupView, getWindowManager().getDefaultDisplay().getWidth() / 7 * 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		settingsPopup.setBackgroundDrawable(new BitmapDrawable());
		settingsPopup.setFocusable(true);
		settingsPopup.showAsDropDown(view, 0, 0);
		settingsPopup.setOnDismissListener(new SettingsPopupDismissListener(this));
		settingsListView.setOnItemClickListener(new SettingsItemClickListener(this));
	}

	/**
	 * Top-row recommend section for channel and columnId1; RecommendCallback handles the reply.
	 */
	public final void loadRecommend(String channel, boolean showCache) {
		com.b.a.a_2 http = new com.b.a.a_2();

		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("channel", channel);
		params.a("column", columnId1);

		com.b.a.b.b.b_2 method = com.b.a.b.b.b_2.POST;
		sendRequest(api.recommendUrl, params, showCache, new RecommendCallback(this));
	}

	protected final void updateBooks(List list) {
		// Runs BookUpdateTask on the given list.
		new BookUpdateTask(this, list).execute(new Void[0]);
	}

	protected final void openGuessLike() {
		closeSlideMenu();
		startActivity(new Intent(this, GuessLike_Act.class));
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	protected final void showAccountPopup(View view) {
		// Lists the customer id and balance as they were when the popup was first built, followed
		// by 充值 and 购买记录, at half the screen width. The numbers only refresh after balancePopup is
		// cleared, as access$9600 does.
		if (balancePopup == null) {
			popupView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
			balanceListView = (ListView) popupView.findViewById(R.id.lv_group);
			ArrayList list = new ArrayList();
			list.add("客户号: " + AppContext.customerId);
			list.add("账号余额: " + AppContext.balance);
			list.add("充值");
			list.add("购买记录");
			accountAdapter = new AccountMenuAdapter(this, list);
			balanceListView.setAdapter(accountAdapter);
			balancePopup = new PopupWindow(popupView, getWindowManager().getDefaultDisplay().getWidth() / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		balancePopup.setBackgroundDrawable(new BitmapDrawable());
		balancePopup.setFocusable(true);
		balancePopup.showAsDropDown(view, 0, 0);
		balancePopup.setOnDismissListener(new AccountPopupDismissListener(this));
		balanceListView.setOnItemClickListener(new AccountItemClickListener(this));
	}

	/**
	 * Bottom-row recommend section for channel and columnIdText; SecondRecommendCallback handles
	 * the reply.
	 */
	public final void loadSecondRecommend(String channel, boolean showCache) {
		com.b.a.a_2 http = new com.b.a.a_2();

		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("channel", channel);
		params.a("column", columnIdText);

		com.b.a.b.b.b_2 method = com.b.a.b.b.b_2.POST;
		sendRequest(api.recommendUrl, params, showCache, new SecondRecommendCallback(this));
	}

	protected final void showLoginPopup(View view) {
		// The not-logged-in menu (登录账号, 注册账号, 快速充值), a third of the screen wide and built once
		// until access$9900 clears it.
		if (loginPopup == null) {
			popupView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
			loginListView = (ListView) popupView.findViewById(R.id.lv_group);
			ArrayList list = new ArrayList();
			list.add("登录账号");
			list.add("注册账号");
			list.add("快速充值");
			loginMenuAdapter = new LoginMenuAdapter(this, list);
			loginListView.setAdapter(loginMenuAdapter);
			loginPopup = new PopupWindow(popupView, getWindowManager().getDefaultDisplay().getWidth() / 3,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		loginPopup.setBackgroundDrawable(new BitmapDrawable());
		loginPopup.setFocusable(true);
		loginPopup.showAsDropDown(view, 0, 0);
		loginListView.setOnItemClickListener(new LoginItemClickListener(this));
		loginPopup.setOnDismissListener(new LoginPopupDismissListener(this));
	}

	protected final void showBookLongClickDialog(int position) {
		// BookLongClickDialog receives the long-pressed position together with batchLayout, both
		// adapters, bookList and the grid.
		BookLongClickDialog dialog = new BookLongClickDialog(this, batchLayout, shelfGridAdapter, position, bookList,
				shelfListAdapter, gridView);
		dialog.setContentView(R.layout.dialog_alert_book_longclick);
		dialog.show();
	}

	protected final void openLogin() {
		// Opens UserLogin_Act with isRecharge set to "no".
		intent = new Intent(this, UserLogin_Act.class);
		intent.putExtra("isRecharge", "no");
		startActivity(intent);
	}

	public final void moveTabIndicator(int index) {
		// Slides the tab marker by half the screen width. On a 1080 px screen, tab 0 moves it from
		// 0 to -540 and tab 1 moves it from -540 back to 0. Any index other than 0 also restores
		// the shelf title bar: shelf type, search header and right buttons on, back button and
		// title off.
		if (index == 0) {
			startSlideAnimation(0.0F, -getWindowManager().getDefaultDisplay().getWidth() / 2);
		} else {
			startSlideAnimation(-getWindowManager().getDefaultDisplay().getWidth() / 2, 0.0F);
			setShelfTypeVisible(true);
			setBackButtonVisible(false);
			setTitleVisible(false);
			setSearchHeaderVisible(true);
			setRightButtonsVisible(true);
		}
	}

	public final void loadNewComing() {
		// Sends no channel or column, so new arrivals do not change with the selected channel or
		// column; NewComingCallback handles the reply.
		com.b.a.a_2 http = new com.b.a.a_2();

		com.b.a.b.f_2 params = new com.b.a.b.f_2();

		http.a(com.b.a.b.b.b_2.POST, api.newComingUrl, params, new NewComingCallback(this));
	}

	protected final void loadLocalBooks() {
		// Runs LocalBookTask.
		new LocalBookTask(this).execute(new Void[0]);
	}

	/**
	 * 阅读记录
	 */
	protected final void loadRecentRead() {
		// Runs RecentReadTask; onResume calls this while 最近阅读 is showing.
		new RecentReadTask(this).execute(new Void[0]);
	}

	public final void loadEditorRecommend(boolean showCache) {
		// Top-row editor picks for channel and columnId1; EditorRecommendCallback handles the
		// reply.
		com.b.a.a_2 http = new com.b.a.a_2();

		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("channel", channel);
		params.a("column", columnId1);

		com.b.a.b.b.b_2 method = com.b.a.b.b.b_2.POST;
		sendRequest(api.editorRecommendUrl, params, showCache, new EditorRecommendCallback(this));
	}

	protected final void checkShelfBooks() {
		// Runs ShelfCheckRunnable on a new thread.
		new Thread(new ShelfCheckRunnable(this)).start();
	}

	/**
	 * Bottom-row editor picks for channel and columnIdText; SecondEditorRecommendCallback handles
	 * the reply.
	 */
	public final void loadSecondEditorRecommend(boolean showCache) {
		com.b.a.a_2 http = new com.b.a.a_2();

		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		params.a("channel", channel);
		params.a("column", columnIdText);

		com.b.a.b.b.b_2 method = com.b.a.b.b.b_2.POST;
		sendRequest(api.editorRecommendUrl, params, showCache, new SecondEditorRecommendCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 200 is handled, and then data must be non-null. A "1" ChunAiIsChecked
		// extra moves channel "1" to "2"; any other value moves "2" back to "1"; a result that
		// matches the current channel changes nothing. The store refreshes at once unless the
		// shelf page is showing, in which case resetFlag is set instead.
		if (resultCode == 200) {
			if ("1".equals(data.getStringExtra("ChunAiIsChecked"))) {
				if ("1".equals(channel)) {
					channel = "2";
					storeTypeTv.setText("纯爱同人");

					tongrenTopBtnLayout.setVisibility(View.VISIBLE);
					tongrenBottomLayout.setVisibility(View.VISIBLE);
					yanqingTopLayout.setVisibility(View.GONE);
					yanqingBottomLayout.setVisibility(View.GONE);

					if (viewPager.getCurrentItem() == 1) {
						resetFlag = true;
					} else {
						refreshBookstore();
					}
				}
			} else if ("2".equals(channel)) {
				channel = "1";
				storeTypeTv.setText("原创言情");

				tongrenTopBtnLayout.setVisibility(View.GONE);
				tongrenBottomLayout.setVisibility(View.GONE);
				yanqingTopLayout.setVisibility(View.VISIBLE);
				yanqingBottomLayout.setVisibility(View.VISIBLE);

				if (viewPager.getCurrentItem() == 1) {
					resetFlag = true;
				} else {
					refreshBookstore();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		// A layout animation controller is built on every click. Only the expand and new-arrival
		// cases use it, and there each child starts 0.2 of the animation's duration after the
		// previous one.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.list_anim);
		LayoutAnimationController controller = new LayoutAnimationController(anim);
		controller.setDelay(0.2f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

		switch (v.getId()) {
		// The arrow turns from 0 to -180 degrees and stays there. Each tap starts again from 0, so
		// the angle never adds up. With no token, the not-logged-in popup is shown.
		case R.id.sort_rl: {
			RotateAnimation rotateAnimation = new RotateAnimation(0.0F, -180.0F,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(200L);
			rotateAnimation.setFillAfter(true);
			arrowIb.startAnimation(rotateAnimation);

			if (api.getToken() == null) {
				showSortPopup(v);
				break;
			}
			showLoggedInSortPopup(v);
			break;
		}

		// List mode: leaves batch mode if it is showing, swaps the button images, shows
		// shelfXListView and rebuilds its adapter through switchShelfMode.
		case R.id.listmode_ib:
			if (batchLayout.isShown()) {
				exitBatchMode();
			}
			listModeIb.setImageResource(R.drawable.listmode_btn_choose);
			shelfModeIb.setImageResource(R.drawable.shelfmode_btn);
			gridView.setVisibility(View.GONE);
			shelfXListView.setVisibility(View.VISIBLE);
			shelfMode = 2;
			switchShelfMode("list");
			break;

		case R.id.shelfmode_ib:
			if (batchLayout.isShown()) {
				exitBatchMode();
			}
			listModeIb.setImageResource(R.drawable.listmode_btn);
			shelfModeIb.setImageResource(R.drawable.shelfmode_btn_choose);
			gridView.setVisibility(View.VISIBLE);
			shelfXListView.setVisibility(View.GONE);
			shelfMode = 1;
			switchShelfMode("tile");
			break;

		// Deleting needs at least one book in the shared AppContext.selectedBooks; otherwise a
		// toast appears. Nothing happens when neither shelf view is visible.
		case R.id.delete_tv:
			if (gridView.isShown()) {
				if (AppContext.selectedBooks.size() > 0) {
					showDeleteDialog();
					break;
				}
				ToastUtil.show(this, getResources().getString(R.string.empty_seleted_book));
				break;
			}
			if (shelfXListView.isShown()) {
				if (AppContext.selectedBooks.size() > 0) {
					showDeleteDialog();
					break;
				}
				ToastUtil.show(this, getResources().getString(R.string.empty_seleted_book));
			}
			break;

		case R.id.moveTo_tv:
			// 弹出分类列表dialog
			if (AppContext.selectedBooks.size() > 0) {
				MoveToDialog moveToDialog = new MoveToDialog(this, sortIndex, shelfGridAdapter, batchLayout, bookList,
						shelfListAdapter);
				moveToDialog.setContentView(R.layout.dialog_alert_sort);
				moveToDialog.show();
				break;
			}
			ToastUtil.show(this, getResources().getString(R.string.empty_seleted_book));
			break;

		case R.id.chooseAll_tv:
			// Both adapters are changed and redrawn when they exist, so grid and list selection
			// stay in step. The label shows the action the next tap will take.
			if (allSelected) {
				chooseAllTv.setText("取消全选");
				allSelected = false;
				if (shelfGridAdapter != null) {
					shelfGridAdapter.selectAll();
				}
				if (shelfListAdapter != null) {
					shelfListAdapter.selectAll();
				}
			} else {
				chooseAllTv.setText("全选");
				allSelected = true;
				if (shelfGridAdapter != null) {
					shelfGridAdapter.unselectAll();
				}
				if (shelfListAdapter != null) {
					shelfListAdapter.unselectAll();
				}
			}
			if (shelfGridAdapter != null) {
				shelfGridAdapter.notifyDataSetChanged();
			}
			if (shelfListAdapter != null) {
				shelfListAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.bg_fl_ll:
			// On the VIP rank list, the title bar is restored with the "VIP金榜" title and the
			// method returns before the base onClick. Everywhere else, closeSearch does the work.
			if (bookstoreExpandList.isShown()) {
				if (bgFloatLayout.isShown()) {
					bgFloatLayout.setVisibility(View.GONE);
				}
				setTitleVisible(true);
				setSearchHeaderVisible(false);
				setRightButtonsVisible(true);
				if (bookshelfRl.isShown()) {
					setShelfTypeVisible(true);
				} else {
					setShelfTypeVisible(false);
					setTitle("VIP金榜");
				}
				setSearchCancelVisible(false);
				setSearchTypeVisible(false);
				setSearchMaskVisible(false);
				setSettingButtonVisible(true);
				setAccountButtonVisible(true);
				setChannelTypeVisible(true);
				setDrawerButtonVisible(true);
				showTitleMode();
				hideSoftInput();
				return;
			}
			closeSearch();
			break;

		case R.id.rl1:
			// rl1, rl2, rl11 and rl21 all open Novel_Detail_Act with isSearchAct false for
			// novelId1, novelId2, novelId4 and novelId3 respectively.
			if (novelId1 != null) {
				intent = new Intent(this, Novel_Detail_Act.class);
				intent.putExtra("novelId", novelId1);
				intent.putExtra("isSearchAct", false);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
			break;

		case R.id.rl2:
			if (novelId2 != null) {
				intent = new Intent(this, Novel_Detail_Act.class);
				intent.putExtra("isSearchAct", false);
				intent.putExtra("novelId", novelId2);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
			break;

		case R.id.rl21:
			if (novelId4 != null) {
				intent = new Intent(this, Novel_Detail_Act.class);
				intent.putExtra("novelId", novelId4);
				intent.putExtra("isSearchAct", false);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
			break;

		case R.id.rl11:
			if (novelId3 != null) {
				intent = new Intent(this, Novel_Detail_Act.class);
				intent.putExtra("novelId", novelId3);
				intent.putExtra("isSearchAct", false);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
			break;

		case R.id.select_iv:
			ToastUtil.show(this, "选择");
			break;

		case R.id.user_ll:
			// With a token, opens UserInfo_Act; otherwise closes the menu and opens login.
			if (api.getToken() != null) {
				intent = new Intent(this, UserInfo_Act.class);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
				break;
			}
			closeSlideMenu();
			openLogin();
			break;

		case R.id.tongbu_slidemenu_iv:
			// Manual sync: shows "正在同步" and then syncs groups and the first page of favorite
			// books. The dialog is closed elsewhere.
			loadingDialog = new LoadingDialog(this, "正在同步");
			loadingDialog.show();
			syncFavoriteClasses();
			syncFavoriteBooks(0, false);
			break;

		case R.id.network_refresh:
			// With no network, the error layout stays and a toast appears. With network, only the
			// top-row VIP and recommend sections reload, with showCache true.
			if (!isNetworkAvailable()) {
				noNetworkLayout.setVisibility(View.VISIBLE);
				ToastUtil.show(this, getResources().getString(R.string.network_error));
				break;
			}
			noNetworkLayout.setVisibility(View.GONE);
			loadVipRank(channel, true);
			vipLoadingLayout.setVisibility(View.VISIBLE);
			loadRecommend(channel, true);
			recomLoadingLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.jingxuan_bt:
			// The top-row buttons set columnId1 before the select method, which reads it. Only 精选
			// keeps the new-arrivals block visible and sends an empty column; the others send "1"
			// to "3". Each one folds both first-section toggles.
			newComingLayout.setVisibility(View.VISIBLE);
			vipTopLayout.setVisibility(View.VISIBLE);
			columnId1 = "";
			resetMoreButtons();
			selectYanqingTopButton(v);
			break;

		case R.id.gudai_bt:
			newComingLayout.setVisibility(View.GONE);
			vipTopLayout.setVisibility(View.VISIBLE);
			columnId1 = "1";
			resetMoreButtons();
			selectYanqingTopButton(v);
			break;

		case R.id.dushi_bt:
			newComingLayout.setVisibility(View.GONE);
			vipTopLayout.setVisibility(View.VISIBLE);
			columnId1 = "2";
			resetMoreButtons();
			selectYanqingTopButton(v);
			break;

		case R.id.xianyan_bt:
			newComingLayout.setVisibility(View.GONE);
			vipTopLayout.setVisibility(View.VISIBLE);
			resetMoreButtons();
			columnId1 = "3";
			selectYanqingTopButton(v);
			break;

		case R.id.jingxuan_bt2:
			// The 纯爱同人 top buttons follow the same pattern with the same column values, using
			// selectTongrenTopButton.
			newComingLayout.setVisibility(View.VISIBLE);
			vipTopLayout.setVisibility(View.VISIBLE);
			resetMoreButtons();
			columnId1 = "";
			selectTongrenTopButton(v);
			break;

		case R.id.xiandan_bt:
			newComingLayout.setVisibility(View.GONE);
			vipTopLayout.setVisibility(View.VISIBLE);
			resetMoreButtons();
			columnId1 = "1";
			selectTongrenTopButton(v);
			break;

		case R.id.gudan_bt:
			newComingLayout.setVisibility(View.GONE);
			vipTopLayout.setVisibility(View.VISIBLE);
			resetMoreButtons();
			columnId1 = "2";
			selectTongrenTopButton(v);
			break;

		case R.id.tongren_bt:
			newComingLayout.setVisibility(View.GONE);
			vipTopLayout.setVisibility(View.VISIBLE);
			resetMoreButtons();
			columnId1 = "3";
			selectTongrenTopButton(v);
			break;

		case R.id.look_all_vip_top_rl1:
			showVipRankList();
			break;

		case R.id.vip_more_bt: {
			// When vipMoreExpanded is true, shows every VIP book and switches to 收起. Otherwise it
			// keeps only the first book, switches back to 更多 and scrolls the store to the top.
			// Folding reads index 0, so vipBookList has to hold at least one book.
			if (vipMoreExpanded) {
				vipDisplayList.clear();
				for (int i = 0; i < vipBookList.size(); i++) {
					vipDisplayList.add((BookInfo) vipBookList.get(i));
				}
				vipBookAdapter.setBooks(vipDisplayList);
				vipBookAdapter.notifyDataSetChanged();
				vipMoreIv.setBackgroundResource(R.drawable.redup_arrow);
				vipMoreTv.setText("收起");
				vipMoreExpanded = false;
				vipTopsaleList.setLayoutAnimation(controller);
				break;
			}
			vipDisplayList.clear();
			vipDisplayList.add((BookInfo) vipBookList.get(0));
			vipBookAdapter.setBooks(vipDisplayList);
			vipBookAdapter.notifyDataSetChanged();
			vipMoreIv.setBackgroundResource(R.drawable.reddown_arrow);
			vipMoreTv.setText("更多");
			vipMoreExpanded = true;
			// 滚动到顶部
			storeScrollView.scrollTo(0, 0);
			break;
		}

		case R.id.recommend_more_bt: {
			// The same toggle for top-row recommendations, without the scroll. Index 0 of
			// recommendBookList is read when folding.
			recommendDisplayList.clear();
			if (recommendMoreExpanded) {
				for (int i = 0; i < recommendBookList.size(); i++) {
					recommendDisplayList.add((BookInfo) recommendBookList.get(i));
				}
				recommendBookAdapter.setBooks(recommendDisplayList);
				recommendBookAdapter.notifyDataSetChanged();
				recommendMoreIv.setBackgroundResource(R.drawable.redup_arrow);
				recommendMoreTv.setText("收起");
				recommendMoreExpanded = false;
				recommendTopsaleList.setLayoutAnimation(controller);
				break;
			}
			recommendDisplayList.clear();
			recommendDisplayList.add((BookInfo) recommendBookList.get(0));
			recommendBookAdapter.setBooks(recommendDisplayList);
			recommendBookAdapter.notifyDataSetChanged();
			recommendMoreIv.setBackgroundResource(R.drawable.reddown_arrow);
			recommendMoreTv.setText("更多");
			recommendMoreExpanded = true;
			break;
		}

		case R.id.bookstore_getnewItem:
			// 新书每次换下一组 6 本
			if (newComingBookList != null) {
				// Pages through newComingBookList six at a time. With 15 books and a starting
				// window of 6 to 12, the first tap shows items 6 to 11 and moves the window to 12
				// to 18. The next tap shows 12 to 14 and moves to 18 to 24. The tap after that
				// finds 18 >= 15, shows the first six again, resets to 0 to 6 and returns before
				// the base onClick.
				int endIndex = newComingBookList.size();
				if (newComingStart >= endIndex) {
					ToastUtil.show(this, getResources().getString(R.string.new_coming_end_notice));
					newComingDisplayList.clear();
					if (endIndex > 6) {
						for (int i = 0; i < 6; i++) {
							newComingDisplayList.add((BookInfo) newComingBookList.get(i));
						}
					} else {
						for (int i = 0; i < endIndex; i++) {
							newComingDisplayList.add((BookInfo) newComingBookList.get(i));
						}
					}
					newComingStart = 0;
					newComingEnd = newComingStart + 6;
					newComingAdapter.setBooks(newComingDisplayList);
					newComingAdapter.notifyDataSetChanged();
					return;
				}
				if (endIndex > newComingEnd) {
					newComingDisplayList.clear();
					for (int j = newComingStart; j < newComingEnd; j++) {
						newComingDisplayList.add((BookInfo) newComingBookList.get(j));
					}
				} else {
					newComingDisplayList.clear();
					for (int j = newComingStart; j < endIndex; j++) {
						newComingDisplayList.add((BookInfo) newComingBookList.get(j));
					}
				}
				newComingAdapter.setBooks(newComingDisplayList);
				newComingAdapter.notifyDataSetChanged();
				newComingTopsaleList.setLayoutAnimation(controller);
				newComingStart += 6;
				newComingEnd += 6;
				break;
			}
			// A list that is still null only shows the end-of-list toast.
			ToastUtil.show(this, getResources().getString(R.string.new_coming_end_notice));
			break;

		case R.id.chuanyue_bt:
			// The bottom-row buttons set columnIdText before the select call. The 短篇 buttons hide
			// vipTopLayout2 and keep the previous columnIdText.
			vipTopLayout2.setVisibility(View.VISIBLE);
			columnIdText = "4";
			resetSecondMoreButtons();
			selectYanqingBottomButton(v);
			break;

		case R.id.xuanhuan_bt:
			vipTopLayout2.setVisibility(View.VISIBLE);
			resetSecondMoreButtons();
			columnIdText = "5";
			selectYanqingBottomButton(v);
			break;

		case R.id.kehuan_bt:
			vipTopLayout2.setVisibility(View.VISIBLE);
			resetSecondMoreButtons();
			columnIdText = "6";
			selectYanqingBottomButton(v);
			break;

		case R.id.duanpian_bt:
			vipTopLayout2.setVisibility(View.GONE);
			resetSecondMoreButtons();
			selectYanqingBottomButton(v);
			break;

		case R.id.baihe_bt:
			vipTopLayout2.setVisibility(View.VISIBLE);
			resetSecondMoreButtons();
			columnIdText = "4";
			selectTongrenBottomButton(v);
			break;

		case R.id.dongman_bt:
			vipTopLayout2.setVisibility(View.VISIBLE);
			resetSecondMoreButtons();
			columnIdText = "5";
			selectTongrenBottomButton(v);
			break;

		case R.id.yingshi_bt:
			vipTopLayout2.setVisibility(View.VISIBLE);
			resetSecondMoreButtons();
			columnIdText = "6";
			selectTongrenBottomButton(v);
			break;

		case R.id.duanpian2_bt:
			vipTopLayout2.setVisibility(View.GONE);
			resetSecondMoreButtons();
			selectTongrenBottomButton(v);
			break;

		case R.id.look_all_vip_top_rl2:
			showVipRankList();
			break;

		case R.id.vip_more_bt1: {
			// When vipMoreExpanded2 is true, shows the whole second VIP list and switches to 收起;
			// otherwise it folds to index 0, which has to exist. Unlike the top row, it does not
			// scroll.
			vipDisplayList2.clear();
			if (vipMoreExpanded2) {
				for (int i = 0; i < vipBookList2.size(); i++) {
					vipDisplayList2.add((BookInfo) vipBookList2.get(i));
				}
				vipBookAdapter2.setBooks(vipDisplayList2);
				vipBookAdapter2.notifyDataSetChanged();
				vipMoreIv2.setBackgroundResource(R.drawable.redup_arrow);
				vipMoreTv2.setText("收起");
				vipMoreExpanded2 = false;
				vipTopsaleList2.setLayoutAnimation(controller);
				break;
			}
			vipDisplayList2.clear();
			vipDisplayList2.add((BookInfo) vipBookList2.get(0));
			vipBookAdapter2.setBooks(vipDisplayList2);
			vipBookAdapter2.notifyDataSetChanged();
			vipMoreIv2.setBackgroundResource(R.drawable.reddown_arrow);
			vipMoreTv2.setText("更多");
			vipMoreExpanded2 = true;
			break;
		}

		case R.id.recommend_more_bt1: {
			// The same toggle for bottom-row recommendations; folding reads index 0 of
			// recommendBookList2.
			recommendDisplayList2.clear();
			if (recommendMoreExpanded2) {
				for (int i = 0; i < recommendBookList2.size(); i++) {
					recommendDisplayList2.add((BookInfo) recommendBookList2.get(i));
				}
				recommendBookAdapter2.setBooks(recommendDisplayList2);
				recommendBookAdapter2.notifyDataSetChanged();
				recommendMoreIv2.setBackgroundResource(R.drawable.redup_arrow);
				recommendMoreTv2.setText("收起");
				recommendMoreExpanded2 = false;
				recommendTopsaleList2.setLayoutAnimation(controller);
				break;
			}
			recommendDisplayList2.clear();
			recommendDisplayList2.add((BookInfo) recommendBookList2.get(0));
			recommendBookAdapter2.setBooks(recommendDisplayList2);
			recommendBookAdapter2.notifyDataSetChanged();
			recommendMoreIv2.setBackgroundResource(R.drawable.reddown_arrow);
			recommendMoreTv2.setText("更多");
			recommendMoreExpanded2 = true;
			break;
		}

		default:
			break;
		}
		// Every case that breaks out of the switch reaches the base onClick; the two early returns
		// skip it.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is set up before its visibility and image setters run, and the listeners
		// are attached before initViews.
		setContentView(R.layout.activity_mybookshelf);

		initTitleBar();
		setTitleVisible(false);
		setDrawerButtonImage(R.drawable.btn_style_drawer_button);
		setBackButtonVisible(false);
		setRightButtonsVisible(true);
		setShelfTypeVisible(true);
		initMenuButtons();
		setSearchCancelVisible(false);
		initSearchView();
		setAccountButtonImage(R.drawable.btn_style_account_button);
		setSettingButtonImage(R.drawable.btn_style_setting_button);

		listModeIb = (ImageButton) findViewById(R.id.listmode_ib);

		// slideMenu is looked up here because initViews attaches SlideMenuListener to it.
		slideMenu = (MySlideMenu) findViewById(R.id.slidemenu);

		usernameTv = (TextView) findViewById(R.id.username_tv);
		usernumTv = (TextView) findViewById(R.id.usernum_tv);

		// 页卡点击事件
		pagerTab1.setOnClickListener(new TabClickListener(this, 0));
		pagerTab2.setOnClickListener(new TabClickListener(this, 1));

		userLayout = (LinearLayout) findViewById(R.id.user_ll);
		userLayout.setOnClickListener(this);

		syncTimeTv = (TextView) findViewById(R.id.tongbu_time_tv);

		wrapLayout.setOnClickListener(this);
		wrapLayout2.setOnClickListener(this);

		bgFloatLayout = (LinearLayout) findViewById(R.id.bg_fl_ll);
		uiHandler = new Handler();

		touchView.setOnTouchListener(new MaskTouchListener(this));

		setSearchTypeListener(new SearchTypeClickListener(this));
		setShelfTypeListener(new ShelfTypeClickListener(this));
		setDrawerButtonListener(new DrawerButtonClickListener(this));
		setChannelTypeListener(new ChannelTypeClickListener(this));
		setSearchCancelListener(new SearchCancelClickListener(this));
		setAccountButtonListener(new AccountButtonClickListener(this));
		setSettingButtonListener(new SettingButtonClickListener(this));

		initViews();

		// Shows the time saved under "synch", or "未知" when none has been saved.
		prefs = getSharedPreferences("config", MODE_PRIVATE);
		String lastSyncTime = prefs.getString("synch", "");
		if (!"".equals(lastSyncTime)) {
			syncTimeTv.setText("上次同步：" + lastSyncTime);
		} else {
			syncTimeTv.setText("上次同步： 未知");
		}

		// With no token, a saved login name and password trigger an automatic login through
		// api.loginUrl, and AutoLoginCallback receives both. If either is empty, the step is
		// skipped.
		if (api.getToken() == null) {
			// 使用保存的账号自动登录
			String loginName = AppContext.getString("login_username", "");
			String password = AppContext.getString("login_password", "");
			if (!"".equals(loginName) && !"".equals(password)) {
				com.b.a.a_2 http = new com.b.a.a_2();

				com.b.a.b.f_2 params = new com.b.a.b.f_2();
				params.a("loginName", loginName);
				params.a("loginPassword", password);

				com.b.a.b.b.b_2 method = com.b.a.b.b.b_2.POST;
				http.a(method, api.loginUrl, params,
						new AutoLoginCallback(this, loginName, password));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the sort popup before the base onDestroy so it does not outlive the activity's
		// window, and returns the pager to the shelf page.
		if (sortPopup != null) {
			sortPopup.dismiss();
			sortPopup = null;
		}
		viewPager.setCurrentItem(1);
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// enter
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Handles only an Enter key-down. An empty trimmed query shows a toast; otherwise the
			// search closes and Search_Act opens with the query and searchType. Returning false
			// lets the event continue to the edit text.
			String key = searchEt.getText().toString().trim();

			if ("".equals(key)) {
				ToastUtil.show(this, getResources().getString(R.string.empty_search_key));
			} else {
				closeSearch();
				intent = new Intent(this, Search_Act.class);
				intent.putExtra("search_info", key);
				intent.putExtra("searchType", searchType);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back-key priority: rank list, then slide menu, then search mask, then batch mode, then a
		// double press to exit. Only the last two mark the key as handled. Presses at 1000 ms and
		// 3000 ms are 2000 ms apart, under 2500, so the activity finishes. Presses at 1000 ms and
		// 4000 ms are not, so the second press arms the exit again. Held-key repeats fall through
		// to the base onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			boolean open = slideMenu.isOpen();
			if (bookstoreExpandList.isShown()) {
				storeRefreshView.setVisibility(View.VISIBLE);
				bookstoreExpandList.setVisibility(View.GONE);
				showSearchHeader();
			} else if (open) {
				slideMenu.close();
				setTitle("我的书架");
				setDrawerButtonImage(R.drawable.drawer_btn);
			} else if (bgFloatLayout.isShown()) {
				closeSearch();
			} else {
				if (batchLayout.isShown()) {
					exitBatchMode();
				} else {
					// 2.5 秒内再按一次返回键退出
					long currentTimeMillis = System.currentTimeMillis();
					if (backPressed && currentTimeMillis - lastBackTime < 2500L) {
						finish();
						overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
						ToastUtil.cancel();
					} else {
						lastBackTime = currentTimeMillis;
						ToastUtil.show(this, getResources().getString(R.string.quit));
						backPressed = true;
					}
				}
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with com.e.a.f_2.b(this) at the end of onResume.
		com.e.a.f_2.a(this);
	}

	@Override
	protected void onResume() {

		// A sync time left in AppContext is shown once and then cleared.
		if (!"".equals(AppContext.lastSyncTime)) {
			syncTimeTv.setText("上次同步: " + AppContext.lastSyncTime);
			AppContext.lastSyncTime = "";
		}

		if (api.getToken() != null) {
			// Name shown when logged in: the nickname if set; otherwise the customer id when it
			// equals the user name, else the user name. The customer number line shows in all
			// three cases.
			if (!"".equals(AppContext.nickName)) {
				usernumTv.setText("客户号: " + AppContext.customerId);
				usernameTv.setText(AppContext.nickName);
			} else if (AppContext.customerId.equals(AppContext.userName)) {
				usernameTv.setText(AppContext.customerId);
				usernumTv.setText("客户号: " + AppContext.customerId);
			} else {
				usernameTv.setText(AppContext.userName);
				usernumTv.setText("客户号: " + AppContext.customerId);
			}
			usernumTv.setVisibility(View.VISIBLE);
		} else {
			usernumTv.setVisibility(View.GONE);
			usernameTv.setText("请先登录");
		}

		// 如果数据更新了就同步到UI上
		if (shelfGridAdapter != null && "收藏列表".equals(typeTv.getText().toString())) {
			// While 收藏列表 is showing, the shelf reloads for the current group, or for all books
			// when the group is empty. Because reloading replaces bookList, the result is pushed
			// into both adapters with setBooks.
			if (!"".equals(AppContext.currentClassName)) {
				loadBooksByClass(AppContext.currentClassName);
			} else {
				loadAllBooks();
			}
			shelfGridAdapter.setBooks(bookList);
			shelfGridAdapter.notifyDataSetChanged();
			if (shelfListAdapter != null) {
				shelfListAdapter.setBooks(bookList);
				shelfListAdapter.notifyDataSetChanged();
			}
		}

		if (shelfAdapter != null && "收藏列表".equals(typeTv.getText().toString())) {
			// The group map is rebuilt only when there is more than one group; with one group or
			// none, the adapter keeps its previous groups.
			groupBooksMap.clear();
			loadGroupNames();
			if (groupNames.size() > 1) {
				for (String name : (List<String>) groupNames) {
					groupBooksMap.put(name, bookDao.getBooksByClass(name));
				}
				shelfAdapter.setGroups(groupBooksMap, groupNames);
				shelfAdapter.notifyDataSetChanged();
			}
		}

		if (historyAdapter != null && "最近阅读".equals(typeTv.getText().toString())) {
			// Reloads history only while 最近阅读 is the selected shelf type.
			loadRecentRead();
		}

		// 刚登录时清空本地数据并重新同步
		if (AppContext.getBoolean("isAlreadyLogined")) {
			// After a fresh login, the shelf switches back to 收藏列表, the local category and book
			// tables are wiped and both are synced again. The flag is then cleared so this runs
			// once per login.
			typeTv.setText("收藏列表");
			sortRl.setVisibility(View.VISIBLE);
			withSortLayout.setVisibility(View.VISIBLE);
			historyListView.setVisibility(View.GONE);

			if (categoryDao == null) {
				categoryDao = new CategoryDao(this);
			}
			categoryDao.clearAll();

			if (bookDao == null) {
				bookDao = new BookDao();
			}
			bookDao.clearAll();
			syncFavoriteClasses();
			syncFavoriteBooks(0, false);
			AppContext.putBoolean("isAlreadyLogined", false);
		}

		super.onResume();
		com.e.a.f_2.b(this);
	}
}
