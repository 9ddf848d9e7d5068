/*
 * Lets the user write and submit a forum thread for the board whose id arrives in the launching
 * intent. onCreate reads the extras, builds the title bar and form, fetches the board's sub-forum
 * list by POST, and registers a receiver for the image picker's result. The single attachment
 * lives in the shared AppContext.imageLists list, which the camera result or the picker fills and
 * which submission reads again, recompressing it if needed and sending it as a file part.
 * Submitting validates the fields and posts them with a signature, then reacts to the reply: a
 * verification-code dialog that resends the post, a real-name dialog, or, on success, result 300
 * and closing the screen.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Search_Type_Pop_Adapter;
import com.example.jinjiangshucheng.bean.ImgList;
import com.example.jinjiangshucheng.forum.adapter.Forum_Post_Sub_GridView_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumSub;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖页面
 */
@SuppressLint("InflateParams")
public class Forum_Posting_Act extends BaseActivity {

	/**
	 * Sub-forums parsed from the checksub response; stays null until a non-empty array arrives,
	 * and subIdPos indexes into it.
	 */
	private List<ForumSub> forumSubList;
	/**
	 * Handle of whichever request was sent last, the sub-forum fetch or the post;
	 * getSubContentAction and both loading dialogs' cancel listeners cancel through it.
	 */
	private HttpHandler<String> getSubIdHandler;
	/**
	 * Selected sub-forum index; -1 means none, and checkInput then refuses to post.
	 */
	private int subIdPos = -1;
	/**
	 * Both come from the intent extras; boardId goes into both requests and the signature, and
	 * only an allowUpImg of "1" shows the upload area.
	 */
	private String boardId, allowUpImg;
	private GridView single_choice_view_sub;
	private ListView mBookStoreTitleListView;
	private PopupWindow mBookStoreTitlePopupWindow;
	private EditText post_title_et, post_theme_et, post_content_et;
	private ImageView upload_img_iv;
	private BroadcastReceiver mBroadcastReceiver;
	private ImageView upload_content_iv;
	private View mContentView;
	private RelativeLayout forum_sub_rl, upload_content_rl;
	private ForumLoadingAnimDialog loadingAnimDialog;
	private Forum_Post_Sub_GridView_Adapter forum_post_sub_gridView_adapter;
	private Search_Type_Pop_Adapter search_Type_Pop_Adapter;
	private TextView forum_subname_tv;
	private Novel_CommentCode_Dialog novelCommmentCode;
	private LinearLayout upload_image_ll;
	private PostImagSelectDialog postImagSelectDialog;
	/**
	 * Entry built from the last camera shot; set back to null when the user removes the preview.
	 */
	private ImgList il;
	/**
	 * Request code matched in onActivityResult for the camera; the avatar screen uses 300 instead.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int RESULT_LOAD_IMAGE = 0x0002;// 相册
	// uri
	private Uri photoUri = null;
	private RoundImageView user_icon_img;
	/**
	 * Avatar number sent as imageno and saved after a successful post; it starts from the stored
	 * preference (default 1) and changes when request 300 returns.
	 */
	private int headPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_posting_layout);
		// Must run first: initContr reads allowUpImg and the sub-forum request sends boardId.
		getBundleThings();
		setPageTitle();
		initContr();
		// true shows the loading dialog while the sub-forum list is fetched.
		getSubContentAction(true);
		initBroadcastReceiver();
	}

	private void getBundleThings() {
		Bundle bundle = getIntent().getExtras();
		boardId = bundle.getString("boardId");
		allowUpImg = bundle.getString("allowUpImg");
	}

	/**
	 * 注册广播接收者
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// onReceive tests the same action string, so both must change together.
		myIntentFilter.addAction("com.fenreren.reader.forumFinishSelectImage");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private void initBroadcastReceiver() {
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				// Only the first entry of the shared list is previewed, which matches the
				// one-image limit enforced in onClick.
				if (action.equals("com.fenreren.reader.forumFinishSelectImage")) {// 选择图片页面返回选中的图片后
					// 只需显示第一张图片即可
					setUploadImgContr(AppContext.imageLists.get(0));
				}
			}
		};

		// Registered here in onCreate and unregistered in onDestroy, so the receiver lives as long
		// as the activity.
		registerBoradcastReceiver();
	}

	// 初始化控件
	private void initContr() {
		// Empties the shared image list so an image left from an earlier screen is neither
		// previewed nor uploaded here.
		clearImageList();
		post_title_et = (EditText) findViewById(R.id.post_title_et);
		post_theme_et = (EditText) findViewById(R.id.post_theme_et);
		post_content_et = (EditText) findViewById(R.id.post_content_et);
		forum_sub_rl = (RelativeLayout) findViewById(R.id.forum_sub_rl);
		upload_img_iv = (ImageView) findViewById(R.id.upload_img_iv);
		upload_content_iv = (ImageView) findViewById(R.id.upload_content_iv);
		upload_content_rl = (RelativeLayout) findViewById(R.id.upload_content_rl);
		upload_image_ll = (LinearLayout) findViewById(R.id.upload_image_ll);
		user_icon_img = (RoundImageView) findViewById(R.id.user_icon_img);
		single_choice_view_sub = (GridView) findViewById(R.id.single_choice_view_sub);
		
		forum_sub_rl.setOnClickListener(this);
		upload_img_iv.setOnClickListener(this);
		upload_content_iv.setOnClickListener(this);
		user_icon_img.setOnClickListener(this);
		// Focus moves to the subject field because the name field is often prefilled below.
		post_title_et.clearFocus();
		post_theme_et.requestFocus();
		// Upload controls stay hidden unless the board allows images.
		if ("1".equals(allowUpImg)) {
			upload_image_ll.setVisibility(View.VISIBLE);
		}
		
		// The avatar and name saved after the last successful post become this form's defaults.
		headPic = AppContext.getIntPreference("forum_header_portrait", 1);//获取用户头像
		String forumNickName = AppContext.getStringPreference("forum_nickname", "");//获取用户昵称
		setUserHeaderPortrait(headPic);
		
		// Only a non-empty saved name is filled in, with the cursor placed after its last
		// character.
		if (!"".equals(forumNickName) && forumNickName != null) {
			post_title_et.setText(forumNickName);
			post_title_et.setSelection(forumNickName.length());
		}
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_black_button);
		setTitle("发贴");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView5(false);
		setTitleBarBgColor((int) 0xffffdbef);
		setTitleTextColor((int) 0xff212121);
		setTopRightViewBM5(R.drawable.btn_style_forum_submit_button);

		setTopRightViewClick5(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A first submission passes no verification values; they are added only when the
				// verification dialog calls back.
				if (checkInput()) {//检查输入是否为空
					sendPostAction(null, null);
				}
			}
		});

		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Forum_Posting_Act.this.finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.upload_content_iv:// 清除选中的图
			// Removing the preview drops the camera entry, hides the preview and empties the
			// shared list, so nothing is uploaded.
			il = null;
			upload_content_rl.setVisibility(View.GONE);
			clearImageList();
			break;

		case R.id.upload_img_iv:// 上传图片
			// At most one image: while an entry exists the chooser is not opened and the user must
			// remove the current one first.
			if (AppContext.imageLists.size() > 0) {// 最多只能选择一张图片
				Forum_T.show(Forum_Posting_Act.this, "最多只能选择一张图片哦!", Toast.LENGTH_SHORT);
			} else {
				showSelectDialog(v);
			}
			
			break;

		case R.id.user_icon_img:// 用户头像
			Intent changeUserIcon = new Intent(this,Change_User_Header_Portrait_Act.class);
			// Request 300 is matched in onActivityResult, which reads the chosen avatar number
			// from the returned intent.
			startActivityForResult(changeUserIcon, 300);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		}
	}

	private void showSelectDialog(View v) {
		postImagSelectDialog = new PostImagSelectDialog(Forum_Posting_Act.this, R.style.Dialog, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_photopicture://拍照
					// The camera path needs mounted external storage; without it only a toast is
					// shown.
					if (hasSDCard()) {
						ContentValues values = new ContentValues();
						// Inserting an empty row into MediaStore reserves a content URI for the
						// camera app to write into; photoUri keeps it until onActivityResult
						// queries it.
						photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						startActivityForResult(intent, PHOTOHRAPH);
						postImagSelectDialog.dismiss();
						postImagSelectDialog = null;
					} else {
						Forum_T.show(Forum_Posting_Act.this, "未发现sd卡", Toast.LENGTH_SHORT);
					}

					break;
				case R.id.tv_picture://从手机里选图片
					// The picker is started without a result; its choice comes back through the
					// forumFinishSelectImage broadcast, and ShowImageMaxCount 1 limits it to one
					// image.
					Intent intent = new Intent(Forum_Posting_Act.this, FolderFileSearActivity.class);
					intent.putExtra("ShowImageMaxCount", 1);// 图片文件最多模式，默认为一
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
					postImagSelectDialog.dismiss();
					postImagSelectDialog = null;
					break;
				}
			}
		});
		postImagSelectDialog.setContentView(R.layout.dialog_post_select_image);
		postImagSelectDialog.show();
	}

	private void getSubContentAction(boolean isShowDialog) {
		// Cancels any request still pending before the handle is reused.
		if (getSubIdHandler != null) {
			getSubIdHandler.cancel();
		}

		if (isShowDialog) {
			loadingAnimDialog = new ForumLoadingAnimDialog(this, R.style.Dialog, "正在加载");
			loadingAnimDialog.show();
			// Cancelling the dialog with back also cancels the request in flight.
			loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (getSubIdHandler != null) {
						getSubIdHandler.cancel(true);
					}
				}
			});
		}
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "checksub");
		params.addBodyParameter("board", boardId);
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(Forum_Posting_Act.this)));
		
		// Both requests go to the same bbsapi.php endpoint and differ only by the action field and
		// its parameters.
		getSubIdHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getForumRequestUrl("bbsapi.php"), params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The reply must be a JSON array of objects with subid and subname; anything
					// else jumps to the JSONException branch and leaves the list and selection
					// unchanged.
					JSONArray jsonArray = new JSONArray(responseInfo.result);
					 
					if (jsonArray.length() > 0) {
						forumSubList = new ArrayList<ForumSub>();
						
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							ForumSub forumSub = new ForumSub();
							forumSub.setSubid(jsonObject.getString("subid"));
							forumSub.setSubname(jsonObject.getString("subname"));
							forumSubList.add(forumSub);
						}
					}
					// The first sub-forum is preselected once a non-empty response parses. Otherwise,
					// checkInput's -1 check blocks posting.
					subIdPos = forumSubList != null ? 0 : -1;	//这里设置为0
					// The adapter gets the list and the preselected index; after an empty array
					// the list is still null.
					forum_post_sub_gridView_adapter = new Forum_Post_Sub_GridView_Adapter(Forum_Posting_Act.this, forumSubList, subIdPos);
					single_choice_view_sub.setAdapter(forum_post_sub_gridView_adapter);
					
					single_choice_view_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							// A tap moves both the adapter's highlight and subIdPos, which chooses
							// the subid sent with the post.
							forum_post_sub_gridView_adapter.setSeclection(i);
							subIdPos = i;
							forum_post_sub_gridView_adapter.notifyDataSetChanged();
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Runs after both a parsed reply and a JSON error, so the dialog is closed
				// whenever a reply arrives.
				closeDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
			}
		});
	}

	private void closeDialog() {
		// Skipped while the activity is finishing; clearing the field makes a second call do
		// nothing, which sendPostAction relies on when it closes the dialog on more than one path.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * 检查输入是否完整
	 */
	private boolean checkInput() {
		// Checks run in order and only the first failure shows a toast: name, subject, content,
		// sub-forum, then the [img] tag count, where more than three fails.
		boolean result = false;
		String postContent = post_content_et.getText().toString();

		if (post_title_et.getText().toString().trim().length() == 0) {
			Forum_T.show(Forum_Posting_Act.this, "请输入您的名字，本站拒绝透明马甲!", Toast.LENGTH_SHORT);
		} else if (post_theme_et.getText().toString().trim().length() == 0) {
			Forum_T.show(Forum_Posting_Act.this, "请输入主题!", Toast.LENGTH_SHORT);
		} else if (postContent.trim().length() == 0) {
			Forum_T.show(Forum_Posting_Act.this, "请输入内容!", Toast.LENGTH_SHORT);
		} else if (subIdPos == -1) {
			Forum_T.show(Forum_Posting_Act.this, "请选择所属子论坛!", Toast.LENGTH_SHORT);
		} else if (CheckUtils.checkImgTag(postContent)) {//验证[img]是否超过3个
			Forum_T.show(Forum_Posting_Act.this, "上传图片超过3张!", Toast.LENGTH_SHORT);
		} else {
			result = true;
		}

		return result;
	}

	// 发帖
	private void sendPostAction(String codes, String randoms) {
		if (!getNetworkType()) {
			Forum_T.show(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
		} else {
			// The native value is fetched once and cached in AppContext while the cached one is
			// still empty.
			if ("".equals(AppContext.NEWENCODE_PWD)) {
				AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
			}
			
			loadingAnimDialog = new ForumLoadingAnimDialog(this, R.style.Dialog, "正在加载");
			loadingAnimDialog.show();
			// Cancels through getSubIdHandler, which is reassigned to the post request below, so
			// backing out of this dialog aborts the post.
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
			params.addBodyParameter("action", "postbyploice");
			params.addBodyParameter("subject", post_theme_et.getText().toString());// 帖子主题
			params.addBodyParameter("body", post_content_et.getText().toString());// 帖子内容
			params.addBodyParameter("username", post_title_et.getText().toString());// 发帖人名称
			// subIdPos is at least 0 here because checkInput rejected -1.
			params.addBodyParameter("subid", forumSubList.get(subIdPos).getSubid());// 子帖板块索引
			// The signature is built from the stored token and the board id.
			params.addBodyParameter("sign", SignUtils.getForumSignedStr(AppConfig.getAppConfig().getToken(), boardId));// 签名验证
			params.addBodyParameter("imageno", String.valueOf(headPic));
			params.addBodyParameter("source", "android");// 从哪里发帖

			// The two verification values are added only together; the title-bar submit passes
			// neither.
			if (randoms != null && codes != null) {// 验证码参数
				params.addBodyParameter("random", randoms);
				params.addBodyParameter("authimg", codes);
			}

			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(Forum_Posting_Act.this)));// 版本号

			// Only the first list entry is sent; if compression yields no path, the post goes out
			// without a picture.
			if (AppContext.imageLists.size() > 0) {// 有图片才添加
				String zoomImageUri = getZoomImageUri(AppContext.imageLists.get(0).getImgUri());
				if (zoomImageUri != null) {
					File file = new File(zoomImageUri);
					params.addBodyParameter("picture", file);// 上传图片
				}
			}

			getSubIdHandler = http.send(HttpRequest.HttpMethod.POST,appConfig.getForumRequestUrl("bbsapi.php"), params,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
	
						// A reply carrying code is an error or a challenge; the loading dialog is
						// closed before any follow-up dialog opens.
						if (jsonObject.has("code")) {
							closeDialog();
							String code = CodeUtils.bookStoreCode(Forum_Posting_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), true);
	
							// The verification dialog calls sendPostAction again with the entered
							// code and its random, so the whole post is resent with the extra
							// fields; another 6012 reply opens a new dialog.
							if ("6012".equals(code)) {// 验证码
								novelCommmentCode = new Novel_CommentCode_Dialog(Forum_Posting_Act.this, R.style.Dialog,true, boardId, new Novel_CommentCode_Dialog.VerificationCode() {
									@Override
									public void getVerificationCode(String code, String random) {
										sendPostAction(code, random);
									}
								});
								novelCommmentCode.setContentView(R.layout.dialog_novel_commentcode);
								novelCommmentCode.show();
							} else if ("30026".equals(code)) {// 实名认证
								String message = jsonObject.getString("message");
								String authenUrl = jsonObject.getString("url");
								RealNameCertification_Dialog realNameCertification_dialog = new RealNameCertification_Dialog(Forum_Posting_Act.this, R.style.Dialog,message, authenUrl, true);
								realNameCertification_dialog.setContentView(R.layout.dialog_realname_certification);
								realNameCertification_dialog.show();
							} else if(!"3013".equals(code)){
								if (novelCommmentCode != null) {
									novelCommmentCode.dismiss();
								}
							}
						} else if (jsonObject.has("status") && "1".equals(jsonObject.getString("status"))) {
							// Success: the name and avatar are stored as the next defaults, result
							// 300 is set for the caller, and the screen closes.
							Forum_T.show(Forum_Posting_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
							AppContext.putPreference("forum_nickname", post_title_et.getText().toString());
							AppContext.putIntPreference("forum_header_portrait", headPic);
							Intent intent = new Intent();
							setResult(300);
							closeDialog();
							Forum_Posting_Act.this.finish();
							overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	
					// Also covers replies with neither code nor status 1, and JSON errors.
					closeDialog();
				}
	
				@Override
				public void onFailure(HttpException error, String msg) {
					com.example.jinjiangshucheng.utils.T.show(Forum_Posting_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
					closeDialog();
				}
			});
		}
	}

	/**
	 * Opens the login screen with the forward slide animation.
	 */
	protected void loginAction() {
		Intent loginLogin = new Intent(this, UserLogin_Act.class);
		startActivity(loginLogin);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng自带的统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng自带的统计
		MobclickAgent.onPause(this);
	}

	/**
	 * 判断sd卡
	 * 
	 * @return
	 */
	public boolean hasSDCard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断请求码是否为拍照,个人头像设置
		if (requestCode == PHOTOHRAPH) {//拍照回调
			// 判断是否取消了拍照
			if (resultCode != RESULT_CANCELED) {
				// 获取内容解析者
				ContentResolver cr = this.getContentResolver();
				// photoUri is null when no capture was started from this screen; it is cleared
				// after reading so a later result cannot reuse it.
				if (photoUri != null) {
					// 游标对象
					Cursor cursor = cr.query(photoUri, null, null, null, null);
					if (cursor != null) {
						if (cursor.moveToNext()) {
							// Column index 1 of the media row is taken as the file path; a null
							// path adds nothing to the list.
							String path = cursor.getString(1);
							Log.i("info", "刚拍的图" + path);
							if (path != null) {
								il = new ImgList();
								il.setImgUri(path);
								il.setTag("camera");
								// Camera shots go into the same shared list as picker selections,
								// so submission uploads them the same way.
								AppContext.imageLists.add(il);
								setUploadImgContr(il);
							}
						}
						// 关闭游标
						cursor.close();
					}
					photoUri = null;
				}
			}
		} else if (requestCode == 300) {//切换用户头像Activity--Change_User_Header_Portrait_Act
			if (data != null) {
				// A result without data leaves the avatar unchanged; a missing extra falls back to
				// 1.
				headPic = data.getIntExtra("userHeaderPNum", 1);
				setUserHeaderPortrait(headPic);
			}
		}
	}

	/**
	 * Returns the path to upload: unchanged when WABitMapUtil reports no compression needed for
	 * the 102400 limit, otherwise a re-encoded copy saved in the forum image folder, or null when
	 * no bitmap is produced.
	 */
	private String getZoomImageUri(String imagePath) {
		if (WABitMapUtil.isNeedCompress(imagePath, 102400)) {// 需要压缩
			String imageType = "jpg";
			
			try {
				// The extension is the text after the last dot, e.g. "/dcim/a.png" gives "png";
				// with no dot, lastIndexOf returns -1 and the whole path is used, and "jpg"
				// remains only if substring throws.
				imageType = imagePath.substring(imagePath.lastIndexOf(".") + 1,imagePath.length());
			} catch (Exception e) {
				e.printStackTrace();
			}

			Bitmap bp = WABitMapUtil.getSpecialFileSizeBitMap(imagePath,102400);

			if (bp != null) {
				String savePath = FileUtil.getInstance().getForumImgPath();
				String saveFinalPath = WAFileUtil.wafSaveBimap(bp, savePath,102400, imageType);
				imagePath = saveFinalPath;
			} else {
				imagePath = null;
			}
		}

		return imagePath;
	}

	private void setUploadImgContr(ImgList il) {
		if ("select".equals(il.getTag())) {
			upload_content_iv.setImageResource(il.getImgBackground());
		}
		else if ("pic".equals(il.getTag())) {
			ImageLoaderUtils.setImageBackGround(ImageLoaderUtils.getImageLoader(),"file://" + il.getImgUri(), upload_content_iv,ImageLoaderUtils.getAdOptions());
		} else {
			ImageLoaderUtils.setImageBackGround(ImageLoaderUtils.getImageLoader(),"file://" + il.getImgUri(), upload_content_iv,ImageLoaderUtils.getAdOptions());
		}

		upload_content_rl.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	private void clearImageList() {
		// The list is held in AppContext rather than here, so clearing it discards any image left
		// by the picker or the camera.
		AppContext.imageLists.clear();
	}
	
	private void setUserHeaderPortrait(int userHeaderPNum){
		// Only the listed numbers have a drawable; any other value, such as 3 or 11, leaves the
		// current image unchanged.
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
