/*
 * Drives the bookshelf screen: it shows saved novels either for one category, as a cover grid or a
 * list, or grouped by category, with a header strip of recent reading and new arrivals. Book,
 * category, author, history and chapter-count data live in local database managers. Server
 * responses for categories, incremental favourite books, favourite authors and chapter updates are
 * written to those tables, and the adapters are then rebuilt on the main thread. The fields
 * _imgLists, sortNovelMap, cateList, singleShowType, isMoreSortBookShelfMode and listType, plus
 * AppContext.itemCate, decide which of the four swipe-refresh views is visible and what each
 * adapter holds. onCreateView must run initContr before initDate; initDate fills the lists, starts
 * the update check and registers a broadcast receiver that other screens use to switch category or
 * ask for reloads.
 */
package com.example.jinjiangshucheng.ui;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.adapter.BookShelf_ListMode_More_Adapter;
import com.example.jinjiangshucheng.adapter.ListMode_Pop_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.ReadHistory_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.Sort_Pop_Adapter;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.AuthorInfo;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.ChapterUpdateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.AuthorInfoManager;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.request.BookFavRequest;
import com.example.jinjiangshucheng.ui.adapter.ReadHisGalleryAdapter;
import com.example.jinjiangshucheng.ui.custom.FocusedTextView;
import com.example.jinjiangshucheng.ui.custom.HeaderHistoryBookCoverScrollview;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.http.HttpHandler;
import com.ypy.eventbus.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import com.example.jinjiangshucheng.ui.custom.Delete_Author_Dialog;
import com.example.jinjiangshucheng.ui.custom.MyNoKeyBoListDialog;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import com.example.jinjiangshucheng.bean.SerializableList;
import java.util.Map;
import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import com.example.jinjiangshucheng.ui.custom.DeleteSortNoticeDialog;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import android.os.AsyncTask;
import com.example.jinjiangshucheng.ui.custom.MyNoKeyBoDialog;
import com.umeng.analytics.MobclickAgent;
import android.widget.Toast;
import com.example.jinjiangshucheng.ui.custom.ReadHistory_Dialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.FileUtil;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow.OnDismissListener;
import com.example.jinjiangshucheng.adapter.BookShelf_ListMode_More_Adapter.DeleteClassAdapterListener;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter.LoadLocalNovelDetail;
import android.text.Html;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.adapter.BookShelfNewComingBookAdapter;
import com.example.jinjiangshucheng.game.utils.MessageEventBus;
import com.example.jinjiangshucheng.ui.custom.Update_Notice_Info_Dialog;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import java.io.File;

/**
 * 书架fragment
 *
 */
