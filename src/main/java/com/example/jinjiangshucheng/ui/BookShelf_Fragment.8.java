package com.example.jinjiangshucheng.ui;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BookShelf_ListMode_More_Adapter;
import com.example.jinjiangshucheng.adapter.BookShelf_ListMode_More_Adapter.DeleteClassAdapterListener;
import com.example.jinjiangshucheng.adapter.ListMode_Pop_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter.LoadLocalNovelDetail;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.ui.custom.DeleteSortNoticeDialog;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bookshelf screen that shows novels as a cover grid or a list, either flat or grouped by
 * collection category.
 */
public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {

	private SwipeRefreshLayout scroll_listview_img_swiperefreshlayout;
	private ListView scroll_listview_img;
	private SwipeRefreshLayout gridview_swiperefreshlayout;
	private GridView gridview_img;
	private ImageButton listmode_ib;

	private Context mContext;
	private ListView mLoginedListView;
	private View mContentView;
	private ListMode_Pop_Adapter listMode_Pop_Adapter;
	private PopupWindow listModePopupWindow;
	private TextView sort_info_tv;
	private BookShelf_ListMode_More_Adapter shelf_ListMode_More_Adapter;
	private ListView listmode_more_lv;
	private SwipeRefreshLayout listmode_more_swiperefreshlayout;
	/**
	 * Static, so one grid adapter is shared by every instance of this fragment.
	 */
	private static MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	private boolean isMoreSortBookShelfMode;
	/**
	 * 1 is cover (grid) mode and 2 is list mode; both values are saved under
	 * "shelfdefaultshowmode".
	 */
	private int singleShowType = 1;
	private boolean isShowNativeBook = false;
	private boolean isShowFinishBook = false;
	private BookInfoManager bookInfoManager;
	public int listType;
	private Animation animation;
	private ListView booksort_lv;
	private SwipeRefreshLayout booksort_swiperefreshlayout;
	private RelativeLayout local_file_detail;
	private MyBookSort_ListView_Adapter myBookSort_ListView_Adapter;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	public List<Novel> _imgLists = new ArrayList<Novel>();
	private List<BookCateInfo> cateList = new ArrayList<BookCateInfo>();
	/**
	 * Keyed by category name; holds each category's books, including empty lists.
	 */
	private HashMap<String, List<Novel>> sortNovelMap = new HashMap<String, List<Novel>>();
	private Intent intent = null;
	
	/**
	 * Shows the sort and display menu below v and applies the chosen option.
	 */
	protected void showListModePopWindow(View v) {
	
		// Built lazily and nulled on every dismiss, so each opening re-reads the sort preference
		// and the current singleShowType and isShowNativeBook into a fresh adapter.
		if (listModePopupWindow == null) {
			mContentView = LayoutInflater.from(mContext).inflate(R.layout.popup_alert_listmode, null);
			mLoginedListView = (ListView) mContentView.findViewById(R.id.lv_group);
		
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
			// The popup is 7/12 of the screen width, e.g. 630 px on a 1080 px display.
			listModePopupWindow = new PopupWindow(mContentView,
					(getActivity().getWindowManager().getDefaultDisplay().getWidth()) * 7 / 12,
					LayoutParams.WRAP_CONTENT);

		}
		// A non-null background is what lets a touch outside the popup or the back key dismiss it
		// on older platform versions.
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
				
				// Positions follow the order of the groups array: 0 to 2 are the three sort
				// options and are stored as the sort index, 3 and 4 switch cover or list mode, 5
				// to 7 are the toggles and the category screen. Reordering the labels breaks these
				// checks.
				if (position <= 2) {
					AppContext.putIntPreference("shelfBookSort", position);
					setRestToShowBookShelf();
					
				} else if (position <= 4) {
					// Choosing the mode already shown does nothing but close the popup.
					if (position == 3  && singleShowType != 1) {
						singleShowType = 1;
						AppContext.putIntPreference("shelfdefaultshowmode", singleShowType);
						listmode_ib.setBackgroundResource(R.drawable.shelfmode_btn_choose);
						if (isMoreSortBookShelfMode) {
							showMoreSort();
							queryCateInfo();
							queryBookInfo();
							sortNovelMap.clear();
							// The grouped view is rebuilt only with more than one category; with
							// zero or one, nothing is rebuilt and sort_info_tv keeps its old text.
							if (cateList.size() > 1) {
								int sortType = AppContext.getIntPreference("shelfBookSort", 0);
								List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
								for (BookCateInfo s : cateList) {
									List<Novel> resultNovels = bookInfoManager.query(s.getCateName(),sortType,isShowNativeBook);
									sortNovelMap.put(s.getCateName(),resultNovels);
									// Every category's result goes into sortNovelMap, but only
									// categories with at least one book are listed.
									if (resultNovels.size() > 0) {
										realCateList.add(s);
									}
								}
								if (listType == 1) {
									addDefaultClass(realCateList);
								}
								listmode_more_lv.setVisibility(View.GONE);
								listmode_more_swiperefreshlayout.setVisibility(View.GONE);
								// The adapter is created once and later refreshed with setDate2,
								// which keeps its click callback.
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
							// With the favourite-author label showing, cover mode keeps the flat
							// list visible and hides the grid.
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
							// A synthetic ACTION_CANCEL ends any press or drag still in progress
							// on the view being swapped out.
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
													// The dialog gets the adapter and position so it can
													// act on this category's row.
													DeleteSortNoticeDialog deleteSortNoticeDialog = new DeleteSortNoticeDialog(mContext, R.style.Dialog, pos, shelf_ListMode_More_Adapter,classname);
													deleteSortNoticeDialog.setContentView(R.layout.dialog_delete_sort_notice);
													deleteSortNoticeDialog.show();
												}
												@Override
												public void itemLongFeedBack(int i) {
													// A long press marks row i to show its delete icon.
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
							
							// The last argument is true only while the favourite-author label is
							// showing.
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
					// Each toggle flips the flag, saves it, then reloads the shelf.
					if (!isShowNativeBook) {
						isShowNativeBook = true;
						AppContext.putPreference("isShowNativeBook",isShowNativeBook);
					} else {
						isShowNativeBook = false;
						AppContext.putPreference("isShowNativeBook",isShowNativeBook);
					}
					setRestToShowBookShelf();
				} else if(position == 6) {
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
				// Nulling the field makes the next tap rebuild the popup with the state just
				// changed.
				listModePopupWindow.dismiss();
				listModePopupWindow = null;
			}
		});		
	}
}
