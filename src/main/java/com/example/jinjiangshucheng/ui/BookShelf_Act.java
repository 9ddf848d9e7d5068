/*
 * Fragment that shows the user's book shelf from the local ShelfBookDb in one of four views: a
 * flat cover grid, a flat list, a per-group list, or the per-group listModeMoreList, chosen by
 * showMode and sortShowing. onCreateView finds the views and then runs setupShelf, which loads
 * books and groups, builds adapters, registers the broadcast receiver and listeners, and posts the
 * shelf's chapter counts to the update endpoint. Callbacks, async tasks, listeners and the
 * shelfHandler live in helper classes that are each given this fragment. They share the fields
 * shelfBooks, bookGroups and groupBooks, which the load and query methods reassign, and
 * AppContext.currentGroupName, which picks the data source. The five SwipeRefreshLayouts are
 * addressed by the numbers 1 to 5 in setRefreshState.
 */
package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.ApiConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BookAdapter;
import com.example.jinjiangshucheng.adapter.GroupNameAdapter;
import com.example.jinjiangshucheng.adapter.ListModeMenuAdapter;
import com.example.jinjiangshucheng.adapter.ListModeMoreAdapter;
import com.example.jinjiangshucheng.adapter.ShelfGridAdapter;
import com.example.jinjiangshucheng.adapter.ShelfGroupAdapter;
import com.example.jinjiangshucheng.adapter.ShelfItemAdapter;
import com.example.jinjiangshucheng.adapter.ShelfListAdapter;
import com.example.jinjiangshucheng.adapter.UnloginMenuAdapter;
import com.example.jinjiangshucheng.bean.BookGroup;
import com.example.jinjiangshucheng.bean.BookSummary;
import com.example.jinjiangshucheng.bean.ReadingRecord;
import com.example.jinjiangshucheng.bean.ShelfBook;
import com.example.jinjiangshucheng.db.BookGroupDb;
import com.example.jinjiangshucheng.db.BookRecordDb;
import com.example.jinjiangshucheng.db.ImportLocalBookDb;
import com.example.jinjiangshucheng.db.LocalBookDb;
import com.example.jinjiangshucheng.db.ShelfBookDb;
import com.example.jinjiangshucheng.db.TempBookDb;
import com.example.jinjiangshucheng.ui.custom.BookLongClickDialog;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.LoadingDialog;
import com.example.jinjiangshucheng.utils.BookCacheUtil;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.ImageOptions;
import com.example.jinjiangshucheng.utils.NetUtil;
import com.example.jinjiangshucheng.utils.StorageConfig;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener itself, so onClick dispatches by view id for the sort bar, the
 * list-mode button, the title bar and the sort list's import footer.
 */
public class BookShelf_Act extends Fragment implements View.OnClickListener{
	
	Context context;
	
	private View rootView;
	
	
	
	PopupWindow unloginPopup;
	private ListView unloginList;
	private UnloginMenuAdapter unloginAdapter;
	
	private RelativeLayout titleLayout;
	RelativeLayout sort_rl,with_sort_rl;
	
	/**
	 * Shared by the methods that open the reader and the login screen; each one overwrites it
	 * before starting an activity.
	 */
	Intent intent = null;
	
	private Handler shelfHandler;
	
	Handler handler = new Handler();
	
	
	//控件
	JJRefreshRecyclerView authorShelfView;
	
	/**
	 * One pull-to-refresh wrapper per shelf view; setRefreshState addresses them as 1 sort, 2
	 * author, 3 grid, 4 list-mode and 5 scroll.
	 */
	SwipeRefreshLayout authorRefresh,gridRefresh,sortRefresh,listModeRefresh,scrollRefresh;
	GridView shelfGrid;
	ListView shelfList,listModeMoreList,sortListView,imageList;//imageList 无用
	
	ImageButton arrowButton,listModeButton;
	
	private LinearLayout listModeLayout; //列表模式按钮
	ListModeMoreAdapter listModeMoreAdapter;
	
	TextView titleText,sortInfoText;
	
	/**
	 * Static, so every instance of this fragment shares the adapter last assigned here;
	 * getShelfGridAdapter and the long-click dialog both read this field.
	 */
	static ShelfGridAdapter shelfGridAdapter;//书架适配器 封面 
	ShelfListAdapter shelfListAdapter;  //书架适配器 列表
	ShelfGroupAdapter sortAdapter;
	BookAdapter bookAdapter;
	ShelfItemAdapter shelfItemAdapter;
	
	//书籍数据
	ShelfBookDb bookDb;
	BookGroupDb groupDb;//分组数据
	List<BookSummary> bookList;//网络收藏列表
	
	
	//显示模式
	int showMode = 1;
	
	//限定过滤
	boolean showNativeBook = false, showFinishedBook = false;
	
	/**
	 * Each label is a display group name, a key in groupBooks, and the value compared with
	 * AppContext.currentGroupName to choose the local-import or temporary-shelf database instead
	 * of ShelfBookDb.
	 */
	private final String localImportLabel = "本地导入";
	private final String tempShelfLabel = "临时书架";
	/**
	 * True while one of the per-group views (sortListView or listModeMoreList) is showing;
	 * showSortLayout sets it, and resetShelf clears it before possibly setting it again.
	 */
	boolean sortShowing = false; //排序模式标志符
	
	//list mode
	private ListView listModeListView;
	PopupWindow listModePopup;
	
	private ListModeMenuAdapter listModeAdapter;
	
	/**
	 * MODE_GROUP, the stored default of 1, shows the cover grid or the group list; MODE_LIST shows
	 * the flat list or listModeMoreList, as laid out in updateShelfVisibility.
	 */
	public static final int MODE_LIST = 0;
	public static final int MODE_GROUP = 1;
	/**
	 * These three actions and one literal action string are the four actions registerShelfReceiver
	 * filters for.
	 */
	public static final String NOTICE_REFRESH_HISTORY_ACTION = "NoticeBoookShelfToRefreshHistory";
	public static final String NOTICE_REFRESH_ACTION = "NoticeBoookShelfToRefresh";
	
	public static final String BATCH_DELETE_ACTION = "BatchDeleteBookBroadReciverAction";
	
	ListView historyList;
	BookRecordDb bookRecordDb;
	List<ReadingRecord> readingRecords = new ArrayList<ReadingRecord>();
	
	int unusedCountP = 0;
	
	int unusedCountQ = 0;
	
	boolean firstLoad = true;
	
	String defaultTimestamp = "1041350400";
	
	boolean isLoading = false;
	boolean isRefreshing = false;
	
	/**
	 * The what code that sendRefreshMessage posts; saveBooksAndRefresh posts 5 instead.
	 */
	private final int refreshAllMessage = 6;
	
	
	/**
	 * The book list for the flat grid and list. Every load and query method reassigns it, so it
	 * always points at whatever list the last query returned.
	 */
	public List<ShelfBook> shelfBooks = new ArrayList<ShelfBook>();
	
	List<ShelfBook> cachedBooks;
	
	LoadingDialog loadingDialog;
	
	List<ShelfBook> pendingBooks = new ArrayList<ShelfBook>();
	/**
	 * Reset to 0 by setRefreshState0 before each swipe layout is stopped.
	 */
	public static int refreshTarget = 0;
	
