/*
 * Lets a logged-in user name and number a new bookshelf category, checks the name locally, creates
 * it on the server and copies it into the local database. A click on the create button reads both
 * fields into content and sort, which checkInfo and then createSort use. createSort shows a
 * loading dialog the user cannot cancel and posts the request with xUtils HttpUtils. Its callback
 * closes that loading dialog on every path. On success the category is inserted locally, this
 * dialog closes and a refresh broadcast is sent.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建分类
 */
public class CreateSortDialog extends Dialog implements android.view.View.OnClickListener {
	private Button button;
	private Button button2;
	private EditText username_et;
	private EditText pwd_et;
	private ProgressBar progress_pb;
	private int type = 0;
	private EditText editText;
	private EditText sortnum_et;
	private Context context;
	public final static String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";
	private LoadingAnimDialog loadingAnimDialog;
	private AppConfig appConfig;
	private ImageView text_line_iv;
	private String content;
	private String sort;
	/**
	 * 刷新批量管理书架-广播
	 */
	public final static String REFRESHBATCHMANAGER_ACT = "refreshbatchmanagerbroadcast";
	/**
	 * 夜间模式
	 */
	private View night_block_view;

	public CreateSortDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CreateSortDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initControl();
		// Asks for the soft keyboard to be shown whenever this dialog's window takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 控件初始化
	 */
	private void initControl() {
		button = (Button) findViewById(R.id.create_sort_bt);
		button2 = (Button) findViewById(R.id.cancle_sort_bt);
		sortnum_et = (EditText) findViewById(R.id.sort_et);
		
		editText = (EditText) findViewById(R.id.sort_et2);
		username_et = (EditText) findViewById(R.id.username_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		text_line_iv = (ImageView) findViewById(R.id.text_line_iv);
		
		appConfig = AppConfig.getAppConfig();
		if(progress_pb != null){
			progress_pb.setVisibility(View.GONE);
		}
		if(button != null){
			button.setOnClickListener(this);
		}
		if(button2 != null){
			button2.setOnClickListener(this);
		}
		if(AppContext.isNightMode()){
			night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_sort_bt:
			dismiss();
			break;
		case R.id.create_sort_bt:
			// content and sort are kept in fields because createSort and its callback read them
			// from there.
			content = editText.getText().toString().trim();
			sort = sortnum_et.getText().toString().trim();
			// Trimmed text is never null, so only an empty name, including one of just spaces,
			// triggers the shake and stops here. The sort number is not checked.
			if (content != null && "".equals(content)) {
				shakeAnim(R.id.sort_et2, R.id.sort_et2, text_line_iv);
				return;
			}
			checkInfo(content);
			break;
		}
	}

	// 校验分类名称，通过后创建分类
	private void checkInfo(String content) {
		// The checks run in this order: allowed characters, then login token, then a length of at
		// most 15, then the three reserved shelf names. The first check that fails shows its own
		// toast. The pattern accepts ASCII letters, digits, '|' and anything from U+0391 to
		// U+FFE5, a range that includes CJK. For example, "我的书架1" passes, while "my books" fails
		// on its space.
		Pattern p = Pattern.compile("^[a-zA-Z|\\d|\u0391-\uffe5]*$");
		Matcher m = p.matcher(content);
		boolean b = m.matches();
		if (b) {
			if(AppConfig.getAppConfig().getToken() != null){
				// length() counts UTF-16 units, so 15 Chinese characters pass and a 16th is
				// rejected.
				if (content.length() <= 15) {
					if ("本地导入".equals(content) || "临时书架".equals(content) || "尚未分类".equals(content)) {
						T.show(context, context.getResources().getString(R.string.bookshelf_classname_exist), Toast.LENGTH_SHORT);
					} else {
						createSort();
					}
				} else {
					T.show(context, context.getResources().getString(R.string.create_classname_too_long_error), Toast.LENGTH_SHORT);
				}
			}else{
				T.show(context, context.getResources().getString(R.string.bookshelf_no_login_operate_create_class), Toast.LENGTH_SHORT);
			}
		} else {
			T.show(context, context.getResources().getString(R.string.create_classname_error), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Loads the shake animation once and starts it on the two views found by id and on the given
	 * underline image.
	 */
	private void shakeAnim(int x, int y, ImageView iv) {
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_edittext);
		findViewById(x).startAnimation(shake);
		findViewById(y).startAnimation(shake);
		iv.startAnimation(shake);
	}
	
	/**
	 * Also dismisses any loading dialog without clearing the field, then hides the keyboard for
	 * the windows of username_et and pwd_et. Both views must exist in the layout.
	 */
	public void hideKeyBoard() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(username_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(pwd_et.getWindowToken(), 0);
		}
	}

	/**
	 * 创建新分类
	 */
	private void createSort() {
		// The token is checked again here, so createSort will not send the request even when
		// called without checkInfo.
		if (appConfig.getToken() == null) {
			T.show(context, context.getResources().getString(R.string.login_at_first), Toast.LENGTH_SHORT);
		} else {
			loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在分类");
			// The loading dialog cannot be cancelled by the user. It is closed in the error-code,
			// success, parse-failure and network-failure paths.
			loadingAnimDialog.setCancelable(false);
			loadingAnimDialog.show();
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// token, className and sort go in the query string, while versionCode goes in the POST
			// body.
			params.addQueryStringParameter("token", appConfig.getToken());
			params.addQueryStringParameter("className", content);
			params.addQueryStringParameter("sort", sort);
			// 验证版本号
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
			http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.ADDFAV_CLASSNAME_PROTOCOL), params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (jsonObject.has("code")) {
							// bookStoreCode receives the server's code and message and returns a
							// code. A result of "1004" also closes this create dialog, and any
							// other code leaves it open. The loading dialog closes either way.
							String code = CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"), false);
							if ("1004".equals(code)) {
								dismiss();
							}
							closeDialog();
						} else {
							// A reply without "code" is taken as success. A missing classId throws
							// JSONException, which the catch below logs before closing the loading dialog.
							String classId = jsonObject.getString("classId");
							// 同时更新本地数据库
							CategroyManager categroyManager = new CategroyManager(context);
							// The row stores the trimmed name, the server's classId and the raw
							// sort text.
							categroyManager.insertSingle(content, classId, sort, "1041350400"); // 固定时间值
							loadingAnimDialog.dismiss();
							loadingAnimDialog = null;
							dismiss();
							Intent intent = new Intent();
							// Tells receivers registered for this action to reload the collection
							// list once the new category is stored.
							intent.setAction("setcollectionlistrefreshReceiver");
							context.sendBroadcast(intent);
							T.show(context, "创建成功", Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						closeDialog();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure only closes the loading dialog. This dialog stays open
					// with the typed name, and no message is shown.
					if (loadingAnimDialog != null) {
						loadingAnimDialog.dismiss();
						loadingAnimDialog = null;
					}
				}
			});
		}
	}

	private void sendBoradcastRefresh(String classid, String classname) {
		Intent mIntent = new Intent("RefreshNovelDetailActBroadcast");
		mIntent.putExtra("classId", classid);
		mIntent.putExtra("className", classname);
		context.sendBroadcast(mIntent);
	}

	/**
	 * 点击登陆
	 */
	private void goLoginAction() {
		Intent intent = new Intent(context, UserLogin_Act.class); // 登录
		context.startActivity(intent);
	}

	/**
	 * 关闭提示等待框
	 */
	private void closeDialog() {
		// The null check lets closeDialog run more than once, and clearing the field stops a later
		// hideKeyBoard from dismissing the loading dialog again.
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

}