public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {

	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	/**
	 * mState is static and public, so one refresh-in-progress flag is shared by all four swipe
	 * layouts and by every instance of this fragment. Each onRefresh listener acts only while it
	 * is STATE_NONE and sets it to STATE_REFRESH. completeLoad puts it back, so a callback path
	 * that never calls completeLoad leaves every pull-to-refresh ignored.
	 */
	public static int mState = STATE_NONE;
	/**
	 * Static, so the cover-grid adapter is shared by every instance of the fragment and outlives
	 * any single view. Many paths replace it with a new instance. The broadcast receiver calls
	 * setDate on it without a null check, so it relies on listTypeInitDate having created it
	 * during initDate.
	 */
	private static MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;

	private Animation animation;
	private ImageButton arrow_ib;
	private BookInfoManager bookInfoManager;
	private BookMaxChapterCounts bookMaxChapterCounts;
	private ListView booksort_lv;
	private SwipeRefreshLayout booksort_swiperefreshlayout;
	private CategroyManager categroyManager;
	private List<ChapterUpdateInfo> chapterUpdateList;
	private View directoy_block_view;
	private TextView fav_coll_tv;
	private GridView gridview_img;
	private SwipeRefreshLayout gridview_swiperefreshlayout;
	private HeaderHistoryBookCoverScrollview header_hisbook_high_lv;
	private TextView header_no_his_hint_tv;
	private ReadHistoryManager historyManager;
	private ListView history_listview;
	private TextView import_locol_file_tv;
	/**
	 * Up to seven most recent history entries for the header gallery. resetHisAdapter may append
	 * one empty Novel to it as a "more" entry.
	 */
	private List<Novel> itemHistoryList;
	private List<String> itemcateList;
	private PopupWindow listModePopupWindow;
	private ListMode_Pop_Adapter listMode_Pop_Adapter;
	private ImageButton listmode_ib;
	private LinearLayout listmode_ll;
	private ListView listmode_more_lv;
	private SwipeRefreshLayout listmode_more_swiperefreshlayout;
	private ListView listview_img;
	private LoadingAnimDialog loadingAnimDialog;
	private FocusedTextView local_book_author_tv;
	private TextView local_book_name_tv;
	private TextView local_book_size_tv;
	private TextView local_book_type_tv;
	private RelativeLayout local_file_detail;
	private TextView local_file_path_tv;
	private BroadcastReceiver mBroadcastReceiver;
	private View mContentView;
	private Context mContext;
	private ListView mLoginedListView;
	private View mShelfView;
	private ListView mSortListView;
	private MyBookSort_ListView_Adapter myBookSort_ListView_Adapter;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	private NativeFileInfoManager nativeFileInfoManager;
	private MyNonScrollGridView new_coming_books_gv;
	private Button newcoming_refresh;
	private ReadHisGalleryAdapter readHisGalleryAdapter;
	private ReadHistory_ListView_Adapter readHistory_ListView_Adapter;
	private TextView read_history_tips_tv;
	private ListView scroll_listview_img;
	private SwipeRefreshLayout scroll_listview_img_swiperefreshlayout;
	private View shelfHeaderView;
	private BookShelf_ListMode_More_Adapter shelf_ListMode_More_Adapter;
	private ImageView shelf_header_more_iv;
	private PopupWindow sortPopupWindow;
	private Sort_Pop_Adapter sort_Pop_Adapter;
	private ArrayList<String> sort_groups;
	private TextView sort_info_tv;
	private RelativeLayout sort_rl;
	private TempBookShelfManager tempBookShelfManager;
	private HttpHandler<String> updateHandler;
	/**
	 * The full reading history, loaded off the main thread by initHistoryDate and reloaded by
	 * onEvent, backing history_listview.
	 */
	private List<Novel> wholeHistoryBooks;
	private RelativeLayout with_sort_rl;
	/**
	 * The list behind the single-category grid and list adapters. queryBookInfo, queryLocalFiles,
	 * queryTempBookShelf and queryAuthorInfos all reassign this field as a side effect. Code that
	 * only wants their return value still changes what _imgLists points to.
	 */
	public List<Novel> _imgLists = new ArrayList<Novel>();
	private List<BookCateInfo> cateList = new ArrayList<BookCateInfo>();
	/**
	 * Category name mapped to the novels in that category, used by the grouped adapters. Besides
	 * server categories it holds entries under the three special names for the local import,
	 * temporary shelf and favourite author groups, which addDefaultClass adds.
	 */
	private HashMap<String, List<Novel>> sortNovelMap = new HashMap<String, List<Novel>>();
	/**
	 * 1 means cover grid and 2 means list. Initial value comes from the shelfdefaultshowmode
	 * preference in initContr, and the display-mode popup writes it back there.
	 */
	private int singleShowType = 1;

	/** 是否显示本地书籍 */
	private boolean isShowNativeBook = false;
	/** 是否显示完本 */
	private boolean isShowFinishBook = false;
	/**
	 * Novels parsed from one sync response. getMoreUserNovelFav and getNovelBybackup both clear
	 * and refill this same list before handing it to a background insert.
	 */
	private List<Novel> syncrList = new ArrayList<Novel>();
	private List<AuthorInfo> fav_author_list = new ArrayList<AuthorInfo>();

	/**
	 * Only ever reset to zero here, in the failure path of getMoreUserNovelFav; no request reads
	 * it.
	 */
	private int novelOffset = 0;

	/**
	 * Reset to zero when the author list is reloaded, and clamped to zero on failure; no request
	 * reads it.
	 */
	private int authorOffset = 0;
	private final String LOCAL_IMPORT_FILE_STR = "本地导入";
	private final String TEMP_BOOKSHELF_STR = "临时书架";
	private final String COLL_AUTHOR_STR = "收藏作者";

	/**
	 * Forces the first successful author fetch to reset the author list even when the call is
	 * marked as load-more; set to false after that first reset.
	 */
	private boolean isAuthorFirstLoad = true;
	private Intent intent = null;
	/**
	 * Written as the backup time of every category fetched in getUserFavClass. getNovelBybackup
	 * later sends it as backupTime until it replaces it with the current time for that category.
	 */
	private String NATIVEBACKUPTIMES = "1041350400";

	/**
	 * 下拉刷新界面
	 */
	private static final int REFRESH_DATABASE = 5;

	/**
	 * 发消息通知BookShelf_Fragment 从后台重新查询数据
	 */
	public static final String NoticBookShelfToRefrashHistory = "NoticeBoookShelfToRefreshHistoryBook";

	public static final String NoticeBoookShelfToRefreshAction = "NoticeBoookShelfToRefresh";

	/**
	 * 发消息通知BookShelf_Fragment 从后台重新查询数据
	 */
	public static final String NoticeBoookShelfToRefreshHistoryAction = "NoticeBoookShelfToRefreshHistory";
	/**
	 * 是否是更多分类下的列表
	 */
	private boolean isMoreSortBookShelfMode = false;
	/**
	 * Handle of the latest favourite-author request, so a new call to getUserFavAuthor can cancel
	 * one still running.
	 */
	private HttpHandler<String> favAuthorHttpHandler = null;
	/**
	 * Handle of the batch chapter-update request, cancelled if the user cancels the "finding
	 * updates" dialog.
	 */
	private HttpHandler<String> bookCheckUpdate = null;
	private AuthorInfoManager authorInfoManager = null;
	/**
	 * Books captured by listTypeInitDate for getChapterUpdateCount. That method turns them into
	 * the request body and then sets this field back to null, so only the first check after a
	 * listTypeInitDate call has anything to send.
	 */
	private List<Novel> updateNovels = null;
	Handler handler = new Handler();
	/**
	 * Both flags are set by the two login-time fetches in onResume, one by the author path and one
	 * by the category/book path. The CHANGEAUTHORTABLE message rebuilds the author table only once
	 * both are true.
	 */
	private boolean isGetFavAuthorSuccess = false;
	private boolean isGetFavBookSuccess = false;
	private final int CHANGEAUTHORTABLE = 6;
	// 为1时在分类列表中加入默认分类
	public int listType = 1;
	private List<SerializableNovel> new_comming_novel_list = null;
	/**
	 * True when getNetworkType() reported no network in initContr. getNewCommingTop passes it to
	 * sendCacheRequest.
	 */
	private boolean isLoadFromCache = false;
	private Handler mHandler;

	/**
	 * The Handler is created in the constructor, bound to the looper of the thread that builds the
	 * fragment. Messages posted from network callbacks and AsyncTasks are therefore handled on
	 * that thread.
	 */
	public BookShelf_Fragment() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Posted by updateUpdateCounts once the chapter-update results are stored. It
				// reloads the shelf so the adapters show the new update counts, and closes the
				// loading dialog.
				case REFRESH_DATABASE:
					// With more than one category the grouped map is rebuilt; otherwise only the
					// flat list of all books is reloaded.
					if (cateList.size() > 1) {
						sortNovelMap.clear();
						int sortType = AppContext.getIntPreference("shelfBookSort", 0);
						for (BookCateInfo s : cateList) {
							sortNovelMap.put(s.getCateName(), bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook));
						}
						// queryLocalFiles, queryAuthorInfos and queryTempBookShelf each overwrite
						// _imgLists. The reference is saved here and restored after them, so the
						// single-category adapters below keep the list they were showing.
						List<Novel> shownNovels = _imgLists;
						sortNovelMap.put(LOCAL_IMPORT_FILE_STR, queryLocalFiles());
						sortNovelMap.put(COLL_AUTHOR_STR, queryAuthorInfos());
						sortNovelMap.put(TEMP_BOOKSHELF_STR, queryTempBookShelf());
						_imgLists = shownNovels;
					} else {
						// queryBookInfo clears the current _imgLists and points it at a fresh
						// query of every book.
						queryBookInfo();
					}
					if (myBookshelf_GridViewAdapter != null) {
						myBookshelf_GridViewAdapter.setDate(_imgLists);
						myBookshelf_GridViewAdapter.notifyDataSetChanged();
					}
					if (myBookshelf_ListView_Adapter != null) {
						myBookshelf_ListView_Adapter.setDate(_imgLists);
						myBookshelf_ListView_Adapter.notifyDataSetChanged();
					}
					if (myBookSort_ListView_Adapter != null) {
						myBookSort_ListView_Adapter.setDate1(sortNovelMap);
						myBookSort_ListView_Adapter.notifyDataSetChanged();
					}
					closeDialog();
					break;
				case CHANGEAUTHORTABLE:
					// 收藏作者和收藏书籍都获取成功后才重建作者表
					if (isGetFavAuthorSuccess && isGetFavBookSuccess) {
						isGetFavAuthorSuccess = false;
						isGetFavBookSuccess = false;
						// Reached once per login sync, after both flags were set. The table is
						// wiped and refilled from fav_author_list. The argument true makes
						// insertDateToAuthorTable skip initAuthorShelf, so the visible shelf is
						// not redrawn here.
						if (authorInfoManager == null) {
							authorInfoManager = new AuthorInfoManager(AppContext.getAppContext());
						}
						authorInfoManager.deleteAll();
						insertDateToAuthorTable(true);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 成功就发消息通知处理最后的逻辑
	 */
	private void sendSuccessMessage() {
		// Called once by each of the two login-time fetches. The first message usually finds only
		// one flag set and does nothing; the second triggers the author table rebuild.
		Message msg = Message.obtain();
		msg.what = CHANGEAUTHORTABLE;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEvent receive MessageEventBus posts. onDestroy removes it.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mShelfView = inflater.inflate(R.layout.activity_bookshelf, container, false);
		// initContr must run first: it inflates shelfHeaderView and looks up every view that
		// initDate and the methods it calls use.
		initContr();
		initDate();
		ViewGroup p = (ViewGroup) mShelfView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		// The InVisiableLocalNovel preference is true while the local-file detail panel is hidden.
		// loadNovelDetails sets it false, and backToBookShelfIndexPage and goPageIndex read it.
		AppContext.putPreference("InVisiableLocalNovel", true);
		return mShelfView;
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// Builds the grouped-category list, loads the shelf data and history, and starts the
		// startup network work.
		booksort_lv = (ListView) mShelfView.findViewById(R.id.booksort_lv);
		scroll_listview_img_swiperefreshlayout = (SwipeRefreshLayout) mShelfView.findViewById(R.id.scroll_listview_img_swiperefreshlayout);
		scroll_listview_img_swiperefreshlayout.setColorSchemeResources(R.color.button_color, R.color.button_color, 
				R.color.button_color, R.color.button_color);
		View view_add_local_file_layout_foot = LayoutInflater.from(mContext).inflate(R.layout.view_add_local_file_layout_footer, null);
		// Header and footer are added before listTypeInitDate sets the adapter on booksort_lv.
		// Older Android versions reject header views added to a ListView after setAdapter.
		booksort_lv.addHeaderView(shelfHeaderView);
		booksort_lv.addFooterView(view_add_local_file_layout_foot);
		import_locol_file_tv = (TextView) view_add_local_file_layout_foot.findViewById(R.id.import_locol_file_tv);
		import_locol_file_tv.setOnClickListener(this);
		// Loads all books into _imgLists and updateNovels and builds the first adapters, assuming
		// the favourites list type. It must run before getChapterUpdateCount below, which reads
		// updateNovels.
		listTypeInitDate("1");
		AppContext.putPreference("listType", "1");
		// Receives the actions added in registeradcastReceiver. Other screens use them to switch
		// the shown category, switch to the author list, or ask for a reload after deletes,
		// settings changes or history changes.
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Switches the single-category shelf to the category named in the cateN extra. The
				// three special names are read from their own tables and every other name from the
				// book table.
				if (action.equals("noticebookshelfchangeshowmodeReceiver")) {
					String cateN = intent.getExtras().getString("cateN");
					// The list is emptied here, before it is refilled for the chosen category.
					_imgLists.clear();
					// 查看了临时书架，就要标记true
					if (TEMP_BOOKSHELF_STR.equals(cateN) && !AppContext.getBPreference("isFirstLoadTempBookShelf")) {
						AppContext.putPreference("isFirstLoadTempBookShelf", true);
					}
					if (bookInfoManager == null) {
						bookInfoManager = new BookInfoManager(context);
					}
					int sortType = AppContext.getIntPreference("shelfBookSort", 0);
					// This local variable reads the preference directly instead of the field of
					// the same name, so the query uses the stored setting even if the field was
					// not refreshed.
					boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
					if (LOCAL_IMPORT_FILE_STR.equals(cateN)) {
						_imgLists.addAll(queryLocalFiles());
					} else if (TEMP_BOOKSHELF_STR.equals(cateN)) {
						_imgLists.addAll(queryTempBookShelf());
					} else if (COLL_AUTHOR_STR.equals(cateN)) {
						_imgLists.addAll(queryAuthorInfos());
					} else {
						_imgLists.addAll(bookInfoManager.query(cateN, sortType, isShowNativeBook));
					}
					// Only the grid adapter is refreshed here, and the layout is forced into
					// single-category mode with singleShowType 1, the cover grid.
					myBookshelf_GridViewAdapter.setDate(_imgLists);
					myBookshelf_GridViewAdapter.notifyDataSetChanged();

					AppContext.itemCate = cateN;
					isMoreSortBookShelfMode = false;
					singleShowType = 1;
					hideMoreSort();
					sort_info_tv.setText(cateN);
					with_sort_rl.setVisibility(View.VISIBLE);
				} else if (action.equals("noticebookshelfchangeshowAuthorCollectListView")) {// 切换到作者收藏模式时刷新listView
					String classname = intent.getExtras().getString("cateN");
					gridview_img.setVisibility(View.GONE);
					gridview_swiperefreshlayout.setVisibility(View.GONE);
					scroll_listview_img.setVisibility(View.VISIBLE);
					scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
					booksort_swiperefreshlayout.setVisibility(View.GONE);
					booksort_lv.setVisibility(View.GONE);
					singleShowType = 1;
					AppContext.itemCate = classname;
					notityAdapter("list", classname);
					sort_info_tv.setText(classname);
					isMoreSortBookShelfMode = false;
				} else if ("BatchDeleteBookBroadReciverAction".equals(action)) {
					setRestToShowBookShelf();
				} else if (NoticeBoookShelfToRefreshAction.equals(action)) {
					// The settings-change broadcast resets the shelf to all books in the cover
					// grid and rebuilds the category map.
					FromSettingUpdateBookShelf();
				} else if (NoticeBoookShelfToRefreshHistoryAction.equals(action)) {
					// After a history change the header gallery is reloaded (type 0) and the
					// current shelf view is redrawn from the database.
					queryReadHisBook(0);
					setRestToShowBookShelf();
				} else if ("com.fenreren.reader.noticeRefreshBookshelfAuthorFav".equals(action)) {//刷新收藏的作者
					// Redrawn only when the author group is the one on screen, so other categories
					// are not replaced by the author list.
					if (COLL_AUTHOR_STR.equals(AppContext.itemCate)) {
						showAuthorColumn();
					}
				} else if (NoticBookShelfToRefrashHistory.equals(action)) { //重新加载历史
					// Type 1 reloads the header list and also opens the full history list.
					queryReadHisBook(1);
				}
			}
		};

		// Pull-to-refresh for the single-category list view. The mState check drops a second pull
		// while one request is still running.
		scroll_listview_img_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//滑动列表刷新

					@Override
					public void onRefresh() {
						if (mState == STATE_NONE) {
							mState = STATE_REFRESH;
							// Without a token there is nothing to sync. The spinner is stopped at
							// once, and the login screen opens unless the shown group is
							// local-only.
							if (AppConfig.getAppConfig().getToken() == null) {//未登陆
								// REFRESH_DATABASE is 5, which setSwipeRefreshLoadedState maps to
								// scroll_listview_img_swiperefreshlayout, the layout that started
								// this refresh.
								completeLoad(REFRESH_DATABASE);
								if (!LOCAL_IMPORT_FILE_STR.equals(AppContext.itemCate) && !TEMP_BOOKSHELF_STR.equals(AppContext.itemCate)) {
									if (isAdded()) {
										loginAction();
									}
								}
							} else {
								// Routing by the current category: an empty name means all books
								// and runs the full category and book fetch. The unclassified
								// group syncs with class id "0". The local import and temporary
								// shelf groups have nothing on the server. The author group
								// refetches authors. Any other name is looked up in the category
								// table for its id and last backup time.
								String backupclassName = AppContext.itemCate;
								categroyManager = new CategroyManager(AppContext.getAppContext());
								BookCateInfo bookCateInfo = categroyManager.queryClassInfo(backupclassName);
								if ("".equals(backupclassName)) {
									getUserFavClass(false, false);
								} else if ("尚未分类".equals(backupclassName)) { //尚未分类
									getNovelBybackup("0", bookCateInfo.getBackUpTime());
								} else if (LOCAL_IMPORT_FILE_STR.equals(backupclassName) || TEMP_BOOKSHELF_STR.equals(backupclassName)) {//需要去掉刷新
									completeLoad(REFRESH_DATABASE);
								} else if (COLL_AUTHOR_STR.equals(backupclassName)) {//收藏作者
									getUserFavAuthor(false, false);
								} else {//有具体分类
									getNovelBybackup(bookCateInfo.getCateid(), bookCateInfo.getBackUpTime());
								}
							}
						}
					}
				});
		// Startup order: header history, then the chapter-update check, receiver registration,
		// click handlers, moving temporary-shelf books to the server favourites, and the
		// new-arrivals request.
		queryReadHisBook(0);
		getChapterUpdateCount();
		registeradcastReceiver();
		initClick()
		;
		changeNativeBooksSort();
		getNewCommingTop();
	}

	/**
	 * Needs a network and a login. It reads the temporary-shelf entry that addDefaultClass put
	 * into sortNovelMap, which exists only if listTypeInitDate found more than one category.
	 */
	private void changeNativeBooksSort() {
		if (NetworkUtil.getNetworkType(mContext) != 0 && AppConfig.getAppConfig().getToken() != null && sortNovelMap != null) {
			List<Novel> localBooks = sortNovelMap.get(TEMP_BOOKSHELF_STR);
			if (localBooks == null) {
				return;
			}
			if (localBooks.size() == 0) {
				return;
			}
			StringBuilder needToChangeBooks = new StringBuilder();
			// Books listed in AppContext.CLIENT_FILTER_INNER_BOOKS are left on the temporary
			// shelf. Every other id is collected into a comma-separated list.
			List<String> clientInnerBooks = Arrays.asList(AppContext.CLIENT_FILTER_INNER_BOOKS);
			for (int i = 0; i < localBooks.size(); i++) {
				if (!clientInnerBooks.contains(localBooks.get(i).getNovelId())) {
					needToChangeBooks.append(localBooks.get(i).getNovelId() + ",");
				}
			}
			if (needToChangeBooks.length() != 0) {
				// Drops the trailing comma, so ids 12 and 15 are sent as "12,15".
				if (',' == (needToChangeBooks.charAt(needToChangeBooks.length() - 1))) {
					needToChangeBooks.deleteCharAt(needToChangeBooks.length() - 1);
				}
				// Adds the collected books to the server favourites under the default class name.
				// The listener decides what happens locally.
				BookFavRequest.favBookAction(true, AppConfig.getAppConfig().getToken(), needToChangeBooks.toString(), null, AppContext.NOVEL_DEFAULT_CLASSNAME, mContext, new RequestFavBookListener() {
					@Override
					public void onJsonError(String json) {
					}

					@Override
					public void onFavSuccess(long status, List<Novel> novels) {
						// For each novel the server returns, the book is removed from the
						// temporary shelf table, and the visible shelf is redrawn so those books
						// leave the temporary group.
						if (status != -1 && novels != null && novels.size() > 0) {
							if (tempBookShelfManager == null) {
								tempBookShelfManager = new TempBookShelfManager(mContext);
							}
							List<String> toDeleteBooks = new ArrayList<String>();
							for (int i = 0; i < novels.size(); i++) {
								toDeleteBooks.add(novels.get(i).getNovelId());
							}
							tempBookShelfManager.deleteByBatch(toDeleteBooks);
							setRestToShowBookShelf();
						}
					}

					@Override
					public void onFavFailure() {
					}
				});
			}
		}
	}



    /**
     * 添加出去服务器返回的类以外默认的类文件夹
     */
    private void addDefaultClass(List<BookCateInfo> realCateList) {
        // 加入一个临时的分类用来存放临时阅读的书籍

        List<Novel> resultNovels = queryTempBookShelf();
        // The temporary shelf and favourite author groups are added to the category list only when
        // they have items. The local import group is always appended, so the order is temporary
        // shelf, authors, local import. The map entries are filled even when empty. The negative
        // ids are never sent to getNovelBybackup, because every refresh path matches these names
        // first.
        if (resultNovels.size() > 0) {
            BookCateInfo bookCateInfo = new BookCateInfo();
            bookCateInfo.setBackUpTime("1431501186");
            bookCateInfo.setCateid("-2");
            bookCateInfo.setCateName("临时书架");
            realCateList.add(bookCateInfo);
        }
        // queryTempBookShelf, queryAuthorInfos and queryLocalFiles each also reassign _imgLists,
        // so after this method _imgLists refers to the local-file list.
        sortNovelMap.put("临时书架", resultNovels);

        // 收藏作者
        resultNovels = queryAuthorInfos();
        if (resultNovels.size() > 0) {
            BookCateInfo bookCateInfo = new BookCateInfo();
            bookCateInfo.setBackUpTime("1431501186");
            bookCateInfo.setCateid("-3");
            bookCateInfo.setCateName("收藏作者");
            realCateList.add(bookCateInfo);
        }
        sortNovelMap.put("收藏作者", resultNovels);

        // 加入本地文件分类
        resultNovels = queryLocalFiles();
        BookCateInfo bookCateInfo = new BookCateInfo();
        bookCateInfo.setBackUpTime("1431501186");
        bookCateInfo.setCateid("-1");
        bookCateInfo.setCateName("本地导入");

        realCateList.add(bookCateInfo);
        sortNovelMap.put("本地导入", resultNovels);

    }

    /**
     * 获取章节更新
     */
    private void getChapterUpdateCount() {

        // With no network the check is skipped and no dialog is shown. The loading dialog shown
        // next is closed by REFRESH_DATABASE, by closeDialog on error, or by the empty-request
        // branch.
        if(NetworkUtil.getNetworkType(mContext) == 0)
            return;
        //加动画 提示更新中
        loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog, "努力找更新中~");
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog cancels the running request and drops the dialog reference
                // only when a request was actually started.
                if(bookCheckUpdate != null) {
                    bookCheckUpdate.cancel();
                    loadingAnimDialog = null ;
                }
            }
        });

        StringBuilder chapterUpdateInfo = null;
        chapterUpdateList = new ArrayList<ChapterUpdateInfo>() ;
        // updateNovels is filled by listTypeInitDate. Without it no request body is built and the
        // else branch at the end just closes the dialog.
        if(updateNovels != null && updateNovels.size() > 0) {

            chapterUpdateInfo = new StringBuilder() ;
            int chaptersCounts = 0 ;

            // The loop runs while fewer than 101 books have been added, so at most 101 "id:count"
            // pairs are sent. Skipped books do not count toward the limit.
            for(int i = 0 ; i < updateNovels.size() && chaptersCounts <= 100 ; ++ i) {
                Novel updateNovel = updateNovels.get(i) ;

                // Local files, whose ids contain ".", books on the temporary shelf, and books with
                // no isRead value are not checked.
                if(updateNovel.getNovelId().contains(".") ||
                        "临时书架".equals(updateNovel.getClassName()) ||
                        updateNovel.getIsRead() == null) {
                    continue;
                }

                chapterUpdateInfo.append(updateNovel.getNovelId() + ":" + updateNovel.getNovelChapterCount() + ",") ;
                ++ chaptersCounts ;

            }

            // Removes the trailing comma. For example, books 12 with 40 chapters and 15 with 8
            // give "12:40,15:8".
            if(chapterUpdateInfo.length() > 0)
                chapterUpdateInfo.deleteCharAt(chapterUpdateInfo.length() - 1) ;

            // Cleared after the body is built, so later calls send nothing until listTypeInitDate
            // runs again.
            updateNovels = null ;

        }

        if(chapterUpdateInfo != null && chapterUpdateInfo.length() > 0) {

            HttpUtils http = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addBodyParameter("bookInfo", chapterUpdateInfo.toString());
            params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));

            bookCheckUpdate = http.send(HttpRequest.HttpMethod.POST,
                    AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL),
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {

                            try {
                                JSONArray jsonArray = new JSONArray(response.result);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Only entries whose chapterCountChanged is above zero are
                                    // stored. An entry with 0 is skipped, and a missing field
                                    // throws, which the catch below handles.
                                    Integer chapterCountChanged = jsonArray
                                            .getJSONObject(i).getInt("chapterCountChanged");

                                    // 大于0 才算更新。
                                    if (chapterCountChanged != null
                                            && chapterCountChanged > 0) {

                                        ChapterUpdateInfo chapterUpdateInfo = new ChapterUpdateInfo();

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        chapterUpdateInfo.setBookId(jsonObject.getString("bookId"));
                                        chapterUpdateInfo
                                                .setChapterCountChanged(jsonObject
                                                        .getString("chapterCountChanged"));

                                        // The server's dateTime is converted by
                                        // SystemWorkUtils.getTime before being stored.
                                        String tempDateTime = jsonObject.getString("dateTime");
                                        String tempTime = SystemWorkUtils.getTime(tempDateTime);
                                        chapterUpdateInfo.setDateTime(tempTime);

                                        chapterUpdateList.add(chapterUpdateInfo);

                                    }
                                }

                                // Called even when no book changed, because it also posts
                                // REFRESH_DATABASE, which closes the dialog and refreshes the
                                // shelf.
                                updateUpdateCounts(chapterUpdateList);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                closeDialog();
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            closeDialog();
                            T.show(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
                        }
                    });

        }else{
            closeDialog();
        }

    }

    /**
     * Must run after initDate has created mBroadcastReceiver. Every action listed here is one the
     * receiver handles. onDestroyView unregisters it.
     */
    public void registeradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter
                .addAction("noticebookshelfchangeshowmodeReceiver");
        myIntentFilter
                .addAction("noticebookshelfchangeshowAuthorCollectListView");
        myIntentFilter.addAction("BatchDeleteBookBroadReciverAction");
        myIntentFilter.addAction("NoticeBoookShelfToRefresh");

        myIntentFilter.addAction("NoticeBoookShelfToRefreshHistory");

        myIntentFilter.addAction("NoticeBoookShelfToRefreshHistoryBook");

        myIntentFilter.addAction("com.fenreren.reader.noticeRefreshBookshelfAuthorFav");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 更新数据库更新数量
     */
    protected void updateUpdateCounts(List<ChapterUpdateInfo> chapterUpdates) {

        // The database is written only when there are updates, but the refresh message is posted
        // either way, so the dialog closes on an empty result too.
        if (chapterUpdates.size() > 0) {

            if (bookInfoManager == null)
                bookInfoManager = new BookInfoManager(mContext);

            bookInfoManager.updateUpdateCountsBatch(chapterUpdates);
        }
        Message msg = new Message();
        msg.what = REFRESH_DATABASE;
        mHandler.sendMessage(msg);

    }




    private void initClick() {

        // The item type is decided by the data, not by the view. An id containing "." is a local
        // file path, a null novelClass marks a favourite author, and anything else is a server
        // book.
        gridview_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid can show more cells than _imgLists holds after the field is reassigned,
                // so out-of-range taps are ignored.
                if (position < _imgLists.size()) {
                    if (_imgLists.get(position).getNovelId().contains(".")) {
                        readLocalFile(_imgLists.get(position));
                    }else if(_imgLists.get(position).getNovelClass() == null){
                        goAuthorColumnAct(_imgLists.get(position));
                    }
                    else {
                        readBook(_imgLists.get(position));
                    }
                }
            }
        });

        // 长按显示操作框
        gridview_img.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                // Long press opens the author-delete or book-action dialog through
                // showNoKeyBoDialog.
                showNoKeyBoDialog(myBookshelf_GridViewAdapter, position);
                return true;
            }
        });

        // 长按显示操作框
        scroll_listview_img
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(
                            AdapterView<?> parent,
                            View view,
                            final int position, long id) {

                        // Author entries, which have a null novelClass, get the author-delete
                        // dialog. Its callback removes the row from _imgLists and refreshes the
                        // list adapter.
                        if (_imgLists.get(position).getNovelClass() == null) {
                            Delete_Author_Dialog delete_Author_Dialog = new Delete_Author_Dialog(mContext, R.style.Dialog, _imgLists, position, new Delete_Author_Dialog.DeleteFavAuthorListener() {
                                @Override
                                public void deleteSucc(int pos) {
                                    _imgLists.remove(pos);
                                    myBookshelf_ListView_Adapter.setDate(_imgLists);
                                    myBookshelf_ListView_Adapter.notifyDataSetChanged();
                                }
                            });
                            delete_Author_Dialog.setContentView(R.layout.dialog_delete_bookmark);
                            delete_Author_Dialog.show();
                        } else {
                            // Book entries get the action dialog. Its callbacks check a single
                            // book for updates through getUpdates, or open the local-file detail
                            // panel with a slide-in animation.
                            MyNoKeyBoListDialog dialog1 = new MyNoKeyBoListDialog(mContext, R.style.Dialog,
                                    myBookshelf_ListView_Adapter, position,
                                    _imgLists, myBookshelf_GridViewAdapter, new MyNoKeyBoListDialog.CheckListBookUpdateClick() {
                                @Override
                                public void checkUpdate(Novel novel) {
                                    getUpdates(novel);
                                }
                            }, new MyNoKeyBoListDialog.LoadLocalNovelDetail() {
                                @Override
                                public void loadNovelDetail(String novelId) {
                                    loadNovelDetails(novelId);
                                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_view_slide_in);
                                    local_file_detail.startAnimation(animation);
                                    local_file_detail.setVisibility(View.VISIBLE);
                                }
                            });
                            dialog1.setContentView(R.layout.dialog_alert_book_longclick);
                            dialog1.show();
                        }
                        return true;
                    }
                });

        scroll_listview_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Guards both an empty list and a stale position after _imgLists was replaced.
                if(_imgLists.size() == 0 || _imgLists.size() <= position) return ;
                if (_imgLists.get(position).getNovelId().contains(".")) {

                    readLocalFile(_imgLists.get(position));

                } else if(_imgLists.get(position).getNovelClass() == null){ //这里是作者专栏
                    goAuthorColumnAct(_imgLists.get(position));
                }
                else {
                    readBook(_imgLists.get(position));
                }
            }
        });

    }

    /**
     * For local files the novel id is the file path, so it is passed both as filePath and as
     * novelId. Reading starts at chapter "1" and resumes at the stored readPosition.
     */
    private void readLocalFile(Novel novel) {
        intent = new Intent(mContext, NovelPager_Act.class);
        intent.putExtra("filePath",
                novel.getNovelId());

        intent.putExtra("novelId", novel.getNovelId());
        intent.putExtra("bookName", novel.getNovelName());
        intent.putExtra("chapterCounts",
                novel.getNovelChapterCount());
        intent.putExtra("cover", "");
        intent.putExtra("novelintro", "");
        intent.putExtra("authorname",
                novel.getAuthorName());
        intent.putExtra("chapterId", "1");

        intent.putExtra("readPosition",
                novel.getReadPosition());

        intent.putExtra("needPostion",
                "true");

        intent.putExtra("isReadLocalFile", true);

        startActivity(intent);
    }


    /**
     * Author entries reuse the Novel fields: the novel id holds the author id and the novel name
     * holds the author name.
     */
    private void goAuthorColumnAct(Novel novel) {
        intent = new Intent(mContext, Author_Columns_Act.class);
        intent.putExtra("authorId", novel.getNovelId());
        intent.putExtra("authorName",
                novel.getNovelName());
        startActivity(intent);
    }

	private void initContr() {
		// An offline start makes the new-arrivals request use the cache flag.
		if (getNetworkType()) {
			isLoadFromCache = false;
		} else {
			isLoadFromCache = true;
		}
		isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
		isShowFinishBook = AppContext.getBPreference("isShowFinishBook");
		singleShowType = AppContext.getIntPreference("shelfdefaultshowmode", 1);

		/** 按标签排序 */
		with_sort_rl = (RelativeLayout) mShelfView.findViewById(R.id.with_sort_rl);
		sort_rl = (RelativeLayout) mShelfView.findViewById(R.id.sort_rl);
		sort_info_tv = (TextView) mShelfView.findViewById(R.id.sort_info_tv);
		//'最近阅读'标签下
		history_listview = (ListView) mShelfView.findViewById(R.id.history_listview);

		arrow_ib = (ImageButton) mShelfView.findViewById(R.id.arrow_ib);
		listmode_ib = (ImageButton) mShelfView.findViewById(R.id.listmode_ib);

		/** get the gridview */
		gridview_img = (GridView) mShelfView.findViewById(R.id.bookshelf_gridview_img);
		listmode_ll = (LinearLayout) mShelfView.findViewById(R.id.listmode_ll);
		/** get the listview */
		scroll_listview_img = (ListView) mShelfView.findViewById(R.id.scroll_listview_img);
		listview_img = (ListView) mShelfView.findViewById(R.id.listview_img);

		/**按标签排序*/
		booksort_swiperefreshlayout = (SwipeRefreshLayout) mShelfView.findViewById(R.id.booksort_swiperefreshlayout);
		booksort_swiperefreshlayout.setColorSchemeResources(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);// 刷新的小圆圈颜色
		// Pull-to-refresh on the grouped cover view always runs the full category and book fetch.
		// completeLoad(1) stops its own spinner when there is no login.
		booksort_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				if (mState == STATE_NONE) {
					mState = STATE_REFRESH;
					if (AppConfig.getAppConfig().getToken() == null) {
						completeLoad(1);
						if (isAdded()) {
							loginAction();
						}
					} else {
						getUserFavClass(false, false);
					}
				}
			}
		});

		/** 封面 */
		gridview_swiperefreshlayout = (SwipeRefreshLayout) mShelfView.findViewById(R.id.gridview_swiperefreshlayout);
		gridview_swiperefreshlayout.setColorSchemeResources(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);// 刷新的小圆圈颜色
		// Same category routing as the list view's refresh, but it stops the cover grid's spinner,
		// type 3.
		gridview_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				if (mState == STATE_NONE) {
					mState = STATE_REFRESH;
					if (AppConfig.getAppConfig().getToken() == null) {
						if (!"本地导入".equals(AppContext.itemCate) && !"临时书架".equals(AppContext.itemCate)) {
							if (isAdded()) {
								loginAction();
							}
						}
						completeLoad(3);
					} else {
						String backupclassName = AppContext.itemCate;
						categroyManager = new CategroyManager(AppContext.getAppContext());
						BookCateInfo 	bookCateInfo = categroyManager.queryClassInfo(backupclassName);
						if ("".equals(backupclassName)) {//所有标签
							getUserFavClass(false, false);
						} else if ("尚未分类".equals(backupclassName)) {//尚未分类
							getNovelBybackup("0", bookCateInfo.getBackUpTime());
						} else if ("本地导入".equals(backupclassName) || "临时书架".equals(backupclassName)) {//本地导入|临时书架
							completeLoad(3);
						} else if ("收藏作者".equals(backupclassName)) {//收藏作者
							getUserFavAuthor(false, false);
						} else {
							getNovelBybackup(bookCateInfo.getCateid(), bookCateInfo.getBackUpTime());
						}

					}
				}
			}
		});

		/***
		 * 使用listview列表显示
		 */

		listmode_more_lv = (ListView) mShelfView.findViewById(R.id.listmode_more_lv);
		// One inflated header holds the new-arrivals grid and the recent-history strip. It is
		// added to listmode_more_lv below and to booksort_lv in initDate.
		shelfHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_shelf_head_layout_header, null);
		//新到好书/千元福利
		new_coming_books_gv = (MyNonScrollGridView) shelfHeaderView.findViewById(R.id.new_coming_books_gv);
		shelf_header_more_iv = (ImageView) shelfHeaderView.findViewById(R.id.shelf_header_more_iv);
		header_no_his_hint_tv = (TextView) shelfHeaderView.findViewById(R.id.header_no_his_hint_tv);
		fav_coll_tv = (TextView) shelfHeaderView.findViewById(R.id.fav_coll_tv);
		read_history_tips_tv = (TextView) shelfHeaderView.findViewById(R.id.read_history_tips_tv);
		fav_coll_tv.setOnClickListener(this);
		read_history_tips_tv.setOnClickListener(this);
		shelf_header_more_iv.setOnClickListener(this);
		//最近阅读
		header_hisbook_high_lv = (HeaderHistoryBookCoverScrollview) shelfHeaderView.findViewById(R.id.header_hisbook_high_lv);
		newcoming_refresh = (Button) shelfHeaderView.findViewById(R.id.newcoming_refresh);
		newcoming_refresh.setOnClickListener(this);

		new_coming_books_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				goThousandBenefits();
			}
		});
		/**添加尾部*/
		View view_add_local_file_layout_footer = LayoutInflater.from(mContext).inflate(R.layout.view_add_local_file_layout_footer, null);
		listmode_more_lv.addFooterView(view_add_local_file_layout_footer);
		listmode_more_lv.addHeaderView(shelfHeaderView);
		TextView footer_import_locol_file_tv = (TextView) view_add_local_file_layout_footer.findViewById(R.id.import_locol_file_tv);
		footer_import_locol_file_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				importLocalFileAction();
			}
		});

		sort_rl.setOnClickListener(this);
		listmode_ll.setOnClickListener(this);

		listmode_more_swiperefreshlayout = (SwipeRefreshLayout) mShelfView.findViewById(R.id.listmode_more_swiperefreshlayout);
		listmode_more_swiperefreshlayout.setColorSchemeResources(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);// 刷新的小圆圈颜色
		// Pull-to-refresh on the grouped list view. Without a token it stops its spinner (type 4)
		// and opens the login screen.
		listmode_more_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				if (mState == STATE_NONE) {
					mState = STATE_REFRESH;
					if (AppConfig.getAppConfig().getToken() == null) {
						completeLoad(4);
						loginAction();
					} else {
						getUserFavClass(false, false);
					}
				}
			}
		});

	}

	//本地书籍数据获取
	private List<Novel> queryBookInfo() {
		// Clears the list object currently in _imgLists, which adapters may still hold, and then
		// points the field at a new query of all books in the stored sort order.
		_imgLists.clear();
		if (bookInfoManager == null) {
			bookInfoManager = new BookInfoManager(AppContext.getAppContext());
		}
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		_imgLists = bookInfoManager.queryAll(sortType, isShowNativeBook);
		// Seeds the max-chapter table from the shelf and history only once, on the first run that
		// finds the firstGetChapterCounts preference false.
		if (!AppContext.getBPreference("firstGetChapterCounts")) {
			setMaxChapterCounts(_imgLists);
			AppContext.putPreference("firstGetChapterCounts", true);
		}

		return _imgLists;
	}

	//设置章节信息
	private void setMaxChapterCounts(List<Novel> list) {
		// History entries are put after shelf entries, so for a book in both, the history count
		// wins. Shelf 12→40 and history 12→42 store 42.
		Map<String, String> chapterMap = new HashMap<String, String>();
		for (Novel novel : list) {
			chapterMap.put(novel.getNovelId(), novel.getNovelChapterCount());
		}
		ReadHistoryManager historyManager = new ReadHistoryManager(mContext);
		List<Novel> itemHistoryList = historyManager.queryAll();
		for (Novel novel : itemHistoryList) {
			chapterMap.put(novel.getNovelId(), novel.getNovelChapterCount());
		}
		bookMaxChapterCounts = new BookMaxChapterCounts(mContext);
		// The whole table is replaced, so books not in either list lose their stored count.
		bookMaxChapterCounts.deleteAll();
		bookMaxChapterCounts.insertAllChapterCounts(chapterMap);

	}

	protected List<Novel> queryBookInfo(String cateInfo) {
		// An empty category name means the unclassified group, "尚未分类".
		if ("".equals(cateInfo)) {
			cateInfo = "尚未分类";
		}
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		if (bookInfoManager == null) {
			bookInfoManager = new BookInfoManager(mContext);
		}
		_imgLists = bookInfoManager.query(cateInfo, sortType, isShowNativeBook);
		return _imgLists;
	}

	protected List<Novel> queryLocalFilesUpdateShelf() {
		// These two variants clear the old list object before reassigning, so an adapter still
		// holding that object sees it empty. queryLocalFiles and queryTempBookShelf below only
		// reassign.
		_imgLists.clear();
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		if (nativeFileInfoManager == null) {
			nativeFileInfoManager = new NativeFileInfoManager(mContext);
		}
		_imgLists = nativeFileInfoManager.queryAll(sortType, false);
		return _imgLists;
	}

	protected List<Novel> queryTempBookShelfUpdate() {
		_imgLists.clear();
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		if (tempBookShelfManager == null) {
			tempBookShelfManager = new TempBookShelfManager(mContext);
		}
		_imgLists = tempBookShelfManager.queryAll(sortType, false);
		return _imgLists;
	}

	protected List<Novel> queryLocalFiles() {
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		if (nativeFileInfoManager == null) {
			nativeFileInfoManager = new NativeFileInfoManager(mContext);
		}
		_imgLists = nativeFileInfoManager.queryAll(sortType, false);
		return _imgLists;
	}

	protected List<Novel> queryTempBookShelf() {
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		if (tempBookShelfManager == null) {
			tempBookShelfManager = new TempBookShelfManager(mContext);
		}
		_imgLists = tempBookShelfManager.queryAll(sortType, false);
		return _imgLists;
	}

	private List<BookCateInfo> queryCateInfo() {
		// Clears the old list object, then replaces cateList with every category stored in the
		// local table.
		cateList.clear();
		categroyManager = new CategroyManager(AppContext.getAppContext());
		cateList = categroyManager.queryAllClassInfo();
		return cateList;
	}

	private List<Novel> queryAuthorInfos() {
		// Favourite authors come back as Novel items. The click handlers treat a null novelClass
		// as the mark of an author entry.
		if (authorInfoManager == null)
			authorInfoManager = new AuthorInfoManager(mContext);
		_imgLists = authorInfoManager.queryAllNew();
		return _imgLists;
	}

	private List<BookCateInfo> queryCateInfoWithLocalImportClass() {
		// Same as queryCateInfo, but reads the category set that includes the local import group.
		// It is used when the server returns an empty classId.
		cateList.clear();
		categroyManager = new CategroyManager(AppContext.getAppContext());
		cateList = categroyManager.queryAllClassInfoWithLocalImportClass();
		return cateList;
	}

	//入场动画
	private void gridviewAnim(GridView gridview_img) {
		// Slides the whole grid down from one grid-height above into place in 300 ms.
		Animation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		animation.setDuration(300);
		gridview_img.startAnimation(animation);
	}

	//入场动画
	private void listviewAnim(ListView xListview) {
		// A layout animation that runs on each list row: it fades in over 500 ms and slides down
		// 100 pixels over 300 ms. Each row starts 0.3 of the animation's length after the previous
		// one.
		AnimationSet set = new AnimationSet(false);

		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		set.addAnimation(animation);

		animation = new TranslateAnimation(0.0f, 0.0f, -100.0f, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.3f);
		xListview.setLayoutAnimation(controller);
	}

	// 切换多标签书架
	private void showMoreSort() {
		// Hides both single-category views and shows the grouped view for the current mode: the
		// grouped cover list for type 1 and the grouped list for type 2.
		scroll_listview_img.setVisibility(View.GONE);
		scroll_listview_img_swiperefreshlayout.setVisibility(View.GONE);
		gridview_img.setVisibility(View.GONE);
		gridview_swiperefreshlayout.setVisibility(View.GONE);
		if (singleShowType == 1) {
			booksort_swiperefreshlayout.setVisibility(View.VISIBLE);
			booksort_lv.setVisibility(View.VISIBLE);
		} else {
			listmode_more_lv.setVisibility(View.VISIBLE);
			listmode_more_swiperefreshlayout.setVisibility(View.VISIBLE);
		}
		isMoreSortBookShelfMode = true;
	}

	private void importLocalFileAction() {
		// The footer text records which list type is active. One label switches to list type 2,
		// the read list, and the other back to type 1, the favourites. The choice is saved in the
		// listType preference.
		String typeName = import_locol_file_tv.getText().toString();
		if ("已阅列表".equals(typeName)) {
			import_locol_file_tv.setText("收藏列表");
			listType = 2;
			AppContext.putPreference("listType", String.valueOf(listType));
			// If the isHaveListData flag is set, the read list is fetched from the server, marked
			// as a login sync, and the flag is cleared. Otherwise it is rebuilt from the database
			// without the special groups.
			if (AppContext.getBPreference("isHaveListData")) {
				getUserFavClass(false, true);
				AppContext.putPreference("isHaveListData", false);
			} else {
				listTypeInitDate("2");
			}

		} else {
			import_locol_file_tv.setText("已阅列表");
			listType = 1;
			AppContext.putPreference("listType", String.valueOf(listType));
			listTypeInitDate("1");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The refresh button appears only after a failed new-arrivals request. Tapping it retries
		// when a network is available.
		case R.id.newcoming_refresh:
			if (getNetworkType()) {
				newcoming_refresh.setVisibility(View.GONE);
				getNewCommingTop();
			} else {
				newcoming_refresh.setVisibility(View.VISIBLE);
				T.show(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			}
			break;
		case R.id.listmode_ll://列表模式切换
			showListModePopWindow(v);
			break;
		case R.id.shelf_header_more_iv:
			showListModePopWindow(v);
			break;
		case R.id.fav_coll_tv://跳转到新到好书
			goThousandBenefits();
			break;
		case R.id.read_history_tips_tv://最近阅读
			goRecentltRead();
			break;
		case R.id.sort_rl://切换不同书架部分
			// Turns the arrow half a turn while the category popup is open. The popup's dismiss
			// listener turns it back.
			RotateAnimation ra = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(200);
			ra.setFillAfter(true);
			arrow_ib.startAnimation(ra);
			if (AppConfig.getAppConfig().getToken() == null) {
				showPopUpWindow1(v);
			} else {
				showPopUpWindow1(v);
			}

			break;
		case R.id.import_locol_file_tv:
			importLocalFileAction();
			break;

		default:
			break;
		}

	}

	private void goThousandBenefits() {
		// Opens the new-arrivals screen only once the list has loaded. It passes the list inside a
		// SerializableList extra.
		if (new_comming_novel_list != null && new_comming_novel_list.size() > 0) {
			Intent goNewComingBooksActIntent = new Intent(mContext, NewComingBooks_Act.class);
			Bundle myBundle = new Bundle();
			SerializableList serializableList = new SerializableList();
			serializableList.setList(new_comming_novel_list);
			myBundle.putSerializable("list", serializableList);
			goNewComingBooksActIntent.putExtras(myBundle);
			mContext.startActivity(goNewComingBooksActIntent);
		}
	}

	private void goRecentltRead() {
		// Hides every shelf view, then loads and shows the full history list.
		with_sort_rl.setVisibility(View.GONE);
		gridview_img.setVisibility(View.GONE);
		gridview_swiperefreshlayout.setVisibility(View.GONE);
		scroll_listview_img.setVisibility(View.GONE);
		scroll_listview_img_swiperefreshlayout.setVisibility(View.GONE);
		booksort_lv.setVisibility(View.GONE);
		listmode_more_swiperefreshlayout.setVisibility(View.GONE);
		initHistoryDate();
	}
	/**
	 * 弹出书架分类选择窗口。
	 */
	private void showPopUpWindow1( View v) {
		// The popup is built only when null. Its dismiss listener sets it back to null, so each
		// opening rereads the category table.
		if (null == sortPopupWindow) {
			mContentView = LayoutInflater.from(mContext).inflate(
					R.layout.popup_alert_sort, null);
			mSortListView = (ListView) mContentView.findViewById(R.id.lv_group);
			sort_groups = new ArrayList<String>();
			sort_groups.add("全部");
			// 添加分类
			CategroyManager categroyManager = new CategroyManager(mContext);
			if (itemcateList != null && itemcateList.size() > 0)
				itemcateList.clear();
			itemcateList = categroyManager.queryAll();
			for (String cate : itemcateList) {
				sort_groups.add(cate);
			}

			sort_Pop_Adapter = new Sort_Pop_Adapter(mContext, sort_groups);
			mSortListView.setAdapter(sort_Pop_Adapter);
			// The popup is as wide as the bar it drops from.
			sortPopupWindow = new PopupWindow(mContentView, sort_rl.getWidth(),
					LayoutParams.WRAP_CONTENT);
		}
		// A background drawable is set so touches outside dismiss the focusable popup on older
		// Android versions.
		sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sortPopupWindow.setFocusable(true);
		sortPopupWindow.showAsDropDown(v, 0, 0);
		sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 添加动画旋转180º
				RotateAnimation rotate = new RotateAnimation(-180, 0, 1, 0.5f,
						1, 0.5f);
				rotate.setDuration(100);
				rotate.setFillAfter(true);
				arrow_ib.startAnimation(rotate);
				sortPopupWindow = null;
			}
		});

		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// Row 0 is "全部" and the rest are the category table entries. The branches below
				// take the last three rows as local import, favourite authors and temporary shelf,
				// from last to third from last. For example, with 5 categories, row 5 is local
				// import, row 4 is authors, and row 3 is the temporary shelf.
				if (position == 0) {
					// 全部的时候
					if (itemcateList.size() == 1) {

						if(isAdded()){
							T.show(mContext, getResources().getString(R.string.only_default_classname), Toast.LENGTH_SHORT);
						}
						_imgLists = queryBookInfo();
						myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(
								mContext, _imgLists, ImageLoaderUtils.getImageLoader());
						gridview_img.setAdapter(myBookshelf_GridViewAdapter);
						gridviewAnim(gridview_img);

						if (gridview_img != null) {
							gridview_img.setVisibility(View.VISIBLE);
							gridview_swiperefreshlayout.setVisibility(View.VISIBLE);
						}

						if (listview_img != null) {
							listview_img.setVisibility(View.GONE);
						}

					} else {

						// 查询所有的分类信息
						 queryCateInfo();
						 // 查找该分类下面的书籍信息
						 sortNovelMap.clear();
						 int sortType = AppContext.getIntPreference("shelfBookSort", 0);
						 List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
						 for (BookCateInfo s : cateList) {
							 List<Novel> novelList = null;
							 novelList = bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook);
							 sortNovelMap.put(s.getCateName(), novelList);
							 if(novelList.size()>0){
								 realCateList.add(s);
							 }
						 }
						 // The special groups are added only for list type 1, the favourites.
						 if(listType == 1){
							// 添加默认分类
							 addDefaultClass(realCateList);
						 }

						if (singleShowType == 1) {
							if (myBookSort_ListView_Adapter == null) {
								// The grouped cover adapter is created once and then updated with
								// setDate2. Its callback opens the local-file detail panel.
								myBookSort_ListView_Adapter= new MyBookSort_ListView_Adapter(mContext,realCateList,
										myBookshelf_GridViewAdapter,
										sortNovelMap,new MyBookSort_ListView_Adapter.LoadLocalNovelDetail(){
									@Override
									public void loadNovelDetail(String bookName) {
										loadNovelDetails(bookName);
										animation = AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_view_slide_in);
										local_file_detail.startAnimation(animation);
										local_file_detail.setVisibility(View.VISIBLE);
									}
								});
								booksort_lv.setAdapter(myBookSort_ListView_Adapter);

							} else {
								myBookSort_ListView_Adapter.setDate2(sortNovelMap,realCateList);
								myBookSort_ListView_Adapter.notifyDataSetChanged();
							}

						} else {
							if (shelf_ListMode_More_Adapter == null) {
								shelf_ListMode_More_Adapter = new BookShelf_ListMode_More_Adapter(mContext,
										sortNovelMap,realCateList, new BookShelf_ListMode_More_Adapter.DeleteClassAdapterListener() {
									@Override
									public void itemFeedBack(String classname) {
										gridview_img.setVisibility(View.GONE);
										gridview_swiperefreshlayout.setVisibility(View.GONE);

										scroll_listview_img.setVisibility(View.VISIBLE);
										scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
										listmode_more_lv.setVisibility(View.GONE);
										listmode_more_swiperefreshlayout.setVisibility(View.GONE);
										singleShowType = 2;

										AppContext.itemCate = classname;
										notityAdapter("list",classname);
										sort_info_tv.setText(classname);
										isMoreSortBookShelfMode = false;
									}

									@Override
									public void feedBack(
											String checkedClassName, int position) {
										DeleteSortNoticeDialog deleteSortNoticeDialog = new DeleteSortNoticeDialog(mContext, R.style.Dialog,position,
												shelf_ListMode_More_Adapter,checkedClassName);
										deleteSortNoticeDialog.setContentView(R.layout.dialog_delete_sort_notice);
										deleteSortNoticeDialog.show();
									}

									@Override
									public void itemLongFeedBack(int position) {
										shelf_ListMode_More_Adapter.setDateDeleteIcon(true,position);
										shelf_ListMode_More_Adapter.notifyDataSetChanged();
									}
									});
								listmode_more_lv.setAdapter(shelf_ListMode_More_Adapter);
							}else {
								shelf_ListMode_More_Adapter.setDate2(sortNovelMap,realCateList);
								shelf_ListMode_More_Adapter.notifyDataSetChanged();
							}
							listmode_more_lv.setVisibility(View.VISIBLE);
							listmode_more_swiperefreshlayout.setVisibility(View.VISIBLE);
						}

						showMoreSort();
					}
					sort_info_tv.setText("全部");
					// An empty itemCate means "all books", which the refresh listeners route to
					// the full fetch.
					AppContext.itemCate="";
					with_sort_rl.setVisibility(View.GONE);
					sortPopupWindow.dismiss();
					sortPopupWindow = null;
				} else if (position == itemcateList.size()) {
					// 表示本地导入
					AppContext.itemCate = sort_groups.get(position);
					List<Novel> novels = queryLocalFiles();
					if (singleShowType == 1) {
						myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(
								mContext, novels, ImageLoaderUtils.getImageLoader());
						gridview_img.setAdapter(myBookshelf_GridViewAdapter);
						gridviewAnim(gridview_img);
					} else {
						myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(
								mContext, novels, ImageLoaderUtils.getImageLoader());
						scroll_listview_img
								.setAdapter(myBookshelf_ListView_Adapter);

						listviewAnim(scroll_listview_img);
					}

					isMoreSortBookShelfMode = false;

					hideMoreSort();

					sort_info_tv.setText(AppContext.itemCate);
					sortPopupWindow.dismiss();
					sortPopupWindow = null;
				}else if (position == itemcateList.size() - 2) {
					// 表示临时书架
					AppContext.itemCate = sort_groups.get(position);



					// This local variable has the same name as the field, but queryTempBookShelf
					// also reassigns the field, so both refer to the temporary-shelf list.
					List<Novel> _imgLists = queryTempBookShelf();

					if (singleShowType == 1) {
						myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(
								mContext, _imgLists,
								ImageLoaderUtils.getImageLoader());
						gridview_img.setAdapter(myBookshelf_GridViewAdapter);

						gridviewAnim(gridview_img);
					} else {
						myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(
								mContext, _imgLists,
								ImageLoaderUtils.getImageLoader());
						scroll_listview_img
								.setAdapter(myBookshelf_ListView_Adapter);

						listviewAnim(scroll_listview_img);
					}

					isMoreSortBookShelfMode = false;

					hideMoreSort();

					sort_info_tv.setText(AppContext.itemCate);
					sortPopupWindow.dismiss();
					sortPopupWindow = null;

				} else if (position == itemcateList.size() - 1) {
					// 收藏作者的情况
					gridview_img.setVisibility(View.GONE);
					gridview_swiperefreshlayout.setVisibility(View.GONE);

					scroll_listview_img
							.setVisibility(View.VISIBLE);
					scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);

					booksort_swiperefreshlayout.setVisibility(View.GONE);
					booksort_lv.setVisibility(View.GONE);

					List<Novel> novels = queryAuthorInfos();

					myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(
							mContext, novels, ImageLoaderUtils.getImageLoader(),
							true);
					scroll_listview_img.setAdapter(myBookshelf_ListView_Adapter);

					listviewAnim(scroll_listview_img);

					isMoreSortBookShelfMode = false;

					AppContext.itemCate = sort_groups.get(position);

					sort_info_tv.setText(AppContext.itemCate);
					sortPopupWindow.dismiss();
					sortPopupWindow = null;

				} else {
					// 根据分类进行查询
					List<Novel> novels = null;
					// Any other row is a server category, queried by its name.
					String classname = sort_groups.get(position);

					novels = queryBookInfo(classname);

					if (singleShowType == 1) {
						myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(
								mContext, novels, ImageLoaderUtils.getImageLoader());
						gridview_img.setAdapter(myBookshelf_GridViewAdapter);
						gridviewAnim(gridview_img);
					} else {
						myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(
								mContext, novels, ImageLoaderUtils.getImageLoader());
						scroll_listview_img
								.setAdapter(myBookshelf_ListView_Adapter);

						listviewAnim(scroll_listview_img);
					}

					isMoreSortBookShelfMode = false;
					hideMoreSort();

					AppContext.itemCate = sort_groups.get(position);
					sort_info_tv.setText(AppContext.itemCate);
					sortPopupWindow.dismiss();
					sortPopupWindow = null;
				}

			}
		});
	}

	/**
	 * 通知Adapter适配器更新界面和获取相应的布局和数据
	 */
	@SuppressLint("Recycle")
	private void notityAdapter(String showModes, String classname) {
		// The data source follows AppContext.itemCate, while the book query uses classname. Every
		// shown caller sets itemCate to classname first, so they match.
		_imgLists.clear();
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		if ("本地导入".equals(AppContext.itemCate)) {
			// 本地导入的分类
			_imgLists = queryLocalFiles();
		} else if ("临时书架".equals(AppContext.itemCate)) {
			_imgLists = queryTempBookShelf();
		} else  if("收藏作者".equals(AppContext.itemCate)){
			_imgLists = queryAuthorInfos();
		} else{
			_imgLists = bookInfoManager.query(classname, sortType, isShowNativeBook);
		}
		
		if ("list".equals(showModes)) {
			// A synthetic ACTION_CANCEL is sent to the view being hidden so a press that is in
			// progress there does not leave it stuck in the pressed state.
			gridview_img.dispatchTouchEvent(MotionEvent.obtain(SystemClock
					.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_CANCEL, 0, 0, 0));
			// 取消GridView上的触摸状态
			if("收藏作者".equals(classname)){
				myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(
						mContext, _imgLists, ImageLoaderUtils.getImageLoader(), true);
			}else{
				myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(
						mContext, _imgLists, ImageLoaderUtils.getImageLoader());
			}
			scroll_listview_img.setAdapter(myBookshelf_ListView_Adapter);
		} else {
			scroll_listview_img.dispatchTouchEvent(MotionEvent.obtain(
					SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_CANCEL, 0, 0, 0));
			// 取消ListView上的触摸状态
			myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(
					mContext, _imgLists, ImageLoaderUtils.getImageLoader());
			gridview_img.setAdapter(myBookshelf_GridViewAdapter);
			gridviewAnim(gridview_img);
		}
		with_sort_rl.setVisibility(View.VISIBLE);
		closeDialog();
	}

	private void closeDialog() {
		// The dialog is dismissed and released only while the host activity exists and is not
		// finishing; otherwise the reference is kept.
		if (getActivity() != null) {
			if (loadingAnimDialog != null) {
				if (!getActivity().isFinishing()) {
					loadingAnimDialog.dismiss();
					loadingAnimDialog = null;
				}
			}
		}
	}
	
	private void hideMoreSort() {
		// isMoreSortBookShelfMode picks grouped or single-category, and singleShowType picks the
		// cover or list variant. Of the four swipe layouts, exactly one stays visible in each of
		// the four combinations.
		if (isMoreSortBookShelfMode) {
			if (singleShowType == 1) {
				booksort_swiperefreshlayout.setVisibility(View.VISIBLE);
				booksort_lv.setVisibility(View.VISIBLE);
				listmode_more_lv.setVisibility(View.GONE);
				listmode_more_swiperefreshlayout.setVisibility(View.GONE);

				scroll_listview_img.setVisibility(View.GONE);
				scroll_listview_img_swiperefreshlayout.setVisibility(View.GONE);
				gridview_img.setVisibility(View.GONE);
				gridview_swiperefreshlayout.setVisibility(View.GONE);
			} else {
				listmode_more_lv.setVisibility(View.VISIBLE);
				listmode_more_swiperefreshlayout.setVisibility(View.VISIBLE);
				booksort_swiperefreshlayout.setVisibility(View.GONE);
				booksort_lv.setVisibility(View.GONE);

				scroll_listview_img.setVisibility(View.GONE);
				scroll_listview_img_swiperefreshlayout.setVisibility(View.GONE);
				gridview_swiperefreshlayout.setVisibility(View.GONE);
				gridview_img.setVisibility(View.GONE);
			}
		} else {
			if (singleShowType == 1) {
				scroll_listview_img.setVisibility(View.GONE);
				scroll_listview_img_swiperefreshlayout.setVisibility(View.GONE);

				gridview_img.setVisibility(View.VISIBLE);
				gridview_swiperefreshlayout.setVisibility(View.VISIBLE);

				listmode_more_lv.setVisibility(View.GONE);
				listmode_more_swiperefreshlayout.setVisibility(View.GONE);

				booksort_swiperefreshlayout.setVisibility(View.GONE);
				booksort_lv.setVisibility(View.GONE);
			} else {
				scroll_listview_img.setVisibility(View.VISIBLE);
				scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);//最外层
				gridview_img.setVisibility(View.GONE);
				gridview_swiperefreshlayout.setVisibility(View.GONE);

				listmode_more_lv.setVisibility(View.GONE);
				listmode_more_swiperefreshlayout.setVisibility(View.GONE);
				booksort_lv.setVisibility(View.GONE);
				booksort_swiperefreshlayout.setVisibility(View.GONE);
			}
		}
	}

	

	@Override
	public void onResume() {
		super.onResume();

		// isAlreadyLogined marks a fresh login. Both fetches run as login syncs (isBackUp true),
		// so their completion rebuilds the author table through CHANGEAUTHORTABLE. The flag is
		// cleared so this runs once.
		if (AppContext.getBPreference("isAlreadyLogined")) {
			sort_rl.setVisibility(View.VISIBLE);
			history_listview.setVisibility(View.GONE);
			if (categroyManager == null) {
				categroyManager = new CategroyManager(mContext);
			}
			if (bookInfoManager == null) {
				bookInfoManager = new BookInfoManager(mContext);
			}
			
			getUserFavClass(false, true);		//获取用户收藏
			getUserFavAuthor(false, true );		//获取用户作家
			AppContext.putPreference("isAlreadyLogined", false); // 登录过。重置该字段，避免再次获取

			history_listview.setVisibility(View.GONE); // 登录成功了就不显示了
		}

		// After a login-state change, the author list is refetched as a normal load, which redraws
		// the author shelf.
		if (AppContext.isUpadateDatabase && AppConfig.getAppConfig().getToken()!=null) { // 表示登录状态改变过，所以调用获取接口然后更新数据库的方法
			AppContext.isUpadateDatabase = false; // 获取过数据后把状态置为默认状态
			getUserFavAuthor(false, false);
		}
	}

	/**
	 * 登陆对话框
	 */
	protected void showLoginDiolog() {
		intent = new Intent(getActivity(), UserLogin_Act.class);
		intent.putExtra("isRecharge", "no"); // 标示登录后不跳转到充值界面
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to MobclickAgent for analytics.
		MobclickAgent.onPause(mContext);
	}

	private void getUserFavClass(final boolean isLoadMore,final boolean isBackUp) {
		// A dialog that is already showing, for example from the update check, is reused instead
		// of stacking a second one.
		if (null == loadingAnimDialog) {
			loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog, "正在加载");
			loadingAnimDialog.setCancelable(false); // 不能取消
			loadingAnimDialog.show();
		}

		final List<BookCateInfo> itemClassNameList = new ArrayList<BookCateInfo>();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		http.send(
				HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig()
						.getRequestUrl(AppConfig.getAppConfig().GETFAVCLASS_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						if (BookShelf_Fragment.this.isAdded()) {
							T.show(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
						}
						closeDialog();//关闭加载动画
						reBackTheContrStatus();//刷新状态
						if (isBackUp) {
							isGetFavBookSuccess = true;
							sendSuccessMessage();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						
						try {
							JSONArray jsonArray = new JSONArray(info.result);
							if (jsonArray.length() > 0) {
								// The category table is wiped only when the server sent at least
								// one category, so an empty array keeps the old rows.
								categroyManager.deleteAll(); // 每次网络获取类别信息后清空数据库里的类别信息
								for (int i = 0; i < jsonArray.length(); i++) {
									BookCateInfo bookCateInfo = new BookCateInfo();
									JSONObject jsonObject = jsonArray.getJSONObject(i);

									bookCateInfo.setCateName(jsonObject.getString("className")); // 类别名称
									bookCateInfo.setSort(jsonObject.getString("sort"));
									bookCateInfo.setCateid(jsonObject.getString("classId"));
									// Each fetched category starts from the same fixed backup
									// time. getNovelBybackup replaces it with the current time
									// after a sync.
									bookCateInfo.setBackUpTime(NATIVEBACKUPTIMES);//追加备份时间
									
									itemClassNameList.add(bookCateInfo);
								}

								// 请求收藏小说
								loadUserNovelFav(itemClassNameList, isBackUp);
							} else { // 没有类别

								// With no categories the book request still runs, and
								// getMoreUserNovelFav then sends an empty className instead of a
								// classId list.
								loadUserNovelFav(itemClassNameList, isBackUp);
							}
						} catch (JSONException e) {

							// 返回的不是数组时，单独判断错误码
							try {
								JSONObject jsonObject = new JSONObject(info.result);
								if (jsonObject.has("code")) {
									String error = jsonObject.getString("code");
									// Code 1004 also opens the login screen. For any code the
									// message is shown and the spinners and dialog are reset.
									if ("1004".equals(error)) {
										loginAction();
									}
									T.show(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
									reBackTheContrStatus();
									closeDialog();
								}
								// 返回的classId为空时，使用本地导入的类别
								if (jsonObject.has("classId")) {
									String error1 = jsonObject.getString("classId");
									// An empty classId means the categories are rebuilt from the
									// local import category set and the book sync continues with
									// them.
									if ("".equals(error1)) {
										// 清空数据库里缓存的类别
										categroyManager.deleteAll();
										queryCateInfoWithLocalImportClass();
										itemClassNameList.addAll(cateList);
										loadUserNovelFav(itemClassNameList, isBackUp);
									}
								}

							} catch (JSONException e1) {
								e1.printStackTrace();
								closeDialog();
								reBackTheContrStatus();
							}

							e.printStackTrace();
						} 

					}
				});

	}
	
	/**
	 * 缓存书籍类别后请求收藏的小说
	 */
	private void loadUserNovelFav(final List<BookCateInfo> itemClassNameList, final boolean isBackUp) {
		// The categories are inserted on a background thread, and the book request starts from
		// onPostExecute. The category rows therefore exist before the books that reference them
		// arrive.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (categroyManager == null) {
					categroyManager = new CategroyManager(mContext);

				}
				categroyManager.insert(itemClassNameList);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// 请求json文件,小说信息
				getMoreUserNovelFav(itemClassNameList, isBackUp);
			}

		}.execute();
	}
	
	/**
	 * 对话框
	 */
	protected void showNoKeyBoDialog(final MyBookshelf_GridView_Adapter myBookshelf_Adapter,final int position) {
		
		// Only an empty list is guarded; position is assumed to be inside _imgLists.
		if (_imgLists.size() > 0) {
			//如果是收藏的作家   点击后给出删除
			if (_imgLists.get(position).getNovelClass() == null) {
				Delete_Author_Dialog delete_Author_Dialog = new Delete_Author_Dialog(mContext, R.style.Dialog, _imgLists, position, new Delete_Author_Dialog.DeleteFavAuthorListener() {
					@Override
					public void deleteSucc(int position) {
						_imgLists.remove(position);
						myBookshelf_GridViewAdapter.setDate(_imgLists);

						myBookshelf_GridViewAdapter.notifyDataSetChanged();			//刷新适配器
					}
				});
				delete_Author_Dialog.setContentView(R.layout.dialog_delete_bookmark);
				delete_Author_Dialog.show();
				
			} else {
				MyNoKeyBoDialog dialog1 = new MyNoKeyBoDialog(mContext, R.style.Dialog, myBookshelf_GridViewAdapter, position, 
						_imgLists, myBookshelf_ListView_Adapter, new MyNoKeyBoDialog.CheckTileBookUpdateClick() {
					@Override
					public void checkUpdate(Novel book) {
						getUpdates(book);
					}

				}, new MyNoKeyBoDialog.LoadLocalNovelDetail() {

					@Override
					public void loadNovelDetail(String path) {
						loadNovelDetails(path);
						animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_view_slide_in);
						local_file_detail.startAnimation(animation);//进入动画
						local_file_detail.setVisibility(View.VISIBLE);
					}
				});
				dialog1.setContentView(R.layout.dialog_alert_book_longclick);
				dialog1.show();
			}
		}
	}
	
	private String getBookOrderType() {
		
		// The server gets a two-value order: the local sort preference 2 is sent as "1", and 0 and
		// 1 are sent unchanged.
		int tempShelfBookSort = AppContext.getIntPreference("shelfBookSort", 0);
		if (tempShelfBookSort == 2) {
			tempShelfBookSort = 1;
		}
		return String.valueOf(tempShelfBookSort);
	}
	
	private void getMoreUserNovelFav(final List<BookCateInfo> itemClassNameList, final boolean isBackUp) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
		if (itemClassNameList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			// The list starts with a comma and the last comma is removed. Ids 3 and 7 build
			// ",3,7," and are sent as ",3,7".
			sb.append(",");
			for (BookCateInfo cateInfo : itemClassNameList) {
				sb.append(cateInfo.getCateid() + ",");
			}

			sb.substring(0, sb.lastIndexOf(","));

			sb.deleteCharAt(sb.length() - 1);

			params.addBodyParameter("classId", sb.toString());

		} else {
			params.addBodyParameter("className", "");
		}

		if (listType == 1) {
			params.addBodyParameter("order", getBookOrderType());
			
		} else if (listType == 2) {//如果是最近阅读
			// The read list asks for read books only, in order "0", with isAll set, and with no
			// paging limits.
			params.addBodyParameter("isRead", "1");
			params.addBodyParameter("order", "0");
			params.addBodyParameter("isAll", "1");
		}
		
		if (listType == 1) {
			// The favourites list sends offset 0 and limit 9.
			params.addBodyParameter("offset", "0");
			params.addBodyParameter("limit", "9");
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().INCREMENTFAVORITEBOOK_PROTOCOL), params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String message) {
				//同步失败
				if (BookShelf_Fragment.this.isAdded()) {
					T.show(mContext, getResources().getString(R.string.syncr_novel_fail), Toast.LENGTH_SHORT);
				}
				// On failure all spinners stop and the shelf is rebuilt from whatever the database
				// holds. A login sync still reports completion so the author rebuild is not
				// stalled.
				completeLoad(1);
				completeLoad(4);
				completeLoad(3);
				completeLoad(5);
				
				if (novelOffset <= 0) {
					novelOffset = 0;
				}
				closeDialog();
				FromSettingUpdateBookShelf();
				if (isBackUp) {
					isGetFavBookSuccess = true;
					sendSuccessMessage();
				}
			}
			
			@SuppressWarnings("null")
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(info.result);
					// An error object ends the sync. Code 1004 opens the login dialog and the
					// shelf is redrawn from the database.
					if (jsonObject.has("code")) {
						T.show(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
						completeLoad(5);
						String error = jsonObject.getString("code");
						if ("1004".equals(error)) {
							showLoginDiolog();		//显示登陆框
						}
						FromSettingUpdateBookShelf();
						if (isBackUp) {
							isGetFavBookSuccess = true;
							sendSuccessMessage();
						}
						closeDialog();
						return;
					}
					
					// Every stored book of the current list type is deleted before the response is
					// applied, so the database ends up holding exactly what this response adds.
					if (listType == 1) {
						bookInfoManager.listTypeDeleteAll("1");	//先删除该列表类型的所有书籍
					} else if (listType == 2) {
						bookInfoManager.listTypeDeleteAll("2");
					}      
					Integer addCountResult = jsonObject.getInt("addCount");
					if (addCountResult != null && addCountResult > 0) { 
						syncrList.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("addData");
						for (int i = 0; i < jsonArray.length(); i++) {
							Novel novel = new Novel();
							jsonObject = jsonArray.getJSONObject(i);
							String authorId = jsonObject.getString("authorId");
							// Entries whose authorId is the text "null" are skipped entirely and
							// are not added to the sync list.
							if (!"null".equals(authorId)) {
								novel.setAuthorId(Integer.parseInt(authorId));
								novel.setNovelId(jsonObject.getString("novelId"));
								novel.setNovelName(jsonObject.getString("novelName"));
								novel.setCover(jsonObject.getString("novelCover"));
								novel.setNovelintroShort(jsonObject.getString("novelintroshort"));
								novel.setNovelIntro(jsonObject.getString("novelintro"));
								novel.setNovelChapterCount(jsonObject.getString("maxChapterId"));
								novel.setAuthorName(jsonObject.getString("authorName"));
								novel.setRenewChapterId(jsonObject.getString("lastChapterId"));
								novel.setRenewChapterName(jsonObject.getString("lastChapterName"));
								String date = jsonObject.getString("lastChapterTime");
								novel.setIsAutoBuy(jsonObject.getString("renewStatus")); //更新状态
								
								novel.setClassName(jsonObject.getString("className"));
								novel.setNovelClass(jsonObject.getString("novelClass"));
								novel.setNovelSize(jsonObject.getString("novelSize"));			
								novel.setFavoriteDate(jsonObject.getString("favoriteDate"));
								novel.setNovelStep(jsonObject.getString("novelStep"));							
								novel.setIsVip(jsonObject.getString("vipChapterid"));
								novel.setNovelTags(jsonObject.getString("tags"));			//标签
								novel.setRenewDate(date);
								syncrList.add(novel);
							}
						}
						// The parsed books are written in the background and the views are rebuilt
						// afterwards, marked as not load-more.
						synchMoreDate(syncrList, false, isBackUp);
					} else { // jsonObject.getInt("addCount") <= 0   
						// With nothing added, the table of this list type was just emptied, and
						// the shelf is rebuilt from what remains.
						if (booksort_lv != null) {
							completeLoad(1);
						}
						if (gridview_img != null) {
							completeLoad(3);
						}
						
						if (listmode_more_lv != null) {
							completeLoad(4);
						}
						
						FromSettingUpdateBookShelf();
						
						T.show(mContext, "没有书籍变更", Toast.LENGTH_SHORT);
						if (isBackUp) {
							isGetFavBookSuccess = true;
							sendSuccessMessage();
						}
						closeDialog();
					}
				} catch (JSONException e) {// 解析失败时按没有更多数据处理
					if (BookShelf_Fragment.this.isAdded()) {
						T.show(mContext, getResources().getString(R.string.bookshelf_no_more_data), Toast.LENGTH_SHORT);
					}
					completeLoad(5);
					e.printStackTrace();
					if (isBackUp) {
						isGetFavBookSuccess = true;
						sendSuccessMessage();
					}
					closeDialog();
				} 
				// Runs after every branch except the error-code branch, which returns earlier.
				completeLoad(1);
			}
		});
	}


		/** 本地书架小说数据同步 */
	    private void synchMoreDate(final List<Novel> syncrList, final boolean isLoadMore, final boolean isBackUp) {
	    	   // Writes the synced books on a background thread and then rebuilds the whole shelf
	    	   // as "all books", grouped when there is more than one category.
	    	   AsyncTask<Void, Void, Void> mTask;
		    	mTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						BookInfoManager bookInfoManager = new BookInfoManager(mContext);
					    // List type 1 goes through insertBatch and type 2 through
					    // haveReadInsertBatch.
					    if (listType == 1)
					    	bookInfoManager.insertBatch(syncrList);
					    else if (listType == 2)
					    	bookInfoManager.haveReadInsertBatch(syncrList);
						// Resets the max-chapter table to these books plus the history, on the
						// background thread.
						setMaxChapterCounts(syncrList);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						sortNovelMap.clear();
						queryCateInfo();
						queryBookInfo();// 全部书架小说
						// The new grid adapter also gets chapterUpdateList, the update counts from
						// the startup check.
						myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext, _imgLists, chapterUpdateList, ImageLoaderUtils.getImageLoader());
						gridview_img.setAdapter(myBookshelf_GridViewAdapter);
						isMoreSortBookShelfMode = false;
						AppContext.itemCate = "";
						sort_info_tv.setText("全部");
						with_sort_rl.setVisibility(View.GONE);
						// More than one category switches to the grouped view; otherwise
						// hideMoreSort shows the single grid of all books.
						if (cateList.size() > 1) {
							int sortType = AppContext.getIntPreference("shelfBookSort", 0);
							List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
							for (BookCateInfo cate : cateList) {
								List<Novel> resultNovels = bookInfoManager.query(cate.getCateName(), sortType, isShowNativeBook);
								sortNovelMap.put(cate.getCateName(), resultNovels);
								if (resultNovels.size() > 0)
									realCateList.add(cate);
							}
						    if (listType == 1)
						    	addDefaultClass(realCateList);
							showMoreSort();
							if (chapterUpdateList != null) {
								chapterUpdateList.clear();
							}
							if (singleShowType == 1) {// 网格
								// The grouped cover adapter is always recreated here, while the
								// grouped list adapter is reused when it already exists.
								myBookSort_ListView_Adapter = new MyBookSort_ListView_Adapter(mContext, realCateList, myBookshelf_GridViewAdapter, sortNovelMap, new MyBookSort_ListView_Adapter.LoadLocalNovelDetail() {// 点击小说图片回调
									@Override
									public void loadNovelDetail(String Id) {
										loadNovelDetails(Id);
										animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_view_slide_in);
										local_file_detail.startAnimation(animation);
										local_file_detail.setVisibility(View.VISIBLE);
									}
								});
								booksort_lv.setAdapter(myBookSort_ListView_Adapter);
							} else {// 多个列表模式
								if (shelf_ListMode_More_Adapter == null) {
									shelf_ListMode_More_Adapter = new BookShelf_ListMode_More_Adapter(mContext, sortNovelMap, realCateList, new BookShelf_ListMode_More_Adapter.DeleteClassAdapterListener() {
										@Override
										public void itemFeedBack(String classname) {// 主界面回调（选中分类图标）
											gridview_img.setVisibility(View.GONE);
											gridview_swiperefreshlayout.setVisibility(View.GONE);
											scroll_listview_img.setVisibility(View.VISIBLE);
											scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
											listmode_more_lv.setVisibility(View.GONE);
											listmode_more_swiperefreshlayout.setVisibility(View.GONE);
											singleShowType = 2;
											AppContext.itemCate = classname;
											notityAdapter("list", classname);
											sort_info_tv.setText(classname);
											isMoreSortBookShelfMode = false;
										}
										@Override
										public void feedBack(final String classname, final int pos) {// 删除分类标记回调
											DeleteSortNoticeDialog deleteSortNoticeDialog = new DeleteSortNoticeDialog(mContext,R.style.Dialog, pos, shelf_ListMode_More_Adapter,classname);
											deleteSortNoticeDialog.setContentView(R.layout.dialog_delete_sort_notice);
											deleteSortNoticeDialog.show();
										}
										@Override
										public void itemLongFeedBack(int position) {// 图标长按点击回调
											shelf_ListMode_More_Adapter.setDateDeleteIcon(true, position);
											shelf_ListMode_More_Adapter.notifyDataSetChanged();
										}
									});
									listmode_more_lv.setVisibility(View.VISIBLE);
									listmode_more_swiperefreshlayout.setVisibility(View.VISIBLE);
									listmode_more_lv.setAdapter(shelf_ListMode_More_Adapter);
								} else {
									shelf_ListMode_More_Adapter.setDate2(sortNovelMap, realCateList);
									shelf_ListMode_More_Adapter.notifyDataSetChanged();
								}

							}
						} else {
							hideMoreSort();
						}
						// Stops every spinner, since this rebuild may have been started by any of
						// them.
						completeLoad(3);
						completeLoad(1);
						completeLoad(5);
						completeLoad(4);
						if (isBackUp) {
						isGetFavBookSuccess = true;
						sendSuccessMessage();
						}
						if (BookShelf_Fragment.this.isAdded()) {
		                    T.show(mContext, mContext.getString(R.string.bookshelf_asy_succ), Toast.LENGTH_SHORT);
		                }
						closeDialog();
					}
				};
			 mTask.execute();
		}
	    private void getUserFavAuthor(final boolean isLoadMore, final boolean isBackUp){
	        // A request still running is cancelled so only the newest response writes
	        // fav_author_list and the table.
	        if (favAuthorHttpHandler != null)
	            favAuthorHttpHandler.cancel();
	        final AppConfig appConfig = AppConfig.getAppConfig();
	        HttpUtils http = new HttpUtils();
	        RequestParams params = new RequestParams();
	        // Token and isAll go in the query string, while versionCode goes in the body.
	        params.addQueryStringParameter("token", appConfig.getToken());// 用户token
	        params.addQueryStringParameter("isAll", "1");// 1:获取全部
	        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
	        favAuthorHttpHandler = http.send(HttpRequest.HttpMethod.POST,
	        		appConfig.getRequestUrl(appConfig.GETFAVAUTHORFAV_PROTOCOL),
	                params, new RequestCallBack<String>() {
	                    @Override
	                    public void onFailure(HttpException exception, String arg1) {
	                    	completeLoad(3);
	    					completeLoad(5);
	                        if (authorOffset <= 0)
	                            authorOffset = 0;
	                        if (BookShelf_Fragment.this.isAdded()) {
			                    T.show(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			                }
	                         if (isBackUp) {
	                             isGetFavAuthorSuccess = true;
	 	                        sendSuccessMessage();
	                         }
	                    }

	                    @Override
	                    public void onSuccess(ResponseInfo<String> arg0) {
	                        try {
	                            JSONArray jsonArray = new JSONArray(arg0.result);
	                            // A normal load, or the first load ever, resets the list and
	                            // offset. A normal load also empties the table; a login sync
	                            // leaves that to CHANGEAUTHORTABLE.
	                            if (!isLoadMore || isAuthorFirstLoad) {
	                                if (authorInfoManager == null)
	                                    authorInfoManager = new AuthorInfoManager(mContext);
	                                if (!isBackUp)
	                                authorInfoManager.deleteAll();// 请求成功先清空以前的数据
	                                fav_author_list.clear();
									authorOffset = 0;
									isAuthorFirstLoad = false;
								}
	                            if (jsonArray.length() > 0) {
	                                for (int i = 0; i < jsonArray.length(); i++) {
	                                    AuthorInfo authorInfo = new AuthorInfo();
	                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
	                                    authorInfo.setAuthorId(Integer.valueOf(jsonObject.getString("authorId")));
	                                    authorInfo.setAuthorName(jsonObject.getString("authorName"));
	                                    authorInfo.setIsSign(jsonObject.getString("authorSign"));
	                                    authorInfo.setAuthorFavoriteCount(jsonObject.getString("favoriteNum"));
	                                    authorInfo.setColumnStatus(jsonObject.getString("columnStatus"));
	                                    authorInfo.setAuthorPhoto(jsonObject.getString("authorPhoto"));
	                                    authorInfo.setLastNovelName(jsonObject.getString("novelName"));

	                                    // 最近更新
	                                    String renew = jsonObject.getString("renew");
	                                    // The renew, favorite and favoriteEnd fields are parsed as
	                                    // objects only when their text is longer than five
	                                    // characters, so short values such as "", "[]" or "null"
	                                    // are skipped.
	                                    if (renew.length() > 5) {
	                                        JSONObject jsonRenew = jsonObject.getJSONObject("renew");
	                                        authorInfo.setRenewNovelId(jsonRenew.getString("novelId"));
	                                        authorInfo.setRenewNovelName(jsonRenew.getString("novelName"));
	                                        authorInfo.setRenewNovelCover(jsonRenew.getString("novelCover"));
	                                    }

	                                    // 代表作-连载
	                                    String favorite = jsonObject.getString("favorite");
	                                    if (favorite.length() > 5) {
	                                        JSONObject jsonFavorite = jsonObject.getJSONObject("favorite");
	                                        authorInfo.setFavoriteNovelId(jsonFavorite.getString("novelId"));
	                                        authorInfo.setFavoriteNovelName(jsonFavorite.getString("novelName"));
	                                        authorInfo.setFavoriteNovelCover(jsonFavorite.getString("novelCover"));
	                                    }

	                                    // 代表作-完结
	                                    String favoriteEnd = jsonObject.getString("favoriteEnd");
	                                    if (favoriteEnd.length() > 5) {
	                                        JSONObject jsonFavoriteEnd = jsonObject.getJSONObject("favoriteEnd");
	                                        authorInfo.setFavoriteEndNovelId(jsonFavoriteEnd.getString("novelId"));
	                                        authorInfo.setFavoriteEndNovelName(jsonFavoriteEnd.getString("novelName"));
	                                        authorInfo.setFavoriteEndNovelCover(jsonFavoriteEnd.getString("novelCover"));
	                                    }
	                                    fav_author_list.add(authorInfo);
	                                }
	                                // A login sync only reports success and lets the handler
	                                // rebuild the table once the book sync is done too. A normal
	                                // load inserts now and redraws the author shelf.
	                                if (isBackUp) {
	                                    isGetFavAuthorSuccess = true;
	                 			        sendSuccessMessage();
	                                }else
	                                insertDateToAuthorTable(isLoadMore);
	                            } else {// 无数据
	                                // An empty array still reports author success for both modes.
	                                // For a normal load the table was already emptied above.
	                                isGetFavAuthorSuccess = true;
	                 			    sendSuccessMessage();
	                            }
	                        } catch (JSONException e) {
	                            try {
	                                JSONObject json = new JSONObject(arg0.result);
	                                // A status of "failure" clears the author data, except on a
	                                // login sync, which only reports success, and then redraws the
	                                // author shelf.
	                                if (json.has("status")) {
	                                    if ("failure".equals(json.getString("status"))) {
	                                        T.show(mContext, json.getString("message"), Toast.LENGTH_SHORT);
	                                        if (authorInfoManager == null)
	                                            authorInfoManager = new AuthorInfoManager(mContext);
										if (!isLoadMore)
											fav_author_list.clear();
										if (isBackUp) {
						                    isGetFavAuthorSuccess = true;
									        sendSuccessMessage();
										} else
	                                        	authorInfoManager.deleteAll();
										
		                                        
	                                        initAuthorShelf();
	                                    }
	                                } else if (json.has("code")) {
	                                    // Code 1004 opens the login screen only for normal loads,
	                                    // not during a login sync.
	                                    if ("1004".equals(json.getString("code")) && !isBackUp) {
	                                        T.show(mContext, json.getString("message"), Toast.LENGTH_SHORT);
	                                        loginAction();
	                                    }
	                                }
	                            } catch (JSONException e1) {
	                                e1.printStackTrace();
	                            }
	                            e.printStackTrace();
	                        }
	                        completeLoad(3);
	                        completeLoad(5);
	                    }
	                });

	    }
	    
        /** 获取收藏作者信息加载至指定视图上 */
	    protected void initAuthorShelf(){
	        // Redraws the author list in the current display mode, reusing the existing adapter
	        // when there is one. queryAuthorInfos also reassigns _imgLists.
	        if (singleShowType == 1) {// 网格
	            if (myBookshelf_GridViewAdapter == null) {
	                myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext,queryAuthorInfos(),ImageLoaderUtils.getImageLoader());
	                gridview_img.setAdapter(myBookshelf_GridViewAdapter);
	            } else {
	                myBookshelf_GridViewAdapter.setDate(queryAuthorInfos());
	                myBookshelf_GridViewAdapter.notifyDataSetChanged();
	            }
	        } else {//列表
	            if (myBookshelf_ListView_Adapter == null){
	            	 myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(mContext,queryAuthorInfos(),ImageLoaderUtils.getImageLoader());
	            	scroll_listview_img.setAdapter(myBookshelf_ListView_Adapter);
				}else{
					myBookshelf_ListView_Adapter.setDate(queryAuthorInfos());
                   myBookshelf_ListView_Adapter.notifyDataSetChanged();
				}
	        }
	    }
	    
	    /** 收藏作者信息插入指定数据库表 */
	    private void insertDateToAuthorTable(final boolean isBackUp) {
	    	// Inserts fav_author_list on a background thread when it is not empty. The view is
	    	// redrawn only when the argument is false.
	    	AsyncTask<Void, Void, Long> mTask;
	    	mTask = new AsyncTask<Void, Void, Long>() {
				@Override
				protected Long doInBackground(Void... params) {
					AuthorInfoManager authorInfoManager = new AuthorInfoManager(mContext);
                    long insertResult = 0;
                    if (fav_author_list.size() > 0)
                    	 insertResult = authorInfoManager
								.insertBatch(fav_author_list);//插入
					return insertResult;
				}
				@Override
				protected void onPostExecute(Long result) {
					if (!isBackUp)
					initAuthorShelf();
				}
			};
		 mTask.execute();
	}

    /**
     * @param syncrList  待写入的书籍列表
     * @param isLoadMore 写入后是否重新加载书架
     * @return void
     * @Title: synchDate
     * @Description: 同步服务端与本地数据（写入数据库）
     */
    private void synchDate(final List<Novel> syncrList, final boolean isLoadMore) {
        // Used by getNovelBybackup: it writes one category's new books in the background and then
        // refreshes the current category.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                bookInfoManager = new BookInfoManager(mContext);

                if (listType == 1) bookInfoManager.insertBatch(syncrList);
                else bookInfoManager.haveReadInsertBatch(syncrList);

                // Unlike setMaxChapterCounts, this merges the new counts into the max-chapter
                // table without deleting existing rows.
                Map<String, String> chapterMap = new HashMap<String, String>();
                for (Novel n : syncrList) {
                    chapterMap.put(n.getNovelId(), n.getNovelChapterCount());
                }
                if (bookMaxChapterCounts == null) {
                    bookMaxChapterCounts = new BookMaxChapterCounts(mContext);
                }
                bookMaxChapterCounts.insertAllChapterCounts(chapterMap);
                return isLoadMore;
            }

            @Override
            protected void onPostExecute(Boolean result) {      //doInBackground 返回值给予 postExecute
                if (result) {
                    // When a reload is asked for, the current category is queried again and the
                    // same books are pushed into both single-category adapters. The list passed in
                    // is reused as the holder.
                    _imgLists.clear();

                    syncrList.clear();
                    queryBookInfo(AppContext.itemCate);
                    syncrList.addAll(_imgLists);

                    if (myBookshelf_ListView_Adapter != null) {
                        myBookshelf_ListView_Adapter.setDate(syncrList);
                        myBookshelf_ListView_Adapter.notifyDataSetChanged();
                    }
                    if (myBookshelf_GridViewAdapter != null) {
                        myBookshelf_GridViewAdapter.setDate(syncrList);
                        myBookshelf_GridViewAdapter.notifyDataSetChanged();
                    }
                }
                if (gridview_img != null) {
                    completeLoad(3);
                }

                // The isAlreadySyncr preference is set after every incremental sync, whether or
                // not anything changed.
                AppContext.putPreference("isAlreadySyncr", true);    //用于确认下次同步的形式
                if (scroll_listview_img != null) {
                    completeLoad(5);
                }

                if (isAdded()) {
                    T.show(mContext, mContext.getString(R.string.bookshelf_asy_succ), Toast.LENGTH_SHORT);
                }
                closeDialog();
            }
        }.execute();
    }

    /**
     * @Title: queryReadHisBook
     * @Description: 查询阅读历史数据
     */
    private void queryReadHisBook(int type) {
        if (historyManager == null)
            historyManager = new ReadHistoryManager(mContext);

        if (itemHistoryList != null && itemHistoryList.size() > 0)
            itemHistoryList.clear();

        // Reads the seven most recent history entries. Type 1 also opens the full history list,
        // and any other type only refreshes the header gallery.
        itemHistoryList = historyManager.queryOrderByLimit(7);

        if (type == 1)
            initHistoryDate();
        else
            resetHisAdapter();
    }

    private void resetHisAdapter() {
        if (itemHistoryList != null) {
            // A full page of 7 gets an empty Novel appended, giving 8 items, and the last one
            // serves as the "more" entry. With 0 entries the empty-history hint is shown.
            if (itemHistoryList.size() == 7)
            {
                // 历史记录已满时追加一个空项，用作"更多"入口
                Novel tempNovel = new Novel();
                itemHistoryList.add(tempNovel);

                header_no_his_hint_tv.setVisibility(View.GONE);
            } else if (itemHistoryList.size() == 0) header_no_his_hint_tv.setVisibility(View.VISIBLE);
            else header_no_his_hint_tv.setVisibility(View.GONE);

            if (readHisGalleryAdapter == null) {
                // Gallery callbacks: a tap opens the book or local file, "more" switches to the
                // full history list, and a long press opens the history dialog, which reloads the
                // gallery after a delete.
                readHisGalleryAdapter = new ReadHisGalleryAdapter(mContext, itemHistoryList, new ReadHisGalleryAdapter.NovelCoverClickListener() {

                    @Override
                    public void getNovel(Novel novel) {
                        if (novel.getNovelId().toString().contains(".")) {
                            readLocalFile(novel);
                        } else {
                            readBook(novel);
                        }
                    }

                    @Override
                    public void getMoreHistoryBooks() {
                        with_sort_rl.setVisibility(View.GONE);
                        gridview_img.setVisibility(View.GONE);
                        gridview_swiperefreshlayout.setVisibility(View.GONE);
                        scroll_listview_img.setVisibility(View.GONE);
                        scroll_listview_img_swiperefreshlayout.setVisibility(View.GONE);
                        booksort_lv.setVisibility(View.GONE);
                        listmode_more_swiperefreshlayout.setVisibility(View.GONE);

                        initHistoryDate();
                    }

                    @Override
                    public void novelLongClick(int pos) {
                        ReadHistory_Dialog readHistory_Dialog = new ReadHistory_Dialog(mContext, R.style.Dialog,
                                itemHistoryList, readHisGalleryAdapter, pos,
                                new ReadHistory_Dialog.DeleteHisSuccListener() {
                                    @Override
                                    public void doSucess() {
                                        queryReadHisBook(0);
                                    }
                                });
                        readHistory_Dialog.setContentView(R.layout.dialog_readhistory_lclick);
                        readHistory_Dialog.show();
                    }
                });
                header_hisbook_high_lv.setAdapter(mContext, readHisGalleryAdapter);
            } else {
                readHisGalleryAdapter.setDate(itemHistoryList);
                header_hisbook_high_lv.setAdapter(mContext, readHisGalleryAdapter);
            }
        }
    }

    protected void initHistoryDate() {
        // The full history is read on a background thread; the list and its click handlers are set
        // up in onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                historyManager = new ReadHistoryManager(mContext);

                if (wholeHistoryBooks != null && wholeHistoryBooks.size() > 0)
                    wholeHistoryBooks.clear();
                wholeHistoryBooks = historyManager.queryAll();

                return null;
            }

            @Override
            protected void onPostExecute(Void arg0) {
                if (wholeHistoryBooks != null && wholeHistoryBooks.size() > 0) {
                    readHistory_ListView_Adapter = new ReadHistory_ListView_Adapter(mContext, wholeHistoryBooks, ImageLoaderUtils.getOptions(), ImageLoaderUtils.getImageLoader());
                    history_listview.setAdapter(readHistory_ListView_Adapter);
                    history_listview.setVisibility(View.VISIBLE);
                    history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                final int position, long id) {
                            if (wholeHistoryBooks.get(position).getNovelId()
                                    .toString().contains(".")) {
                                readLocalFile(wholeHistoryBooks
                                        .get(position));
                            } else
                                readBook(wholeHistoryBooks
                                        .get(position));
                        }
                    });

                    history_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> arg0,
                                                       View arg1, int pos, long arg3) {
                            ReadHistory_Dialog readHistory_Dialog = new ReadHistory_Dialog(
                                    mContext, R.style.Dialog,
                                    wholeHistoryBooks,
                                    readHistory_ListView_Adapter, pos,
                                    new ReadHistory_Dialog.DeleteHisSuccListener() {
                                        @Override
                                        public void doSucess() {
                                            queryReadHisBook(0);    //更新书架阅读历史数据
                                        }
                                    });
                            readHistory_Dialog.setContentView(R.layout.dialog_readhistory_lclick);
                            readHistory_Dialog.show();
                            return true;
                        }
                    });
                } else {
                    // With no history a notice is shown, and the history list is still made
                    // visible.
                    if (isAdded()) {
                        T.show(mContext, getResources().getString(R.string.empty_readhistory), Toast.LENGTH_SHORT);
                    }
                    history_listview.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * @param novel
     * @return void
     * @Title: readBook
     * @Description: 阅读小说
     */
    private void readBook(Novel novel) {
        // The newest chapter count is worked out by BookUpdateCheck and stored as the book's max
        // count before the reader opens.
        int newChapterCounts = BookUpdateCheck.checkBookUpdateByNovel(novel,
                AppContext.getAppContext());

        if (bookMaxChapterCounts == null)
            bookMaxChapterCounts = new BookMaxChapterCounts(
                    AppContext.getAppContext());

        bookMaxChapterCounts.insertChapterCounts(novel.getNovelId(),
                String.valueOf(newChapterCounts));

        FileUtil fileUtil = FileUtil.getInstance();
        // The reader gets the per-book cache folder: for book 123 that is the download folder plus
        // "novelcache/123/".
        String file_path = fileUtil.getDownloadFile() + "novelcache/"
                + novel.getNovelId();
        intent = new Intent(mContext, NovelPager_Act.class);
        intent.putExtra("filePath", file_path + "/");
        intent.putExtra("novelId", String.valueOf(novel.getNovelId()));
        intent.putExtra("bookName", novel.getNovelName());
        intent.putExtra("chapterCounts", String.valueOf(newChapterCounts));
        intent.putExtra("cover", novel.getCover());

        // The saved read process is used as the starting chapter, and "0" when there is none.
        if (novel.getReadProcess() != null) {
            String s;
            if (novel.getReadProcess().equals("0")) {
                s = "0";
            } else {
                s = novel.getReadProcess();
            }
            intent.putExtra("chapterId", s);
        } else {
            intent.putExtra("chapterId", "0");
        }
        intent.putExtra("authorname", novel.getAuthorName());
        intent.putExtra("novelintro", novel.getNovelIntro());
        intent.putExtra("readPosition", novel.getReadPosition());
        intent.putExtra("vipChapterid", novel.getIsVip());
        intent.putExtra("needPostion", "true");

        startActivity(intent);
    }

    /**
     * @Title: showAuthorColumn
     * @Description: 显示书柜
     * @return:void
     */
    protected void showAuthorColumn() {
        // Shows the favourite authors in the current display mode. The list adapter gets the
        // author flag, and the grid adapter is built without it.
        List<Novel> list = queryAuthorInfos();

        if (singleShowType == 1) {
            gridview_img.setVisibility(View.VISIBLE);
            gridview_swiperefreshlayout.setVisibility(View.VISIBLE);

            myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext, list,
                    ImageLoaderUtils.getImageLoader());
            gridview_img.setAdapter(myBookshelf_GridViewAdapter);
        } else {
            scroll_listview_img.setVisibility(View.VISIBLE);
            scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
            myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(mContext, list,
                    ImageLoaderUtils.getImageLoader(), true);
            scroll_listview_img.setAdapter(myBookshelf_ListView_Adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here and set to null so onDestroy does not unregister it a second time.
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * 获取Adapter
     */
    public MyBookshelf_GridView_Adapter getMyBookshelf_GridViewAdapter() {
        return myBookshelf_GridViewAdapter;
    }

    public MyBookshelf_ListView_Adapter getMyBookshelf_ListView_Adapter() {
        return myBookshelf_ListView_Adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // A read list (type 2) left active is reset to type 1 in preferences, so the next start
        // opens the favourites list.
        if (listType == 2)
            AppContext.putPreference("listType", "1");

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // the catch absorbs.
        try {
            if (mBroadcastReceiver != null)
                mContext.unregisterReceiver(mBroadcastReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	protected void showListModePopWindow(View v) {
	
		// Built only when null, and set back to null on dismiss, so each opening rebuilds it with
		// the current sort, mode and local-only settings.
		if (listModePopupWindow == null) {
			mContentView = LayoutInflater.from(mContext).inflate(R.layout.popup_alert_listmode, null);
			mLoginedListView = (ListView) mContentView.findViewById(R.id.lv_group);
		
			// Row order matters: rows 0–2 are sort orders saved directly as the shelfBookSort
			// value, 3 and 4 are cover and list mode, 5 and 6 toggle local-only and finished-only,
			// and 7 opens collection settings.
			String[] groups = new String[] { "按更新时间排序", "按收藏时间排序", "按最近阅读排序",
					"封面模式", "列表模式", "仅显示本地", "仅显示完结", "定制收藏类别" };
			ArrayList<String> unlogin_groups = new ArrayList<String>();
			for (String group : groups) {
				unlogin_groups.add(group);
			}
			int shelfBookSort = AppContext.getIntPreference("shelfBookSort", 0);
			listMode_Pop_Adapter = new ListMode_Pop_Adapter(mContext,
					unlogin_groups,shelfBookSort,singleShowType, isShowNativeBook);
			mLoginedListView.setAdapter(listMode_Pop_Adapter);
			// The popup is 7/12 of the display width. On a 1080-pixel screen that is 630 pixels.
			listModePopupWindow = new PopupWindow(mContentView,
					(getActivity().getWindowManager().getDefaultDisplay().getWidth()) * 7 / 12,
					LayoutParams.WRAP_CONTENT);

		}
		listModePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		listModePopupWindow.setFocusable(true);
		
		listModePopupWindow.showAsDropDown(v, 0, 0);
		listModePopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				listModePopupWindow = null;
			}
		});
		mLoginedListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				if (position <= 2) {
					AppContext.putIntPreference("shelfBookSort", position);
					setRestToShowBookShelf();
					
				} else if (position <= 4) {
					// Cover mode is applied only when it is not already active. In grouped mode
					// the groups are rebuilt for the grouped cover adapter; otherwise the current
					// _imgLists is shown in a new grid.
					if (position == 3  && singleShowType != 1) {
						singleShowType = 1;
						AppContext.putIntPreference("shelfdefaultshowmode", singleShowType);
						listmode_ib.setBackgroundResource(R.drawable.shelfmode_btn_choose);
						if (isMoreSortBookShelfMode) {
							showMoreSort();
							queryCateInfo();
							queryBookInfo();
							sortNovelMap.clear();
							if (cateList.size() > 1) {
								int sortType = AppContext.getIntPreference("shelfBookSort", 0);
								List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
								for (BookCateInfo s : cateList) {
									List<Novel> resultNovels = bookInfoManager.query(s.getCateName(),sortType,isShowNativeBook);
									sortNovelMap.put(s.getCateName(),resultNovels);
									if (resultNovels.size() > 0) {
										realCateList.add(s);
									}
								}
								if (listType == 1) {
									addDefaultClass(realCateList);
								}
								listmode_more_lv.setVisibility(View.GONE);
								listmode_more_swiperefreshlayout.setVisibility(View.GONE);
								if (myBookSort_ListView_Adapter == null) {
									myBookSort_ListView_Adapter = new MyBookSort_ListView_Adapter(mContext, realCateList, myBookshelf_GridViewAdapter,sortNovelMap, new LoadLocalNovelDetail() {
										@Override
										public void loadNovelDetail(String id) {
											loadNovelDetails(id);
											animation = AnimationUtils.loadAnimation(
													getActivity(),
													R.anim.bottom_view_slide_in);
											local_file_detail.startAnimation(animation);
											local_file_detail.setVisibility(View.VISIBLE);
										}
									});
									booksort_lv.setAdapter(myBookSort_ListView_Adapter);
									listviewAnim(booksort_lv);							
								} else {
									myBookSort_ListView_Adapter.setDate2(sortNovelMap,realCateList);
									myBookSort_ListView_Adapter.notifyDataSetChanged();
								}
								sort_info_tv.setText("全部");
							}
						} else {
							// The author group has no cover view, so it stays in the list view
							// even in cover mode.
							if("收藏作者".equals(sort_info_tv.getText().toString().trim())) {
								gridview_img.setVisibility(View.GONE);
								gridview_swiperefreshlayout.setVisibility(View.GONE);
								scroll_listview_img.setVisibility(View.VISIBLE);
								scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
								booksort_swiperefreshlayout.setVisibility(View.GONE);
								booksort_lv.setVisibility(View.GONE);
							} else {
								hideMoreSort();
							}
							scroll_listview_img.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
							myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext, _imgLists,
									ImageLoaderUtils.getImageLoader());
							gridview_img.setAdapter(myBookshelf_GridViewAdapter);
							gridviewAnim(gridview_img);
						}
					} else if (position == 4  && singleShowType != 2) {
						singleShowType = 2;
						AppContext.putIntPreference("shelfdefaultshowmode", singleShowType);
						listmode_ib.setBackgroundResource(R.drawable.listmode_btn_choose);
						listmode_more_lv.setVisibility(View.VISIBLE);
						listmode_more_swiperefreshlayout.setVisibility(View.VISIBLE);
						if (isMoreSortBookShelfMode) {
							hideMoreSort();
							sortNovelMap.clear();
							queryCateInfo();
							if (cateList.size() > 1) {
								int sortType = AppContext.getIntPreference("shelfBookSort", 0);
								List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
								for (BookCateInfo s : cateList) {
									List<Novel> resultNovels = bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook);
									sortNovelMap.put(s.getCateName(), resultNovels);
									if (resultNovels.size() > 0) {
										realCateList.add(s);
									}
								}
								if (listType == 1) {
									addDefaultClass(realCateList);
								}
								if (shelf_ListMode_More_Adapter == null) {
									shelf_ListMode_More_Adapter = new BookShelf_ListMode_More_Adapter(mContext,sortNovelMap,realCateList, new DeleteClassAdapterListener() {
												@Override
												public void itemFeedBack(String classname) {
													gridview_img.setVisibility(View.GONE);
													gridview_swiperefreshlayout.setVisibility(View.GONE);
													scroll_listview_img.setVisibility(View.VISIBLE);
													scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
													listmode_more_lv.setVisibility(View.GONE);
													listmode_more_swiperefreshlayout.setVisibility(View.GONE);
													singleShowType = 2;
													AppContext.itemCate = classname;
													notityAdapter("list",classname);
													sort_info_tv.setText(classname);
													isMoreSortBookShelfMode = false;
												}
												@Override
												public void feedBack(String classname,int pos) {
													DeleteSortNoticeDialog deleteSortNoticeDialog = new DeleteSortNoticeDialog(mContext, R.style.Dialog, pos, shelf_ListMode_More_Adapter,classname);
													deleteSortNoticeDialog.setContentView(R.layout.dialog_delete_sort_notice);
													deleteSortNoticeDialog.show();
												}
												@Override
												public void itemLongFeedBack(int i) {
													shelf_ListMode_More_Adapter.setDateDeleteIcon(true,i);
													shelf_ListMode_More_Adapter.notifyDataSetChanged();
												}
											}
									);
									listmode_more_lv.setVisibility(View.VISIBLE);
									listmode_more_swiperefreshlayout.setVisibility(View.VISIBLE);
									listmode_more_lv.setAdapter(shelf_ListMode_More_Adapter);
								} else {
									shelf_ListMode_More_Adapter.setDate2(sortNovelMap,realCateList);
									shelf_ListMode_More_Adapter.notifyDataSetChanged();
								}
								sort_info_tv.setText("全部");
							}
						} else {
							hideMoreSort();
							gridview_img.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
							
							if ("收藏作者".equals(sort_info_tv.getText().toString())) {
								myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(
										mContext, _imgLists,
										ImageLoaderUtils.getImageLoader(),true);
							} else {
								myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(
										mContext, _imgLists,
										ImageLoaderUtils.getImageLoader(),false);
							}
							scroll_listview_img.setAdapter(myBookshelf_ListView_Adapter);
							listviewAnim(scroll_listview_img);
						}
					}
				} else if (position == 5) {
					// Flips the local-only setting, saves it, and redraws the shelf with the new
					// filter.
					if (!isShowNativeBook) {
						isShowNativeBook = true;
						AppContext.putPreference("isShowNativeBook",isShowNativeBook);
					} else {
						isShowNativeBook = false;
						AppContext.putPreference("isShowNativeBook",isShowNativeBook);
					}
					setRestToShowBookShelf();
				} else if(position == 6) {
					// Flips the finished-only setting, saves it, and redraws the shelf.
					if (!isShowFinishBook) {
						isShowFinishBook = true;
						AppContext.putPreference("isShowFinishBook",isShowFinishBook);
					} else {
						isShowFinishBook = false;
						AppContext.putPreference("isShowFinishBook",isShowFinishBook);
					}
					setRestToShowBookShelf();
				} else if(position == 7) {
					Intent intent = new Intent(getActivity(), SetCollection_Act.class);
					startActivity(intent);
				}
				// Every row dismisses and drops the popup, including rows whose mode was already
				// active.
				listModePopupWindow.dismiss();
				listModePopupWindow = null;
			}
		});		
	}

	private void getNovelBybackup(final String backupClassId, final String backupTime) {

		// Incremental sync for one category. The server gets the category id and its last backup
		// time and answers with deleted and added books.
		if (null == loadingAnimDialog) {
			loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog, "获取中,请耐心等候");
			loadingAnimDialog.setCancelable(false);
			loadingAnimDialog.show();
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
		params.addBodyParameter("classId", backupClassId);
		params.addBodyParameter("backupTime", backupTime);
		if (listType == 2) {
			params.addBodyParameter("isRead", "1");
		}
		params.addBodyParameter("order", getBookOrderType());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().INCREMENTFAVORITEBOOK_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							final JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.has("code")) {
								T.show(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
								closeDialog();
								completeLoad(3);
								completeLoad(5);
								if ("1004".equals(jsonObject.getString("code"))) {
									showLoginDiolog();
								}
								return;
							} else {
								// Books listed in delData are removed from the book table one by
								// one.
								Integer delResult = jsonObject.getInt("delCount");
								if (delResult > 0) {
									JSONArray jsonArray = jsonObject.getJSONArray("delData");
									if (jsonArray.length() > 0) {
										List<String> delNovelList = new ArrayList<>();
										for (int i = 0; i < jsonArray.length(); i++) {
											delNovelList.add(jsonArray.getJSONObject(i).getString("novelId"));
										}
										if (bookInfoManager == null) {
											bookInfoManager = new BookInfoManager(AppContext.getAppContext());
										}
										for (int k = 0; k < delNovelList.size(); k++) {
											bookInfoManager.deleteByNovelId(delNovelList.get(k));
										}
									}
								}
								syncrList.clear();
								// The response text is parsed a second time into a new object for
								// the added part.
								final JSONObject jsonObject1 = new JSONObject(responseInfo.result);
								Integer addCountResult = jsonObject1.getInt("addCount");
								if (addCountResult > 0) {
									JSONArray jsonArray = jsonObject1.getJSONArray("addData");
									if (jsonArray.length() > 0) {
										String date;
										for (int i = 0; i < jsonArray.length(); i++) {
											Novel novel = new Novel();
											JSONObject jsonObject2 = jsonArray.getJSONObject(i);
											novel.setAuthorId(Integer.parseInt(jsonObject2.getString("authorId")));
											novel.setNovelId(jsonObject2.getString("novelId"));
											novel.setNovelName(jsonObject2.getString("novelName"));
											novel.setCover(jsonObject2.getString("novelCover"));
											novel.setNovelintroShort(jsonObject2.getString("novelintroshort"));
											String itemNovelIntro = jsonObject2.getString("novelintro");
											itemNovelIntro = CheckUtils.delHTMLLabel(Html.fromHtml(itemNovelIntro).toString());
											novel.setNovelIntro(itemNovelIntro);
											novel.setNovelChapterCount(jsonObject2.getString("maxChapterId"));
											novel.setAuthorName(jsonObject2.getString("authorName"));
											novel.setRenewChapterId(jsonObject2.getString("lastChapterId"));
											novel.setRenewChapterName(jsonObject2.getString("lastChapterName"));
											date = jsonObject2.getString("lastChapterTime");
											novel.setIsAutoBuy(jsonObject2.getString("renewStatus"));
											novel.setClassName(jsonObject2.getString("className"));
											novel.setNovelClass(jsonObject2.getString("novelClass"));
											novel.setNovelSize(jsonObject2.getString("novelSize"));
											novel.setFavoriteDate(jsonObject2.getString("favoriteDate"));
											novel.setNovelStep(jsonObject2.getString("novelStep"));
											novel.setIsVip(jsonObject2.getString("vipChapterid"));
											novel.setNovelTags(jsonObject2.getString("tags"));
											novel.setRenewDate(date);
											syncrList.add(novel);
										}
									}
								} else {
									T.show(mContext, "没有书籍变更", Toast.LENGTH_SHORT);
								}
								// Runs even when nothing was added, so the current category is
								// still redrawn from the database.
								synchDate(syncrList, true);
								if (categroyManager == null) {
									categroyManager = new CategroyManager(AppContext.getAppContext());
								}

								// The category's backup time becomes the current time in whole
								// seconds, for example 12345678 ms gives "12345", so the next sync
								// asks only for later changes.
								long timeStamp = System.currentTimeMillis() / 1000;
								categroyManager.updateClassBackUpTime(String.valueOf(timeStamp), backupClassId);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							closeDialog();
						}
						completeLoad(3);
						completeLoad(5);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						if (isAdded()) {
							T.show(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
						}
						completeLoad(3);
						completeLoad(5);
					}

				});
	}

	/**
	 * 设置书架的显示
	 */
	private void setRestToShowBookShelf() {
		// Redraws whatever layout is active from the database: the grouped views rebuild the
		// category map, and the single views requery the current category. Any exception is caught
		// and printed, leaving the screen as it was.
		try {
			if (isMoreSortBookShelfMode) {
				sortNovelMap.clear();
				if (singleShowType == 1) {

					queryCateInfo();

					// The grouped views are refreshed only with more than one category; otherwise
					// nothing is redrawn in grouped mode.
					if (cateList.size() > 1) {
						int sortType = AppContext.getIntPreference("shelfBookSort", 0);
						List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
						for (BookCateInfo s : cateList) {
							List<Novel> resultNovels = bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook);
							sortNovelMap.put(s.getCateName(), resultNovels);
							if (resultNovels.size() > 0) {
								realCateList.add(s);
							}
						}
						if (listType == 1) {
							addDefaultClass(realCateList);
						}
						listmode_more_lv.setVisibility(View.GONE);
						listmode_more_swiperefreshlayout.setVisibility(View.GONE);
						if (myBookSort_ListView_Adapter == null) {
							myBookSort_ListView_Adapter = new MyBookSort_ListView_Adapter(mContext, realCateList,
									myBookshelf_GridViewAdapter, sortNovelMap, new MyBookSort_ListView_Adapter.LoadLocalNovelDetail() {
										@Override
										public void loadNovelDetail(String id) {
											loadNovelDetails(id);
											animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_view_slide_in);
											local_file_detail.startAnimation(animation);
											local_file_detail.setVisibility(View.VISIBLE);
										}
									});
							booksort_lv.setAdapter(myBookSort_ListView_Adapter);
							listviewAnim(booksort_lv);
						} else {
							myBookSort_ListView_Adapter.setDate2(sortNovelMap, realCateList);
							myBookSort_ListView_Adapter.notifyDataSetChanged();
						}
						sort_info_tv.setText("全部");
					}
				} else {
					hideMoreSort();
					sortNovelMap.clear();
					queryCateInfo();
					if (cateList.size() > 1) {
						int sortType = AppContext.getIntPreference("shelfBookSort", 0);
						List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
						for (BookCateInfo s : cateList) {
							List<Novel> resultNovels = bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook);
							sortNovelMap.put(s.getCateName(), resultNovels);
							if (resultNovels.size() > 0) {
								realCateList.add(s);
							}
						}
						if (listType == 1) {
							addDefaultClass(realCateList);
						}

						if (shelf_ListMode_More_Adapter == null) {
							shelf_ListMode_More_Adapter = new BookShelf_ListMode_More_Adapter(mContext, sortNovelMap, realCateList,
									new BookShelf_ListMode_More_Adapter.DeleteClassAdapterListener() {
										@Override
										public void itemFeedBack(String classname) {
											gridview_img.setVisibility(View.GONE);
											gridview_swiperefreshlayout.setVisibility(View.GONE);
											scroll_listview_img.setVisibility(View.VISIBLE);
											scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
											listmode_more_lv.setVisibility(View.GONE);
											listmode_more_swiperefreshlayout.setVisibility(View.GONE);
											singleShowType = 2;
											AppContext.itemCate = classname;
											notityAdapter("list", classname);
											sort_info_tv.setText(classname);
											isMoreSortBookShelfMode = false;
										}

										@Override
										public void feedBack(String classname, int pos) {
											DeleteSortNoticeDialog deleteSortNoticeDialog = new DeleteSortNoticeDialog(mContext, R.style.Dialog, pos, shelf_ListMode_More_Adapter,
													classname);
											deleteSortNoticeDialog.setContentView(R.layout.dialog_delete_sort_notice);
											deleteSortNoticeDialog.show();
										}

										@Override
										public void itemLongFeedBack(int position) {
											shelf_ListMode_More_Adapter.setDateDeleteIcon(true, position);
											shelf_ListMode_More_Adapter.notifyDataSetChanged();
										}
									});
							listmode_more_lv.setVisibility(View.VISIBLE);
							listmode_more_swiperefreshlayout.setVisibility(View.VISIBLE);
							listmode_more_lv.setAdapter(shelf_ListMode_More_Adapter);
						} else {
							shelf_ListMode_More_Adapter.setDate2(sortNovelMap, realCateList);
							shelf_ListMode_More_Adapter.notifyDataSetChanged();
						}
						sort_info_tv.setText("全部");
					}
				}
			} else {
				if (singleShowType == 1) {
					// In cover mode the author group is still drawn with the list adapter.
					if ("收藏作者".equals(AppContext.itemCate)) {
						queryAuthorInfos();
						if (myBookshelf_ListView_Adapter == null) {
							myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(mContext, _imgLists, ImageLoaderUtils.getImageLoader());
							scroll_listview_img.setAdapter(myBookshelf_ListView_Adapter);
							listviewAnim(scroll_listview_img);
						} else {
							myBookshelf_ListView_Adapter.setDate(_imgLists);
							myBookshelf_ListView_Adapter.notifyDataSetChanged();
						}
					} else {
						if ("".equals(AppContext.itemCate)) {
							queryBookInfo();
						} else if ("本地导入".equals(AppContext.itemCate)) {
							queryLocalFilesUpdateShelf();
						} else if ("临时书架".equals(AppContext.itemCate)) {
							queryTempBookShelfUpdate();
						} else {
							queryBookInfo(AppContext.itemCate);
						}
						if (myBookshelf_GridViewAdapter == null) {
							myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext, _imgLists, ImageLoaderUtils.getImageLoader());
							gridview_img.setAdapter(myBookshelf_GridViewAdapter);
							gridviewAnim(gridview_img);
						} else {
							myBookshelf_GridViewAdapter.setDate(_imgLists);
							myBookshelf_GridViewAdapter.notifyDataSetChanged();
						}
					}
				} else {
					if ("".equals(AppContext.itemCate)) {
						queryBookInfo();
					} else if ("本地导入".equals(AppContext.itemCate)) {
						queryLocalFilesUpdateShelf();
					} else if ("临时书架".equals(AppContext.itemCate)) {
						queryTempBookShelfUpdate();
					} else if ("收藏作者".equals(AppContext.itemCate)) {
						queryAuthorInfos();
					} else {
						queryBookInfo(AppContext.itemCate);
					}
					if (myBookshelf_ListView_Adapter == null) {
						myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(mContext, _imgLists, ImageLoaderUtils.getImageLoader());
						scroll_listview_img.setAdapter(myBookshelf_ListView_Adapter);
						listviewAnim(scroll_listview_img);
					} else {
						myBookshelf_ListView_Adapter.setDate(_imgLists);
						myBookshelf_ListView_Adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置为全部书籍的网格显示,并刷新分类列表
	 */
	private void FromSettingUpdateBookShelf() {
		// Resets to "all books" in cover mode: itemCate is cleared, the grid is rebuilt, and with
		// more than one category the grouped cover view replaces it.
		sortNovelMap.clear();
		queryCateInfo();
		queryBookInfo();
		myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext, _imgLists, chapterUpdateList,
				ImageLoaderUtils.getImageLoader());
		gridview_img.setAdapter(myBookshelf_GridViewAdapter);
		gridviewAnim(gridview_img);
		singleShowType = 1;
		isMoreSortBookShelfMode = false;
		AppContext.itemCate = "";
		sort_info_tv.setText("全部");
		with_sort_rl.setVisibility(View.GONE);
		if (cateList.size() > 1) {
			int sortType = AppContext.getIntPreference("shelfBookSort", 0);
			List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
			for (BookCateInfo s : cateList) {
				List<Novel> resultNovels = bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook);
				sortNovelMap.put(s.getCateName(), resultNovels);
				if (resultNovels.size() > 0) {
					realCateList.add(s);
				}
			}
			if (listType == 1) {
				addDefaultClass(realCateList);
			}
			showMoreSort();
			if (chapterUpdateList != null) {
				chapterUpdateList.clear();
			}
			myBookSort_ListView_Adapter = new MyBookSort_ListView_Adapter(mContext, realCateList, myBookshelf_GridViewAdapter,
					sortNovelMap, new MyBookSort_ListView_Adapter.LoadLocalNovelDetail() {
				@Override
				public void loadNovelDetail(String id) {
					loadNovelDetails(id);
					animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_view_slide_in);
					local_file_detail.startAnimation(animation);
					local_file_detail.setVisibility(View.VISIBLE);
				}
			});
			booksort_lv.setAdapter(myBookSort_ListView_Adapter);
			listviewAnim(booksort_lv);
		} else {
			hideMoreSort();
		}
	}

	private void reBackTheContrStatus() {
		// Stops the spinner of every swipe layout and clears mState.
		completeLoad(3);
		completeLoad(5);
		completeLoad(1);
		completeLoad(4);
	}
	
	// load the details of the novel
	protected void loadNovelDetails(final String id) {
		// Fills the local-file detail panel from a file path and marks the panel as visible in
		// preferences. The author and format are fixed texts.
		AppContext.putPreference("InVisiableLocalNovel", false);
		this.local_book_name_tv = (TextView) mShelfView.findViewById(R.id.local_book_name_tv);
		this.local_book_type_tv = (TextView) mShelfView.findViewById(R.id.local_book_type_tv);
		this.local_book_size_tv = (TextView) mShelfView.findViewById(R.id.local_book_size_tv);
		this.local_book_author_tv = (FocusedTextView) mShelfView.findViewById(R.id.local_book_author_tv);
		this.local_file_path_tv = (TextView) mShelfView.findViewById(R.id.local_file_path_tv);
		this.local_file_detail = (RelativeLayout) mShelfView.findViewById(R.id.local_file_detail);
		
		directoy_block_view = (View) mShelfView.findViewById(R.id.directoy_block_view);
		// The book name is the text between the last "/" and the last ".". For example,
		// "/sdcard/books/story.txt" gives "story".
		String itemBookName = id.substring(id.lastIndexOf("/") + 1,id.lastIndexOf("."));
		local_book_name_tv.setText(itemBookName);
		local_book_author_tv.setText("作者: 佚名");
		File tempFile = new File(id);
		local_book_type_tv.setText("格式: TXT");
		// The size is read from the file on disk and formatted by WAFileUtil.
		local_book_size_tv.setText("大小： " + WAFileUtil.FormetFileSize(tempFile.length()));
		local_file_path_tv.setText(id);

		local_file_path_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Import_Local_File_Act.class);
				// Tapping the path opens the import screen at the file's folder, "/sdcard/books"
				// in the example above.
				intent.putExtra("locatePath", id.substring(0, id.lastIndexOf("/")));
				getActivity().startActivity(intent);
			}
		});

		directoy_block_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping outside the panel hides it and records it as hidden.
				local_file_detail.setVisibility(View.GONE);
				AppContext.putPreference("InVisiableLocalNovel", true);
			}
		});

	}

	// fetch the list of books that have been updated
	protected void getUpdates(final Novel novel) {
		// Checks one book for new chapters. Cancelling the dialog cancels the request.
		loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog,"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (updateHandler != null) {
					updateHandler.cancel();
				}
			}
		});

		String novelId = String.valueOf(novel.getNovelId());
		final Novel nov;
		ReadHistoryManager historyManager = new ReadHistoryManager(mContext);
		nov = historyManager.queryHistory(novelId);
		// The request body is "id:count", for example "123:45". The history entry found above is
		// passed to the result dialog.
		novelId = novelId + ":" + novel.getNovelChapterCount();
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bookInfo", novelId);
		params.addQueryStringParameter("details", "1");
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(mContext)));

		updateHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig()
				.getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeDialog();
						try {
							JSONArray jsonArray = new JSONArray(
									responseInfo.result);
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									String chapterCountChanged = jsonObject.getString("chapterCountChanged");
									String tempDateTime = jsonObject.getString("dateTime");
									bookInfoManager = new BookInfoManager(mContext);
									// The change count and time are stored for each entry before
									// deciding what to show.
									bookInfoManager.updateUpdateCounts(chapterCountChanged,tempDateTime, String.valueOf(novel.getNovelId()));
							
									// A count other than "0" opens the chapter update dialog; "0"
									// shows a no-update notice.
									if (!"0".equals(chapterCountChanged)) {
										String isVip = jsonObject.getString("isVip");
										String chapterId = jsonObject.getString("chapterId");
										String chapterName = jsonObject.getString("chapterName");
										String dateTime = jsonObject.getString("dateTime");
										
										Update_Notice_Info_Dialog update_Notice_Info_Dialog = new Update_Notice_Info_Dialog(mContext,R.style.Dialog, chapterCountChanged,isVip, chapterId, chapterName, dateTime, novel, nov);
										update_Notice_Info_Dialog.setContentView(R.layout.dialog_chapter_update_notice);
										update_Notice_Info_Dialog.show();
									} else {
										T.show(
												mContext,
												mContext.getString(R.string.bookshelf_no_chapter_update), Toast.LENGTH_SHORT);
									}

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						closeDialog();
						T.show(mContext, mContext.getResources().getString(R.string.network_error),
								0);
					}
				});

	}

	private void loginAction() {
		Intent intent = new Intent(mContext, UserLogin_Act.class);
		// FLAG_ACTIVITY_NEW_TASK lets mContext start the login screen even when it is not an
		// activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void changeUIContr(int index) {
		// Index 0 shows the main shelf in its current mode, index 1 shows the full history, and
		// any other index shows the favourite author list.
		if (index == 0) {
			history_listview.setVisibility(View.GONE);
			if (isMoreSortBookShelfMode) {
				if (singleShowType == 1) {
					booksort_swiperefreshlayout.setVisibility(View.VISIBLE);
					booksort_lv.setVisibility(View.VISIBLE);
				} else {
					listmode_more_lv.setVisibility(View.VISIBLE);
					listmode_more_swiperefreshlayout.setVisibility(View.VISIBLE);
				}
				with_sort_rl.setVisibility(View.GONE);
			} else {
				if (singleShowType == 1) {
					gridview_img.setVisibility(View.VISIBLE);
					gridview_swiperefreshlayout.setVisibility(View.VISIBLE);
				} else {
					scroll_listview_img.setVisibility(View.VISIBLE);
					scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
				}
				sort_rl.setVisibility(View.VISIBLE);
				with_sort_rl.setVisibility(View.VISIBLE);
			}

		} else if (index == 1) {
			goRecentltRead();
		} else {
			with_sort_rl.setVisibility(View.VISIBLE);
			history_listview.setVisibility(View.GONE);
			booksort_lv.setVisibility(View.GONE);
			listmode_more_lv.setVisibility(View.GONE);
			booksort_swiperefreshlayout.setVisibility(View.GONE);
			listmode_more_swiperefreshlayout.setVisibility(View.GONE);
			sort_info_tv.setText("收藏作者");
			AppContext.itemCate = "收藏作者";
			isMoreSortBookShelfMode = false;
			List<Novel> list = queryAuthorInfos();
			scroll_listview_img.setVisibility(View.VISIBLE);
			scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
			myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(
					mContext, list, ImageLoaderUtils.getImageLoader(), true);
			scroll_listview_img.setAdapter(myBookshelf_ListView_Adapter);
		}
	}

	private void completeLoad(int swipeType) {
		// Clears the shared refresh flag and stops one spinner: 1 grouped cover, 3 cover grid, 4
		// grouped list, 5 single list. Any other number only clears the flag.
		mState = STATE_NONE;
		setSwipeRefreshLoadedState(swipeType);
	}

	private void setSwipeRefreshLoadedState(int swipeType) {
		switch (swipeType) {
		case 1:
			if (booksort_swiperefreshlayout != null) {
				booksort_swiperefreshlayout.setRefreshing(false);
				booksort_swiperefreshlayout.setEnabled(true);
			}
			break;
		case 3:
			if (gridview_swiperefreshlayout != null) {
				gridview_swiperefreshlayout.setRefreshing(false);
				gridview_swiperefreshlayout.setEnabled(true);
			}
			break;
		case 4:
			if (listmode_more_swiperefreshlayout != null) {
				listmode_more_swiperefreshlayout.setRefreshing(false);
				listmode_more_swiperefreshlayout.setEnabled(true);
			}
			break;
		case 5:
			if (scroll_listview_img_swiperefreshlayout != null) {
				scroll_listview_img_swiperefreshlayout.setRefreshing(false);
				scroll_listview_img_swiperefreshlayout.setEnabled(true);
			}
			break;
		}

	}

	private void getNewCommingTop() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		// Fetches the new-arrivals list through sendCacheRequest with the isLoadFromCache flag.
		// The refresh button is shown again on parse errors or failure.
		sendCacheRequest(
				HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NEW_COMMING_NOVEL_PROTOCOL),
				params, isLoadFromCache, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						new_comming_novel_list = new ArrayList<>();
						SerializableNovel novel = null;
						try {
							JSONArray jsonArray = new JSONArray(responseInfo.result);
							// The grid adapter is set only when at least one novel arrived; an
							// empty array keeps the old grid.
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									novel = new SerializableNovel();
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									novel.setNovelTags(jsonObject.getString("tags"));
									novel.setNovelName(jsonObject.getString("novelName"));
									novel.setAuthorName(jsonObject.getString("authorName"));
									novel.setNovelSize(jsonObject.getString("novelsize"));
									novel.setNovelIntro(jsonObject.getString("novelintroshort"));
									novel.setNovelStep(jsonObject.getString("novelstep"));
									novel.setCover(jsonObject.getString("cover"));
									novel.setNovelClass(jsonObject.getString("novelClass"));
									novel.setNovelId(jsonObject.getString("novelId"));
									new_comming_novel_list.add(novel);
								}

								BookShelfNewComingBookAdapter shelfNewComingBookAdapter = new BookShelfNewComingBookAdapter(mContext,new_comming_novel_list);
								new_coming_books_gv.setAdapter(shelfNewComingBookAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							newcoming_refresh.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String error) {
						newcoming_refresh.setVisibility(View.VISIBLE);
					}
				});
	}

	public boolean backToBookShelfIndexPage() {
		boolean flag = false;
		// Returns true when a back press was handled: the detail panel or the history list is
		// closed. It also returns true, without changing the UI, in single-category mode, and
		// returns false in grouped mode.
		if (!AppContext.getBPreference("InVisiableLocalNovel")) {
			local_file_detail.setVisibility(View.GONE);
			flag = true;
		} else {
			if (history_listview.isShown()) {
				history_listview.setVisibility(View.GONE);
				flag = true;
			} else if (isMoreSortBookShelfMode) {
				flag = false;
			} else {
				flag = true;
			}
		}

		return flag;
	}

	public void goPageIndex() {
		// With the detail panel hidden it returns to the grouped view and redraws it. Otherwise it
		// only marks the panel as hidden in preferences.
		if (AppContext.getBPreference("InVisiableLocalNovel")) {
			showMoreSort();
			with_sort_rl.setVisibility(View.GONE);
			setRestToShowBookShelf();
		} else {
			AppContext.putPreference("InVisiableLocalNovel", true);
		}
	}

	public void onEvent(MessageEventBus event) {
		// Only posts whose message is true reload the full history. An empty result shows a notice
		// and empties the existing adapter.
		boolean message = event.message;
		if (message) {
			historyManager = new ReadHistoryManager(mContext);
			if (wholeHistoryBooks != null && wholeHistoryBooks.size() > 0) {
				wholeHistoryBooks.clear();
			}
			wholeHistoryBooks = historyManager.queryAll();
			if (wholeHistoryBooks.size() > 0) {
				if (readHistory_ListView_Adapter == null) {
					readHistory_ListView_Adapter = new ReadHistory_ListView_Adapter(
							mContext, wholeHistoryBooks, ImageLoaderUtils.getOptions(), ImageLoaderUtils.getImageLoader());
					history_listview.setAdapter(readHistory_ListView_Adapter);
					history_listview.setVisibility(View.VISIBLE);
				} else {
					readHistory_ListView_Adapter.setDate(wholeHistoryBooks);
					readHistory_ListView_Adapter.notifyDataSetChanged();
				}
			} else {
				if (readHistory_ListView_Adapter != null) {
					readHistory_ListView_Adapter.setDate(wholeHistoryBooks);
					readHistory_ListView_Adapter.notifyDataSetChanged();
				}
				T.show(getActivity(),"阅读记录空空～还不快去补上！", Toast.LENGTH_SHORT);
			}
		}
	}

	public void listTypeInitDate(String listType) {
		// Loads all books, which also fills updateNovels for the chapter-update check, reloads the
		// categories, and sets a new cover grid adapter. On the first call chapterUpdateList has
		// not been created yet.
		updateNovels = queryBookInfo();
		queryCateInfo();
		myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext,_imgLists, chapterUpdateList, ImageLoaderUtils.getImageLoader());
		gridview_img.setAdapter(myBookshelf_GridViewAdapter);

		sortNovelMap.clear();

		if (singleShowType == 1) {
			// The grouped view replaces the grid only with more than one category. The special
			// groups are added only for list type "1".
			if (cateList.size() > 1) {
				int sortType = AppContext.getIntPreference("shelfBookSort", 0);
				List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
				for (BookCateInfo s : cateList) {
					List<Novel> resultNovels = bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook);
					sortNovelMap.put(s.getCateName(), resultNovels);
					if (resultNovels.size() > 0) {
						realCateList.add(s);
					}
				}
				if ("1".equals(listType)) {
					addDefaultClass(realCateList);
				}
				showMoreSort();
				myBookSort_ListView_Adapter = new MyBookSort_ListView_Adapter(mContext, realCateList, myBookshelf_GridViewAdapter, sortNovelMap, new MyBookSort_ListView_Adapter.LoadLocalNovelDetail() {
					@Override
					public void loadNovelDetail(String id) {
						loadNovelDetails(id);
						animation = AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_view_slide_in);
						local_file_detail.startAnimation(animation);
						local_file_detail.setVisibility(View.VISIBLE);
					}
				});
				booksort_lv.setAdapter(myBookSort_ListView_Adapter);
				listviewAnim(booksort_lv);
			}
		} else {
			if (cateList.size() > 1) {
				List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
				int sortType = AppContext.getIntPreference("shelfBookSort", 0);
				for (BookCateInfo s : cateList) {
					List<Novel> resultNovels = bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook);
					sortNovelMap.put(s.getCateName(), resultNovels);
					// filter empty class
					if (resultNovels.size() > 0) {
						realCateList.add(s);
					}
				}

				if ("1".equals(listType)) {
					addDefaultClass(realCateList);
				}
				showMoreSort();
				shelf_ListMode_More_Adapter = new BookShelf_ListMode_More_Adapter(mContext, sortNovelMap, realCateList, new BookShelf_ListMode_More_Adapter.DeleteClassAdapterListener() {
					@Override
					public void itemFeedBack(String classname) {
						gridview_img.setVisibility(View.GONE);
						gridview_swiperefreshlayout.setVisibility(View.GONE);
						scroll_listview_img.setVisibility(View.VISIBLE);
						scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
						listmode_more_lv.setVisibility(View.GONE);
						listmode_more_swiperefreshlayout.setVisibility(View.GONE);
						singleShowType = 2;
						AppContext.itemCate = classname;
						notityAdapter("list", classname);
						sort_info_tv.setText(classname);
						isMoreSortBookShelfMode = false;
					}

					@Override
					public void feedBack(String classname, int pos) {
						DeleteSortNoticeDialog deleteSortNoticeDialog = new DeleteSortNoticeDialog(mContext, R.style.Dialog, pos, shelf_ListMode_More_Adapter, classname);
						deleteSortNoticeDialog.setContentView(R.layout.dialog_delete_sort_notice);
						deleteSortNoticeDialog.show();

					}

					@Override
					public void itemLongFeedBack(int position) {
						shelf_ListMode_More_Adapter.setDateDeleteIcon(true, position);
						shelf_ListMode_More_Adapter.notifyDataSetChanged();
					}
				});
				listmode_more_lv.setAdapter(shelf_ListMode_More_Adapter);
				listviewAnim(listmode_more_lv);
			}
		}
	}
}
