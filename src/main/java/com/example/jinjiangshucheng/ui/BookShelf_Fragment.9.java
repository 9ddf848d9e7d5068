package com.example.jinjiangshucheng.ui;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BookShelf_ListMode_More_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.ChapterUpdateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.ui.custom.DeleteSortNoticeDialog;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {
	private GridView gridview_img;
	private ListView scroll_listview_img, listmode_more_lv, booksort_lv;
	private TextView sort_info_tv;
	private RelativeLayout with_sort_rl;
	private RelativeLayout local_file_detail;
	private SwipeRefreshLayout scroll_listview_img_swiperefreshlayout, gridview_swiperefreshlayout,
			listmode_more_swiperefreshlayout;
	private static MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	private MyBookSort_ListView_Adapter myBookSort_ListView_Adapter;
	private BookShelf_ListMode_More_Adapter shelf_ListMode_More_Adapter;
	private Animation animation;
	private Context mContext;
	public List<Novel> _imgLists = new ArrayList<Novel>();
	private List<BookCateInfo> cateList = new ArrayList<>();
	private BookInfoManager bookInfoManager;
	private CategroyManager categroyManager;
	private HashMap<String, List<Novel>> sortNovelMap = new HashMap<>();
	private LoadingAnimDialog loadingAnimDialog;
	private List<ChapterUpdateInfo> chapterUpdateList;// 更新章节集合
	private int singleShowType = 1;
	private boolean isShowNativeBook = false;//是否显示本地文件
	private List<Novel> syncrList = new ArrayList<Novel>();
	private boolean isMoreSortBookShelfMode;
	public int listType;

	private void getNovelBybackup(final String backupClassId, final String backupTime) {

		// The dialog is created and shown only when none exists yet. A later call while one exists
		// does not show it again.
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
		// isRead=1 is sent only when listType is 2.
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
							// A response that carries a "code" key is treated as an error. Its
							// message is shown and loading ends here, because the return skips the
							// completeLoad calls at the end of onSuccess.
							if (jsonObject.has("code")) {
								T.show(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
								closeDialog();
								completeLoad(3);
								completeLoad(5);
								// Code 1004 also opens the login dialog, after the message toast
								// and the loading cleanup.
								if ("1004".equals(jsonObject.getString("code"))) {
									showLoginDiolog();
								}
								return;
							} else {
								// Local records are deleted by novelId before any added books are
								// parsed, so removals come first in a sync.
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
								// syncrList is reused across calls, so it is emptied before it is
								// refilled from addData.
								syncrList.clear();
								// This parses the same response body a second time. addCount and
								// addData are read from it.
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
											// Html.fromHtml decodes the intro's markup and
											// entities, and delHTMLLabel then strips any tags left
											// in the text.
											itemNovelIntro = CheckUtils.delHTMLLabel(Html.fromHtml(itemNovelIntro).toString());
											novel.setNovelIntro(itemNovelIntro);
											novel.setNovelChapterCount(jsonObject2.getString("maxChapterId"));
											novel.setAuthorName(jsonObject2.getString("authorName"));
											novel.setRenewChapterId(jsonObject2.getString("lastChapterId"));
											novel.setRenewChapterName(jsonObject2.getString("lastChapterName"));
											// lastChapterTime becomes the novel's renew date.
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
								// This runs even when addCount is 0. After the clear above,
								// syncrList is then empty.
								synchDate(syncrList, true);
								if (categroyManager == null) {
									categroyManager = new CategroyManager(AppContext.getAppContext());
								}

								// The backup time is stored in whole seconds, so 1700000000123 ms
								// is saved as "1700000000". It is written only after a response
								// that parsed without error, so a JSONException keeps the old
								// backupTime for the next request.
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
						// getResources() needs the fragment to be attached, so the toast is
						// skipped once it has been detached.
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
		try {
			if (isMoreSortBookShelfMode) {
				// sortNovelMap is the same map instance the sort adapters were given, so it is
				// cleared and refilled in place rather than replaced.
				sortNovelMap.clear();
				if (singleShowType == 1) {

					queryCateInfo();

					// The category view is rebuilt only when there is more than one category.
					// Otherwise this branch leaves the current display unchanged.
					if (cateList.size() > 1) {
						int sortType = AppContext.getIntPreference("shelfBookSort", 0);
						List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
						for (BookCateInfo s : cateList) {
							List<Novel> resultNovels = bookInfoManager.query(s.getCateName(), sortType, isShowNativeBook);
							sortNovelMap.put(s.getCateName(), resultNovels);
							// Categories with no books still get an empty entry in sortNovelMap,
							// but they are left out of the listed categories.
							if (resultNovels.size() > 0) {
								realCateList.add(s);
							}
						}
						// This runs after the filter loop, so whatever addDefaultClass adds is not
						// subject to the empty-category check.
						if (listType == 1) {
							addDefaultClass(realCateList);
						}
						listmode_more_lv.setVisibility(View.GONE);
						listmode_more_swiperefreshlayout.setVisibility(View.GONE);
						// The adapter is built once and later fed new data through setDate2, so
						// its callback is the one created on first use.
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
											// Tapping a class switches to the single-class list
											// view. Clearing isMoreSortBookShelfMode makes the
											// next refresh take the single-shelf branch.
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
				// With singleShowType 1, "收藏作者" uses the list adapter and every other category
				// uses the grid. With singleShowType 2, every category uses the list.
				if (singleShowType == 1) {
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
						// An empty itemCate means the whole shelf with no category filter.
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
		sortNovelMap.clear();
		queryCateInfo();
		queryBookInfo();
		// Unlike the refresh path, these adapters are always rebuilt, so chapterUpdateList is
		// passed at construction.
		myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext, _imgLists, chapterUpdateList,
				ImageLoaderUtils.getImageLoader());
		gridview_img.setAdapter(myBookshelf_GridViewAdapter);
		gridviewAnim(gridview_img);
		singleShowType = 1;
		isMoreSortBookShelfMode = false;
		// The shelf is reset to the grid with no category, whatever view was active before.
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
			// The list is cleared only when the category list is shown. The grid adapter above was
			// built with this same list object.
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

	/**
	 * Ends loading for codes 3, 5, 1 and 4. The sync callbacks above end only 3 and 5.
	 */
	private void reBackTheContrStatus() {
		completeLoad(3);
		completeLoad(5);
		completeLoad(1);
		completeLoad(4);
	}

}
