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

/**
 * 书架fragment
 *
 */
public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {

	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	/**
	 * Shared by every instance because it is static. A pull-to-refresh only starts while this is
	 * STATE_NONE, so a second pull during a running refresh does nothing.
	 */
	public static int mState = STATE_NONE;
	/**
	 * Static, so it is shared by all instances of this fragment and outlives one view.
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
	private List<Novel> wholeHistoryBooks;
	private RelativeLayout with_sort_rl;
	/**
	 * Grid and list adapters are given this list. Callers clear and refill it in place rather than
	 * assigning a new list.
	 */
	public List<Novel> _imgLists = new ArrayList<Novel>();
	private List<BookCateInfo> cateList = new ArrayList<BookCateInfo>();
	private HashMap<String, List<Novel>> sortNovelMap = new HashMap<String, List<Novel>>();
	private int singleShowType = 1;

	/** 是否显示本地书籍 */
	private boolean isShowNativeBook = false;
	/** 是否显示完本 */
	private boolean isShowFinishBook = false;
	private List<Novel> syncrList = new ArrayList<Novel>();
	private List<AuthorInfo> fav_author_list = new ArrayList<AuthorInfo>();

	private int novelOffset = 0;

	private int authorOffset = 0;
	/**
	 * These labels are keys in sortNovelMap. They are also compared with the cateN broadcast extra
	 * and AppContext.itemCate, so changing the text changes those matches.
	 */
	private final String LOCAL_IMPORT_FILE_STR = "本地导入";
	private final String TEMP_BOOKSHELF_STR = "临时书架";
	private final String COLL_AUTHOR_STR = "收藏作者";

	private boolean isAuthorFirstLoad = true;
	private Intent intent = null;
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
	private HttpHandler<String> favAuthorHttpHandler = null;
	private HttpHandler<String> bookCheckUpdate = null;
	private AuthorInfoManager authorInfoManager = null;
	private List<Novel> updateNovels = null;
	Handler handler = new Handler();
	/**
	 * Each flag records one of the two favourite requests. The author table is rebuilt only when
	 * both are true.
	 */
	private boolean isGetFavAuthorSuccess = false;
	private boolean isGetFavBookSuccess = false;
	/**
	 * Must stay distinct from REFRESH_DATABASE, because both are dispatched through the same
	 * mHandler switch.
	 */
	private final int CHANGEAUTHORTABLE = 6;
	public int listType = 1;
	private List<SerializableNovel> new_comming_novel_list = null;
	private boolean isLoadFromCache = false;
	private Handler mHandler;

	public BookShelf_Fragment() {
		// A Handler built without a Looper binds to the thread running this constructor. Messages
		// are handled on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case REFRESH_DATABASE:
					// With more than one category, the whole per-category map is rebuilt after
					// clearing, so removed categories do not linger. Otherwise only the flat list
					// is reloaded.
					if (cateList.size() > 1) {
						sortNovelMap.clear();
						int sortType = AppContext.getIntPreference("shelfBookSort", 0);
						for (BookCateInfo s : cateList) {
							sortNovelMap.put(s.getCateName(), bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook));
						}
						// The three pseudo-categories are put after the loop, so they replace any
						// real category with the same name.
						sortNovelMap.put(LOCAL_IMPORT_FILE_STR, queryLocalFiles());
						sortNovelMap.put(COLL_AUTHOR_STR, queryAuthorInfos());
						sortNovelMap.put(TEMP_BOOKSHELF_STR, queryTempBookShelf());
					} else {
						queryBookInfo();
					}
					// Adapters can still be null before their views are set up, so each one is
					// checked.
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
					// Runs after either branch, so the dialog closes whichever path reloaded the
					// data.
					closeDialog();
					break;
				case CHANGEAUTHORTABLE:
					// 收藏作者和收藏书籍都获取成功后才重建作者表
					if (isGetFavAuthorSuccess && isGetFavBookSuccess) {
						// Both flags are cleared first, so the next rebuild again needs two fresh
						// successes. Each success posts one message, and only the one that
						// completes the pair rebuilds.
						isGetFavAuthorSuccess = false;
						isGetFavBookSuccess = false;
						if (authorInfoManager == null) {
							authorInfoManager = new AuthorInfoManager(AppContext.getAppContext());
						}
						// The table is emptied before inserting, so it is replaced rather than
						// appended to.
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
		Message msg = Message.obtain();
		msg.what = CHANGEAUTHORTABLE;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs once per fragment instance, not per view creation, so re-creating the view
		// does not register again.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mShelfView = inflater.inflate(R.layout.activity_bookshelf, container, false);
		// initContr runs first, because initDate uses fields such as shelfHeaderView and
		// sort_info_tv that it never assigns itself.
		initContr();
		initDate();
		// A View can have only one parent, so any previous parent is emptied before the view is
		// handed back.
		ViewGroup p = (ViewGroup) mShelfView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		AppContext.putPreference("InVisiableLocalNovel", true);
		return mShelfView;
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		booksort_lv = (ListView) mShelfView.findViewById(R.id.booksort_lv);
		scroll_listview_img_swiperefreshlayout = (SwipeRefreshLayout) mShelfView.findViewById(R.id.scroll_listview_img_swiperefreshlayout);
		scroll_listview_img_swiperefreshlayout.setColorSchemeResources(R.color.button_color, R.color.button_color, 
				R.color.button_color, R.color.button_color);
		View view_add_local_file_layout_foot = LayoutInflater.from(mContext).inflate(R.layout.view_add_local_file_layout_footer, null);
		// Header and footer are added before the list setup below. Older ListView versions reject
		// headers added after setAdapter.
		booksort_lv.addHeaderView(shelfHeaderView);
		booksort_lv.addFooterView(view_add_local_file_layout_foot);
		import_locol_file_tv = (TextView) view_add_local_file_layout_foot.findViewById(R.id.import_locol_file_tv);
		import_locol_file_tv.setOnClickListener(this);
		listTypeInitDate("1");
		// Kept in step with listTypeInitDate("1") above.
		AppContext.putPreference("listType", "1");
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The list is emptied for every action, before the action is checked.
				_imgLists.clear();
				String action = intent.getAction();
				if (action.equals("noticebookshelfchangeshowmodeReceiver")) {
					String cateN = intent.getExtras().getString("cateN");
					// 查看了临时书架，就要标记true
					if (TEMP_BOOKSHELF_STR.equals(cateN) && !AppContext.getBPreference("isFirstLoadTempBookShelf")) {
						AppContext.putPreference("isFirstLoadTempBookShelf", true);
					}
					if (bookInfoManager == null) {
						bookInfoManager = new BookInfoManager(context);
					}
					int sortType = AppContext.getIntPreference("shelfBookSort", 0);
					// This local value shadows the field of the same name, so this query uses the
					// stored preference.
					boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
					// Pseudo-category names are tested before cateN is treated as a real category
					// name.
					if (LOCAL_IMPORT_FILE_STR.equals(cateN)) {
						_imgLists.addAll(queryLocalFiles());
					} else if (TEMP_BOOKSHELF_STR.equals(cateN)) {
						_imgLists.addAll(queryTempBookShelf());
					} else if (COLL_AUTHOR_STR.equals(cateN)) {
						_imgLists.addAll(queryAuthorInfos());
					} else {
						_imgLists.addAll(bookInfoManager.query(cateN, sortType, isShowNativeBook));
					}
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
					FromSettingUpdateBookShelf();
				} else if (NoticeBoookShelfToRefreshHistoryAction.equals(action)) {
					queryReadHisBook(0);
					setRestToShowBookShelf();
				} else if ("com.fenreren.reader.noticeRefreshBookshelfAuthorFav".equals(action)) {//刷新收藏的作者
					if (COLL_AUTHOR_STR.equals(AppContext.itemCate)) {
						showAuthorColumn();
					}
				} else if (NoticBookShelfToRefrashHistory.equals(action)) { //重新加载历史
					queryReadHisBook(1);
				}
			}
		};

		scroll_listview_img_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//滑动列表刷新

					@Override
					public void onRefresh() {
						if (mState == STATE_NONE) {
							mState = STATE_REFRESH;
							// Without a token, the shelf reloads from the local database only. A
							// login is then requested, except for local-import and temp-shelf
							// views, which need no account. It is requested only while the
							// fragment is attached.
							if (AppConfig.getAppConfig().getToken() == null) {//未登陆
								completeLoad(REFRESH_DATABASE);
								if (!LOCAL_IMPORT_FILE_STR.equals(AppContext.itemCate) && !TEMP_BOOKSHELF_STR.equals(AppContext.itemCate)) {
									if (isAdded()) {
										loginAction();
									}
								}
							} else {
								String backupclassName = AppContext.itemCate;
								categroyManager = new CategroyManager(AppContext.getAppContext());
								BookCateInfo bookCateInfo = categroyManager.queryClassInfo(backupclassName);
								// An empty itemCate means no category is selected, so the category
								// list is fetched instead.
								if ("".equals(backupclassName)) {
									getUserFavClass(false, false);
								} else if ("尚未分类".equals(backupclassName)) { //尚未分类
									// Uncategorised books use category id "0".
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
		queryReadHisBook(0);
		getChapterUpdateCount();
		registeradcastReceiver();
		initClick()
		;
		changeNativeBooksSort();
		getNewCommingTop();
	}

	private void changeNativeBooksSort() {
		// This runs only with a network connection, a login token and a non-empty temp-shelf
		// entry.
		if (NetworkUtil.getNetworkType(mContext) != 0 && AppConfig.getAppConfig().getToken() != null && sortNovelMap != null) {
			List<Novel> localBooks = sortNovelMap.get(TEMP_BOOKSHELF_STR);
			if (localBooks == null) {
				return;
			}
			if (localBooks.size() == 0) {
				return;
			}
			StringBuilder needToChangeBooks = new StringBuilder();
			List<String> clientInnerBooks = Arrays.asList(AppContext.CLIENT_FILTER_INNER_BOOKS);
			for (int i = 0; i < localBooks.size(); i++) {
				// Ids listed in CLIENT_FILTER_INNER_BOOKS are never sent.
				if (!clientInnerBooks.contains(localBooks.get(i).getNovelId())) {
					needToChangeBooks.append(localBooks.get(i).getNovelId() + ",");
				}
			}
			if (needToChangeBooks.length() != 0) {
				// Every id is followed by a comma, so the last one is trimmed. For example, ids 12
				// and 34 give "12,34," and then "12,34".
				if (',' == (needToChangeBooks.charAt(needToChangeBooks.length() - 1))) {
					needToChangeBooks.deleteCharAt(needToChangeBooks.length() - 1);
				}
				// Books are added to AppContext.NOVEL_DEFAULT_CLASSNAME.
				BookFavRequest.favBookAction(true, AppConfig.getAppConfig().getToken(), needToChangeBooks.toString(), null, AppContext.NOVEL_DEFAULT_CLASSNAME, mContext, new RequestFavBookListener() {
					@Override
					public void onJsonError(String json) {
					}

					@Override
					public void onFavSuccess(long status, List<Novel> novels) {
						// Temp-shelf entries are removed only for the books the server returned. A
						// status of -1 or an empty result leaves the temp shelf unchanged.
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

}
