/*
 * Shows the user's own forum posts in a pull-to-refresh list, loaded page by page from the forum
 * API. Pull-down, onResume and the retry button reset to page 1 and reload. Pull-up moves to the
 * next page and appends it. loadMyPostData keeps one request in flight by cancelling the previous
 * one. Its callback parses returnArray into postList, which holds the current page, and merges
 * that into newPostList, which backs both the adapter and item clicks. Callers set PAGES and
 * LoadMode before each load, and the callback reads LoadMode to decide whether to replace or
 * append.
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
import com.example.jinjiangshucheng.forum.adapter.Forum_User_Post_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumMyPostInfo;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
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
 * -------------------------------------------------<br>
 * 功能描述：我的帖子<br>
 * -------------------------------------------------
 */
public class Forum_MyPost_Act extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Set to pull in both directions in initContr, so one widget drives both refresh and
	 * load-more.
	 */
	private PullToRefreshListView forum_mypost_list_lv;
	private RelativeLayout nopost_mypost_rl;
	// 页面加载异常
	private Button network_refresh;
	private LinearLayout load_error;
	// --- 我的帖子数据 --//
	private Forum_User_Post_Adapter post_Adapter;
	/**
	 * Holds only the page parsed from the latest non-empty reply and is cleared before each
	 * refill.
	 */
	private List<ForumMyPostInfo> postList = new ArrayList<ForumMyPostInfo>();
	/**
	 * Every row shown so far. The adapter and the item-click handler both index into this list,
	 * not postList.
	 */
	private List<ForumMyPostInfo> newPostList = new ArrayList<ForumMyPostInfo>();

	// url参数
	final String TYPE = "post";
	/**
	 * Page to fetch, starting at 1. It reaches the server only through the signature built from
	 * it.
	 */
	private int PAGES = 1;
	// 1刷新 2加载更多
	private int LoadMode = 1;
	/**
	 * Kept so that a new load, the dialog's cancel listener or onDestroy can cancel the pending
	 * request.
	 */
	private HttpHandler<String> myPostHandler;
	private ForumLoadingAnimDialog loadingAnimDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_mypost);

		setPageTitle();
		initContr();
	}

	/**
	 * 我的帖子数据加载
	 */
	private void loadMyPostData() {
		// The shared native value is fetched once, while the field still holds no value, and then
		// reused by later loads.
		if ("".equals(AppContext.NEWENCODE_PWD)) {
			AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
		}
		// Cancelling the earlier request stops two replies from both writing into postList and
		// newPostList.
		if (myPostHandler != null) {
			myPostHandler.cancel();
		}
		// Closing first means the reference to an earlier dialog is not overwritten while that
		// dialog is still showing.
		closeDialog();
		// 加载框
		loadingAnimDialog = new ForumLoadingAnimDialog(Forum_MyPost_Act.this,
				R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// Cancelling the dialog, for example with the back key, aborts the request and shows the
		// retry layout.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				myPostHandler.cancel(true);
				load_error.setVisibility(View.VISIBLE);
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "getCollect");
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(Forum_MyPost_Act.this)));
		// The signature combines the stored token, TYPE and the current PAGES value.
		params.addBodyParameter("sign", SignUtils.getForumSignedStr(
				AppConfig.getAppConfig().getToken(), TYPE, String.valueOf(PAGES)));

		myPostHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Ends the pull indicator before parsing, so it stops even when the JSON
						// is rejected.
						loadSucc();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);

							// A server code is passed to CodeUtils, and parsing then continues. A
							// reply without returnArray throws and lands in the JSONException
							// branch.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(
										Forum_MyPost_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), true);
							}
							JSONArray jsonArray = jsonObject
									.getJSONArray("returnArray");

							if (jsonArray.length() > 0) {
								postList.clear();
								nopost_mypost_rl.setVisibility(View.GONE);
								for (int i = 0; i < jsonArray.length(); i++) {
									jsonObject = jsonArray.getJSONObject(i);
									ForumMyPostInfo myPost = new ForumMyPostInfo();
									myPost.setTime(jsonObject
											.getString("idate"));
									myPost.setTitle(jsonObject
											.getString("subject"));

									// 帖子的属性属性
									myPost.setPostId(jsonObject
											.getString("id"));
									myPost.setBoardId(jsonObject
											.getString("boardid"));
									myPost.setBoardName(jsonObject
											.getString("boardname"));
									myPost.setReplies(jsonObject
											.getString("replies"));

									postList.add(myPost);
								}

								// Mode 1 replaces the shown rows and mode 2 appends. For example,
								// 20 rows plus a page of 10 in mode 2 gives 30 rows.
								if (LoadMode == 1) {
									newPostList.clear();
									newPostList.addAll(postList);
								} else if (LoadMode == 2) {
									newPostList.addAll(postList);
								}

								// A fresh adapter is attached on every non-empty reply instead of
								// notifying the old one.
								post_Adapter = new Forum_User_Post_Adapter(
										Forum_MyPost_Act.this, newPostList);
								forum_mypost_list_lv.setAdapter(post_Adapter);
								// Scrolls to the first row of the new page. With 30 shown and 10
								// new, it selects index 20. In mode 1 both sizes match, so it
								// selects 0.
								forum_mypost_list_lv
										.getRefreshableView()
										.setSelection(newPostList.size()
												- postList.size());
							} else {
								// An empty first page shows the no-posts layout. An empty later
								// page only shows a toast.
								if (LoadMode == 1) {
									Forum_T.show(Forum_MyPost_Act.this, "暂时还没有帖子哦~",
											Toast.LENGTH_SHORT);
									nopost_mypost_rl
											.setVisibility(View.VISIBLE);
								} else {
									Forum_T.show(Forum_MyPost_Act.this, "没有更多数据了",
											Toast.LENGTH_SHORT);
								}
							}

							closeDialog();
						} catch (JSONException e) {
							// Malformed or incomplete JSON closes the dialog and shows the retry
							// layout.
							e.printStackTrace();
							closeDialog();
							load_error.setVisibility(View.VISIBLE);
						}
					}

					// 请求失败
					@Override
					public void onFailure(HttpException error, String msg) {
						// 加载更多失败时还原页码
						if (2 == LoadMode) {
							// Undoes the pull-up increment, so if page 3 fails, PAGES returns to 2
							// and the next pull-up asks for page 3 again.
							PAGES = PAGES - 1;
						}

						closeDialog();
						// Ends the pull indicator so the list can be pulled again.
						loadSucc();
					}
				});
	}

	private void initContr() {
		forum_mypost_list_lv = (PullToRefreshListView) findViewById(R.id.forum_mypost_list_lv);
		nopost_mypost_rl = (RelativeLayout) findViewById(R.id.nopost_mypost_rl);
		forum_mypost_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
		forum_mypost_list_lv.setPullToRefreshOverScrollEnabled(false);
		// 页面加载异常
		load_error = (LinearLayout) findViewById(R.id.load_error);

		network_refresh = (Button) findViewById(R.id.network_refresh);
		// The retry button in the shared error layout is recoloured for the forum theme.
		network_refresh.setTextColor(getResources().getColor(
				R.color.forum_refresh_btn_color));
		network_refresh.setBackgroundColor(getResources().getColor(
				R.color.forum_refresh_btn_bg));
		network_refresh.setOnClickListener(this);
		forum_mypost_list_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The refreshable list counts one leading header row before the data, so
						// position 1 maps to newPostList index 0.
						ForumMyPostInfo forumMyPostInfo = newPostList
								.get(position - 1);
						Intent goPostintent = new Intent(
								Forum_MyPost_Act.this, Post_Index_Act.class);
						goPostintent.putExtra("postId",
								forumMyPostInfo.getPostId());
						goPostintent.putExtra("boardId",
								forumMyPostInfo.getBoardId());
						goPostintent.putExtra("nDate", forumMyPostInfo.getTime());
						goPostintent.putExtra("titleName",
								forumMyPostInfo.getTitle());
						goPostintent.putExtra("boardName",
								forumMyPostInfo.getBoardName());
						startActivity(goPostintent);
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);

					}
				});

		forum_mypost_list_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 刷新默认把页数初始化为1
						PAGES = 1;
						LoadMode = 1;
						loadMyPostData();
					}

					// 上拉加载
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is raised before the request and is only lowered again by
						// onFailure.
						PAGES += 1;
						LoadMode = 2;
						loadMyPostData();
					}
				});
	}
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_black_button);
		setTitle("我的帖子");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView5(true);
		setHideTopRightView6(true);
		// Colours are ARGB ints with full alpha.
		setTopRightView6TextColor(0xff212121);
		setTitleBarBgColor(0xffffdbef);
		setTitleTextColor(0xff212121);
		setTopRightViewTitleSize(17);
		setTopLeftViewClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				Forum_MyPost_Act.this.finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});
	}
	@Override
	public void onRefresh() {
	}

	/**
	 * Safe to call repeatedly, because the field is nulled after dismissal and later calls then do
	 * nothing.
	 */
	private void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.network_refresh:
			// 根据网络是否可用，进行确认提示
			if (NetworkUtil.getNetworkType(Forum_MyPost_Act.this) == 0) {
				// A network type of 0 counts as offline: the error layout stays, a toast is shown
				// and no request is sent.
				load_error.setVisibility(View.VISIBLE);
				Forum_T.show(
						Forum_MyPost_Act.this,
						getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT);
			} else {
				load_error.setVisibility(View.GONE);
				loadMyPostData();
			}
			break;
		}
	}

	/**
	 * 加载成功处理事件
	 */
	private void loadSucc() {
		// Ends the pull-to-refresh indicator whether the load succeeded or failed.
		forum_mypost_list_lv.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 隐藏网络异常提示
		load_error.setVisibility(View.GONE);
		// Every return to this screen reloads from page 1, replacing whatever was appended before.
		PAGES = 1;
		LoadMode = 1;
		loadMyPostData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still pending when the screen is destroyed.
		if (myPostHandler != null) {
			myPostHandler.cancel();
		}
	}
	/**
	 * Opens the login screen with the same forward transition used for opening posts.
	 */
	protected void loginAction() {
		Intent loginLogin = new Intent(this, UserLogin_Act.class);
		startActivity(loginLogin);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
}
