/*
 * Email sign-up screen that checks the email and two password fields, posts a registration
 * request, and reacts to the result code the server returns. Validation in checkRegisterInfo
 * stores the trimmed inputs in fields. RegisterTo and its callbacks later read those fields,
 * including the repeat call made from the verification-code dialog. When the registration result
 * code is "2100", LoginTo signs in with the same credentials. On a successful login it copies the
 * profile into AppContext statics, preferences and the local user table, clears the cached author,
 * book and category tables, broadcasts refresh and close actions, and finishes the activity.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.db.AuthorInfoManager;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.example.jinjiangshucheng.utils.ApplicationUtils;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.PhoneCodeUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义注册
 * 
 */
public class UserRegister_Act extends BaseActivity implements OnClickListener {

	/**
	 * Action string for the bookshelf refresh broadcast; clearAll sends an intent with this same
	 * literal.
	 */
	public static final String NoticeBoookShelfToRefreshAction = "NoticeBoookShelfToRefresh";
	private AppConfig appConfig;
	private EditText email_et, pwd_et, pwd_check_et;
	private Button register_bt;
	private ImageView text_line_account_iv, text_line_pwd_iv, text_line_pwd_check_iv;
	/**
	 * Trimmed input values captured by checkRegisterInfo and reused by RegisterTo and LoginTo, so
	 * a retry from the code dialog sends the values from the last validation, not the current
	 * field text.
	 */
	private String email, password, password_check;
	/**
	 * Set to null by closeDialog, and LoginTo uses that null to decide whether to show its own
	 * "logging in" dialog.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Kept as a field so a later registration response that matches none of the listed codes can
	 * dismiss it.
	 */
	private Novel_CommentCode_Dialog novelCommmentCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_register);
		setPageTitle();
		initControl();
		// Keeps the soft keyboard open while the form is shown; the network-failure handlers
		// switch it to always hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("邮箱注册");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView6(false);
		setTopRightViewTitleSize(18);
		setTopRightView6Title("使用手机号注册");
		setTopLeftViewClick(new OnClickListener() {
			@Override public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
		// The top-right entry switches to phone registration and finishes this screen, so going
		// back does not return here.
		setTopRightViewClick6(new OnClickListener() {
			@Override public void onClick(View v) {
				Intent phoneRegisterIntent = new Intent(UserRegister_Act.this,
						UserPhoneRegister_Act.class);
				startActivity(phoneRegisterIntent);
				finish();
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});

	}

	@Override public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can measure time spent on this
		// page.
		MobclickAgent.onResume(this);//统计时长
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initControl() {
		appConfig = AppConfig.getAppConfig();
		email_et = (EditText) findViewById(R.id.email_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		pwd_check_et = (EditText) findViewById(R.id.pwd_check_et);
		register_bt = (Button) findViewById(R.id.register_bt);

		text_line_pwd_check_iv = (ImageView) findViewById(R.id.text_line_pwd_check_iv);
		text_line_pwd_iv = (ImageView) findViewById(R.id.text_line_pwd_iv);
		text_line_account_iv = (ImageView) findViewById(R.id.text_line_account_iv);
		register_bt.setOnClickListener(this);
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, shaking the offending field
	 * and its underline. The order is email empty, password empty, confirmation empty, mismatch,
	 * email format, then length. Example: password "abc" with a matching confirmation and a valid
	 * email gives the too-short toast, because its length 3 is below 4.
	 */
	private void checkRegisterInfo() {
		email = email_et.getText().toString().trim();
		password = pwd_et.getText().toString().trim();
		password_check = pwd_check_et.getText().toString().trim();
		if ("".equals(email)) {
			T.show(this, getResources().getString(R.string.email_isnull),
					Toast.LENGTH_SHORT);
			shakeAnim(R.id.email_et, text_line_account_iv);
			return;
		}
		if ("".equals(password)) {
			T.show(this, getResources().getString(R.string.password_isnull),
					Toast.LENGTH_SHORT);
			shakeAnim(R.id.pwd_et, text_line_pwd_iv);
			return;
		}
		if ("".equals(password_check)) {
			T.show(this, getResources().getString(R.string.password_check_isnull),
					Toast.LENGTH_SHORT);
			shakeAnim(R.id.pwd_check_et, text_line_pwd_check_iv);
			return;
		}
		if (!password.equals(password_check)) {
			T.show(this, getResources().getString(R.string.password_not_match),
					Toast.LENGTH_SHORT);
			shakeAnim(R.id.pwd_check_et, text_line_pwd_check_iv);
			shakeAnim(R.id.pwd_et, text_line_pwd_iv);
			return;
		}

		// Length bounds apply to the trimmed password and are inclusive, so lengths 4 through 15
		// reach RegisterTo; a 16-character password is rejected as too long.
		if (checkEmail()) {
			if (password.length() < 4) {
				T.show(this, getResources().getString(R.string.password_too_short),
						Toast.LENGTH_SHORT);
			} else if (password.length() > 15) {
				T.show(this, getResources().getString(R.string.password_too_long),
						Toast.LENGTH_SHORT);
			} else {
				// The first attempt sends no verification code; the code dialog later calls
				// RegisterTo again with both values.
				RegisterTo(null, null);
			}

		} else {
			T
					.show(this, getResources().getString(R.string.emil_not_match), Toast.LENGTH_SHORT);
			return;
		}

	}

	/**
	 * 校验邮箱格式
	 */
	private boolean checkEmail() {
		// Accepts word characters with optional dot-separated segments, then an @, then a host of
		// word characters with optional '-' or '.' segments, ending in a dot and at least two word
		// characters; a host with no dotted suffix fails.
		Pattern p = Pattern.compile("^(\\w)+(\\.\\w+)*@(\\w)+([-.]\\w+)*(\\.\\w{2,})$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_bt:
				checkRegisterInfo();
				break;

			default:
				break;
		}
	}

	/**
	 * Sends the registration as a POST with the email and password fields. codes and randoms are
	 * both null on the first attempt and both set when called back from the verification-code
	 * dialog; only then are random and authimg added.
	 */
	private void RegisterTo(final String codes, final String randoms) {
		// Not cancelable, so the user cannot interact until closeDialog runs in a callback.
		loadingAnimDialog = new LoadingAnimDialog(UserRegister_Act.this, R.style.Dialog, "正在注册");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("email", email);
		String encodePassword = "";
		try {
			// The native key is fetched once and cached in the static AppContext field; any later
			// call that finds it non-empty skips the native call.
			if ("".equals(AppContext.NEWREADENCODE_PWD)) {
				AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
			}
			encodePassword = PhpDes.encode(AppContext.NEWREADENCODE_PWD, password);
			// The encode flag is added only when encoding succeeded; if anything in the try
			// throws, the password is sent unencoded and the flag is absent.
			params.addBodyParameter("encode", "1");
		} catch (Exception e1) {
			encodePassword = password;
			e1.printStackTrace();
		}
		if (randoms != null && codes != null) {
			params.addBodyParameter("random", randoms);
			params.addBodyParameter("authimg", codes);
		}
		params.addQueryStringParameter("password", encodePassword);
		// The confirmation carries the same encoded value, because checkRegisterInfo already
		// required the two inputs to match.
		params.addQueryStringParameter("confirmPassword", encodePassword);
		params.addQueryStringParameter("registerType", "android");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.NOVEL_REGISTER_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override public void onSuccess(ResponseInfo<String> info) {

						// Dismissing first nulls loadingAnimDialog, which lets LoginTo show a
						// fresh dialog with the login text.
						closeDialog();
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(info.result);
							if (jsonObject.has("code")) {
								// CodeUtils turns the server code and message into the code string
								// compared below; the meaning of each value is not defined in this
								// file.
								String error_code = CodeUtils.bookStoreCode(UserRegister_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
								// Code "6012" opens a dialog that collects a verification code and
								// resubmits the registration through the callback.
								if ("6012".equals(error_code)) {
									novelCommmentCode = new Novel_CommentCode_Dialog(
											UserRegister_Act.this,
											R.style.Dialog,
											new Novel_CommentCode_Dialog.VerificationCode() {

												@Override public void getVerificationCode(String code,
														String random) {
													RegisterTo(code, random);
												}
											});
									novelCommmentCode.setContentView(R.layout.dialog_novel_commentcode);
									novelCommmentCode.show();
								} else if ("3013".equals(error_code)) {

								} else if ("2100".equals(error_code)) {
									// Chains into login with the email as account name and the
									// plain password; LoginTo encodes it again itself.
									LoginTo(email, password);
								} else {
									// Any other code closes a verification dialog left from an
									// earlier attempt, if one exists.
									if (novelCommmentCode != null) {
										novelCommmentCode.dismiss();
									}
								}
							}

						} catch (JSONException e) {
						}

					}

					@Override public void onFailure(HttpException error, String msg) {

						hideKeyBoard();
						// After a network error the keyboard stays hidden instead of reopening.
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						T.showLong(UserRegister_Act.this, getResources().getString(R.string.network_error));

					}
				});

	}

	/**
	 * 抖动动画
	 */
	private void shakeAnim(int x, ImageView iv) {
		// The same animation instance drives both the input field and its underline image so they
		// move together.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_edittext);
		(findViewById(x)).startAnimation(shake);
		iv.startAnimation(shake);
	}

	private void closeDialog() {

		// Skipped while the activity is finishing; the field is only cleared when a dismiss
		// actually happens.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Also closes the loading dialog, which makes it the single cleanup step used by both failure
	 * callbacks.
	 */
	public void hideKeyBoard() {
		closeDialog();

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(email_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(pwd_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(pwd_check_et.getWindowToken(), 0);

		}
	}

	/**
	 * Logs in with an account name and password plus a stored device identifier, encoding the
	 * password the same way RegisterTo does. The request carries an extra type flag only when the
	 * build's channel metadata matches one specific value.
	 */
	private void LoginTo(final String account, final String password) {
		// The identifier is generated only on the first login attempt, when no uniqueNum
		// preference exists yet.
		if ("".equals(AppContext.getStringPreference("uniqueNum", ""))) {
			createRandomNum();
		}
		// When called after a registration response, closeDialog has already nulled the field, so
		// a new dialog with the login text appears here.
		if (loadingAnimDialog == null) {
			loadingAnimDialog = new LoadingAnimDialog(UserRegister_Act.this, R.style.Dialog, "正在登录");
			loadingAnimDialog.setCancelable(false);
			loadingAnimDialog.show();
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("loginName", account);
		String encodePassword = "";
		try {
			if ("".equals(AppContext.NEWREADENCODE_PWD)) {
				AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
			}
			encodePassword = PhpDes.encode(AppContext.NEWREADENCODE_PWD, password);
			params.addBodyParameter("encode", "1");
		} catch (Exception e1) {
			encodePassword = password;
			e1.printStackTrace();
		}

		String appChannelName = ApplicationUtils.getChannelFromMeta(this);
		if ("fenreren_red_packet".equals(appChannelName)) {
			params.addBodyParameter("type", "1");
		}

		params.addQueryStringParameter("loginPassword", encodePassword);
		params.addQueryStringParameter("identifiers", AppContext.getStringPreference("uniqueNum", ""));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.USER_LOGIN_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override public void onSuccess(ResponseInfo<String> info) {
						String message = "";
						try {
							// closeDialog runs before parsing, so the dialog closes whatever the
							// response holds.
							closeDialog();
							JSONObject jsonObject = new JSONObject(info.result);
							// A response that has a message is shown as a toast and treated as not
							// logged in; only a missing message leads to the profile parsing in
							// the catch block.
							message = jsonObject.getString("message");
							T.show(UserRegister_Act.this, message, Toast.LENGTH_SHORT);


						} catch (JSONException e) {
							// The JSONException from the missing message is the path for a
							// successful login. Any missing required field, or a body that is not
							// JSON, ends in the "登录失败" toast.
							try {
								JSONObject jsonObject = new JSONObject(info.result);
								String token = jsonObject.getString("token");
								String authorName = jsonObject.getString("authorName");
								String authorId = jsonObject.getString("authorId");
								String balance = jsonObject.getString("balance");
								String nickName = jsonObject.getString("nickName");
								String readerId = jsonObject.getString("readerId");
								String email = jsonObject.getString("email");
								String mobie = jsonObject.getString("mobile");
								String readergrade = jsonObject.getString("readergrade");
								// Optional counters default to "0" when the server leaves them
								// out.
								String nutrition = "0";
								if (jsonObject.has("nutrition")) {
									nutrition = jsonObject.getString("nutrition");
								}
								String borax = "0";
								if (jsonObject.has("coinstotal")) {
									borax = jsonObject.getString("coinstotal");
								}
								String backPoint = "0";
								if (jsonObject.has("backPoint")) {
									backPoint = jsonObject.getString("backPoint");
								}
								if (jsonObject.has("redpack")) {
									String redpack = jsonObject.getString("redpack");
									if ("0".equals(redpack)) {
										AppContext.putPreference("hideActiveRedPacket", true);
									} else {
										AppContext.putPreference("hideActiveRedPacket", false);
									}
								}

								// An empty token leaves the user on this screen and changes no
								// stored state.
								if (!"".equals(token)) {

									AppContext.NICKNAME = nickName;
									AppContext.READERID = readerId;
									AppContext.AUTHORNAME = authorName;
									AppContext.AUTHORID = authorId;
									AppContext.BALANCE = balance;
									AppContext.EMAIL = email;
									AppContext.LOGINNAME = account;
									AppContext.READERGRADE = readergrade;
									AppContext.PHONE = mobie;
									AppContext.NUTRITION = nutrition;
									AppContext.BORAX = borax;
									AppContext.BACKPOINT = backPoint;

									AppContext.putPreference("authorId", authorId);
									AppContext.putPreference("login_username", account);
									// Only the account name is persisted; the saved password is
									// deliberately blanked.
									AppContext.putPreference("login_password", "");
									AppContext.putPreference("login_back_userid", readerId);
									AppContext.putPreference("lastlogintime", System.currentTimeMillis() + "");

									// The token must be set before writerToUserInfo, because the
									// background thread reads it through appConfig.getToken().
									appConfig.setToken(token);
									writerToUserInfo();
									clearAll();

									Intent closeLoginAct = new Intent("callback_receiver_close_act_action");
									// Asks another screen that listens for this action to close
									// itself, since registration led to a completed login.
									sendBroadcast(closeLoginAct);

									Intent RefreshUserCenterAct = new Intent("refresh_user_center_receiver_action");
									sendBroadcast(RefreshUserCenterAct);

									UserRegister_Act.this.finish();
									overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
								}
							} catch (JSONException e2) {
								T.show(UserRegister_Act.this, "登录失败", Toast.LENGTH_SHORT);
								e2.printStackTrace();
							}
							e.printStackTrace();

						}

					}

					@Override public void onFailure(HttpException error, String msg) {
						hideKeyBoard();
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						T.showLong(UserRegister_Act.this, getResources().getString(R.string.network_error));
						// A failed login request also wipes the cached local tables and notifies
						// the bookshelf.
						clearAll();
					}
				});
	}

	/**
	 * Removes all author, book and category rows, logging and ignoring any failure. The bookshelf
	 * broadcast with clearAuthor set to true is sent even when deletion failed.
	 */
	private void clearAll() {
		try {
			AuthorInfoManager authorInfoManager = new AuthorInfoManager(UserRegister_Act.this);
			authorInfoManager.deleteAll();

			BookInfoManager bookInfoManager = new BookInfoManager(UserRegister_Act.this);
			bookInfoManager.deleteAll();

			CategroyManager categroyManager = new CategroyManager(UserRegister_Act.this);
			categroyManager.deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent("NoticeBoookShelfToRefresh");
		intent.putExtra("clearAuthor", true);
		sendBroadcast(intent);

	}

	/**
	 * Replaces the single stored user row on a new thread. It reads the AppContext statics when
	 * the thread runs, so they must already hold the new login, as in the success handler.
	 */
	protected void writerToUserInfo() {
		new Thread(new Runnable() {

			@Override public void run() {
				UserInfoManager userInfoManager = new UserInfoManager(UserRegister_Act.this);
				userInfoManager.deleteAll();
				userInfoManager.insert(AppContext.READERID, AppContext.NICKNAME, AppContext.AUTHORID,
						AppContext.AUTHORNAME, AppContext.BALANCE, AppContext.EMAIL, AppContext.PHONE,
						AppContext.READERGRADE, new Date().getTime(), appConfig.getToken(),
						AppContext.NUTRITION, AppContext.BACKPOINT, AppContext.BORAX);

			}
		}).start();

	}

	/**
	 * Builds the device identifier as two random numbers followed by colon-separated device
	 * fields. nextInt(999999998) + 1 ranges from 1 to 999999998, and the nine-digit format pads
	 * with zeros, so 42 becomes "000000042" and the two numbers always join into 18 digits.
	 */
	private void createRandomNum() {
		// 双重的随机码
		Random random = new Random();
		int num = random.nextInt(999999998) + 1;
		int num1 = random.nextInt(999999998) + 1;
		DecimalFormat dFormat = new DecimalFormat("000000000");
		String formatNum = dFormat.format(num);
		String formatNum1 = dFormat.format(num1);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Appends PhoneCodeUtils' device text and the phone's line number after the digits, each
		// field separated by a colon.
		String uniqueText = formatNum + formatNum1 + ":" + PhoneCodeUtils.getUniqueMess(this) + ":"
				+ tm.getLine1Number();
		AppContext.putPreference("uniqueNum", uniqueText);
	}
}
