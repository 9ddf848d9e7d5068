package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.SerializableList;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.AuthorInfoManager;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.ui.custom.HeaderHistoryBookCoverScrollview;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {
	private ImageView shelf_header_more_iv;
	private TextView header_no_his_hint_tv, fav_coll_tv, read_history_tips_tv;
	public static int mState = 0;// 是否刷新状态
	private ListView listmode_more_lv, history_listview, scroll_listview_img, listview_img, booksort_lv;
	private GridView gridview_img;
	private LinearLayout listmode_ll;
	private View mShelfView;
	private Context mContext;
	private RelativeLayout sort_rl, with_sort_rl;
	private BookInfoManager bookInfoManager;
	private BookMaxChapterCounts bookMaxChapterCounts;
	private List<Novel> itemHistoryList;
	private CategroyManager categroyManager;
	private NativeFileInfoManager nativeFileInfoManager;
	private TempBookShelfManager tempBookShelfManager;
	public List<Novel> _imgLists = new ArrayList<Novel>();
	private List<BookCateInfo> cateList = new ArrayList<BookCateInfo>();
	private TextView sort_info_tv, import_locol_file_tv;
	private ImageButton listmode_ib, arrow_ib;
	private int singleShowType = 1;// 不同标签页的默认显示方式
	private boolean isShowNativeBook = false;
	private boolean isShowFinishBook = false;
	private boolean isMoreSortBookShelfMode;
	private ReadHistoryManager historyManager;
	private View shelfHeaderView;
	private MyNonScrollGridView new_coming_books_gv;
	public int listType;
	private List<SerializableNovel> new_comming_novel_list;
	private HeaderHistoryBookCoverScrollview header_hisbook_high_lv;
	private SwipeRefreshLayout gridview_swiperefreshlayout, scroll_listview_img_swiperefreshlayout, booksort_swiperefreshlayout, listmode_more_swiperefreshlayout;//下拉刷新
	private AuthorInfoManager authorInfoManager;
	private Button newcoming_refresh;
	private boolean isLoadFromCache;

	private void initContr() {
		// With no network the shelf is marked to load from cache.
		if (getNetworkType()) {
			isLoadFromCache = false;
		} else {
			isLoadFromCache = true;
		}
		isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
		isShowFinishBook = AppContext.getBPreference("isShowFinishBook");
		// If no mode was saved, display mode 1 is used.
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
		booksort_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// mState is static, so it is shared by every instance of this fragment. Only a
				// pull made while it is 0 starts a load. Setting it to 1 here makes later pulls do
				// nothing until it is set back to 0.
				if (mState == 0) {
					mState = 1;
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
		gridview_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				if (mState == 0) {
					mState = 1;
					if (AppConfig.getAppConfig().getToken() == null) {
						// The local-import and temporary shelves need no account, so no login
						// prompt is shown for them. The refresh is still ended below.
						if (!"本地导入".equals(AppContext.itemCate) && !"临时书架".equals(AppContext.itemCate)) {
							if (isAdded()) {
								loginAction();
							}
						}
						completeLoad(3);
					} else {
						String backupclassName = AppContext.itemCate;
						categroyManager = new CategroyManager(AppContext.getAppContext());
						// Queried before branching, but only the "尚未分类" branch and the final
						// branch use the result.
						BookCateInfo 	bookCateInfo = categroyManager.queryClassInfo(backupclassName);
						// An empty category name means all tags are shown, so the whole favourite
						// class list is refetched.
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
		// Inflated with no parent because it is used only as a list header.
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
				// The clicked position is ignored: any cover opens the full new-arrivals list.
				goThousandBenefits();
			}
		});
		/**添加尾部*/
		View view_add_local_file_layout_footer = LayoutInflater.from(mContext).inflate(R.layout.view_add_local_file_layout_footer, null);
		// The header and footer are attached here during setup. On older platform versions they
		// must be added before an adapter is set on the list.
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
		listmode_more_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				if (mState == 0) {
					mState = 1;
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
		// The old list is emptied in place before the field points at the new result, so anything
		// still holding the old list object sees it empty.
		_imgLists.clear();
		if (bookInfoManager == null) {
			bookInfoManager = new BookInfoManager(AppContext.getAppContext());
		}
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		_imgLists = bookInfoManager.queryAll(sortType, isShowNativeBook);
		// Chapter counts are seeded only while the flag is unset. The flag is set straight after,
		// so later queries skip the seeding.
		if (!AppContext.getBPreference("firstGetChapterCounts")) {
			setMaxChapterCounts(_imgLists);
			AppContext.putPreference("firstGetChapterCounts", true);
		}

		return _imgLists;
	}

	//设置章节信息
	private void setMaxChapterCounts(List<Novel> list) {
		// Shelf books go in first and read-history books after, so a novel in both keeps the
		// chapter count from its history entry.
		Map<String, String> chapterMap = new HashMap<String, String>();
		for (Novel novel : list) {
			chapterMap.put(novel.getNovelId(), novel.getNovelChapterCount());
		}
		if (historyManager == null) {
			historyManager = new ReadHistoryManager(mContext);
		}
		itemHistoryList = historyManager.queryAll();
		for (Novel novel : itemHistoryList) {
			chapterMap.put(novel.getNovelId(), novel.getNovelChapterCount());
		}
		bookMaxChapterCounts = new BookMaxChapterCounts(mContext);
		// The stored counts are replaced wholesale: every row is deleted, then the merged map is
		// written back.
		bookMaxChapterCounts.deleteAll();
		bookMaxChapterCounts.insertAllChapterCounts(chapterMap);

	}

	protected List<Novel> queryBookInfo(String cateInfo) {
		// An empty category name is treated as the uncategorised tag.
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

	/**
	 * Unlike queryLocalFiles, this clears the previous list before replacing it.
	 */
	protected List<Novel> queryLocalFilesUpdateShelf() {
		_imgLists.clear();
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		if (nativeFileInfoManager == null) {
			nativeFileInfoManager = new NativeFileInfoManager(mContext);
		}
		// The second argument is always false here, whatever isShowNativeBook holds.
		_imgLists = nativeFileInfoManager.queryAll(sortType, false);
		return _imgLists;
	}

	/**
	 * Unlike queryTempBookShelf, this clears the previous list before replacing it.
	 */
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
		cateList.clear();
		categroyManager = new CategroyManager(AppContext.getAppContext());
		cateList = categroyManager.queryAllClassInfo();
		return cateList;
	}

	private List<Novel> queryAuthorInfos() {
		if (authorInfoManager == null)
			authorInfoManager = new AuthorInfoManager(mContext);
		_imgLists = authorInfoManager.queryAllNew();
		return _imgLists;
	}

	private List<BookCateInfo> queryCateInfoWithLocalImportClass() {
		cateList.clear();
		categroyManager = new CategroyManager(AppContext.getAppContext());
		cateList = categroyManager.queryAllClassInfoWithLocalImportClass();
		return cateList;
	}

	//入场动画
	private void gridviewAnim(GridView gridview_img) {
		// The grid starts one full height of itself above its place and slides down to 0 over 300
		// ms.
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
		// false lets each child animation keep its own interpolator.
		AnimationSet set = new AnimationSet(false);

		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		set.addAnimation(animation);

		// Each row starts 100 px above its place. The 300 ms slide ends before the 500 ms fade-in.
		animation = new TranslateAnimation(0.0f, 0.0f, -100.0f, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		// Each row starts 0.3 of the animation's duration after the previous one. With the 500 ms
		// set that is 150 ms, so the fourth row starts at 450 ms.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.3f);
		xListview.setLayoutAnimation(controller);
	}

	// 切换多标签书架
	private void showMoreSort() {
		scroll_listview_img.setVisibility(View.GONE);
		scroll_listview_img_swiperefreshlayout.setVisibility(View.GONE);
		gridview_img.setVisibility(View.GONE);
		gridview_swiperefreshlayout.setVisibility(View.GONE);
		// Display mode 1 shows the tag-sorted list. Any other value shows the list-mode list that
		// carries the header and footer.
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
		String typeName = import_locol_file_tv.getText().toString();
		// The label text itself holds the mode. "已阅列表" switches to listType 2 and any other text
		// switches to 1, so changing these strings changes which branch runs.
		if ("已阅列表".equals(typeName)) {
			import_locol_file_tv.setText("收藏列表");
			listType = 2;
			// listType is stored as a string preference.
			AppContext.putPreference("listType", String.valueOf(listType));
			// When the flag is set, the favourites are fetched from the server once and the flag
			// is cleared. Otherwise type 2 is initialised locally.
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
		case R.id.newcoming_refresh:
			// The retry button stays hidden while the network is up and is shown again when it is
			// not.
			if (getNetworkType()) {
				newcoming_refresh.setVisibility(View.GONE);
				getNewCommingTop();
			} else {
				newcoming_refresh.setVisibility(View.VISIBLE);
				T.show(mContext, getResources().getString(R.string.network_error), 0);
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
			// The arrow turns 180 degrees about its centre. setFillAfter keeps it turned after the
			// animation ends.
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
		// Nothing opens while the new-arrivals list is null or empty.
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

	/**
	 * Hides every shelf view, including the sort bar, before the reading history is loaded.
	 */
	private void goRecentltRead() {
		with_sort_rl.setVisibility(View.GONE);
		gridview_img.setVisibility(View.GONE);
		gridview_swiperefreshlayout.setVisibility(View.GONE);
		scroll_listview_img.setVisibility(View.GONE);
		scroll_listview_img_swiperefreshlayout.setVisibility(View.GONE);
		booksort_lv.setVisibility(View.GONE);
		listmode_more_swiperefreshlayout.setVisibility(View.GONE);
		initHistoryDate();
	}


}
