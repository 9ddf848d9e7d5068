/*
 * Shows the signed-in user's forum profile: the nickname, a numbered head portrait, and up to four
 * collected posts. onResume starts loadMyPostData, but only when a token exists and postList is
 * still empty. That request's success handler then chains loadUserInfo, which fills the nickname
 * and portrait views and stores both in preferences. The nickname dialog, the clear dialog and the
 * portrait picker result each change the shared nickName or headPic fields and then call
 * commitUserInfo, which sends them to the same bbsapi.php endpoint. A single loadingAnimDialog
 * field is shared by every request, and closeDialog dismisses it.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.forum.adapter.Forum_User_Post_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumMyPostInfo;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.forum.ui.custom.PullScrollView;
import com.example.jinjiangshucheng.forum.ui.dialog.Forum_Change_NickName_Dialog;
import com.example.jinjiangshucheng.forum.ui.dialog.Post_Clear_Browsing_Dialog;
import com.example.jinjiangshucheng.jni.NativePwd;
import com.example.jinjiangshucheng.ui.OtherBaseActivity;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.example.jinjiangshucheng.ui.custom.RoundImageView;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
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

public class Forum_User_Center extends OtherBaseActivity implements
		View.OnClickListener, PullScrollView.OnTurnListener {
	private ImageButton forum_goback_btn;
	private ImageView mHeadImg;
	private RelativeLayout my_post_rl, my_reply_rl, my_collection_rl,
			browsing_history_rl,nopost_usercenter_rl;
	private TextView user_nickname_tv;
	private ImageView change_nickname_iv, clean_nickname_iv;
	private RoundImageView user_icon_img;
	private AppConfig appConfig = AppConfig.getAppConfig();
	/**
	 * Holds the handle of whichever request was sent last by either loadMyPostData or
	 * commitUserInfo, because both assign it.
	 */
	private HttpHandler<String> myPostHandler;
	/**
	 * Handle of the profile request. This field shares its name with the loadUserInfo method.
	 */
	private HttpHandler<String> loadUserInfo;
	private PullScrollView mScrollView;
	/**
	 * The current profile values that commitUserInfo signs and sends. headPic holds a number as
	 * text and is parsed with Integer.valueOf before use.
	 */
	private String headPic, nickName;
	/**
	 * Only one loading dialog exists at a time. Each request replaces it, and closeDialog
	 * dismisses it and sets it back to null.
	 */
	private ForumLoadingAnimDialog loadingAnimDialog;
	private Forum_User_Post_Adapter post_Adapter;
	private MyListView my_post_listview, my_reply_listview;
	/**
	 * Signed together with the token in the collection request.
	 */
	final String TYPE = "post", PAGES = "1";
	/**
	 * Filled once by the collection response. The item click listener indexes straight into it, so
	 * its order must match the adapter's.
	 */
	private List<ForumMyPostInfo> postList = new ArrayList<ForumMyPostInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_user_center);
		// Views must be bound here before onResume can start a request, because the request
		// callbacks write to these fields.
		initContr();

	}

	// 我的收藏帖子
	private void loadMyPostData() {
		// The native value is fetched only while the cached static field is empty, so later calls
		// reuse it.
		if ("".equals(AppContext.NEWENCODE_PWD)) {
			AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
		}
		// Stored in the shared field so that closeDialog in the callback can dismiss it.
		loadingAnimDialog = new ForumLoadingAnimDialog(this, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "getCollect");
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		// No other parameters name the user or page. They travel only inside the signed string
		// built from the token, TYPE and PAGES.
		params.addBodyParameter("sign", SignUtils
				.getForumSignedStr(appConfig.getToken(), TYPE, PAGES));
		myPostHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// A "code" key marks an error reply. CodeUtils handles it, and in that
							// case the profile request below is never sent.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(
										Forum_User_Center.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), true);
							} else {
								JSONArray jsonArray = jsonObject
										.getJSONArray("returnArray");
								int min_length;
								// Caps the list at four entries. For example, 10 results give
								// min_length 4 and 2 results give 2.
								if (jsonArray.length() > 0) {
									if (jsonArray.length() > 3) {
										min_length = 4;
									} else {
										min_length = jsonArray.length();
									}
									for (int i = 0; i < min_length; i++) {
										JSONObject jsonObject1 = jsonArray
												.getJSONObject(i);
										ForumMyPostInfo myPost = new ForumMyPostInfo();
										myPost.setTime(jsonObject1
												.getString("idate"));
										myPost.setTitle(jsonObject1
												.getString("subject"));
										myPost.setPostId(jsonObject1
												.getString("id"));
										myPost.setBoardId(jsonObject1
												.getString("boardid"));
										myPost.setBoardName(jsonObject1
												.getString("boardname"));
										myPost.setReplies(jsonObject1
												.getString("replies"));
										// Entries are appended, not replaced. onResume's
										// empty-list check keeps this load from running a second
										// time.
										postList.add(myPost);
									}
									// The adapter is built over postList itself, so a click
									// position maps directly to a list entry.
									post_Adapter = new Forum_User_Post_Adapter(
											Forum_User_Center.this, postList);
									my_post_listview.setAdapter(post_Adapter);
								} else {
									Forum_T.show(Forum_User_Center.this,
											"暂时还没有帖子哦~", Toast.LENGTH_SHORT);
									// With no posts, only a toast and the placeholder layout are
									// shown, and no adapter is set.
									nopost_usercenter_rl.setVisibility(View.VISIBLE);
								}
								// The profile is requested only after an error-free collection
								// reply, so the nickname and portrait fill in after the posts.
								loadUserInfo();

							}
							// The dialog is closed on both reply branches, and the catch closes it
							// too if parsing throws.
							closeDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							closeDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
					}
				});

	}

	/**
	 * Fetches the nickname and portrait number, and signs the request with the token alone.
	 */
	private void loadUserInfo() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "getUserinfo");
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		params.addBodyParameter("sign",
				SignUtils.getForumSignedStr(appConfig.getToken()));
		loadUserInfo = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// getString throws JSONException if either key is missing. The catch
							// then leaves every view unchanged.
							nickName = jsonObject.getString("nickname");
							headPic = jsonObject.getString("headpic");
							// An empty nickname or the literal text "null" both count as no
							// nickname. The grey placeholder is shown and the clean button stays
							// hidden.
							if ("".equals(nickName)
									|| "null".equals(nickName)) {
								user_nickname_tv.setText("暂无昵称");
								user_nickname_tv.setTextColor(0xff999999);
								// Both branches apply the portrait and store it as an int under
								// "forum_header_portrait". For example, headPic "7" selects icon
								// 07.
								setUserHeaderPortrait(Integer.valueOf(headPic));
								AppContext.putIntPreference(
										"forum_header_portrait",
										Integer.valueOf(headPic));
							} else {
								// The clear button appears only when a real nickname exists.
								clean_nickname_iv.setVisibility(View.VISIBLE);
								user_nickname_tv.setText(nickName);
								user_nickname_tv.setTextColor(0xFF000000);
								AppContext.putPreference("forum_nickname",
										nickName);
								setUserHeaderPortrait(Integer.valueOf(headPic));
								AppContext.putIntPreference(
										"forum_header_portrait",
										Integer.valueOf(headPic));
							}
							// Editing is offered after any successfully parsed reply, whether or
							// not a nickname is set.
							change_nickname_iv.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure only shows a toast. There is no retry, and the previous
						// portrait stays in place.
						Forum_T.show(Forum_User_Center.this, "获取头像失败", Toast.LENGTH_LONG);

					}
				});
	}

	private void initContr() {
		forum_goback_btn = (ImageButton) findViewById(R.id.forum_goback_btn);
		my_post_listview = (MyListView) findViewById(R.id.my_post_listview);
		my_reply_listview = (MyListView) findViewById(R.id.my_reply_listview);
		browsing_history_rl = (RelativeLayout) findViewById(R.id.browsing_history_rl);
		my_collection_rl = (RelativeLayout) findViewById(R.id.my_collection_rl);
		forum_goback_btn.setOnClickListener(this);
		browsing_history_rl.setOnClickListener(this);
		my_collection_rl.setOnClickListener(this);
		change_nickname_iv = (ImageView) findViewById(R.id.change_nickname_iv);
		clean_nickname_iv = (ImageView) findViewById(R.id.clean_nickname_iv);
		user_nickname_tv = (TextView) findViewById(R.id.user_nickname_tv);
		user_icon_img = (RoundImageView) findViewById(R.id.user_icon_img);
		nopost_usercenter_rl = (RelativeLayout) findViewById(R.id.nopost_usercenter_rl);
		change_nickname_iv.setOnClickListener(this);
		clean_nickname_iv.setOnClickListener(this);
		mScrollView = (PullScrollView) findViewById(R.id.scroll_view);
		mHeadImg = (ImageView) findViewById(R.id.background_img);
		my_post_rl = (RelativeLayout) findViewById(R.id.my_post_rl);
		my_reply_rl = (RelativeLayout) findViewById(R.id.my_reply_rl);
		// Gives the pull scroll view the background image to use as its header.
		mScrollView.setHeader(mHeadImg);
		user_nickname_tv.setOnClickListener(this);
		mScrollView.setOnTurnListener(this);
		user_icon_img.setOnClickListener(this);
		my_post_rl.setOnClickListener(this);
		my_reply_rl.setOnClickListener(this);
		my_post_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Sends the post's id, board, time, title and board name to the post
						// screen.
						ForumMyPostInfo forumMyPostInfo = postList
								.get(position);
						Intent goPostintent = new Intent(
								Forum_User_Center.this, Post_Index_Act.class);
						goPostintent.putExtra("postId",
								forumMyPostInfo.getPostId());
						goPostintent.putExtra("boardId",
								forumMyPostInfo.getBoardId());
						goPostintent.putExtra("nDate",
								forumMyPostInfo.getTime());
						goPostintent.putExtra("titleName",
								forumMyPostInfo.getTitle());
						goPostintent.putExtra("boardName",
								forumMyPostInfo.getBoardName());
						startActivity(goPostintent);
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);
					}
				});

	}

	/**
	 * Maps a portrait number to its drawable. Numbers without a case, such as 3, 5, 11 or anything
	 * above 24, leave the current image unchanged.
	 */
	private void setUserHeaderPortrait(int userHeaderPNum) {
		switch (userHeaderPNum) {
		case 1:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_01_big);
			break;
		case 2:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_02_big);
			break;
		case 6:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_06_big);
			break;
		case 7:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_07_big);
			break;
		case 8:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_08_big);
			break;
		case 9:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_09_big);
			break;
		case 10:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_10_big);
			break;
		case 12:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_12_big);
			break;
		case 13:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_13_big);
			break;
		case 14:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_14_big);
			break;
		case 15:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_15_big);
			break;
		case 16:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_16_big);
			break;
		case 17:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_17_big);
			break;
		case 18:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_18_big);
			break;
		case 19:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_19_big);
			break;

		case 20:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_20_big);
			break;
		case 21:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_21_big);
			break;
		case 22:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_22_big);
			break;
		case 23:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_23_big);
			break;
		case 24:
			user_icon_img.setImageResource(R.drawable.forum_user_icon_24_big);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.browsing_history_rl: {
			Intent intent = new Intent();
			intent.setClass(this, Forum_Post_Browsing_History_Act.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);

			break;
		}
		case R.id.change_nickname_iv:
			showEditDialog();
			break;
		case R.id.clean_nickname_iv:
			cleanUserInfo();
			break;
		case R.id.forum_goback_btn:
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		case R.id.my_post_rl: {
			Intent myPostIntent = new Intent();
			myPostIntent.setClass(this, Forum_MyPost_Act.class);
			startActivity(myPostIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		}
		case R.id.my_collection_rl: {
			Intent goFavPostintent = new Intent();
			goFavPostintent.setClass(this, Forum_Post_Fav_Act.class);
			startActivity(goFavPostintent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		}
		// Request code 300 is the one that onActivityResult checks for.
		case R.id.user_icon_img: {
			Intent changeUserIcon = new Intent(this,
					Change_User_Header_Portrait_Act.class);
			startActivityForResult(changeUserIcon, 300);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		}
		case R.id.user_nickname_tv:
			// Opens login only while the label shows exactly the "请登录" text. Any other label makes
			// the click do nothing.
			if ("请登录".equals(user_nickname_tv.getText().toString())) {
				LoginAction();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The dialog opens prefilled with the current nickName.
	 */
	private void showEditDialog() {
		Forum_Change_NickName_Dialog change_NickName_Dialog = new Forum_Change_NickName_Dialog(
				this, R.style.Dialog,
				new Forum_Change_NickName_Dialog.ForumUserNameListener() {
					@Override
					public void feedBack(String newName) {
						// nickName must be set before commitUserInfo because the sign is built
						// from this field. The label changes at once, before the server replies.
						nickName = newName;
						commitUserInfo(false);
						user_nickname_tv.setText(nickName);
					}
				}, nickName);
		change_NickName_Dialog.show();
	}

	private void cleanUserInfo() {
		Post_Clear_Browsing_Dialog browsing_Dialog = new Post_Clear_Browsing_Dialog(
				this, R.style.Dialog, "确定要清除昵称和头像么？",
				new Post_Clear_Browsing_Dialog.ClearBrowsingHistoryListener() {
					@Override
					public void backIsClear(int isClear) {
						// A result of 0 is a cancel and changes nothing.
						if (isClear == 0) {
						} else if (isClear == 1) {
							// Emptied only on confirmation, so the clear request signs an empty
							// nickname and a cancel keeps it.
							nickName = "";
							commitUserInfo(true);
						}
					}
				});
		browsing_Dialog.show();
	}

	@Override
	public void onTurn() {

	}

	/**
	 * Handles the portrait picker's result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 300) {
			// A null intent is ignored, for example when the picker closes without returning
			// anything. A missing extra defaults to portrait 1.
			if (data != null) {
				Integer userHeaderPNum = data.getIntExtra("userHeaderPNum", 1);
				// headPic is updated before commitUserInfo so the signed request carries the new
				// number. The image changes immediately, without waiting for the reply.
				headPic = String.valueOf(userHeaderPNum);
				commitUserInfo(false);
				setUserHeaderPortrait(userHeaderPNum);

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls are paired with the one in onPause.
		MobclickAgent.onResume(this);
		// Without a token no request is made, and the default portrait 1 is shown.
		if (appConfig.getToken() == null) {
			setUserHeaderPortrait(1);
		} else {

			// Only the first resume that has a token triggers a load, because later resumes find
			// postList already filled.
			if (postList.size() == 0) {
				loadMyPostData();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void closeDialog() {
		// Nulling the field makes a second call do nothing, so both the success and catch paths
		// can call it.
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Sends the current nickName and headPic as an editUserinfo action. isclean adds "1" to the
	 * signed values and picks a different dialog label.
	 */
	private void commitUserInfo(final boolean isclean) {
		if (isclean) {
			loadingAnimDialog = new ForumLoadingAnimDialog(this,
					R.style.Dialog, "正在清除");
		} else {
			loadingAnimDialog = new ForumLoadingAnimDialog(this,
					R.style.Dialog, "正在修改");
		}

		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "editUserinfo");
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		// The clear variant signs four values and the edit variant signs three. The server tells
		// them apart only through the sign.
		if (isclean) {
			params.addBodyParameter(
					"sign",
					SignUtils.getForumSignedStr(appConfig.getToken(), nickName,
							headPic, "1"));
		} else {
			params.addBodyParameter("sign", SignUtils.getForumSignedStr(
					appConfig.getToken(), nickName, headPic));
		}
		myPostHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// An error code shows a toast and leaves the views and preferences
							// unchanged.
							if (jsonObject.has("code")) {
								String code = jsonObject.getString("code");
								// Code 1004 shows a fixed login prompt. Any other code shows the
								// server's message.
								if ("1004".equals(code)) {
									Forum_T.show(Forum_User_Center.this,
											"请先登录", Toast.LENGTH_SHORT);
								} else {
									Forum_T.show(Forum_User_Center.this,
											jsonObject.getString("message"), Toast.LENGTH_SHORT);
								}
							} else {
								// A successful clear resets the screen to portrait 1 and the grey
								// placeholder, hides the clear button, and stores an empty
								// nickname and portrait 1.
								if (isclean) {
									setUserHeaderPortrait(1);
									headPic = "1";
									user_nickname_tv.setText("暂无昵称");
									user_nickname_tv.setTextColor(0xff999999);
									clean_nickname_iv
											.setVisibility(View.GONE);
									AppContext.putPreference("forum_nickname",
											"");
									AppContext.putIntPreference(
											"forum_header_portrait", 1);
									Forum_T.show(Forum_User_Center.this,
											jsonObject.getString("message"), Toast.LENGTH_SHORT);
								} else {

									// The label text was already set by the edit dialog. Here only
									// the colour, the clear button and the stored nickname are
									// updated.
									if (!"".equals(nickName)) {
										clean_nickname_iv
												.setVisibility(View.VISIBLE);
										user_nickname_tv
												.setTextColor(0xFF000000);
										AppContext.putPreference(
												"forum_nickname", nickName);
									} else {
										AppContext.putPreference(
												"forum_nickname", "");
									}
									// Stores whatever headPic was sent. After a portrait change
									// this is the picker's number.
									AppContext.putIntPreference(
											"forum_header_portrait",
											Integer.valueOf(headPic));
									Forum_T.show(Forum_User_Center.this,
											jsonObject.getString("message"), Toast.LENGTH_SHORT);

								}
							}
							closeDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							closeDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
					}
				});
	}

	/**
	 * Starts the login screen without a request code, so its result is not handled here.
	 */
	protected void LoginAction() {
		Intent loginLogin = new Intent(Forum_User_Center.this,
				UserLogin_Act.class);
		startActivity(loginLogin);
	}
}