	/**
	 * ShelfMessageHandler is given this fragment; saveBooksAndRefresh and sendRefreshMessage post
	 * their messages to it.
	 */
	public BookShelf_Act(){
		shelfHandler = new ShelfMessageHandler(this);
	}
	
	
	private static final int MAX_PAGES = 5;
	
	
	/**
	 * Handle for the latest favourites page request; fetchShelfPage calls k() on any earlier
	 * handle before storing the next one.
	 */
	private com.a.b.e.c_2 shelfRequest = null;
	/**
	 * Holds the handle returned for the chapter-update post made in checkBookUpdates.
	 */
	com.a.b.e.c_2<String> shelfUpdateRequest = null;
	
	com.a.b.e.c_2<String> bookDetailRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// context must be set before findShelfViews and setupShelf, which both inflate footers
			// with it; views are found first because setupShelf uses shelfGrid, the lists and the
			// refresh layouts.
			context = getActivity();
			rootView = inflater.inflate(R.layout.activity_bookshelf, container, false);
			findShelfViews();
			setupShelf();

		// Inflating with attachToRoot false leaves rootView without a parent, so this branch runs
		// only if a parent is already attached.
		ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        
		return rootView;
	}
	
	
	
	/**
	 * Order matters here. loadBookList and loadGroupList fill shelfBooks and bookGroups before the
	 * adapters and the per-group loop read them. shelfReceiver is created before
	 * registerShelfReceiver registers it.
	 */
	private void setupShelf(){

		// The loaded list is kept as pendingUpdateBooks so that checkBookUpdates can send its ids
		// and chapter counts once.
		pendingUpdateBooks = loadBookList();
		loadGroupList();
		
		sortListView = (ListView)rootView.findViewById(R.id.booksort_lv);
		
		
		authorShelfView = (JJRefreshRecyclerView)rootView.findViewById(R.id.authorShelf_lv);
		
		scrollRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.scroll_listview_img_swiperefreshlayout);
		
		scrollRefresh.setColorSchemeResources(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
		
		//排序模式添加 导入本地文件
		View view2 = LayoutInflater.from(context).inflate(R.layout.view_add_local_file_layout_footer, null);
		TextView importText = (TextView)view2.findViewById(R.id.import_locol_file_tv);
		importText.setOnClickListener(this);
		
		// The footer sits below the group rows; its import link is handled in onClick, which
		// routes it to openImportFile.
		sortListView.addFooterView(view2);
		
		shelfGridAdapter = new ShelfGridAdapter(context, shelfBooks,bookList, ImageOptions.getDefault());
		shelfGrid.setAdapter(shelfGridAdapter);
		groupBooks.clear();
		
		// In both modes, per-group data is built only when more than one group exists; otherwise
		// this method leaves the view visibility unchanged.
		if(showMode == MODE_GROUP) {
			
	    	if(bookGroups.size() > 1) {
	    		int sortType = AppContext.getInt("shelfBookSort", 0);
	    		List<BookGroup> listA = new ArrayList<BookGroup>();
				for(BookGroup group : bookGroups){
					// Every group's books go into groupBooks, even when the list is empty, but
					// only groups with at least one book are added to listA, the rows that are
					// shown.
					List<ShelfBook> list = bookDb.queryBooksByGroup(group.getClassName(), sortType, showNativeBook);
					groupBooks.put(group.getClassName(), list);
					if(list.size() > 0) {
						listA.add(group);
					}
				}
				
				//排序模式 添加 导入的本地文件
				addSpecialGroups(listA);
				
		    	// Sets sortShowing, so later calls to refreshShelfContent rebuild the per-group
		    	// view rather than the flat one.
		    	showSortLayout();

				sortAdapter = new ShelfGroupAdapter(context, listA, shelfGridAdapter, groupBooks,ImageOptions.getDefault());
				sortListView.setAdapter(sortAdapter);
				fadeInList(sortListView);
	    	}
		}else{
	    	if(bookGroups.size() > 1) {
	    		List<BookGroup> listA = new ArrayList<BookGroup>();
	    		int sortType = AppContext.getInt("shelfBookSort", 0);
				for(BookGroup group : bookGroups) {
					List<ShelfBook> list = bookDb.queryBooksByGroup(group.getClassName(), sortType, showNativeBook);
					groupBooks.put(group.getClassName(), list);
					if(list.size() > 0) {
						listA.add(group);
					}
				}
				//排序模式 添加 导入的本地文件
				addSpecialGroups(listA);
				
		    	showSortLayout();
		    	 // The list-mode adapter gets both the map of books and the visible groups;
		    	 // ListModeCallback lets it reach back into this fragment.
		    	 listModeMoreAdapter = new ListModeMoreAdapter(context, groupBooks, listA,new ListModeCallback(this));
				listModeMoreList.setAdapter(listModeMoreAdapter);
				fadeInList(listModeMoreList);
	    	}
		}

		// Unregisters any earlier receiver first, so running setupShelf again does not leave two
		// registrations; the new receiver is registered at the end of this method.
		if(shelfReceiver != null){
			getActivity().unregisterReceiver(shelfReceiver);
		}
		shelfReceiver = new ShelfBroadcastReceiver(this);
			
		scrollRefresh.setOnRefreshListener(new ShelfRefreshListener(this));
		
		authorShelfView.setInterface(new AuthorShelfInterface(this));
		
		// Runs after the adapters are set. It consumes pendingUpdateBooks and may show a loading
		// dialog.
		checkBookUpdates();
		
			registerShelfReceiver();
			bindShelfListeners();
	}
	
	//排序模式 添加 导入的 本地书籍
	private void addSpecialGroups(List<BookGroup> listA){

    	List<ShelfBook> listC = queryTempBooks();
    	if(listC.size() > 0){
    		 //add temp shelf
        	BookGroup groupC = new BookGroup();
        	groupC.setTimestamp("1431501186");
        	groupC.setClassId("-2");
        	groupC.setClassName(tempShelfLabel);
         	listA.add(groupC);
    	}
    	
    	groupBooks.put(tempShelfLabel, listC);
    	
    	
    	List<ShelfBook> listB = queryLocalBooks();
    	if(listB.size() > 0){
    		
    	 	BookGroup groupB = new BookGroup();
        	groupB.setTimestamp("1431501186");
        	groupB.setClassId("-1");
        	groupB.setClassName(localImportLabel);
         	listA.add(groupB);
    	}
    	
    	
    	groupBooks.put(localImportLabel, listB);
	}
	
    
	/**
	 * Returns before any dialog is shown when NetUtil.getNetworkType returns 0. Otherwise it shows
	 * a dialog, resets bookList and posts the pending books to updateBooksPath; if there is
	 * nothing to post, it closes the dialog at once.
	 */
	private void checkBookUpdates() {

		if(NetUtil.getNetworkType(context) == 0){
			return ;
		}
		
		// Makes a new dialog on every call, replacing any earlier reference; LoadingCancelListener
		// is given the fragment to handle a cancel.
		loadingDialog = new LoadingDialog(context, R.style.Dialog, "努力找更新中~");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
		
		bookList = new ArrayList<BookSummary>();

		StringBuilder sb = null;
		
		if(pendingUpdateBooks != null && pendingUpdateBooks.size() > 0){
			
			sb = new StringBuilder();
			int count = 0;
			// count starts at 0 and the test is count <= 100, so at most 101 books are sent. Ids
			// containing a dot are skipped, as are books on the temporary shelf; openLocalNovel
			// uses such an id directly as the file path.
			for(int i = 0; i < pendingUpdateBooks.size() && count <= 100; i++){
				ShelfBook book = pendingUpdateBooks.get(i);
				if(!book.getNovelId().contains(".") && !tempShelfLabel.equals(book.getGroupName())){
					// Entries take the form id:chapterCount and are joined by commas. For example,
					// book 12 with 5 chapters and book 34 with 8 give 12:5,34:8 once the trailing
					// comma is removed below.
					sb.append(book.getNovelId() + ":" + book.getChapterCounts() + ",");
					count++;
				}				
			}
			
			if(sb.length() > 0){
				sb.deleteCharAt(sb.length() - 1);
			}
			
			// Cleared so that later calls send nothing unless setupShelf loads a new list.
			pendingUpdateBooks = null;
		}
		
		// sb is null when there were no pending books and empty when every book was skipped; in
		// both cases the dialog is simply closed.
		if(sb != null && sb.length() > 0){
			
			com.a.b.c_2 client = new com.a.b.c_2();
			com.a.b.e.d_2 params = new com.a.b.e.d_2();
			params.d("bookInfo", sb.toString());// 组合 bookid:chapcount
			params.d("versionCode", String.valueOf(NetUtil.getVersionCode(context)));//versioncode
			shelfUpdateRequest = client.a(com.a.b.e.b.c_2.a_2.POST, ApiConfig.getInstance().buildUrl(ApiConfig.getInstance().updateBooksPath), params, new UpdateCallback(this));
		}else{
			dismissLoadingDialog();
		}					
	}

	/**
	 * Must run after setupShelf assigns shelfReceiver; the receiver is registered on the host
	 * activity, and onDestroy unregisters it through context.
	 */
	public void registerShelfReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("noticebookshelfchangeshowmodeReceiver");
		filter.addAction(BATCH_DELETE_ACTION);
		filter.addAction(NOTICE_REFRESH_ACTION);
		filter.addAction(NOTICE_REFRESH_HISTORY_ACTION);
		getActivity().registerReceiver(shelfReceiver, filter);
	}
	
	
	
    /**
     * Writes the server summaries into ShelfBookDb only when the list is non-empty, then always
     * posts message 5 to shelfHandler, so the handler runs even when nothing changed.
     */
    protected void saveBooksAndRefresh(List<BookSummary> list) {
		if(list.size() > 0) {
			 if(bookDb == null)
		    		bookDb = new ShelfBookDb(context);
			 
			 bookDb.updateBooks(list);
		}        	
		
		Message msg = new Message();
		msg.what = 5;
		shelfHandler.sendMessage(msg);
	}    
	
    /**
     * Listeners on an AdapterView survive setAdapter, so setting them once here still covers the
     * adapters that reloads create later.
     */
    private void bindShelfListeners() {
    	shelfGrid.setOnItemClickListener(new GridItemClickListener(this));
    	shelfGrid.setOnItemLongClickListener(new GridItemLongClickListener(this));
    	shelfList.setOnItemLongClickListener(new ListLongClickListener(this)); 
    	shelfList.setOnItemClickListener(new ListItemClickListener(this));
    }
    
    /**
     * A local file's novel id is its path, so the id is sent as both filePath and novelId. Reading
     * opens at chapter 1, and the saved readPosition is passed with needPostion set to the string
     * true.
     */
    private void openLocalNovel(ShelfBook book) {
		intent = new Intent(context, NovelPager_Act.class);
		intent.putExtra("filePath", book.getNovelId());
		intent.putExtra("novelId", book.getNovelId());
		intent.putExtra("bookName", book.getBookName());
		intent.putExtra("chapterCounts", book.getChapterCounts());
		intent.putExtra("cover", "");
		intent.putExtra("novelintro", "");
		intent.putExtra("authorname", book.getAuthorName());
		intent.putExtra("chapterId", "1");
			intent.putExtra("readPosition", book.getReadPosition());
			intent.putExtra("needPostion", "true");
		intent.putExtra("isReadLocalFile", true);
		startActivity(intent);
	}
	
	
	/**
	 * Reads the display preferences first so setupShelf sees them. titleLayout, titleArrowButton
	 * and titleText are looked up in the host activity's layout, not in rootView, so this needs
	 * the fragment attached.
	 */
	private void findShelfViews(){
		
		showNativeBook = AppContext.getBoolean("isShowNativeBook");
		showFinishedBook = AppContext.getBoolean("isShowFinishBook");
		showMode = AppContext.getInt("shelfdefaultshowmode", 1);
		
		with_sort_rl = (RelativeLayout)rootView.findViewById(R.id.with_sort_rl);
		sort_rl = (RelativeLayout)rootView.findViewById(R.id.sort_rl);
		sortInfoText = (TextView)rootView.findViewById(R.id.sort_info_tv);
		
		historyList = (ListView)rootView.findViewById(R.id.history_listview);
		arrowButton = (ImageButton)rootView.findViewById(R.id.arrow_ib);
		listModeButton = (ImageButton)rootView.findViewById(R.id.listmode_ib);
		shelfGrid = (GridView)rootView.findViewById(R.id.bookshelf_gridview_img);
		listModeLayout = (LinearLayout)rootView.findViewById(R.id.listmode_ll);
		shelfList = (ListView)rootView.findViewById(R.id.scroll_listview_img);
		
		titleLayout = (RelativeLayout)getActivity().findViewById(R.id.bookshelf_rl);
		titleArrowButton = (ImageButton)getActivity().findViewById(R.id.main_title_line_arrow_ib);
		titleText = (TextView)getActivity().findViewById(R.id.bookshelf_type_tv);
		
		imageList = (ListView)rootView.findViewById(R.id.listview_img);
		
		sortRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.booksort_swiperefreshlayout);
		sortRefresh.setColorSchemeResources(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
		sortRefresh.setOnRefreshListener(new SortRefreshListener(this));
		
		authorRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.authorShelf_swiperefreshlayout);
		authorRefresh.setColorSchemeResources(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
		authorRefresh.setOnRefreshListener(new AuthorRefreshListener(this));
		
		gridRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.gridview_swiperefreshlayout);
		gridRefresh.setColorSchemeResources(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
		gridRefresh.setOnRefreshListener(new GridRefreshListener(this));
		
		listModeMoreList = (ListView)rootView.findViewById(R.id.listmode_more_lv);
		// A separate footer instance for listModeMoreList, because a View can have only one
		// parent.
		View view2 = LayoutInflater.from(context).inflate(R.layout.view_add_local_file_layout_footer, null);
		listModeMoreList.addFooterView(view2);
		
		TextView importText = (TextView)view2.findViewById(R.id.import_locol_file_tv);
		importText.setOnClickListener(new ImportClickListener(this));
		
		sort_rl.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		listModeLayout.setOnClickListener(this);
		
		listModeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.listmode_more_swiperefreshlayout);
		listModeRefresh.setColorSchemeResources(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
		listModeRefresh.setOnRefreshListener(new ScrollRefreshListener(this));
	}
	

	
	/**
	 * Returns all shelf books sorted by the shelfBookSort preference and filtered by
	 * showNativeBook, and points shelfBooks at that list. The clear() empties the previous list
	 * object before the field is replaced.
	 */
	final List<ShelfBook> loadBookList(){
		
		
		shelfBooks.clear();

		if(bookDb == null)
			bookDb = new ShelfBookDb(AppContext.getInstance());

		int sortType = AppContext.getInt("shelfBookSort",0);

		shelfBooks = bookDb.queryBooks(sortType, showNativeBook);
		
		return shelfBooks;
	}
	
	/**
	 * An empty group name is mapped to 尚未分类 before the query; the sort preference is re-read on
	 * every call, so a change applies to the next load.
	 */
	protected List<ShelfBook> loadBooksByGroup(String groupname) {
		
		if("".equals(groupname)){
			groupname = "尚未分类";
		}

		int sortType = AppContext.getInt("shelfBookSort",0);

		if(bookDb == null)
			bookDb = new ShelfBookDb(context);
		
		shelfBooks = bookDb.queryBooksByGroup(groupname, sortType, showNativeBook);
		
		return shelfBooks;
	}
	
	/**
	 * Same query as queryLocalBooks, but empties the previous shelfBooks list object first;
	 * refreshShelfContent uses it for the flat views.
	 */
	protected List<ShelfBook> loadLocalBooks() {
		
		shelfBooks.clear();
		
		int sortType = AppContext.getInt("shelfBookSort",0);
		if(localBookDb == null)
			localBookDb = new LocalBookDb(context);
		
		shelfBooks = localBookDb.queryBooks(sortType, false);
		
		return shelfBooks;
	}
	
	/**
	 * Same query as queryTempBooks, but empties the previous shelfBooks list object first.
	 */
	protected List<ShelfBook> loadTempBooks() {
		
		shelfBooks.clear();
		
		int sortType = AppContext.getInt("shelfBookSort",0);
		
		if(tempBookDb == null)
			tempBookDb = new TempBookDb(context);
		
		shelfBooks = tempBookDb.queryBooks(sortType, false);
		
		return shelfBooks;
	}
	
	/**
	 * Unlike loadLocalBooks, this leaves the previous list object untouched before reassigning
	 * shelfBooks; LocalBookDb is created lazily on first use.
	 */
	protected List<ShelfBook> queryLocalBooks() {
		
		int sortType = AppContext.getInt("shelfBookSort",0);
		if(localBookDb == null)
			localBookDb = new LocalBookDb(context);
		
		shelfBooks = localBookDb.queryBooks(sortType, false);
		
		return shelfBooks;
	}
	
	protected List<ShelfBook> queryTempBooks() {
		
		int sortType = AppContext.getInt("shelfBookSort",0);
		
		if(tempBookDb == null)
			tempBookDb = new TempBookDb(context);
		
		shelfBooks = tempBookDb.queryBooks(sortType, false);
		return shelfBooks;
	}
	
	/**
	 * Replaces bookGroups with the groups from a new BookGroupDb, which is also kept in groupDb;
	 * callers then test bookGroups.size() > 1.
	 */
	final List<BookGroup> loadGroupList(){
		
		bookGroups.clear();
		groupDb = new BookGroupDb(AppContext.getInstance());
		bookGroups = groupDb.queryGroups();
		
		return bookGroups;
	}
	
	/**
	 * Same as loadGroupList, but reads queryAllGroups.
	 */
	final List<BookGroup> loadGroupListAlt(){
		
		bookGroups.clear();
		groupDb = new BookGroupDb(AppContext.getInstance());
		bookGroups = groupDb.queryAllGroups();
		
		return bookGroups;
	}

	
	//分组数据
	List<BookGroup> bookGroups = new ArrayList<BookGroup>();
	
	//各分组的书籍数据
	HashMap<String, List<ShelfBook>> groupBooks = new HashMap<String, List<ShelfBook>>();
	
	
	//图片动画 grid
	private void fadeInGrid(GridView gridView){
		// Slides the grid from one of its own heights above into place over 300 ms; it starts at
		// once on the view itself.
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 
				0, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
		animation.setDuration(300);
		gridView.startAnimation(animation);
	}
	
	//图片动画 list
	private void fadeInList(ListView listView){
		// Each row fades in over 500 ms while sliding 100 px down into place over 300 ms.
		AnimationSet set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.ABSOLUTE, -100.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		
		// The delay is a fraction of the set's duration, which is its longest child at 500 ms, so
		// each row starts 0.3 × 500 = 150 ms after the one before. The controller plays when the
		// list next lays out its children, for example after setAdapter.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.3f);
		listView.setLayoutAnimation(controller);
	}

	
	/**
	 * Uses Message.obtain to get a pooled message with what set to 6.
	 */
	final void sendRefreshMessage(){
		Message msg = Message.obtain();
		msg.what = refreshAllMessage;
		shelfHandler.sendMessage(msg);
	}
	
	/**
	 * Hides both flat views and shows the group list or listModeMoreList according to showMode. It
	 * does not hide the other per-group view; updateShelfVisibility does that.
	 */
	final void showSortLayout(){	
			shelfList.setVisibility(View.GONE);
			scrollRefresh.setVisibility(View.GONE);
			shelfGrid.setVisibility(View.GONE);
			gridRefresh.setVisibility(View.GONE);
			if(showMode == MODE_GROUP){
				sortRefresh.setVisibility(View.VISIBLE);
				sortListView.setVisibility(View.VISIBLE);
				
			}else{
				listModeMoreList.setVisibility(View.VISIBLE);
				listModeRefresh.setVisibility(View.VISIBLE);
			}
			sortShowing = true;
	}
	
	final void openImportFile(){
		Intent localFileIntent = new Intent(context,Import_Local_File_Act.class);
		context.startActivity(localFileIntent);
	}
	
	
	ImageButton titleArrowButton;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Rotates the arrow to -180 degrees about its centre over 200 ms, and fillAfter keeps it
		// in that position while the popup is open.
		case R.id.sort_rl:
			RotateAnimation animation2 = new RotateAnimation(0, -180, 
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation2.setDuration(200);
			animation2.setFillAfter(true);
			arrowButton.startAnimation(animation2);
			String token = ApiConfig.getInstance().getToken();
			if(token == null) {
				showSortPopup(v);
			}else{
				showSortPopup(v);
			}
			break;
		case R.id.listmode_ll:
			showListModeMenu(v);
			break;
		case R.id.bookshelf_rl:
				showUnloginMenu(v);
			break;
		case R.id.import_locol_file_tv:
			openImportFile();
			break;
		default:
			break;
		}
	}
	
	

	PopupWindow sortPopup;
	private View popupView;
	private ListView groupListView;
	private GroupNameAdapter groupNameAdapter;
	ArrayList<String> groupNames;
	
	/**
	 * Builds the popup once, with 全部 first and then the group names from BookGroupDb, at the width
	 * sort_rl has at that moment. Later calls reuse it, so groups added afterwards are not listed.
	 * The dismiss and item-click listeners are set again on every show.
	 */
	private void showSortPopup(View v) {
		if (sortPopup == null) {
			// 下拉列表的布局
			popupView = LayoutInflater.from(context).inflate(R.layout.popup_alert_sort, null);
			groupListView = (ListView) popupView.findViewById(R.id.lv_group);
			groupNames = new ArrayList<String>();
			groupNames.add("全部");
			BookGroupDb dbAgent = new BookGroupDb(context);
			
			if(groupNameList != null && groupNameList.size() > 0){
				groupNameList.clear();
			}
			groupNameList = dbAgent.queryGroupNames();
			for (String str : groupNameList) {
				groupNames.add(str);
			}
			groupNameAdapter = new GroupNameAdapter(context, groupNames);
			groupListView.setAdapter(groupNameAdapter);
			// 创建弹出窗口
			sortPopup = new PopupWindow(popupView, sort_rl.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 背景不能为空，要不触摸外面区域不能取消弹出窗口
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		// 获得焦点
		sortPopup.setFocusable(true);
		// 设置弹出窗口显示位置
		sortPopup.showAsDropDown(v, 0, 0);
		
		// 取消弹出窗口时触发
		sortPopup.setOnDismissListener(new SortPopupDismissListener(this));
    	
		groupListView.setOnItemClickListener(new SortItemClickListener(this));

	}
	
	/**
	 * Passes isRecharge as the string no to the login screen.
	 */
	protected void openLoginPage() {
		intent = new Intent(getActivity(), UserLogin_Act.class);
		intent.putExtra("isRecharge", "no");
		startActivity(intent);
		
	}
	
	
	/**
	 * The lint suppression covers the MotionEvent objects obtained below.
	 */
	@SuppressLint("Recycle")
	private void reloadBooksForGroup(String action,String groupName){
		// The action list rebuilds the flat list adapter; anything else rebuilds the grid adapter.
		// AppContext.currentGroupName picks the source: the local-import or temporary-shelf label
		// selects that database, and any other value queries ShelfBookDb by groupName. The method
		// ends by closing the loading dialog.
		if ("list".equals(action)){
			if(!"".equals(AppContext.currentGroupName)){
				shelfBooks.clear();
				List<ShelfBook> tempBooks = new ArrayList<ShelfBook>();
				int sortType = AppContext.getInt("shelfBookSort",0);
				if(localImportLabel.equals(AppContext.currentGroupName)){//本地导入
					tempBooks = queryLocalBooks();	
				}else if(tempShelfLabel.equals(AppContext.currentGroupName)){//临时书架
					tempBooks = queryTempBooks();
				}else{
					tempBooks = bookDb.queryBooksByGroup(groupName,sortType, showNativeBook);
				}
				shelfBooks = tempBooks;
			}else{

				int sortType = AppContext.getInt("shelfBookSort",0);
				
				shelfBooks.clear();
				
				List<ShelfBook> tempBooks = new ArrayList<ShelfBook>();
				
				if(localImportLabel.equals(AppContext.currentGroupName)){

					tempBooks = queryLocalBooks();
				}else if(tempShelfLabel.equals(AppContext.currentGroupName)){//临时书架
					tempBooks = queryTempBooks();
				}else{
					tempBooks = bookDb.queryBooksByGroup(groupName, sortType, showNativeBook);
				}
				
				shelfBooks = tempBooks;
			}
			
			if(shelfGridAdapter != null) {
				shelfGridAdapter.reset();
			}
			
			// Sending ACTION_CANCEL to the grid ends any touch still in progress on it before the
			// list adapter is swapped.
			shelfGrid.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    				
			shelfListAdapter = new ShelfListAdapter(context, shelfBooks,ImageOptions.getDefault());
			shelfList.setAdapter(shelfListAdapter);
    	}else{
    		//grid
    		if(!"".equals(groupName)) {
    			shelfBooks.clear();
    			int sortType = AppContext.getInt("shelfBookSort",0);
				
				List<ShelfBook> tempBooks = new ArrayList<ShelfBook>();
				if(localImportLabel.equals(AppContext.currentGroupName)){
					tempBooks = queryLocalBooks();	
				}else if(tempShelfLabel.equals(AppContext.currentGroupName)){//临时书架
					tempBooks = queryTempBooks();
				}else{
					tempBooks = bookDb.queryBooksByGroup(groupName,sortType, showNativeBook);
				}
				
				shelfBooks = tempBooks;
    		}else{
    			int sortType = AppContext.getInt("shelfBookSort",0);
				
				shelfBooks.clear();
				List<ShelfBook> tempBooks = new ArrayList<ShelfBook>();
				if(localImportLabel.equals(AppContext.currentGroupName)){//本地书籍
					tempBooks = queryLocalBooks();	
				}else if(tempShelfLabel.equals(AppContext.currentGroupName)){//临时书架
					tempBooks = queryTempBooks();
				}else{
					tempBooks = bookDb.queryBooksByGroup(groupName, sortType, showNativeBook);
				}
				
				shelfBooks = tempBooks;
    		}
    		shelfList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    				
    		// The grid adapter is rebuilt with the three-argument constructor, without bookList.
    		shelfGridAdapter = new ShelfGridAdapter(this.context, shelfBooks,ImageOptions.getDefault());
    		shelfGrid.setAdapter(shelfGridAdapter);
    	    fadeInGrid(shelfGrid);
    	}
		dismissLoadingDialog();
	}
	
	
	/**
	 * Dismisses only while the host activity exists and is not finishing. Clearing the field lets
	 * fetchShelfData and fetchClassBooks, which create a dialog only when it is null, show a new
	 * one; if the activity is gone, the field keeps the old dialog.
	 */
	final void dismissLoadingDialog() {
		if(getActivity() != null && loadingDialog != null && !getActivity().isFinishing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Shows exactly one of four view pairs: with sortShowing, MODE_GROUP gives sortListView and
	 * any other mode gives listModeMoreList; without it, MODE_GROUP gives the grid and any other
	 * mode gives the flat list.
	 */
	final void updateShelfVisibility(){
		if(sortShowing){
			if(showMode == MODE_GROUP){
				sortRefresh.setVisibility(View.VISIBLE);
				sortListView.setVisibility(View.VISIBLE);
				
				listModeMoreList.setVisibility(View.GONE);
				listModeRefresh.setVisibility(View.GONE);
				
				shelfList.setVisibility(View.GONE);
				scrollRefresh.setVisibility(View.GONE);
				shelfGrid.setVisibility(View.GONE);
				gridRefresh.setVisibility(View.GONE);
			}else{
				listModeMoreList.setVisibility(View.VISIBLE);
				listModeRefresh.setVisibility(View.VISIBLE);
				
				sortRefresh.setVisibility(View.GONE);
				sortListView.setVisibility(View.GONE);
				
				shelfList.setVisibility(View.GONE);
				scrollRefresh.setVisibility(View.GONE);
				
				gridRefresh.setVisibility(View.GONE);
				shelfGrid.setVisibility(View.GONE);
			}
			
		}else{
			if(showMode == MODE_GROUP){
				
				shelfList.setVisibility(View.GONE);
				scrollRefresh.setVisibility(View.GONE);
				
				shelfGrid.setVisibility(View.VISIBLE);
				gridRefresh.setVisibility(View.VISIBLE);
				
				listModeMoreList.setVisibility(View.GONE);
				listModeRefresh.setVisibility(View.GONE);
				
				sortRefresh.setVisibility(View.GONE);
				sortListView.setVisibility(View.GONE);

			}else{
				
				shelfList.setVisibility(View.VISIBLE);
				scrollRefresh.setVisibility(View.VISIBLE);
				
				shelfGrid.setVisibility(View.GONE);
				gridRefresh.setVisibility(View.GONE);
				
				listModeMoreList.setVisibility(View.GONE);
				listModeRefresh.setVisibility(View.GONE);
				
				sortListView.setVisibility(View.GONE);
				sortRefresh.setVisibility(View.GONE);
				
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
				
		// Acts once per login: the isAlreadyLogined flag is set to false below, so later resumes
		// skip the fetch.
		if(AppContext.getBoolean("isAlreadyLogined")){

			sort_rl.setVisibility(View.VISIBLE);
			with_sort_rl.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			
			if(groupDb == null) {
	    		groupDb = new BookGroupDb(context);
		    }
		    
		    if(bookDb == null) {
	    		bookDb = new ShelfBookDb(context);
		    }
		    // 登录刷新数据;点击[收藏列表]
		    fetchShelfData(false,true);
		    fetchShelfPage(0, 12, false, true);
		    
		    AppContext.putBoolean("isAlreadyLogined",false);
			
			titleText.setText("收藏列表");
			
			authorShelfView.setVisibility(View.GONE);
			authorRefresh.setVisibility(View.GONE);
			
			historyList.setVisibility(View.GONE);
			sort_rl.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f_2.a(context);
	}
	
	/**
	 * Keeps any open dialog instead of making a second one. The empty requestBooks list and the
	 * isfromLoginPage flag are handed to ShelfLoginCallback.
	 */
	private void fetchShelfData(final boolean force,final boolean isfromLoginPage){
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, R.style.Dialog, "正在加载");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		
		List<ShelfBook> requestBooks = new ArrayList<ShelfBook>();
		
		com.a.b.c_2 client = new com.a.b.c_2();
		com.a.b.e.d_2 params = new com.a.b.e.d_2();
        //表明身份，验证
		params.d("token", ApiConfig.getInstance().getToken());
		params.d("versionCode", String.valueOf(NetUtil.getVersionCode(context)));
		client.a(com.a.b.e.b.c_2.a_2.POST, ApiConfig.getInstance().buildUrl(ApiConfig.getInstance().userShelfPath), params, new ShelfLoginCallback(this, isfromLoginPage, requestBooks));
	}
	
	private void syncGroupsAsync(List<BookGroup> remoteGroups, boolean first) {
		new SyncGroupTask(this, remoteGroups, first).execute();
	}
	
	/**
	 * The dialog receives the static grid adapter, the current list adapter and shelfBooks, plus
	 * LongClickActionCallback to report back to this fragment.
	 */
	protected void showBookLongClickMenu(ShelfGridAdapter adapter, int position) {
		//book long click dialog 弹出 bookclick-dialog
		BookLongClickDialog longClickDialog = new BookLongClickDialog(context,
				R.style.Dialog, shelfGridAdapter, position, shelfBooks,
				shelfListAdapter,new LongClickActionCallback(this));
		longClickDialog.setContentView(R.layout.dialog_alert_book_longclick);
		longClickDialog.show();
	}
	
	/**
	 * Posts the group ids with the token, order 0, offset 0 and limit 9 to classBooksPath, or an
	 * empty className when there are no groups.
	 */
	final void fetchBooksByGroup(List<BookGroup> groups, boolean unused){
		com.a.b.c_2 client = new com.a.b.c_2();
		com.a.b.e.d_2 params = new com.a.b.e.d_2();
		params.d("token", ApiConfig.getInstance().getToken());
		if(groups.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(",");
			for(BookGroup group : groups) {
				sb.append(group.getClassId() + ",");
			}
			
			sb.substring(0, sb.lastIndexOf(","));
			// The text starts with a comma and each id adds one after it, so ids 3 and 7 build
			// ,3,7, and this removes only the last comma, sending ,3,7.
			sb.deleteCharAt(sb.length()-1);
			
			params.d("classId", sb.toString());
		}else {
			params.d("className", "");
		}
		
		params.d("order", "0");
		
		params.d("offset", "0");
		
		params.d("limit",  "9");
		
		params.d("versionCode", String.valueOf(NetUtil.getVersionCode(context)));
		client.a(com.a.b.e.b.c_2.a_2.POST, ApiConfig.getInstance().buildUrl(ApiConfig.getInstance().classBooksPath), params, new BookFetchCallback(this, unused));

	}
	
	//同步任务 
	private void loadBooksAsync(List<ShelfBook> requestBooks, boolean download, boolean isfromLoginPage){
		new LoadBooksTask(this, requestBooks, isfromLoginPage).execute();
	}
	
	
	
	/**
	 * Keeps one favourites request: any earlier handle gets k() before this one is stored. With
	 * forRefresh, page is sent unchanged as the offset (page 24 sends 24); otherwise the offset is
	 * 0. sumcount is the limit.
	 */
	final void fetchShelfPage(int page, int sumcount, boolean forRefresh, final boolean isfromLoginPage) {

		if(shelfRequest != null) {
			shelfRequest.k();
		}
		
		ApiConfig apiConfig = ApiConfig.getInstance();

		com.a.b.c_2 client = new com.a.b.c_2();

		com.a.b.e.d_2 params = new com.a.b.e.d_2();
		params.c("token", apiConfig.getToken());
		if(forRefresh) {
			params.c("offset", String.valueOf(page));
		}else{
			params.c("offset", "0");
		}
		params.c("limit", String.valueOf(sumcount));
		params.d("versionCode", String.valueOf(NetUtil.getVersionCode(context)));
		shelfRequest = client.a(com.a.b.e.b.c_2.a_2.POST, apiConfig.buildUrl(apiConfig.favoritesPath), params, new PageFetchCallback(this, isfromLoginPage, forRefresh));
	}   
	
	private void fetchShelfDataLocal(boolean download){
		new LoadLocalTask(this).execute();
	}

	final void saveBooksAsync(List<ShelfBook> list, boolean isSyncFlag){
		new SaveBooksTask(this, list, isSyncFlag).execute();
	}
	
	
	/**
	 * Starts the login screen through context with FLAG_ACTIVITY_NEW_TASK, whereas openLoginPage
	 * calls startActivity on the fragment.
	 */
	final void openLoginTask() { 

		Intent intent = new Intent(context, UserLogin_Act.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
	}
	
	ImportLocalBookDb importLocalBookDb = null;
	
	private LocalBookDb localBookDb;
	private TempBookDb tempBookDb;
	
	
	List<String> groupNameList;
	
	
	//unLogin菜单
	private void showUnloginMenu(View v) {
		// Built once, with three fixed entries and a width of a third of the display; a 1080 px
		// wide display, for example, gives 360 px. The title arrow switches to its pressed image
		// only on this first build.
		if (unloginPopup == null) {
			
			titleArrowButton.setBackgroundResource(R.drawable.title_arrow_pressed);
			
			// 下拉列表的布局
			popupView = LayoutInflater.from(context).inflate(R.layout.popup_alert_unlogin, null);
			unloginList = (ListView) popupView.findViewById(R.id.lv_group);
			ArrayList<String> names = new ArrayList<String>();
			names.add("收藏列表");
			names.add("最近阅读");
			names.add("收藏作者");
			unloginAdapter = new UnloginMenuAdapter(context, names);
			unloginList.setAdapter(unloginAdapter);
			// 创建弹出窗口
			unloginPopup = new PopupWindow(popupView, getActivity().getWindowManager().getDefaultDisplay().getWidth()/3,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 背景不能为空，要不触摸外面区域不能取消弹出窗口
		unloginPopup.setBackgroundDrawable(new BitmapDrawable());
		// 获得焦点
		unloginPopup.setFocusable(true);
		// 设置弹出窗口显示位置
		unloginPopup.showAsDropDown(v, 0, DensityUtil.dip2px(context, 8.0f));
		
		// The item and dismiss listeners are attached again each time the menu is shown.
		unloginList.setOnItemClickListener(new UnloginItemClickListener(this));
		
		// 取消弹出窗口时触发
		unloginPopup.setOnDismissListener(new UnloginDismissListener(this));
	}
	
		
	protected void refreshLocalBooksAsync(){
		new RefreshLocalTask(this).execute();
	}
			
	/**
	 * Set by setupShelf and cleared by checkBookUpdates after a single use.
	 */
	private List<ShelfBook> pendingUpdateBooks = null;

	private BroadcastReceiver shelfReceiver;




	protected void loadRemoteGroupsAsync() {
		new RemoteGroupTask(this).execute();
	}
	
	
	/**
	 * Opens a cached book from novelcache/<id> under the storage root, using the chapter count
	 * from BookCacheUtil. A null last chapter id, or 0, opens at chapter 1.
	 */
	private void openDownloadedBook( ShelfBook book) {
		int mChapterCounts = BookCacheUtil.getChapterCount(book, AppContext.getInstance());
		
		String bookCacheDir = StorageConfig.getInstance().getRootPath() + "novelcache/"+ book.getNovelId();
		
		intent = new Intent(context, NovelPager_Act.class);
		intent.putExtra("filePath", bookCacheDir + "/");
		intent.putExtra("novelId", String.valueOf(book.getNovelId()));
		intent.putExtra("bookName", book.getBookName());
		intent.putExtra("chapterCounts",String.valueOf(mChapterCounts));
		intent.putExtra("cover", book.getCover());
		
		String lastChapterid = "1";
		
		if(book.getLastChapterId() != null) {
			lastChapterid = book.getLastChapterId();
			if(lastChapterid.equals("0")){
				lastChapterid = "1";
			}
			intent.putExtra("chapterId", lastChapterid);
		}else {
			intent.putExtra("chapterId", "1");
		}
		
		intent.putExtra("authorname", book.getAuthorName());
		intent.putExtra("novelintro", book.getNovelIntro());
		intent.putExtra("readPosition", book.getReadPosition());
		intent.putExtra("needPostion", "true");
		startActivity(intent);
	}
	
	/**
	 * Inserts a reading record only if none exists for the id, but always updates the shelf book's
	 * read chapter; both steps use the same millisecond timestamp.
	 */
	private void addBookRecord(String novelid, String bookname, String novelintro, 
			String authorname, String cover, String chapterid, String booktag){
		
		BookRecordDb bookRecordDb = new BookRecordDb(context);
		
		String timestamp = String.valueOf(new Date().getTime());
		
		if(bookRecordDb.findRecord(novelid) == null){
			bookRecordDb.insertRecord(novelid, bookname, novelintro, authorname, cover, chapterid, booktag, timestamp, "0");
		}
		
		ShelfBookDb shelfAdapter = new ShelfBookDb(context);
		shelfAdapter.updateReadChapter(chapterid, novelid, timestamp);
	}
	
	public ShelfGridAdapter getShelfGridAdapter() {
		return shelfGridAdapter;
	}
	
	public ShelfListAdapter getShelfListAdapter() {
		return shelfListAdapter;
	}
	
	protected void openBookDetail(final ShelfBook book) {
		
		// Always makes a new dialog, replacing any reference in loadingDialog;
		// DetailCancelListener handles its cancel.
		loadingDialog = new LoadingDialog(context, R.style.Dialog, "正在加载");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new DetailCancelListener(this));
		final String bookId = String.valueOf(book.getNovelId());
		ShelfBook bookLocal = new BookRecordDb(context).findBook(bookId);
		// The same id:chapterCount form that checkBookUpdates sends, for example 12:5, posted to
		// updateBooksPath with details set to 1.
		final String bookInfo = bookId + ":" + book.getChapterCounts();
		
		com.a.b.c_2 client = new com.a.b.c_2();
		com.a.b.e.d_2 params = new com.a.b.e.d_2();
		params.c("bookInfo",bookInfo);
		params.c("details", "1");
		params.d("versionCode", String.valueOf(NetUtil.getVersionCode(context)));
		bookDetailRequest  = client.a(com.a.b.e.b.c_2.a_2.POST, ApiConfig.getInstance().buildUrl(ApiConfig.getInstance().updateBooksPath), params, 
				  new BookDetailCallback(this,book,bookLocal));
	}


	/**
	 * Seven entries: three sort orders, two display modes and two filters. The adapter receives
	 * sortType, showMode and showNativeBook only when the popup is first built. The width is 7/12
	 * of the display, for example 1080 × 7 / 12 = 630 px.
	 */
	protected void showListModeMenu(View v) {
		if(listModePopup == null) {
			popupView = LayoutInflater.from(context).inflate(R.layout.popup_alert_listmode, null);
			listModeListView = (ListView)popupView.findViewById(R.id.lv_group);
			ArrayList<String> names = new ArrayList<String>();
			names.add("按更新时间排序");
			names.add("按收藏时间排序");
			names.add("按最近阅读排序");
			names.add("封面模式");
			names.add("列表模式");
			names.add("仅显示本地");
			names.add("仅显示完结");
			int sortType = AppContext.getInt("shelfBookSort",0);
			listModeAdapter = new ListModeMenuAdapter(context, names, sortType, showMode, showNativeBook);
			listModeListView.setAdapter(listModeAdapter);
			
			listModePopup = new PopupWindow(popupView, getActivity().getWindowManager().getDefaultDisplay().getWidth()*7/12,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		listModePopup.setBackgroundDrawable(new BitmapDrawable());
		//获得焦点
		listModePopup.setFocusable(true);
		//设置显示位置
		listModePopup.showAsDropDown(v, 0, 0);
		
		listModePopup.setOnDismissListener(new ListModeDismissListener(this));
    	
		listModeListView.setOnItemClickListener(new ListModeItemClickListener(this));
	}

	
	/**
	 * Posts one class id with backupTime, and action as the order; the dialog is created only if
	 * none is open, and it cannot be cancelled.
	 */
	private void fetchClassBooks(String classId, String timeStamp, final String action) {
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, R.style.Dialog, "获取中,请耐心等候");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		com.a.b.c_2 client = new com.a.b.c_2();
		com.a.b.e.d_2 params = new com.a.b.e.d_2();
		params.d("token",ApiConfig.getInstance().getToken());
		params.d("classId", classId);
		params.d("backupTime", timeStamp);
		params.d("order", action);
		params.d("versionCode", String.valueOf(NetUtil.getVersionCode(context)));
		client.a(com.a.b.e.b.c_2.a_2.POST, ApiConfig.getInstance().buildUrl(ApiConfig.getInstance().classBooksPath), params, new ClassBooksCallback(this,classId));
	}	

	/**
	 * Re-reads the database for whichever view is active. Per-group views rebuild groupBooks and
	 * reuse an existing adapter through setData. Flat views pick their source from
	 * AppContext.currentGroupName and give the new list to an existing adapter through setBooks.
	 */
	private void refreshShelfContent(final boolean forEdit) {
		if(sortShowing){
			if(showMode == MODE_GROUP){
				// Cleared before the reload so that groups deleted since the last build drop out
				// of the map.
				groupBooks.clear();
				
				loadGroupList();
		    	if(bookGroups.size() > 1) {
		    		int sortType = AppContext.getInt("shelfBookSort", 0);
		    		List<BookGroup> listA = new ArrayList<BookGroup>();
					for(BookGroup group : bookGroups){
						List<ShelfBook> list = bookDb.queryBooksByGroup(group.getClassName(), sortType, showNativeBook);
						groupBooks.put(group.getClassName(), list);
						if(list.size() > 0) {
							listA.add(group);
						}
					}
					
					addSpecialGroups(listA);
					
					listModeMoreList.setVisibility(View.GONE);
					listModeRefresh.setVisibility(View.GONE);
					
					if(sortAdapter == null){
						sortAdapter = new ShelfGroupAdapter(context, listA, shelfGridAdapter, groupBooks,ImageOptions.getDefault());
						sortListView.setAdapter(sortAdapter);
						fadeInList(sortListView);
					}else{
						sortAdapter.setData(groupBooks, listA);
						sortAdapter.notifyDataSetChanged();
					}
					
					sortInfoText.setText("全部");
		    	}
			}else{
				// Only this branch resets visibility first; the group-mode branch just hides
				// listModeMoreList below.
				updateShelfVisibility();
				
				groupBooks.clear();
				
				loadGroupList();
		    	if(bookGroups.size() > 1) {
		    		int sortType = AppContext.getInt("shelfBookSort", 0);
		    		List<BookGroup> listA = new ArrayList<BookGroup>();
					for(BookGroup group : bookGroups) {
						List<ShelfBook> list = bookDb.queryBooksByGroup(group.getClassName(), sortType, showNativeBook);
						groupBooks.put(group.getClassName(), list);
						if(list.size() > 0) {
							listA.add(group);
						}
					}
					
					addSpecialGroups(listA);
					
					if(listModeMoreAdapter == null){
						listModeMoreAdapter = new ListModeMoreAdapter(context, groupBooks, listA,new SortModeCallback(this));
						listModeMoreList.setVisibility(View.VISIBLE);
				    	listModeRefresh.setVisibility(View.VISIBLE);
						listModeMoreList.setAdapter(listModeMoreAdapter);
					}else{
						listModeMoreAdapter.setData(groupBooks, listA);
						listModeMoreAdapter.notifyDataSetChanged();
					}
					
					sortInfoText.setText("全部");
		    	}
			}
			
		}else{
			if(showMode == MODE_GROUP){
				// An empty currentGroupName means all books; the two labels select the
				// local-import and temporary databases, and any other name is queried as a group.
				if("".equals(AppContext.currentGroupName)){
					loadBookList();
				}else if(localImportLabel.equals(AppContext.currentGroupName)){
					loadLocalBooks();
				}else if(tempShelfLabel.equals(AppContext.currentGroupName)){
					loadTempBooks();
				}else{
					loadBooksByGroup( AppContext.currentGroupName);
				}
				
				if(shelfGridAdapter == null){
					shelfGridAdapter = new ShelfGridAdapter(this.context,shelfBooks,ImageOptions.getDefault());
					shelfGrid.setAdapter(shelfGridAdapter);
					fadeInGrid(shelfGrid);
				}else{
					shelfGridAdapter.setBooks(shelfBooks);
					shelfGridAdapter.notifyDataSetChanged();
				}
			}else{
				if("".equals(AppContext.currentGroupName)){
					loadBookList();
				}else if(localImportLabel.equals(AppContext.currentGroupName)){
					loadLocalBooks();
				}else if(tempShelfLabel.equals(AppContext.currentGroupName)){
					loadTempBooks();
				}else{
					loadBooksByGroup(AppContext.currentGroupName);
				}
				
				if(shelfListAdapter == null){
					shelfListAdapter = new ShelfListAdapter(context, shelfBooks,ImageOptions.getDefault());
					shelfList.setAdapter(shelfListAdapter);
					fadeInList(shelfList);
				}else{
					shelfListAdapter.setBooks(shelfBooks);
					shelfListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(shelfReceiver != null){
			// Unregisters through context, the same activity the receiver was registered on in
			// registerShelfReceiver.
			context.unregisterReceiver(shelfReceiver);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup)rootView.getParent()).removeView(rootView);		
	}


	/**
	 * Returns to cover-grid mode with all groups and no current group. sortShowing is cleared, but
	 * when more than one group exists showSortLayout sets it again, and the group list is shown
	 * instead of the grid.
	 */
	final void resetShelf() {
		groupBooks.clear();
		loadGroupList();
		loadBookList();
		shelfGridAdapter = new ShelfGridAdapter(context, shelfBooks, bookList, ImageOptions.getDefault());
		shelfGrid.setAdapter(shelfGridAdapter);
		fadeInGrid(shelfGrid);
		showMode = MODE_GROUP;
		sortShowing = false;
		
		AppContext.currentGroupName = "";
		sortInfoText.setText("全部");
		
		if(bookGroups.size() > 1) {
    		int sortType = AppContext.getInt("shelfBookSort", 0);
    		List<BookGroup> listA = new ArrayList<BookGroup>();
			for(BookGroup group : bookGroups){
				List<ShelfBook> list = bookDb.queryBooksByGroup(group.getClassName(), sortType, showNativeBook);
				groupBooks.put(group.getClassName(), list);
				if(list.size() > 0) {
					listA.add(group);
				}
			}
			addSpecialGroups(listA);
			showSortLayout();
			// Cleared after the grid adapter above has been given this list.
			if(bookList != null)
				bookList.clear();
			sortAdapter = new ShelfGroupAdapter(context, listA, shelfGridAdapter, groupBooks,ImageOptions.getDefault());
			sortListView.setAdapter(sortAdapter);
			fadeInList(sortListView);
    	}else{
    		updateShelfVisibility();
    	}
	}

	
	/**
	 * Stops the grid, scroll, sort and list-mode layouts, in that order; the author layout, label
	 * 2, is not touched here.
	 */
	final void refreshAllSwipeLayouts() {
		
		setRefreshState0(3);
		setRefreshState0(5);
		
		setRefreshState0(1);
		setRefreshState0(4);
		
	}
	
	/**
	 * Clears the shared refreshTarget before each layout is stopped.
	 */
	private void setRefreshState0(int label){
		refreshTarget = 0;
		setRefreshState(label);
	}
	
	
	/**
	 * Labels outside 1 to 5 do nothing. Label 2 also calls finishRefresh on authorShelfView after
	 * stopping its swipe layout.
	 */
	private void setRefreshState(int label) {
		
		switch (label) {
		case 1:
			if(sortRefresh != null) {
				sortRefresh.setRefreshing(false);
				sortRefresh.setEnabled(true);
			}
			break;
		case 2:
			if(authorRefresh != null){
				authorRefresh.setRefreshing(false);
				authorRefresh.setEnabled(true);
			}
			authorShelfView.finishRefresh();
			break;
		case 3:
			if(gridRefresh != null){
				gridRefresh.setRefreshing(false);
				gridRefresh.setEnabled(true);
			}
			break;
		case 4:
			if(listModeRefresh != null){
				listModeRefresh.setRefreshing(false);
				listModeRefresh.setEnabled(true);
			}
			break;
		case 5:
			if(scrollRefresh != null){
				scrollRefresh.setRefreshing(false);
				scrollRefresh.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

}
