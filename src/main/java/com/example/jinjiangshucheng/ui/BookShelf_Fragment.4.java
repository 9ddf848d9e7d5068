package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BookShelf_ListMode_More_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.Sort_Pop_Adapter;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.ui.custom.DeleteSortNoticeDialog;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;
	public List<Novel> _imgLists = new ArrayList<Novel>(); // 收藏夹展示
	private GridView gridview_img;// 九宫格收藏夹展示
	private ListView listview_img;// 列表收藏夹展示
	private ListView listmode_more_lv;
	private ListView booksort_lv;// 书架按分类分类显示
	/**
	 * Static, so one grid adapter is shared by all instances of this fragment.
	 */
	private static MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	private MyBookSort_ListView_Adapter myBookSort_ListView_Adapter;
	private BookShelf_ListMode_More_Adapter shelf_ListMode_More_Adapter;
	private Sort_Pop_Adapter sort_Pop_Adapter;
	private LoadingAnimDialog loadingAnimDialog;
	private ListView scroll_listview_img;// ScrollView+listview样式

	private View mContentView;
	private PopupWindow sortPopupWindow;
	private ListView mSortListView;

	private ArrayList<String> sort_groups;
	private List<String> itemcateList;// 分類item的集合
	private Animation animation;
	private ImageButton arrow_ib;

	private SwipeRefreshLayout gridview_swiperefreshlayout;
	private SwipeRefreshLayout listmode_more_swiperefreshlayout;
	private SwipeRefreshLayout booksort_swiperefreshlayout;
	private SwipeRefreshLayout scroll_listview_img_swiperefreshlayout;
	private RelativeLayout local_file_detail;
	
	private CategroyManager categroyManager;
	private BookInfoManager bookInfoManager;
	private List<BookCateInfo> cateList = new ArrayList<BookCateInfo>();
	private HashMap<String,List<Novel>> sortNovelMap = new HashMap<String,List<Novel>>();
	private TextView sort_info_tv;
	private RelativeLayout sort_rl;
	private RelativeLayout with_sort_rl;
	
	/**
	 * 1 shows the grid, 2 the single list.
	 */
	private int singleShowType = 1;// 默认展示模式为九宫格
	private boolean isMoreSortBookShelfMode;// 书架是否是按显示分类标签的模式
	private boolean isShowNativeBook = false;// 不查询本地书籍
	public int listType;// 为1时在分类列表中加入默认分类
	/**
	 * 弹出书架分类选择窗口。
	 */
	private void showPopUpWindow1( View v) {
		// Built only when absent; the dismiss and item listeners below are attached again on every
		// show.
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
			// The popup takes the current width of sort_rl, which is 0 until that view has been
			// laid out; the width stays fixed until the popup is rebuilt.
			sortPopupWindow = new PopupWindow(mContentView, sort_rl.getWidth(),
					LayoutParams.WRAP_CONTENT);
		}
		// A non-null background together with focus lets an outside touch or the back key dismiss
		// the popup.
		sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sortPopupWindow.setFocusable(true);
		sortPopupWindow.showAsDropDown(v, 0, 0);
		sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 添加动画旋转180º
				RotateAnimation rotate = new RotateAnimation(-180, 0, 1, 0.5f,
						1, 0.5f);
				// Pivot type 1 is RELATIVE_TO_SELF, so the arrow turns about its own centre back
				// to 0 degrees; fillAfter keeps it at that angle once the 100 ms run ends.
				rotate.setDuration(100);
				rotate.setFillAfter(true);
				arrow_ib.startAnimation(rotate);
				// Dropping the reference makes the next showPopUpWindow1 rebuild the popup and
				// re-read the categories, so added or deleted categories show up.
				sortPopupWindow = null;
			}
		});

		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// Positions 1..n of sort_groups map to itemcateList index position-1, so the last
				// three categories returned by queryAll are taken as temporary shelf, favourite
				// authors and local import. With five categories, position 3 is the temporary
				// shelf, 4 the authors and 5 local import.
				if (position == 0) {
					// 全部的时候
					if (itemcateList.size() == 1) {

						// getResources() throws on a detached fragment, so the toast is shown only
						// while attached; the grid reloads either way.
						if(isAdded()){
							T.show(mContext, getResources().getString(R.string.only_default_classname), 0);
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
							 // sortNovelMap keeps every category, but only categories with at
							 // least one book go into realCateList and are shown. size() is called
							 // on the result, so query must return a list, not null.
							 if(novelList.size()>0){
								 realCateList.add(s);
							 }
						 }
						 if(listType == 1){
							// 添加默认分类
							 addDefaultClass(realCateList);
						 }

						if (singleShowType == 1) {
							// Each adapter is created once and afterwards only refilled through
							// setDate2, so it keeps the callbacks given at creation.
							if (myBookSort_ListView_Adapter == null) {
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

										// Must be set before notityAdapter, which picks its data
										// source from AppContext.itemCate rather than from
										// classname.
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
					// An empty itemCate matches none of the fixed names in notityAdapter, so later
					// refreshes query by the class name passed in.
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



					// This local list shadows the field, so the field _imgLists keeps its previous
					// contents in this branch.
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

					// Favourite authors always use the list view with the flagged adapter,
					// whatever singleShowType is.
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
		_imgLists.clear();
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		// The data source follows AppContext.itemCate for the three fixed categories and classname
		// otherwise; sort order comes from the shelfBookSort preference, default 0.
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
			// A synthetic ACTION_CANCEL clears any pressed or touch state left on the view being
			// swapped out. The events are not recycled, hence the Recycle lint suppression.
			gridview_img.dispatchTouchEvent(MotionEvent.obtain(SystemClock
					.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_CANCEL, 0, 0, 0));
			// 取消GridView上的触摸状态
			if("收藏作者".equals(classname)){
				// The author flag follows classname while the data follows AppContext.itemCate, so
				// both must name the same category for the list to match its rows.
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
		// Dismiss only while the activity exists and is not finishing; otherwise the dialog
		// reference is kept.
		if (getActivity() != null) {
			if (loadingAnimDialog != null) {
				if (!getActivity().isFinishing()) {
					loadingAnimDialog.dismiss();
					loadingAnimDialog = null;
				}
			}
		}
	}
}
