package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.ui.custom.Delete_Author_Dialog;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyNoKeyBoDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {

	private boolean isMoreSortBookShelfMode;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	private static MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;

	//书架gridview
	private GridView gridview_img;
	public List<Novel> _imgLists = new ArrayList<Novel>();
	private Context mContext;

	// 书架列表
	private ListView scroll_listview_img;

	private List<BookCateInfo> cateList = new ArrayList<BookCateInfo>();// 返回类别列表信息

	private BookInfoManager bookInfoManager;
	private CategroyManager categroyManager;

	private int singleShowType = 1;
	public int listType;

	private ListView history_listview;

	private RelativeLayout sort_rl;
	private ListView booksort_lv;
	private ListView listmode_more_lv;

	private SwipeRefreshLayout booksort_swiperefreshlayout;
	private SwipeRefreshLayout listmode_more_swiperefreshlayout;
	private SwipeRefreshLayout scroll_listview_img_swiperefreshlayout;
	private SwipeRefreshLayout gridview_swiperefreshlayout; 

	// 本地文件详情
	private RelativeLayout local_file_detail;
	private Animation animation;
	
	private LoadingAnimDialog loadingAnimDialog;

	private List<Novel> syncrList = new ArrayList<Novel>();
	private int novelOffset = 0;
	
	private Intent intent = null;
	private String NATIVEBACKUPTIMES = "1041350400";
	private boolean isGetFavBookSuccess;
	
	/**
	 * Exactly one list and its refresh layout are left visible. In sort mode, type 1 shows
	 * booksort_lv and other types show listmode_more_lv. Otherwise, type 1 shows the grid and
	 * other types show scroll_listview_img.
	 */
	private void hideMoreSort() {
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

		// This runs once after a login. The flag is cleared below so later resumes do not fetch
		// the favorites again.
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

		if (AppContext.isUpadateDatabase && AppConfig.getAppConfig().getToken()!=null) { // 表示登录状态改变过，所以调用获取接口然后更新数据库的方法
			// The flag is cleared before the request, so a failed request is not retried on the
			// next resume. It is only acted on while a token exists.
			AppContext.isUpadateDatabase = false; // 获取过数据后把状态置为默认状态
			getUserFavAuthor(false, false);
		}
	}

	/**
	 * 登陆对话框
	 */
	protected void showLoginDiolog() {
		intent = new Intent(getActivity(), UserLogin_Act.class);
		// The "no" extra keeps the login screen from going on to recharge afterwards.
		intent.putExtra("isRecharge", "no"); // 标示登录后不跳转到充值界面
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	private void getUserFavClass(final boolean isLoadMore,final boolean isBackUp) {
		// The dialog is created and shown only while the field is null. Later calls reuse it
		// without showing it again.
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
						// getResources() throws once the fragment is detached, so the message is
						// shown only while it is added.
						if (BookShelf_Fragment.this.isAdded()) {
							T.show(mContext, getResources().getString(R.string.network_error), 0);
						}
						closeDialog();//关闭加载动画
						reBackTheContrStatus();//刷新状态
						// In backup mode the step is marked finished and reported even on failure,
						// so the backup run does not wait on this request.
						if (isBackUp) {
							isGetFavBookSuccess = true;
							sendSuccessMessage();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						
						try {
							JSONArray jsonArray = new JSONArray(info.result);
							// The stored categories are cleared only when the array is non-empty.
							// An empty array goes on with an empty list and leaves the stored
							// categories in place.
							if (jsonArray.length() > 0) {
								categroyManager.deleteAll(); // 每次网络获取类别信息后清空数据库里的类别信息
								for (int i = 0; i < jsonArray.length(); i++) {
									BookCateInfo bookCateInfo = new BookCateInfo();
									JSONObject jsonObject = jsonArray.getJSONObject(i);

									bookCateInfo.setCateName(jsonObject.getString("className")); // 类别名称
									bookCateInfo.setSort(jsonObject.getString("sort"));
									bookCateInfo.setCateid(jsonObject.getString("classId"));
									bookCateInfo.setBackUpTime(NATIVEBACKUPTIMES);//追加备份时间
									
									itemClassNameList.add(bookCateInfo);
								}

								// 请求收藏小说
								loadUserNovelFav(itemClassNameList, isBackUp);
							} else { // 没有类别

								loadUserNovelFav(itemClassNameList, isBackUp);
							}
						} catch (JSONException e) {

							// 返回的不是数组时，单独判断错误码
							try {
								JSONObject jsonObject = new JSONObject(info.result);
								if (jsonObject.has("code")) {
									String error = jsonObject.getString("code");
									if ("1004".equals(error)) {
										loginAction();
									}
									T.show(getActivity(), jsonObject.getString("message"), 0);
									reBackTheContrStatus();
									closeDialog();
								}
								// 返回的classId为空时，使用本地导入的类别
								if (jsonObject.has("classId")) {
									String error1 = jsonObject.getString("classId");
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
		// Categories are written on a background thread. The book request starts in onPostExecute,
		// so it runs only after the insert has finished.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// The manager may not exist yet, because this can run before onResume has created
				// it.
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
		
		// An entry with no novelClass is treated as a favorite author and gets the delete dialog.
		// Other entries get the book long-click dialog.
		if (_imgLists.size() > 0) {
			//如果是收藏的作家   点击后给出删除
			if (_imgLists.get(position).getNovelClass() == null) {
				Delete_Author_Dialog delete_Author_Dialog = new Delete_Author_Dialog(mContext, R.style.Dialog, _imgLists, position, new Delete_Author_Dialog.DeleteFavAuthorListener() {
					@Override
					public void deleteSucc(int position) {
						// The entry is removed by position and the whole list is handed back to
						// the adapter before it refreshes.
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
		
		int tempShelfBookSort = AppContext.getIntPreference("shelfBookSort", 0);
		// A stored sort value of 2 is sent to the server as 1. So 0 sends "0", 1 and 2 both send
		// "1", and any other stored value is sent unchanged.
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
			sb.append(",");
			for (BookCateInfo cateInfo : itemClassNameList) {
				sb.append(cateInfo.getCateid() + ",");
			}

			sb.substring(0, sb.lastIndexOf(","));

			// The builder starts with a comma and adds one after every id. This removes only the
			// trailing one, so ids "3" and "7" become ",3,7,", which is sent as ",3,7" with the
			// leading comma kept.
			sb.deleteCharAt(sb.length() - 1);

			params.addBodyParameter("classId", sb.toString());

		} else {
			// With no categories, an empty class name is sent in place of a classId list.
			params.addBodyParameter("className", "");
		}

		if (listType == 1) {
			params.addBodyParameter("order", getBookOrderType());
			
		} else if (listType == 2) {//如果是最近阅读
			params.addBodyParameter("isRead", "1");
			params.addBodyParameter("order", "0");
			params.addBodyParameter("isAll", "1");
		}
		
		// Only list type 1 is paged, and it always asks for the first 9 books. List type 2 asks
		// for all recently read books instead.
		if (listType == 1) {
			params.addBodyParameter("offset", "0");
			params.addBodyParameter("limit", "9");
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().INCREMENTFAVORITEBOOK_PROTOCOL), params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String message) {
				//同步失败
				if (BookShelf_Fragment.this.isAdded()) {
					T.show(mContext, getResources().getString(R.string.syncr_novel_fail), 0);
				}
				completeLoad(1);
				completeLoad(4);
				completeLoad(3);
				completeLoad(5);
				
				// This keeps the offset from going negative after a failed sync.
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
					// A "code" key means the server sent an error object instead of book data.
					// Code "1004" also opens the login screen.
					if (jsonObject.has("code")) {
						T.show(getActivity(), jsonObject.getString("message"), 0);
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
					
					if (listType == 1) {
						// Stored books of this list type are cleared before the returned ones are
						// saved. If listType is neither 1 nor 2, nothing is cleared.
						bookInfoManager.listTypeDeleteAll("1");	//先删除该列表类型的所有书籍
					} else if (listType == 2) {
						bookInfoManager.listTypeDeleteAll("2");
					}      
					// If "addCount" is missing, getInt throws and the catch below treats the
					// response as "no more data".
					Integer addCountResult = jsonObject.getInt("addCount");
					if (addCountResult != null && addCountResult > 0) { 
						syncrList.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("addData");
						for (int i = 0; i < jsonArray.length(); i++) {
							Novel novel = new Novel();
							// This reuses jsonObject for each entry. The outer response is not
							// read again after "addData" is taken.
							jsonObject = jsonArray.getJSONObject(i);
							String authorId = jsonObject.getString("authorId");
							// Entries whose authorId is the text "null" are skipped and never
							// reach syncrList.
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
						synchMoreDate(syncrList, false, isBackUp);
					} else { // jsonObject.getInt("addCount") <= 0   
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
						
						T.show(mContext, "没有书籍变更", 0);
						if (isBackUp) {
							isGetFavBookSuccess = true;
							sendSuccessMessage();
						}
						closeDialog();
					}
				} catch (JSONException e) {// 解析失败时按没有更多数据处理
					if (BookShelf_Fragment.this.isAdded()) {
						T.show(mContext, getResources().getString(R.string.bookshelf_no_more_data), 0);
					}
					completeLoad(5);
					e.printStackTrace();
					if (isBackUp) {
						isGetFavBookSuccess = true;
						sendSuccessMessage();
					}
					closeDialog();
				} 
				// This runs after every outcome except the early return for an error code above.
				completeLoad(1);
			}
		});
	}
	
}
