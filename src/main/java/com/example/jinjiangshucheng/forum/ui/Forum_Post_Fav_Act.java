/*
 * Shows favourited forum posts in a pull-to-refresh list, fetching them page by page from the
 * forum API and letting a long press remove one. onResume and a pull-down reset to page 1 in
 * replace mode; a pull-up advances the page in append mode. loadPostFavData posts the request and
 * rebuilds the adapter over newPostList. postList holds only the last page received, while
 * newPostList holds every row shown, and taps open Post_Index_Act for the chosen post.
 * myPostHandler and loadingAnimDialog are shared by the load and delete requests, so only the most
 * recent request and dialog are tracked.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.forum.adapter.Forum_Post_Fav_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumPostFavInfo;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.forum.ui.dialog.Post_Clear_Browsing_Dialog;
import com.example.jinjiangshucheng.jni.NativePwd;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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

/**
 * @ClassName: Forum_Post_Fav_Act
 * @Description: 论坛我的收藏帖子界面
 */
public class Forum_Post_Fav_Act extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener{

	// 刷新动画窗口
	private ForumLoadingAnimDialog loadingAnimDialog;
	// Handler对象参数
	private HttpHandler<String> myPostHandler;
	// 默认参数
	private int PAGES = 1, LoadMode = 1;
	// 加载网络失败界面
	private LinearLayout load_error;
	// 重新加载网络按钮
	private Button network_refresh;
	// 收藏帖子列表
	private PullToRefreshListView forum_post_fav_list_lv;
	// 列表帖子数据
	private List<ForumPostFavInfo> postList = new ArrayList<ForumPostFavInfo>();
	// 新的列表帖子数据
	private List<ForumPostFavInfo> newPostList = new ArrayList<ForumPostFavInfo>();
	// 帖子适配器
	private Forum_Post_Fav_Adapter post_fav_Adapter;
	// 没有收藏的帖子
	private RelativeLayout nopost_postfav_rl;
	final String TYPE = "post";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_myfav);
		setPageTitle();
		initContr();
	}

	/**
	 * 网络加载帖子收藏数据
	 */
	private void loadPostFavData() {

		// The native value is fetched only while the shared field is still empty, so later loads
		// reuse it.
		if ("".equals(AppContext.NEWENCODE_PWD)) {
			AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
		}
		// Cancel any request still in flight so that a slower earlier response cannot overwrite
		// the page being asked for now.
		if (myPostHandler != null) {
			myPostHandler.cancel();
		}
		// Dismiss a dialog left from an earlier request before creating a new one, so dialogs
		// never stack.
		closeDialog();
		// 加载数据时刷新窗口
		loadingAnimDialog = new ForumLoadingAnimDialog(this, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		// Backing out of the loading dialog aborts the request and shows the network error panel,
		// whose button can start the load again.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				myPostHandler.cancel();
				load_error.setVisibility(View.VISIBLE);
			}
		});

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "getFavorite");
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		// The page number reaches the server only inside this signed string, together with the
		// token.
		params.addBodyParameter("sign",
				SignUtils.getForumSignedStr(appConfig.getToken(),
						String.valueOf(PAGES)));
		
		myPostHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {
					
					// 加载数据成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The refresh header or footer is stopped first, so it stops whether or
						// not the body parses.
						loadSucc();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject.has("code")) {
								// A response carrying a code is passed to CodeUtils, but parsing
								// still continues; if mergeArray is then missing, the
								// JSONException branch shows the error panel.
								CodeUtils.bookStoreCode(Forum_Post_Fav_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), true);
							}
							JSONArray jsonArray = jsonObject
									.getJSONArray("mergeArray");
							// 判断是否有数据
							if (jsonArray.length() > 0) {
								// postList is cleared only when a non-empty page arrived, so it
								// always holds exactly the newest page.
								postList.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									jsonObject = jsonArray.getJSONObject(i);
									ForumPostFavInfo myFavPost = new ForumPostFavInfo();
									myFavPost
											.setTime(jsonObject.getString("idate"));
									myFavPost.setTitle(jsonObject
											.getString("subject"));
									myFavPost.setPostId(jsonObject
											.getString("id"));
									myFavPost.setBoardId(jsonObject
											.getString("boardid"));
									myFavPost
											.setBoardName(jsonObject.getString("boardname"));
									myFavPost
											.setReplies(jsonObject
													.getString("replies"));
									myFavPost.setFavoritedate(jsonObject
											.getString("favoritedate"));
									postList.add(myFavPost);
								}
								// Mode 1 replaces the visible list with this page; mode 2 appends
								// it after the rows already shown.
								if (LoadMode == 1) {
									newPostList.clear();
									newPostList.addAll(postList);
								} else if (LoadMode == 2) {
									newPostList.addAll(postList);
								}

								nopost_postfav_rl.setVisibility(View.GONE);
								// A new adapter is built on every successful page, which also
								// scrolls the list back to the top until the selection below is
								// applied.
								post_fav_Adapter = new Forum_Post_Fav_Adapter(
										Forum_Post_Fav_Act.this, newPostList);
								forum_post_fav_list_lv
										.setAdapter(post_fav_Adapter);
								ListView listView = forum_post_fav_list_lv
										.getRefreshableView();
								// Keeps the user at the first newly added row: in append mode with
								// 20 rows shown and 10 received, the size is 30 and the selection
								// is 30 - 10 = 20; in replace mode the two sizes are equal, so it
								// is 0.
								listView.setSelection(newPostList.size()
										- postList.size());
							} else // 判断上拉加载时是否有数据
							{
								// An empty first page means there are no favourites, so the rows
								// are cleared and the empty-state layout is shown; an empty later
								// page only reports that there is no more data.
								if (LoadMode == 1) {
									newPostList.clear();
									if (post_fav_Adapter != null) {
										post_fav_Adapter.notifyDataSetChanged();
									}
									Forum_T.show(Forum_Post_Fav_Act.this,
											"暂时还没有收藏哦~", Toast.LENGTH_SHORT);
									nopost_postfav_rl
											.setVisibility(View.VISIBLE);
								} else {
									Forum_T.show(Forum_Post_Fav_Act.this,
											"没有更多数据了", Toast.LENGTH_SHORT);
								}
							}
							closeDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							closeDialog();
							load_error.setVisibility(View.VISIBLE);
						}
					}

					// 加载数据失败
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed pull-up rolls the page counter back, e.g. from 3 to 2, so the
						// next pull-up asks for page 3 again instead of skipping it.
						if (LoadMode == 2) {
							PAGES--;
						}
						closeDialog();
						loadSucc();
					}
				});

	}

	/**
	 * 初始化界面控件
	 */
	private void initContr() {
		forum_post_fav_list_lv = (PullToRefreshListView) findViewById(R.id.forum_post_fav_list_lv);
		nopost_postfav_rl = (RelativeLayout) findViewById(R.id.nopost_postfav_rl);
		forum_post_fav_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
		forum_post_fav_list_lv.setPullToRefreshOverScrollEnabled(false);

		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		network_refresh.setTextColor(getResources().getColor(
				R.color.forum_refresh_btn_color));
		network_refresh.setBackgroundColor(getResources().getColor(
				R.color.forum_refresh_btn_bg));
		network_refresh.setOnClickListener(this);
		forum_post_fav_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉刷新头部，位置需减一
				ForumPostFavInfo forumPostFavInfo = newPostList.get(position - 1);
				// Passes the post and board ids plus the display fields the post screen needs for
				// its header.
				Intent goPostintent = new Intent(Forum_Post_Fav_Act.this,
						Post_Index_Act.class);
				goPostintent.putExtra("postId", forumPostFavInfo.getPostId());
				goPostintent.putExtra("boardId", forumPostFavInfo.getBoardId());
				goPostintent.putExtra("nDate", forumPostFavInfo.getTime());
				goPostintent.putExtra("titleName", forumPostFavInfo.getTitle());
				goPostintent.putExtra("boardName", forumPostFavInfo.getBoardName());
				startActivity(goPostintent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
		});
		
		forum_post_fav_list_lv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long presses are set on the inner ListView, whose positions also count the
				// refresh header, so one is subtracted to index newPostList.
				final int pos = position - 1;
				showSingleDelFavPost(pos);
				// Returning true consumes the long press so the normal item click does not also
				// open the post.
				return true;
			}
		});
		
		forum_post_fav_list_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts from page 1 in replace mode; pull-up moves to the
						// next page in append mode. Both go through the same loader.
						PAGES = 1;
						LoadMode = 1;
						loadPostFavData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						PAGES++;
						LoadMode = 2;
						loadPostFavData();
					}
				});
	}

	private void showSingleDelFavPost(final int pos) {
		Post_Clear_Browsing_Dialog browsing_Dialog = new Post_Clear_Browsing_Dialog(Forum_Post_Fav_Act.this, R.style.Dialog, "确定要删除指定的收藏吗?", 
		new Post_Clear_Browsing_Dialog.ClearBrowsingHistoryListener() {
				
				@Override
				public void backIsClear(int isClear) {
					// The dialog reports 0 when the user declines and 1 when they confirm; only 1
					// sends the delete.
					if (isClear == 0) {
						
					}else {
						if (isClear == 1) {
							if (newPostList != null) {
								addOrDelFavPost(pos);
							}
						}
					}
					
				}
			});
		browsing_Dialog.show();
	}
	/**
	 * Despite its name, this only deletes: it asks the server to remove the favourite at pos in
	 * newPostList, signing with the token and that post's board and post ids. It reuses
	 * myPostHandler, so it replaces the reference to any load still running.
	 */
	protected void addOrDelFavPost(final int pos) {
		if ("".equals(AppContext.NEWENCODE_PWD)) {
			AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
		}
		// 加载数据时刷新窗口
		loadingAnimDialog = new ForumLoadingAnimDialog(this, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(myPostHandler != null){
					myPostHandler.cancel(true);
				}
			}
		});
		
		// Read before the request is sent, so the ids are those of the row the user pressed.
		ForumPostFavInfo forumPostFavInfo = newPostList.get(pos);
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "delFavorite");
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		params.addBodyParameter("sign",
				SignUtils.getForumSignedStr(AppConfig.getAppConfig().getToken(),forumPostFavInfo.getBoardId(),
						forumPostFavInfo.getPostId()));
		
		myPostHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {
					// 加载数据成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(Forum_Post_Fav_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), true);
							}
							// The server message is shown in every case; if message is absent, the
							// JSONException skips the local removal.
							Forum_T.show(Forum_Post_Fav_Act.this,
									jsonObject.getString("message"), Toast.LENGTH_SHORT);
							// A reply without a code counts as success, and only then is the row
							// dropped locally, so the list stays in step with the server without a
							// reload.
							if (!jsonObject.has("code")) {
								newPostList.remove(pos);
								post_fav_Adapter.setDate(newPostList);
								post_fav_Adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try block so the dialog closes and the refresh
						// indicator stops even when the body fails to parse.
						closeDialog();
						loadSucc();
					}

					// 加载数据失败
					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						loadSucc();
					}
				});
		
	}
	/**
	 * 设置标题
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_black_button);
		setTitle("我的收藏");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView5(true);
		setHideTopRightView6(true);
		setTopRightView6TextColor(0xff212121);
		setTitleBarBgColor(0xFFFFDBEF);
		setTitleTextColor(0xff212121);
		setTopRightViewTitleSize(17);
		setTopLeftViewClick(new View.OnClickListener() {
			public void onClick(View v) {
				Forum_Post_Fav_Act.this.finish();
				Forum_Post_Fav_Act.this.overridePendingTransition(
						R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	/**
	 * Required by SwipeRefreshLayout.OnRefreshListener but left empty; refreshing is driven by the
	 * list's own OnRefreshListener2.
	 */
	public void onRefresh() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 加载网络数据
		case R.id.network_refresh:
			// A network type of 0 is treated as offline: the error panel stays and no request is
			// made.
			if (NetworkUtil.getNetworkType(Forum_Post_Fav_Act.this) == 0) {
				load_error.setVisibility(View.VISIBLE);
				Forum_T.show(Forum_Post_Fav_Act.this,
						getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				load_error.setVisibility(View.GONE);
				loadPostFavData();
			}
			break;
		}
	}

	/**
	 * Clearing the field after dismissal makes repeated calls harmless, which the load and delete
	 * paths rely on because they call this more than once.
	 */
	private void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Ends the pull-to-refresh animation started by a pull-down or pull-up.
	 */
	private void loadSucc() {
		forum_post_fav_list_lv.onRefreshComplete();
	}

	// 跳转登录
	protected void loginAction() {
		Intent loginLogin = new Intent(this, UserLogin_Act.class);
		startActivity(loginLogin);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		MobclickAgent.onResume(this);
		load_error.setVisibility(View.GONE);
		// Each return to the foreground reloads from page 1 in replace mode, so the list matches
		// the server and pagination starts over.
		PAGES = 1;
		LoadMode = 1;
		loadPostFavData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
