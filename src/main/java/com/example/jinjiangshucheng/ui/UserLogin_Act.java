/*
 * Runs the sign-in screen: account-and-password login, plus QQ, WeChat and Sina Weibo login
 * through the Umeng social SDK, each ending in a POST to the app's server. For a social login,
 * UMShareAPI.getPlatformInfo returns a map; the id and access token are taken from it and handed
 * to a per-platform callback that posts them. Password login goes through LoginTo, which can loop
 * back through a captcha dialog. A reply that carries a full profile reaches loginSucess, which
 * copies it into AppContext's static fields and preferences, saves it on a background thread,
 * sends a refresh broadcast and routes onward based on the isRecharge extra. Each request shows a
 * loading dialog that closeDialog dismisses on every outcome.
 */
package com.example.jinjiangshucheng.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Other_Login_GridView_Adapter;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.noticecenter.NoticeCenterIndex_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.ui.custom.SndaNoticeDialog;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.example.jinjiangshucheng.utils.ApplicationUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.PhoneCodeUtils;
import com.example.jinjiangshucheng.utils.QQLogoutUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity finishes itself after a successful login, on the back button, or when another
 * component sends the close broadcast registered in initBroadCast.
 */
public class UserLogin_Act extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = UserLogin_Act.class.getSimpleName();
	private Button login_bt;
	private TextView register_tv;
	private TextView find_pwd_tv;
	private EditText username_et, pwd_et;
	private AppConfig appConfig;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Captcha dialog created when the password login reply has code 6012; it is kept in a field so
	 * a later error reply can dismiss it.
	 */
	private Novel_CommentCode_Dialog novelCommmentCode;
	/**
	 * Trimmed username captured when the login button is clicked.
	 */
	private String account;
	private MyNonScrollGridView otherLoginGridView;
	// 快速登录
	private Tencent mTencent;
	private SharedPreferences sp;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Value of the isRecharge extra, possibly null; loginSucess compares it with fixed strings to
	 * choose a follow-up screen or result code, and null matches none of them, so the activity
	 * just finishes.
	 */
	private String gotoRecharge;
	/**
	 * Assigned at the start of each social login; loginByUmengInfo reads it, so it must be called
	 * only after loginByUmeng has set it.
	 */
	private UMShareAPI mShareAPI;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_login);
		setPageTitle();
		gotoRecharge = getIntent().getStringExtra("isRecharge");
		initControl();
		initBroadCast();
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("登录");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// Applied right after finish so the page leaves with the backward slide animation
				// instead of the default one.
				UserLogin_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	/**
	 * Lets other components close this page by broadcasting callback_receiver_close_act_action;
	 * the receiver is built before registering it, and it is released in onDestroy.
	 */
	private void initBroadCast() {
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("callback_receiver_close_act_action")) {
					finish();
				}
			}
		};
		registerBoradcastReceiver();
	}

	/**
	 * 动态广播注册
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("callback_receiver_close_act_action");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards the case where initBroadCast never ran, because unregistering a receiver that was
		// never registered throws.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	private void initControl() {
		appConfig = AppConfig.getAppConfig();
		login_bt = (Button) findViewById(R.id.login_bt);
		username_et = (EditText) findViewById(R.id.username_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		register_tv = (TextView) findViewById(R.id.register_tv);
		find_pwd_tv = (TextView) findViewById(R.id.find_pwd_tv);
		// Prefills the last username saved by a password login; login_password is written as an
		// empty string on success, so that field normally comes back empty.
		username_et.setText(AppContext.getStringPreference("login_username", ""));
		pwd_et.setText(AppContext.getStringPreference("login_password", ""));
		otherLoginGridView = (MyNonScrollGridView) findViewById(R.id.other_login_gridview);
		login_bt.setOnClickListener(this);
		register_tv.setOnClickListener(this);
		find_pwd_tv.setOnClickListener(this);
		// Grid positions map to fixed actions: 0 QQ, 1 WeChat, 2 Sina Weibo, 3 a notice dialog
		// instead of a login, so the adapter's item order must match this mapping.
		otherLoginGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (pos == 0) {
					loginByUmeng(SHARE_MEDIA.QQ);
				} else if (pos == 1) {
					loginByUmeng(SHARE_MEDIA.WEIXIN);
				} else if (pos == 2) {
					loginBySina();
				} else if (pos == 3) {
					SndaNoticeDialog sndaNoticeDialog = new SndaNoticeDialog(UserLogin_Act.this, R.style.Dialog);
					sndaNoticeDialog.setContentView(R.layout.dialog_sd_nologin);
					sndaNoticeDialog.show();
				}
			}
		});
		Editable accountText = username_et.getText();
		// Moves the cursor to the end of the prefilled username so typing continues after it.
		Selection.setSelection(accountText, accountText.length());
		Other_Login_GridView_Adapter login_GridView_Adapter = new Other_Login_GridView_Adapter(this);
		otherLoginGridView.setAdapter(login_GridView_Adapter);
	}

	/**
	 * Sina variant of the social login: it also sets the Sina auth type on the shared config and
	 * calls getPlatformInfo directly; only when both uid and accessToken come back does it call
	 * weiboLoginCallBack, otherwise nothing further happens.
	 */
	private void loginBySina() {
		mShareAPI = UMShareAPI.get(this);
		UMShareConfig config = new UMShareConfig();
		config.setSinaAuthType(2);
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);
		mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				String myUnionid = null;
				String accessToken = null;
				if (map != null) {
					// Scans the returned map for the two needed keys; other keys are ignored.
					for (String key : map.keySet()) {
						if ("uid".equals(key)) {
							myUnionid = map.get(key).toString();
						} else if ("accessToken".equals(key)) {
							accessToken = map.get(key).toString();
						}
					}
					if (accessToken != null && myUnionid != null) {
						weiboLoginCallBack(String.valueOf(myUnionid), String.valueOf(accessToken));
					}
				} else {
					// A null map has nothing to send, so only the status code is logged.
					Log.d("TestData", "发生错误：" + i);
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
			}
		});
	}

	/**
	 * 友盟第三方登录
	 */
	private void loginByUmeng(final SHARE_MEDIA share_media) {
		// A new config with isNeedAuthOnGetUserInfo(true) is installed on every attempt, so
		// earlier settings such as the Sina auth type are replaced before QQ or WeChat run.
		mShareAPI = UMShareAPI.get(this);
		UMShareConfig config = new UMShareConfig();
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);
		loginByUmengInfo(share_media);
	}

	private void loginByUmengInfo(final SHARE_MEDIA share_media) {
		mShareAPI.getPlatformInfo(this, share_media, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				String myOpenid = null;
				String myUnionid = null;
				String accessToken = null;
				if (map != null) {
					// For QQ the map's uid entry is used and passed on as openId; both uid and
					// accessToken must be present or no request is made.
					if (share_media == SHARE_MEDIA.QQ) {
						for (String key : map.keySet()) {
							if ("uid".equals(key)) {
								myUnionid = map.get(key).toString();
							} else if ("accessToken".equals(key)) {
								accessToken = map.get(key).toString();
							}
						}
						if (accessToken != null && myUnionid != null) {
							qqLoginCallBack(myUnionid, accessToken);
						}
					} else if (share_media == SHARE_MEDIA.WEIXIN) {
						// WeChat needs openid, unionid and accessToken all present before
						// weixinLoginCallBack runs.
						for (String key : map.keySet()) {
							if ("openid".equals(key)) {
								myOpenid = map.get(key).toString();
							} else if ("unionid".equals(key)) {
								myUnionid = map.get(key).toString();
							} else if ("accessToken".equals(key)) {
								accessToken = map.get(key).toString();
							}
						}
						if (accessToken != null && myUnionid != null && myOpenid != null) {
							weixinLoginCallBack(myUnionid, accessToken, myOpenid);
						}
					}
				} else {
					Log.d("TestData", "发生错误：" + i);
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				// Any SDK error for QQ or WeChat is reported as the missing client app for that
				// platform.
				if (share_media == SHARE_MEDIA.QQ) {
					T.show(UserLogin_Act.this, "请安装QQ客户端", Toast.LENGTH_SHORT);
				} else if (share_media == SHARE_MEDIA.WEIXIN) {
					T.show(UserLogin_Act.this, "请安装微信客户端", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				T.show(UserLogin_Act.this, "用户取消", Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_bt:
			account = username_et.getText().toString().trim();
			String password = pwd_et.getText().toString().trim();
			// Username is checked first, then password, so an empty form reports only the username
			// error.
			if ("".equals(account)) {
				T.show(this, this.getResources().getString(R.string.empty_username), Toast.LENGTH_SHORT);
				return;
			} else {
				if ("".equals(password)) {
					T.show(this, this.getResources().getString(R.string.password_isnull), Toast.LENGTH_SHORT);
					return;
				}
			}
			// When getNetworkType returns 0 the network error string is shown and no request or
			// dialog is created.
			if (NetworkUtil.getNetworkType(this) == 0) {
				T.showLong(this, this.getResources().getString(R.string.network_error));
				return;
			}
			// Null captcha arguments mean the first attempt carries no random or authimg
			// parameters.
			LoginTo(account, password, null, null);
			break;
		case R.id.register_tv:
			Intent intent = new Intent(this, UserPhoneRegister_Act.class);
			// UserPhoneRegister_Act receives the page URL and title as extras.
			intent.putExtra("urlpath", "http://my.reader.example/register/index.php?source=android");
			intent.putExtra("titleName", "注册");
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		case R.id.find_pwd_tv:
			goFindPwdAction();
			break;
		}
	}

	protected void goFindPwdAction() {
		Intent intent = new Intent(this, Ad_WebView_Act.class);
		intent.putExtra("urlpath", "http://www.reader.example/register/forgot.html");
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void qqLogoutAction() {
		try {
			QQLogoutUtils.getInstance().logoutAction(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the QQ uid (as openId) and access token to the QQ login endpoint; the isFinishing
	 * check drops a result that arrives after the page has started closing, before any dialog is
	 * shown.
	 */
	protected void qqLoginCallBack(String openId, String access_token) {
		if (isFinishing()) {
			return;
		}
		// uniqueNum is created once and reused; it must exist before it is read for the
		// identifiers parameter below.
		if ("".equals(AppContext.getStringPreference("uniqueNum", ""))) {
			createRandomNum();
		}
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在使用QQ登录");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("openId", openId);
		params.addBodyParameter("accessToken", access_token);
		params.addBodyParameter("identifiers", AppContext.getStringPreference("uniqueNum", ""));
		String appChannelName = ApplicationUtils.getChannelFromMeta(this);
		// Only the channel returned by getChannelFromMeta that equals this name adds type=1 to the
		// request.
		if ("fenreren_red_packet".equals(appChannelName)) {
			params.addBodyParameter("type", "1");
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.TENCET_LOGIN_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// Social logins pass empty account and password and true, so
							// loginSucess leaves the saved username alone and LOGINNAME becomes
							// empty.
							loginSucess(jsonObject, "", "", true);
						} catch (JSONException e) {
							try {
								JSONObject jsonObject = new JSONObject(arg0.result);
								T.showLong(UserLogin_Act.this, jsonObject.getString("message"));
							} catch (JSONException e1) {
								T.show(UserLogin_Act.this, "登录失败", Toast.LENGTH_SHORT);
								e1.printStackTrace();
							}
							// Dialog closing is needed only on this path because loginSucess
							// closes it itself on both its branches.
							closeDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						T.show(UserLogin_Act.this,
								UserLogin_Act.this.getResources().getString(R.string.network_error),
								Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}

	/**
	 * 微博授权认证回调
	 */
	protected void weiboLoginCallBack(String uid, String access_token) {
		if (isFinishing()) {
			return;
		}
		if ("".equals(AppContext.getStringPreference("uniqueNum", ""))) {
			createRandomNum();
		}
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在使用新浪微博登录");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sina_uid", uid);
		params.addBodyParameter("accessToken", access_token);
		params.addBodyParameter("identifiers", AppContext.getStringPreference("uniqueNum", ""));
		String appChannelName = ApplicationUtils.getChannelFromMeta(this);
		if ("fenreren_red_packet".equals(appChannelName)) {
			params.addBodyParameter("type", "1");
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.SINA_WEIBO_LOGIN_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							loginSucess(jsonObject, "", "", true);
						} catch (JSONException e) {
							try {
								JSONObject jsonObject = new JSONObject(arg0.result);
								T.showLong(UserLogin_Act.this, jsonObject.getString("message"));
							} catch (JSONException e1) {
								T.show(UserLogin_Act.this, "登录失败", Toast.LENGTH_SHORT);
								e1.printStackTrace();
							}
							closeDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						T.show(UserLogin_Act.this,
								UserLogin_Act.this.getResources().getString(R.string.network_error),
								Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}

	/**
	 * 微信授权认证回调
	 */
	protected void weixinLoginCallBack(String unionid, String access_token, String openid) {
		if (isFinishing()) {
			return;
		}
		if ("".equals(AppContext.getStringPreference("uniqueNum", ""))) {
			createRandomNum();
		}
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在使用微信登录");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("union_id", unionid);
		params.addBodyParameter("accessToken", access_token);
		params.addBodyParameter("openid", openid);
		params.addBodyParameter("identifiers", AppContext.getStringPreference("uniqueNum", ""));
		String appChannelName = ApplicationUtils.getChannelFromMeta(this);
		if ("fenreren_red_packet".equals(appChannelName)) {
			params.addBodyParameter("type", "1");
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.WEIXIN_LOGIN_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							loginSucess(jsonObject, "", "", true);
						} catch (JSONException e) {
							try {
								JSONObject jsonObject = new JSONObject(arg0.result);
								T.showLong(UserLogin_Act.this, jsonObject.getString("message"));
							} catch (JSONException e1) {
								T.show(UserLogin_Act.this, "登录失败", Toast.LENGTH_SHORT);
								e1.printStackTrace();
							}
							closeDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						T.show(UserLogin_Act.this,
								UserLogin_Act.this.getResources().getString(R.string.network_error),
								Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}

	private class BaseUiListener implements IUiListener {
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError arg0) {
		}

		@Override
		public void onCancel() {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result is required for the Umeng SDK to deliver the authorization outcome
		// to the UMAuthListener callbacks above.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	public static QQAuth mQQAuth;
	public static String mAppid;

	/**
	 * Builds the identifiers value stored under uniqueNum: two zero-padded random numbers, then
	 * the PhoneCodeUtils value and the TelephonyManager line number, separated by colons.
	 */
	private void createRandomNum() {
		Random random = new Random();
		// nextInt(999999998) gives 0..999999997, so each number lies in 1..999999998 and always
		// fits nine digits.
		int num = 1 + random.nextInt(999999998);
		int num1 = 1 + random.nextInt(999999998);
		DecimalFormat dFormat = new DecimalFormat("000000000");
		// The pattern pads to nine digits, e.g. 42 becomes 000000042, so the two joined numbers
		// always give an 18-character prefix.
		String formatNum = dFormat.format(num);
		String formatNum1 = dFormat.format(num1);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String uniqueText = formatNum + formatNum1 + ":" + PhoneCodeUtils.getUniqueMess(this) + ":"
				+ tm.getLine1Number();
		AppContext.putPreference("uniqueNum", uniqueText);
	}

	/**
	 * 账号密码登录
	 */
	private void LoginTo(final String account, final String password, String codes, String randoms) {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在登录中");
		// Not cancelable so the user cannot trigger a second request while one is in flight.
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		if ("".equals(AppContext.getStringPreference("uniqueNum", ""))) {
			createRandomNum();
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("loginName", account);
		String encodePassword = password;
		try {
			// The native key is fetched once and cached in AppContext, then reused for later
			// logins.
			if ("".equals(AppContext.NEWREADENCODE_PWD)) {
				AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
			}
			encodePassword = PhpDes.encode(AppContext.NEWREADENCODE_PWD, password);
			// The encode=1 flag is sent only when PhpDes.encode returned without throwing.
			params.addBodyParameter("encode", "1");
		} catch (Exception e) {
			encodePassword = password;
			e.printStackTrace();
		}
		params.addBodyParameter("loginPassword", encodePassword);
		// Captcha fields are sent only when both values are non-null.
		if (randoms != null && codes != null) {
			params.addBodyParameter("random", randoms);
			params.addBodyParameter("authimg", codes);
		}
		params.addBodyParameter("identifiers", AppContext.getStringPreference("uniqueNum", ""));
		String appChannelName = ApplicationUtils.getChannelFromMeta(this);
		if ("fenreren_red_packet".equals(appChannelName)) {
			params.addBodyParameter("type", "1");
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.USER_LOGIN_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// A code field marks an error reply; a reply without it is treated as
							// a profile.
							if (jsonObject.has("code")) {
								// Code 6012 opens the captcha dialog, whose callback calls LoginTo
								// again with the same account and password plus the entered code
								// and random token.
								if ("6012".equals(jsonObject.getString("code"))) {
									novelCommmentCode = new Novel_CommentCode_Dialog(UserLogin_Act.this,
											R.style.Dialog, new Novel_CommentCode_Dialog.VerificationCode() {
												@Override
												public void getVerificationCode(String code, String random) {
													LoginTo(account, password, code, random);
												}
											});
									novelCommmentCode.setContentView(R.layout.dialog_novel_commentcode);
									novelCommmentCode.show();
								} else if ("3013".equals(jsonObject.getString("code"))) {
									String message = jsonObject.getString("message");
									T.show(UserLogin_Act.this, message, Toast.LENGTH_SHORT);
								} else {
									// Other error codes dismiss the captcha dialog before showing
									// the server message.
									if (novelCommmentCode != null) {
										novelCommmentCode.dismiss();
									}
									String message = jsonObject.getString("message");
									T.show(UserLogin_Act.this, message, Toast.LENGTH_SHORT);
								}
								// Every error-code branch ends here, so the loading dialog never
								// outlives an error reply.
								closeDialog();
							} else {
								// The real account and password are passed with false, so
								// loginSucess saves the username.
								loginSucess(jsonObject, account, password, false);
							}
						} catch (Exception e) {
							closeDialog();
							T.show(UserLogin_Act.this, "登录失败", Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						// On a network failure the dialog is closed and the soft keyboard mode is
						// set to stay hidden before the error toast.
						hideKeyBoard();
						closeDialog();
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						T.showLong(UserLogin_Act.this,
								UserLogin_Act.this.getResources().getString(R.string.network_error));
					}
				});
	}

	/**
	 * 登录成功缓存用户信息
	 */
	private void loginSucess(JSONObject jsonObject, String account, String password, boolean isQQLogin)
			throws JSONException {
		String message;
		String token = jsonObject.getString("token");
		String authorName = jsonObject.getString("authorName");
		String authorId = jsonObject.getString("authorId");
		String balance = jsonObject.getString("balance");
		String nickName = jsonObject.getString("nickName");
		String readerId = jsonObject.getString("readerId");
		String email = jsonObject.getString("email");
		String mobie = jsonObject.getString("mobile");
		String readergrade = jsonObject.getString("readergrade");
		String mobileBindStatus = jsonObject.getString("mobileBindStatus");
		String mobileBindUrl = jsonObject.getString("mobileBindUrl");
		// nutrition, coinstotal and backPoint are optional and default to the string 0, e.g. a
		// reply without coinstotal stores BORAX as 0.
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
		// An empty token counts as failure even though every required key was present.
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
			AppContext.ISBINDPHONE = mobileBindStatus;
			AppContext.BINDPHONEURL = mobileBindUrl;
			// 判断两个账号是不是同一个用户
			if (!readerId.equals(AppContext.getStringPreference("login_back_userid", ""))) {// 说明不是一个账号
				AppContext.putPreference("isAlreadyLogined", true);
				AppContext.putPreference("isHaveListData", true);
			} else {
				AppContext.putPreference("isAlreadyLogined", false);
				AppContext.putPreference("isHaveListData", false);
			}
			// 隐藏活动红包入口
			if (jsonObject.has("redpack")) {
				String redpack = jsonObject.getString("redpack");
				if ("0".equals(redpack)) {
					AppContext.putPreference("hideActiveRedPacket", true);
				} else {
					AppContext.putPreference("hideActiveRedPacket", false);
				}
			}
			// 判断是否有实名认证入口
			if (jsonObject.has("authenUrl")) {
				String authenStatus = jsonObject.getString("authenStatus");
				String authenurl = jsonObject.getString("authenUrl");
				if (!"".equals(authenurl)) {
					AppContext.putPreference("authenStatus", authenStatus);
					AppContext.putPreference("authenUrl", authenurl);
				}
			}
			AppContext.putPreference("authorId", authorId);
			message = this.getResources().getString(R.string.login_succ);
			T.show(this, message, Toast.LENGTH_SHORT);
			appConfig.setToken(token);
			// After a password login the username is remembered and the stored password is
			// blanked.
			if (!isQQLogin) {
				AppContext.putPreference("login_username", account);
				AppContext.putPreference("login_password", "");
			}
			// Written after the comparison above so that the next login compares against this
			// reader.
			AppContext.putPreference("login_back_userid", readerId);
			AppContext.putPreference("lastlogintime", System.currentTimeMillis() + "");
			// Must follow the AppContext assignments and setToken, because the background thread
			// reads those values when it runs.
			writerToUserInfo();
			Intent closeLoginAct = new Intent("refresh_user_center_receiver_action");
			sendBroadcast(closeLoginAct);
			// The first successful login on the red packet channel sets the flag, opens
			// GetRedPacket_Act and returns early, skipping all isRecharge routing below.
			boolean isGetRedPacket = AppContext.getBPreference("isGetRedPacket");
			if (!isGetRedPacket) {
				String appChannelName = ApplicationUtils.getChannelFromMeta(this);
				if ("fenreren_red_packet".equals(appChannelName)) {
					setRedPacketValue();
					Intent intent = new Intent(this, GetRedPacket_Act.class);
					startActivity(intent);
					closeDialog();
					this.finish();
					return;
				}
			}
			// Each check compares the single isRecharge value, so at most one branch runs; the
			// setResult branches return a result code to the screen that started this one instead
			// of starting an activity.
			if ("yes".equals(gotoRecharge)) {
				Intent intent = new Intent(this, Recharge_Act.class);
				startActivity(intent);
			}
			if ("toRedPacket".equals(gotoRecharge)) {
				// 红包
				Intent intent = new Intent(this, NoticeCenterIndex_Act.class);
				startActivity(intent);
			}
			if ("toDownloadAct".equals(gotoRecharge)) {
				Intent intent = new Intent(this, DownLoad_Act.class);
				UserLogin_Act.this.setResult(33, intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			if ("novelpage".equals(gotoRecharge)) {
				Intent intent = new Intent(this, NovelPager_Act.class);
				UserLogin_Act.this.setResult(7001, intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			if ("jdpay".equals(gotoRecharge)) {
				Intent intent = new Intent(this, JDPay_Act.class);
				UserLogin_Act.this.setResult(8001, intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			if ("goShare".equals(gotoRecharge)) {
				Intent intent = new Intent(this, NovelPager_Act.class);
				UserLogin_Act.this.setResult(9002, intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			// Reached for every non-red-packet success, whether or not a branch above matched.
			closeDialog();
			this.finish();
		} else {
			closeDialog();
			T.show(this, "登录失败", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Replaces the stored user record on a new thread: deleteAll followed by insert leaves exactly
	 * one row, built from the current AppContext fields and token.
	 */
	protected void writerToUserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserInfoManager userInfoManager = new UserInfoManager(UserLogin_Act.this);
				userInfoManager.deleteAll();
				userInfoManager.insert(AppContext.READERID, AppContext.NICKNAME, AppContext.AUTHORID,
						AppContext.AUTHORNAME, AppContext.BALANCE, AppContext.EMAIL, AppContext.PHONE,
						AppContext.READERGRADE, new Date().getTime(), appConfig.getToken(), AppContext.NUTRITION,
						AppContext.BACKPOINT, AppContext.BORAX);
			}
		}).start();
	}

	public void hideKeyBoard() {
	}

	private void closeDialog() {
		// Skipped while the activity is finishing; setting the field to null afterwards makes
		// repeated calls from several callback paths harmless.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	protected void saveTime(String tongbuTime) {
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("synch", tongbuTime);
		editor.commit();
	}

	/**
	 * Records that the red packet screen has been offered, so loginSucess opens it only while this
	 * preference is false.
	 */
	private void setRedPacketValue() {
		AppContext.putPreference("isGetRedPacket", true);
	}
}
