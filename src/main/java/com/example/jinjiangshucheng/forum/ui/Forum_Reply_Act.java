/*
 * Screen for writing a reply to a forum post and sending it as a multipart POST through xUtils.
 * onCreate reads the post id, board id, quoted text and image flag from the intent extras. It then
 * fills the name and avatar from preferences and registers a receiver for the image picker. At
 * most one image can be attached; it lives in the static AppContext.imageLists, which is filled
 * either by the camera branch of onActivityResult or by the picker before it sends its broadcast.
 * A response carrying "code" leads to error handling, where a captcha dialog calls sendPostAction
 * again with its answer. A response with status "1" saves the name and avatar, returns result 500
 * and closes the screen.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ImgList;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.forum.ui.dialog.PostImagSelectDialog;
import com.example.jinjiangshucheng.jni.NativePwd;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.RoundImageView;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.example.jinjiangshucheng.ui.dialog.RealNameCertification_Dialog;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.WABitMapUtil;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Forum_Reply_Act extends BaseActivity {

	private EditText post_title_et;
	private EditText post_content_et;
	private EditText post_cite_et;
	private ForumLoadingAnimDialog loadingAnimDialog;

	/**
	 * Avatar number sent as "imageno"; it starts from the saved preference (default 1), changes
	 * when request 300 returns, and is saved back only after a reply succeeds.
	 */
	private int headPic;
	private String postId;
	private String boardId;
	private String replyContent;
	/**
	 * Only the value "1" makes the image upload row visible in initContr.
	 */
	private String allowUpImg;
	private PostImagSelectDialog postImagSelectDialog;
	/**
	 * Request code for the camera capture, matched in onActivityResult; the avatar picker uses the
	 * literal 300 instead.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int RESULT_LOAD_IMAGE = 2;// 从本地选取
	private LinearLayout upload_image_ll;
	private ImageView upload_img_iv;
	private ImageView upload_content_iv;
	private RelativeLayout upload_content_rl;
	/**
	 * Camera image item added to the shared list; set to null when the user removes the
	 * attachment.
	 */
	private ImgList il;
	private RoundImageView user_icon_img;
	/**
	 * Kept in a field so that a later server response can dismiss the captcha dialog.
	 */
	private Novel_CommentCode_Dialog novelCommmentCode;
	
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * In-flight reply request; cancelled when the loading dialog is cancelled or the activity is
	 * destroyed.
	 */
	private HttpHandler<String> getSubIdHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_reply_layout);
		// Must run before initContr, which reads replyContent and allowUpImg.
		getBundleThings();
		setPageTitle();
		initContr();
		initBroadcastReceiver();
	}

	private void getBundleThings() {
		Bundle bundle = this.getIntent().getExtras();
		postId = bundle.getString("postId");
		boardId = bundle.getString("boardId");
		replyContent = bundle.getString("replyContent");
		allowUpImg = bundle.getString("allowUpImg");
	}

	private void initContr() {
		// imageLists is static and shared, so it is emptied first; a leftover entry would
		// otherwise block the one-image limit and be uploaded with this reply.
		clearImageList();
		post_title_et = (EditText) findViewById(R.id.post_title_et);
		post_content_et = (EditText) findViewById(R.id.post_content_et);
		post_cite_et = (EditText) findViewById(R.id.post_cite_et);
		post_title_et.clearFocus();
		post_content_et.requestFocus();
		post_cite_et.clearFocus();
		user_icon_img = (RoundImageView) findViewById(R.id.user_icon_img);

		// Falls back to avatar 1 when no preference has been stored yet.
		headPic = AppContext.getIntPreference("forum_header_portrait", 1);
		String forumNickName = AppContext.getStringPreference("forum_nickname",
				"");
		setUserHeaderPortrait(headPic);
		// The name is filled in only when a non-empty nickname was saved, and the cursor is placed
		// after its last character.
		if (!"".equals(forumNickName) && forumNickName != null) {
			post_title_et.setText(forumNickName);
			post_title_et.setSelection(forumNickName.length());
		}
		if (replyContent != null) {
			post_cite_et.setText(replyContent);
		}
		upload_img_iv = (ImageView) findViewById(R.id.upload_img_iv);
		upload_content_iv = (ImageView) findViewById(R.id.upload_content_iv);
		upload_content_rl = (RelativeLayout) findViewById(R.id.upload_content_rl);
		upload_image_ll = (LinearLayout) findViewById(R.id.upload_image_ll);

		upload_img_iv.setOnClickListener(this);
		upload_content_iv.setOnClickListener(this);
		user_icon_img.setOnClickListener(this);
		// Any value other than "1", including null, leaves the upload row at its layout
		// visibility.
		if ("1".equals(allowUpImg)) {
			upload_image_ll.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Listens for the broadcast sent when the picker finishes; the matching unregisterReceiver
	 * call is in onDestroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.fenreren.reader.forumFinishSelectImage");
		this.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private void initBroadcastReceiver() {
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"com.fenreren.reader.forumFinishSelectImage")) {
					// Takes the first entry because the picker is limited to one image; it relies
					// on the picker having added that entry before broadcasting.
					setUploadImgContr(AppContext.imageLists.get(0));
				}
			}
		};
		registerBoradcastReceiver();
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_black_button);
		setTitle("回复");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView5(false);
		// Colors are ARGB ints with full alpha.
		setTitleBarBgColor(0xffffdbef);
		setTitleTextColor(0xff212121);
		setTopRightViewBM5(R.drawable.btn_style_forum_submit_button);
		setTopRightViewClick5(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					// The first attempt passes nulls, so no captcha fields are sent; only the
					// captcha callback supplies them.
					sendPostAction(null, null);
				}
			}
		});

		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves without calling setResult, so the caller receives the default result.
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.upload_content_iv:
			// Removing the attachment clears the camera item, hides the preview and empties the
			// shared list, so the add button works again and nothing is uploaded.
			il = null;
			upload_content_rl.setVisibility(View.GONE);
			clearImageList();
			break;
		case R.id.upload_img_iv:
			// The one-image limit is enforced by the size of the shared list, whichever path
			// filled it.
			if (AppContext.imageLists.size() > 0) {
				Forum_T.show(this, "最多只能选择一张图片哦!",
						Toast.LENGTH_SHORT);
			} else {
				this.showSelectDialog(v);
			}
			break;
		case R.id.user_icon_img:
			Intent changeUserIcon = new Intent(this,
					Change_User_Header_Portrait_Act.class);
			// The chosen avatar number comes back in the requestCode 300 branch of
			// onActivityResult.
			startActivityForResult(changeUserIcon, 300);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		default:
			break;
		}
	}

	private void showSelectDialog(View v) {
		postImagSelectDialog = new PostImagSelectDialog(this, R.style.Dialog,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.tv_photopicture:
							if (hasSDCard()) {

								// Inserts an empty MediaStore row to get a content Uri for the
								// camera to write into; photoUri is read back in onActivityResult.
								ContentValues values = new ContentValues();
								photoUri = getContentResolver()
										.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												values);

								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										photoUri);
								startActivityForResult(intent, PHOTOHRAPH);
								postImagSelectDialog.dismiss();
								postImagSelectDialog = null;
							} else {
								Forum_T.show(Forum_Reply_Act.this,
										"未发现sd卡", Toast.LENGTH_SHORT);
							}
							break;
						case R.id.tv_picture:
							Intent intent = new Intent(Forum_Reply_Act.this,
									FolderFileSearActivity.class);
							// The picker is started without a request code; its selection arrives
							// through the shared list and the broadcast, not onActivityResult.
							intent.putExtra("ShowImageMaxCount", 1);
							startActivity(intent);
							overridePendingTransition(R.anim.tran_next_in,
									R.anim.tran_next_out);
							postImagSelectDialog.dismiss();
							postImagSelectDialog = null;
							break;
						default:
							break;
						}
					}
				});
		postImagSelectDialog.setContentView(R.layout.dialog_post_select_image);
		postImagSelectDialog.show();
	}

	private void closeDialog() {
		// Skips the dismiss while the activity is finishing; setting the field to null makes
		// repeated calls do nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Checks the trimmed name first and then the content, and shows only the first failure;
	 * whitespace-only input counts as empty.
	 */
	private boolean checkInput() {
		boolean result = false;
		if (post_title_et.getText().toString().trim().length() == 0) {
			Forum_T.show(this,
					"请输入您的名字，本站拒绝透明马甲!", Toast.LENGTH_SHORT);
		} else if (post_content_et.getText().toString().trim().length() == 0) {
			Forum_T.show(this, "请输入回复内容!", Toast.LENGTH_SHORT);
		} else {
			result = true;
		}
		return result;
	}

	protected void loginAction() {
		Intent loginLogin = new Intent(this, UserLogin_Act.class);
		startActivity(loginLogin);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * codes and randoms are null on the first send and non-null on a captcha retry; both must be
	 * present before either is added.
	 */
	private void sendPostAction(final String codes, final String randoms) {
		if (!getNetworkType()) {
			Forum_T.show(this, getString(R.string.network_error),
					Toast.LENGTH_SHORT);
			return;
		} else {
			String postContent = post_content_et.getText().toString();
			String postReply = post_cite_et.getText().toString();
			// When CheckUtils.checkImgTag flags the content, the reply is refused with a message
			// about more than three images, before any dialog or request is created.
			if (CheckUtils.checkImgTag(postContent)) {
				Forum_T.show(this, "上传图片超过3张!", Toast.LENGTH_SHORT);
				return;
			} else {
				// Loaded from NativePwd only while the shared field is still empty, so later sends
				// reuse the stored value.
				if ("".equals(AppContext.NEWENCODE_PWD)) {
					NativePwd np = new NativePwd();
					AppContext.NEWENCODE_PWD = np.getNativePwd();
				}
				loadingAnimDialog = new ForumLoadingAnimDialog(this,
						R.style.Dialog, "正在加载");
				loadingAnimDialog.show();
				// Cancelling the loading dialog, for example with back, aborts the request through
				// its handler.
				loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (getSubIdHandler != null) {
							getSubIdHandler.cancel(true);
						}
					}
				});
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("action", "replybyploice");
				// Only CRLF pairs become <br>; for example "a\r\nb" becomes "a<br>b", while a lone
				// "\n" stays. The _bbsquote_ marker is also stripped from the quote.
				String filterReplys = postReply.replaceAll("\r\n", "<br>");
				filterReplys = filterReplys.replaceAll("_bbsquote_", "");
				String filterContent = postContent.replaceAll("\r\n", "<br>");
				params.addBodyParameter("body", filterContent);
				params.addBodyParameter("quote", filterReplys);
				params.addBodyParameter("username", post_title_et.getText()
						.toString());

				// The signature is built from the login token, the board id and the post id.
				params.addBodyParameter("sign", SignUtils.getForumSignedStr(AppConfig.getAppConfig().getToken(), boardId, postId));

				SignUtils
						.getForumSignedStr(AppConfig.getAppConfig().getToken(),
								boardId, postId);

				params.addBodyParameter("imageno", String.valueOf(headPic));

				// Sends the compressed copy when the image is over the size threshold; if
				// compression yields no path, the reply goes out without a picture part.
				if (AppContext.imageLists.size() > 0) {
					String zoomUri = getZoomImageUri(AppContext.imageLists.get(
							0).getImgUri());
					if (zoomUri != null) {
						File file = new File(zoomUri);
						params.addBodyParameter("picture", file);
					}
				}
				if (randoms != null && codes != null) {
					params.addBodyParameter("random", randoms);
					params.addBodyParameter("authimg", codes);
				}
				params.addBodyParameter("source", "android");

				params.addBodyParameter("versionCode",
						String.valueOf(NetworkUtil.checkAppVersion(this)));
				// The endpoint comes from appConfig's forum base URL plus bbsapi.php; the
				// callbacks run after this method returns.
				getSubIdHandler = http.send(HttpRequest.HttpMethod.POST,
						appConfig.getForumRequestUrl("bbsapi.php"),
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									// A "code" key marks a non-success reply; the value returned
									// by CodeUtils.bookStoreCode, given the code and message,
									// decides which branch runs.
									if (jsonObject.has("code")) {
										closeDialog();
										String code = CodeUtils
												.bookStoreCode(
														Forum_Reply_Act.this,
														jsonObject.getString("code"),
														jsonObject.getString("message"),
														true);
										// 6012 opens the captcha dialog, whose callback starts a
										// fresh send carrying the entered code and its random
										// token.
										if ("6012".equals(code)) {
											novelCommmentCode = new Novel_CommentCode_Dialog(
													Forum_Reply_Act.this,
													R.style.Dialog, true,
													boardId,
													new Novel_CommentCode_Dialog.VerificationCode() {
														@Override
														public void getVerificationCode(
																String code,
																String random) {
															sendPostAction(
																	code,
																	random);
														}
													});
											novelCommmentCode
													.setContentView(R.layout.dialog_novel_commentcode);
											novelCommmentCode.show();
										} else if ("30026".equals(code)) {
											String message = jsonObject.getString("message");
											String authenUrl = jsonObject.getString("url");
											RealNameCertification_Dialog realNameCertification_dialog = new RealNameCertification_Dialog(
													Forum_Reply_Act.this,
													R.style.Dialog, message,
													authenUrl, true);
											realNameCertification_dialog
													.setContentView(R.layout.dialog_realname_certification);
											realNameCertification_dialog.show();
										} else if (!"3013".equals(code)) {
											if (novelCommmentCode != null) {
												novelCommmentCode.dismiss();
											}
										}
									} else {
										// Only status "1" counts as success: the shared list is
										// cleared, the name and avatar are saved, and result 500
										// is returned. Any other status keeps the screen open.
										if (jsonObject.has("status")) {
											if ("1".equals(jsonObject.getString("status"))) {
												clearImageList();
												AppContext
														.putPreference(
																"forum_nickname",
																(post_title_et.getText().toString()));
												AppContext
														.putIntPreference(
																"forum_header_portrait",
																headPic);
												Forum_T.show(
														Forum_Reply_Act.this,
														jsonObject
																.getString("message"),
														Toast.LENGTH_SHORT);
												closeDialog();
												Intent mIntent = new Intent();
												Forum_Reply_Act.this.setResult(
														500,
														mIntent);
												finish();
												overridePendingTransition(
														R.anim.tran_pre_in,
														R.anim.tran_pre_out);
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Runs after every branch, including a JSON parse failure; when
								// the dialog was already closed, this call does nothing.
								closeDialog();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Any transport failure shows the generic network error and closes
								// the loading dialog.
								com.example.jinjiangshucheng.utils.T.show(
										Forum_Reply_Act.this,
										getResources().getString(
												R.string.network_error), Toast.LENGTH_SHORT);
								closeDialog();
							}
						});
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setUploadImgContr(ImgList il) {
		if ("select".equals(il.getTag())) {
			upload_content_iv.setImageResource(il.getImgBackground());
		} else {
			if ("pic".equals(il.getTag())) {
				ImageLoaderUtils.setImageBackGround(
						ImageLoaderUtils.getImageLoader(), "file://"
								+ il.getImgUri(), upload_content_iv,
						ImageLoaderUtils.getAdOptions());
			} else {
				ImageLoaderUtils.setImageBackGround(
						ImageLoaderUtils.getImageLoader(), "file://"
								+ il.getImgUri(), upload_content_iv,
						ImageLoaderUtils.getAdOptions());
			}
		}
		upload_content_rl.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending reply request and unregisters the receiver that onCreate registered.
		if (getSubIdHandler != null) {
			getSubIdHandler.cancel();
		}
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * Clears the static list that the picker, camera branch and send path all share.
	 */
	private void clearImageList() {
		AppContext.imageLists.clear();
	}

	/**
	 * Set when the camera is launched, then read and reset to null in the camera result branch.
	 */
	private Uri photoUri = null;

	/**
	 * True only when external storage reports MEDIA_MOUNTED; read-only or missing storage returns
	 * false.
	 */
	public boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(status)) {
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For any result other than cancel, the path is read from column 1 of the inserted
		// MediaStore row. It is added to the shared list and shown as a preview; a null path adds
		// nothing.
		if (requestCode == PHOTOHRAPH) {
			if (resultCode != RESULT_CANCELED) {
				ContentResolver cr = this.getContentResolver();
				Cursor cursor;
				String path = null;
				if (photoUri != null) {
					cursor = cr.query(photoUri, null, null, null, null);
					if (cursor != null) {
						if (cursor.moveToNext()) {
							path = cursor.getString(1);
							Log.i("info", "刚拍的图" + path);
							if (path != null) {
								il = new ImgList();
								il.setImgUri(path);
								il.setTag("camera");
								AppContext.imageLists.add(il);
								setUploadImgContr(il);
							}
						}
						cursor.close();
					}
					photoUri = null;
				}
			}
		} else if (requestCode == 300) {
			// A null data Intent keeps the current avatar; a missing extra falls back to 1, and
			// the choice is saved only after a successful reply.
			if (data != null) {
				headPic = data.getIntExtra("userHeaderPNum", 1);
				setUserHeaderPortrait(headPic);
			}
		}
	}

	/**
	 * Files that WABitMapUtil reports as needing compression against 102400 are re-encoded into
	 * the forum image folder, keeping their suffix. For example, "/x/a.png" gives "png"; a path
	 * without a dot gives lastIndexOf -1, so substring(0) returns the whole path. The method
	 * returns null when no bitmap can be produced.
	 */
	private String getZoomImageUri(String uri) {
		String path;
		if (WABitMapUtil.isNeedCompress(uri, 102400)) {
			String suffixname = "jpg";
			try {
				suffixname = uri.substring(uri.lastIndexOf(".") + 1,
						uri.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bitmap bp = WABitMapUtil.getSpecialFileSizeBitMap(uri,
					102400);
			if (bp != null) {
				String savePath = FileUtil.getInstance().getForumImgPath();
				path = WAFileUtil.wafSaveBimap(bp, savePath,
						102400, suffixname);
			} else {
				path = null;
			}
		} else {
			path = uri;
		}
		return path;
	}

	/**
	 * Only the listed numbers map to drawables; any other value, such as 3, 11 or 25, leaves the
	 * current image unchanged.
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
		default:
			break;
		}
	}
}
