package com.example.jinjiangshucheng.ui;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BookShelfNewComingBookAdapter;
import com.example.jinjiangshucheng.adapter.BookShelf_ListMode_More_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.ReadHistory_ListView_Adapter;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.ChapterUpdateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.game.utils.MessageEventBus;
import com.example.jinjiangshucheng.ui.custom.DeleteSortNoticeDialog;
import com.example.jinjiangshucheng.ui.custom.FocusedTextView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.ui.custom.Update_Notice_Info_Dialog;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {

	public static int mState = 0;
	private View mShelfView;

	private SwipeRefreshLayout booksort_swiperefreshlayout, gridview_swiperefreshlayout,
			listmode_more_swiperefreshlayout, scroll_listview_img_swiperefreshlayout;
	private ListView booksort_lv, scroll_listview_img, history_listview, listmode_more_lv;
	private GridView gridview_img;
	private MyNonScrollGridView new_coming_books_gv;
	private RelativeLayout sort_rl, with_sort_rl, local_file_detail;
	private FocusedTextView local_book_author_tv;
	private TextView sort_info_tv, local_book_name_tv, local_book_type_tv, local_book_size_tv, local_file_path_tv;
	private Button newcoming_refresh;
	private static MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	private MyBookSort_ListView_Adapter myBookSort_ListView_Adapter;
	private BookShelf_ListMode_More_Adapter shelf_ListMode_More_Adapter;
	private ReadHistory_ListView_Adapter readHistory_ListView_Adapter;

	private Context mContext;
	private List<ChapterUpdateInfo> chapterUpdateList;
	public List<Novel> _imgLists = new ArrayList<Novel>();
	private List<BookCateInfo> cateList = new ArrayList<BookCateInfo>();
	private HashMap<String, List<Novel>> sortNovelMap = new HashMap<String, List<Novel>>();
	private List<Novel> wholeHistoryBooks;
	private List<Novel> updateNovels;
	private List<SerializableNovel> new_comming_novel_list;

	private int singleShowType = 1; // 1：封面 2：列表
	private boolean isShowNativeBook = false; // 是否显示native书籍
	private Animation animation; // 出现动画
	private Intent intent = null;
	private LoadingAnimDialog loadingAnimDialog;
	private boolean isLoadFromCache, isMoreSortBookShelfMode;

	private HttpHandler<String> updateHandler;
	private ReadHistoryManager historyManager;
	private BookInfoManager bookInfoManager;

	private View directoy_block_view;
	
	// load the details of the novel
	protected void loadNovelDetails(final String id) {
		// While this preference is false the local file detail panel counts as open;
		// backToBookShelfIndexPage and goPageIndex read it, and tapping directoy_block_view sets
		// it back to true.
		AppContext.putPreference("InVisiableLocalNovel", false);
		this.local_book_name_tv = (TextView) mShelfView.findViewById(R.id.local_book_name_tv);
		this.local_book_type_tv = (TextView) mShelfView.findViewById(R.id.local_book_type_tv);
		this.local_book_size_tv = (TextView) mShelfView.findViewById(R.id.local_book_size_tv);
		this.local_book_author_tv = (FocusedTextView) mShelfView.findViewById(R.id.local_book_author_tv);
		this.local_file_path_tv = (TextView) mShelfView.findViewById(R.id.local_file_path_tv);
		this.local_file_detail = (RelativeLayout) mShelfView.findViewById(R.id.local_file_detail);
		
		directoy_block_view = (View) mShelfView.findViewById(R.id.directoy_block_view);
		// The path must hold a "." after its last "/", or substring throws;
		// "/sdcard/books/abc.txt" gives "abc".
		String itemBookName = id.substring(id.lastIndexOf("/") + 1,id.lastIndexOf("."));
		local_book_name_tv.setText(itemBookName);
		local_book_author_tv.setText("作者: 佚名");
		File tempFile = new File(id);
		local_book_type_tv.setText("格式: TXT");
		local_book_size_tv.setText("大小： " + WAFileUtil.FormetFileSize(tempFile.length()));
		local_file_path_tv.setText(id);

		local_file_path_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Import_Local_File_Act.class);
				// The import screen opens on the file's parent folder, so "/sdcard/books/abc.txt"
				// passes "/sdcard/books".
				intent.putExtra("locatePath", id.substring(0, id.lastIndexOf("/")));
				getActivity().startActivity(intent);
			}
		});

		directoy_block_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				local_file_detail.setVisibility(View.GONE);
				AppContext.putPreference("InVisiableLocalNovel", true);
			}
		});

	}

	// fetch the list of books that have been updated
	protected void getUpdates(final Novel novel) {
		loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog,"正在加载");
		loadingAnimDialog.show();
		// Cancelling the loading dialog aborts the request held in updateHandler, so onSuccess and
		// onFailure are not expected to run after it.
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
		// The history entry is read before the request is sent and handed to every update dialog
		// this response opens.
		nov = historyManager.queryHistory(novelId);
		// The server takes bookInfo as "id:chapterCount", so novel 123 with 45 chapters is sent as
		// "123:45".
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
						// The dialog is closed before parsing, so a JSON error still leaves it
						// dismissed.
						closeDialog();
						try {
							JSONArray jsonArray = new JSONArray(
									responseInfo.result);
							// An empty array shows neither an update dialog nor the no-update
							// toast.
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									String chapterCountChanged = jsonObject.getString("chapterCountChanged");
									String tempDateTime = jsonObject.getString("dateTime");
									bookInfoManager = new BookInfoManager(mContext);
									// Stored update counts are refreshed for every element,
									// including ones reporting "0".
									bookInfoManager.updateUpdateCounts(chapterCountChanged,tempDateTime, String.valueOf(novel.getNovelId()));
							
									// chapterCountChanged is compared as a string; only exactly
									// "0" counts as no new chapters.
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
												mContext.getString(R.string.bookshelf_no_chapter_update),0);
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
		// The context may not be an Activity, and starting an activity from a non-Activity context
		// needs NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Index 0 restores the shelf views for the current mode, 1 shows recent reading, and any other
	 * value shows collected authors in the single list.
	 */
	public void changeUIContr(int index) {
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
			// The author view is a single list, so the multi-category mode is turned off and
			// itemCate is set to match.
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
		// Every finished load resets the shared state to 0 before the spinner stops.
		mState = 0;
		setSwipeRefreshLoadedState(swipeType);
	}

	private void setSwipeRefreshLoadedState(int swipeType) {
		// Codes 1, 3, 4 and 5 each stop one spinner and re-enable its pull; any other code changes
		// no view.
		switch (swipeType) {
		case 1:
			// The layouts may not be bound yet, so each is null-checked.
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
		sendCacheRequest(
				HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NEW_COMMING_NOVEL_PROTOCOL),
				params, isLoadFromCache, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						// The list is rebuilt on every success, but the grid gets a new adapter
						// only when the array is non-empty.
						new_comming_novel_list = new ArrayList<>();
						SerializableNovel novel = null;
						try {
							JSONArray jsonArray = new JSONArray(responseInfo.result);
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
							// A parse error shows the refresh button, the same as a network
							// failure, so the user can retry.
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

	/**
	 * Returns false only when the panel is closed, the history list is not showing, and the
	 * multi-category mode is on; closing the panel or the history list returns true.
	 */
	public boolean backToBookShelfIndexPage() {
		boolean flag = false;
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
		// With the panel closed this switches to the category overview; with it open it only marks
		// the panel closed and changes no view.
		if (AppContext.getBPreference("InVisiableLocalNovel")) {
			showMoreSort();
			with_sort_rl.setVisibility(View.GONE);
			setRestToShowBookShelf();
		} else {
			AppContext.putPreference("InVisiableLocalNovel", true);
		}
	}

	public void onEvent(MessageEventBus event) {
		boolean message = event.message;
		// Events whose message is false are ignored.
		if (message) {
			historyManager = new ReadHistoryManager(mContext);
			if (wholeHistoryBooks != null && wholeHistoryBooks.size() > 0) {
				// The old list is emptied first, which also empties what the adapter shows until
				// setDate hands it the new list.
				wholeHistoryBooks.clear();
			}
			wholeHistoryBooks = historyManager.queryAll();
			// queryAll must not return null, since its size is read directly.
			if (wholeHistoryBooks.size() > 0) {
				// The adapter and visibility are set only on the first non-empty load; later loads
				// just swap the data.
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
				// An empty history still refreshes an existing adapter so stale rows vanish, then
				// the toast tells the user.
				if (readHistory_ListView_Adapter != null) {
					readHistory_ListView_Adapter.setDate(wholeHistoryBooks);
					readHistory_ListView_Adapter.notifyDataSetChanged();
				}
				T.show(getActivity(),"阅读记录空空～还不快去补上！",0);
			}
		}
	}

	public void listTypeInitDate(String listType) {
		updateNovels = queryBookInfo();
		queryCateInfo();
		// The grid adapter is rebuilt on every call, and the field is static, so all instances
		// share the newest one.
		myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext,_imgLists, chapterUpdateList, ImageLoaderUtils.getImageLoader());
		gridview_img.setAdapter(myBookshelf_GridViewAdapter);

		// Cleared so categories from an earlier load do not linger in the map.
		sortNovelMap.clear();

		if (singleShowType == 1) {
			// Category views are built only when more than one category exists; otherwise the
			// single shelf stays as it is.
			if (cateList.size() > 1) {
				int sortType = AppContext.getIntPreference("shelfBookSort", 0);
				List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
				for (BookCateInfo s : cateList) {
					// bookInfoManager must already be set here; the sort order comes from
					// "shelfBookSort", default 0.
					List<Novel> resultNovels = bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook);
					// The map keeps every category, even empty ones, while realCateList keeps only
					// those with books.
					sortNovelMap.put(s.getCateName(), resultNovels);
					if (resultNovels.size() > 0) {
						realCateList.add(s);
					}
				}
				// Only listType "1" adds the default category to the shown list.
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
						// Tapping a category leaves the multi-category list and shows that
						// category in single list mode.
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
						// The dialog gets the position and adapter so it can remove the category
						// row itself.
						DeleteSortNoticeDialog deleteSortNoticeDialog = new DeleteSortNoticeDialog(mContext, R.style.Dialog, pos, shelf_ListMode_More_Adapter, classname);
						deleteSortNoticeDialog.setContentView(R.layout.dialog_delete_sort_notice);
						deleteSortNoticeDialog.show();

					}

					@Override
					public void itemLongFeedBack(int position) {
						// A long press only reveals the delete icon on that row; deleting happens
						// through feedBack.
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
