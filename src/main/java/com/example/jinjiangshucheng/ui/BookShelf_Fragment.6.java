package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.example.jinjiangshucheng.bean.AuthorInfo;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.ChapterUpdateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.AuthorInfoManager;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.ui.custom.DeleteSortNoticeDialog;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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

public class BookShelf_Fragment extends BaseFragment implements
		View.OnClickListener {
	private Context mContext;
	private GridView gridview_img;
	/**
	 * Static, so every instance of this fragment shares it, and whichever instance assigns it last
	 * wins.
	 */
	private static MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	private SwipeRefreshLayout gridview_swiperefreshlayout;// 网格模式
    private BookInfoManager bookInfoManager;
	 private List<BookCateInfo> cateList = new ArrayList<BookCateInfo>();
	    /** 正常模式下每个分类对应的所有小说 */
	    private HashMap<String, List<Novel>> sortNovelMap = new HashMap<String, List<Novel>>();
	private List<ChapterUpdateInfo> chapterUpdateList;
	/**
	 * 1 means the bookshelf and 2 means already-read. It also chooses which table synchMoreDate
	 * writes to.
	 */
	public int listType;// 区别是书架还是已读（1：书架，2：已读）
	private ListView scroll_listview_img;
	private ListView listmode_more_lv;// 多列表模式（更多listview）
	 private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;// 列表模式
	    private BookShelf_ListMode_More_Adapter shelf_ListMode_More_Adapter;// 多列表模式切换图标适配器
	    private SwipeRefreshLayout listmode_more_swiperefreshlayout;// 多列表模式
	    private TextView sort_info_tv;// 分类信息（全部,玄幻小说等）
	    private RelativeLayout with_sort_rl;// 分类信息等布局
	    private SwipeRefreshLayout scroll_listview_img_swiperefreshlayout;// 列表模式刷新布局
	    private MyBookSort_ListView_Adapter myBookSort_ListView_Adapter;// 正常模式下的分类适配器
	    private ListView booksort_lv;
    /**
     * Changed to 2 when a category is picked in multi-list mode.
     */
    private int singleShowType = 1;// 网格模式显示类型标识(1:网格显示布局，2:列表显示布局)默认网格显示
    private boolean isShowNativeBook = false;
 // 默认不显示本地书籍信息
	 public List<Novel> _imgLists = new ArrayList<Novel>();
	  private List<Novel> syncrList = new ArrayList<Novel>();
	  private List<AuthorInfo> fav_author_list = new ArrayList<AuthorInfo>();// 收藏作者信息列表
	    private int authorOffset = 0;// 作者起始条数
	    private RelativeLayout local_file_detail;// 小说详情弹出框
	    private Animation animation;//动画
	    private boolean isAuthorFirstLoad = true;// 是否是第一次加载用户收藏作者列表
	    private boolean isMoreSortBookShelfMode;// 是否在多列表模式下
	    /** 是否成功获取收藏作者 */
	    private boolean isGetFavAuthorSuccess;
	    /** 是否成功获取收藏小说 */
	    private boolean isGetFavBookSuccess;


		/** 本地书架小说数据同步 */
	    private void synchMoreDate(final List<Novel> syncrList, final boolean isLoadMore, final boolean isBackUp) {
	    	   // Database writes run off the main thread; the views and adapters are rebuilt only
	    	   // in onPostExecute, which runs on the main thread.
	    	   AsyncTask<Void, Void, Void> mTask;
		    	mTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						bookInfoManager = new BookInfoManager(mContext);
					    // listType 1 writes to the shelf table and 2 to the read table. Any other
					    // value inserts nothing, but the UI is still refreshed.
					    if (listType == 1)
					    	bookInfoManager.insertBatch(syncrList);
					    else if (listType == 2)
					    	bookInfoManager.haveReadInsertBatch(syncrList);
						setMaxChapterCounts(syncrList);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						// Cleared before re-querying so categories removed during the sync do not
						// keep stale novel lists.
						sortNovelMap.clear();
						queryCateInfo();
						queryBookInfo();// 全部书架小说
						myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext, _imgLists, chapterUpdateList, ImageLoaderUtils.getImageLoader());
						gridview_img.setAdapter(myBookshelf_GridViewAdapter);
						isMoreSortBookShelfMode = false;
						AppContext.itemCate = "";
						sort_info_tv.setText("全部");
						with_sort_rl.setVisibility(View.GONE);
						// Category views appear only when there is more than one category; with
						// one or none the shelf falls back to the flat view through hideMoreSort.
						if (cateList.size() > 1) {
							int sortType = AppContext.getIntPreference("shelfBookSort", 0);
							List<BookCateInfo> realCateList = new ArrayList<BookCateInfo>();
							for (BookCateInfo cate : cateList) {
								// Every category gets an entry in sortNovelMap, even an empty one,
								// but only categories holding at least one novel go into
								// realCateList.
								List<Novel> resultNovels = bookInfoManager.query(cate.getCateName(), sortType, isShowNativeBook);
								sortNovelMap.put(cate.getCateName(), resultNovels);
								if (resultNovels.size() > 0)
									realCateList.add(cate);
							}
						    // The default class is added only for the bookshelf, never for the
						    // read list.
						    if (listType == 1)
						    	addDefaultClass(realCateList);
							showMoreSort();
							if (chapterUpdateList != null) {
								chapterUpdateList.clear();
							}
							if (singleShowType == 1) {// 网格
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
								// The multi-list adapter is built once and keeps its listeners.
								// Later syncs only swap its data through setDate2.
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
											// Picking a category icon leaves multi-list mode and
											// switches to the single list layout (2) filtered by
											// that class.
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
						completeLoad(3);
						completeLoad(1);
						completeLoad(5);
						completeLoad(4);
						// During a backup the book half is marked done before sendSuccessMessage,
						// so the backup flow can check both flags.
						if (isBackUp) {
						isGetFavBookSuccess = true;
						sendSuccessMessage();
						}
						// Skipped when the fragment is detached, since the resources and toast
						// need an attached fragment.
						if (BookShelf_Fragment.this.isAdded()) {
		                    T.show(mContext, mContext.getString(R.string.bookshelf_asy_succ), Toast.LENGTH_SHORT);
		                }
						closeDialog();
					}
				};
			 mTask.execute();
		}

	    /** 获取用户收藏作者列表 */
	    private HttpHandler<String> favAuthorHttpHandler;
	    private AuthorInfoManager authorInfoManager;
	    private void getUserFavAuthor(final boolean isLoadMore, final boolean isBackUp){
	        // Cancels any request still in flight, so only the newest response updates the list
	        // and the database.
	        if (favAuthorHttpHandler != null)
	            favAuthorHttpHandler.cancel();
	        final AppConfig appConfig = AppConfig.getAppConfig();
	        HttpUtils http = new HttpUtils();
	        RequestParams params = new RequestParams();
	        params.addQueryStringParameter("token", appConfig.getToken());// 用户token
	        params.addQueryStringParameter("isAll", "1");// 1:获取全部
	        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
	        favAuthorHttpHandler = http.send(HttpRequest.HttpMethod.POST,
	        		appConfig.getRequestUrl(appConfig.GETFAVAUTHORFAV_PROTOCOL),
	                params, new RequestCallBack<String>() {
	                    @Override
	                    public void onFailure(HttpException exception, String arg1) {
	                    	// Refresh indicators 3 and 5 are cleared on failure as well, so the
	                    	// spinners never stay on.
	                    	completeLoad(3);
	    					completeLoad(5);
	                        if (authorOffset <= 0)
	                            authorOffset = 0;
	                        if (BookShelf_Fragment.this.isAdded()) {
			                    T.show(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			                }
	                         // A backup still counts a failed author request as finished, so the
	                         // backup is not left waiting on it.
	                         if (isBackUp) {
	                             isGetFavAuthorSuccess = true;
	 	                        sendSuccessMessage();
	                         }
	                    }

	                    @Override
	                    public void onSuccess(ResponseInfo<String> arg0) {
	                        try {
	                            // A normal reply is a JSON array. An error reply is an object,
	                            // which throws here and is handled in the catch block.
	                            JSONArray jsonArray = new JSONArray(arg0.result);
	                            // A fresh load or the first load replaces the old data. During a
	                            // backup the local author table is kept, and only the in-memory
	                            // list is reset.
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
	                                    // authorId arrives as a string and is parsed to an int.
	                                    authorInfo.setAuthorId(Integer.valueOf(jsonObject.getString("authorId")));
	                                    authorInfo.setAuthorName(jsonObject.getString("authorName"));
	                                    authorInfo.setIsSign(jsonObject.getString("authorSign"));
	                                    authorInfo.setAuthorFavoriteCount(jsonObject.getString("favoriteNum"));
	                                    authorInfo.setColumnStatus(jsonObject.getString("columnStatus"));
	                                    authorInfo.setAuthorPhoto(jsonObject.getString("authorPhoto"));
	                                    authorInfo.setLastNovelName(jsonObject.getString("novelName"));

	                                    // 最近更新
	                                    String renew = jsonObject.getString("renew");
	                                    // A value of five characters or fewer means no recent
	                                    // update. A longer value must be an object, or
	                                    // getJSONObject throws and the remaining entries are
	                                    // skipped.
	                                    if (renew.length() > 5) {
	                                        JSONObject jsonRenew = jsonObject.getJSONObject("renew");
	                                        authorInfo.setRenewNovelId(jsonRenew.getString("novelId"));
	                                        authorInfo.setRenewNovelName(jsonRenew.getString("novelName"));
	                                        authorInfo.setRenewNovelCover(jsonRenew.getString("novelCover"));
	                                    }

	                                    // 代表作-连载
	                                    String favorite = jsonObject.getString("favorite");
	                                    // Same length rule as renew, for the ongoing
	                                    // representative work.
	                                    if (favorite.length() > 5) {
	                                        JSONObject jsonFavorite = jsonObject.getJSONObject("favorite");
	                                        authorInfo.setFavoriteNovelId(jsonFavorite.getString("novelId"));
	                                        authorInfo.setFavoriteNovelName(jsonFavorite.getString("novelName"));
	                                        authorInfo.setFavoriteNovelCover(jsonFavorite.getString("novelCover"));
	                                    }

	                                    // 代表作-完结
	                                    String favoriteEnd = jsonObject.getString("favoriteEnd");
	                                    // Same length rule as renew, for the finished
	                                    // representative work.
	                                    if (favoriteEnd.length() > 5) {
	                                        JSONObject jsonFavoriteEnd = jsonObject.getJSONObject("favoriteEnd");
	                                        authorInfo.setFavoriteEndNovelId(jsonFavoriteEnd.getString("novelId"));
	                                        authorInfo.setFavoriteEndNovelName(jsonFavoriteEnd.getString("novelName"));
	                                        authorInfo.setFavoriteEndNovelCover(jsonFavoriteEnd.getString("novelCover"));
	                                    }
	                                    fav_author_list.add(authorInfo);
	                                }
	                                if (isBackUp) {
	                                    isGetFavAuthorSuccess = true;
	                 			        sendSuccessMessage();
	                                }else
	                                insertDateToAuthorTable(isLoadMore);
	                            } else {// 无数据
	                                // An empty array is reported as success even outside a backup.
	                                // Nothing is inserted, and on a fresh load the table was
	                                // already emptied above.
	                                isGetFavAuthorSuccess = true;
	                 			    sendSuccessMessage();
	                            }
	                        } catch (JSONException e) {
	                            try {
	                                JSONObject json = new JSONObject(arg0.result);
	                                if (json.has("status")) {
	                                    // A "failure" status clears the local author data, except
	                                    // during a backup where the table is kept. In both cases
	                                    // the shelf is redrawn from the database.
	                                    if ("failure".equals(json.getString("status"))) {
	                                        T.show(mContext, json.getString("message"), 0);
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
	                                    // Code 1004 triggers the login action, but only outside a
	                                    // backup.
	                                    if ("1004".equals(json.getString("code")) && !isBackUp) {
	                                        T.show(mContext, json.getString("message"), 0);
	                                        loginAction();
	                                    }
	                                }
	                            } catch (JSONException e1) {
	                                e1.printStackTrace();
	                            }
	                            e.printStackTrace();
	                        }
	                        // Runs after both the array path and the error path, so indicators 3
	                        // and 5 always stop.
	                        completeLoad(3);
	                        completeLoad(5);
	                    }
	                });

	    }
	    
        /** 获取收藏作者信息加载至指定视图上 */
	    protected void initAuthorShelf(){
	        // singleShowType chooses the target: 1 is the grid, anything else is the list.
	        // Existing adapters are reused and only their data is replaced.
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
	    	AsyncTask<Void, Void, Long> mTask;
	    	mTask = new AsyncTask<Void, Void, Long>() {
				@Override
				protected Long doInBackground(Void... params) {
					// Uses its own manager on the background thread instead of the field used in
					// onSuccess.
					AuthorInfoManager authorInfoManager = new AuthorInfoManager(mContext);
                    long insertResult = 0;
                    // An empty list skips the batch insert, so the result stays 0. The result is
                    // not used by onPostExecute.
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
}
