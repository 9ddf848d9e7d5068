/*
 * Shows the signed-in reader's profile and lets the reader rename their nickname. Profile values
 * are first copied from the first locally stored UserInfo row into AppContext static fields. They
 * then fill the views, and a row whose value is empty is hidden. A balance request then refreshes
 * the balance from the server. A nickname change goes through a dialog and a signed POST. On
 * success it updates the static field, the view and the database row for AppContext.READERID. The
 * shared state is AppContext's static profile fields plus the token held by AppConfig.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.UserInfo;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.ModifyUserNameDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.EncodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-个人中心
 * 
 * 
 */
public class UserInfo_Act extends BaseActivity {
	/**
	 * Rows and values of the profile page, all bound in initContro.
	 */
	private TextView userNum_tv, panName_tv, nickName_tv, email_tv, phone_tv,
			grade_tv, balance_tv, nutrition_tv;
	private LinearLayout pan_ll, email_ll, phone_ll;
	private RelativeLayout nickName_ll;
	private Button phone_btn, realName_btn;

	private ImageView user_id_iv;
	private LoadingAnimDialog loadingAnimDialog;
	private UserInfoManager infoManager;
	// 网络请求
	private HttpHandler<String> changeNickNameHandler;
	/**
	 * Kept so onDestroy can cancel a balance request that is still pending.
	 */
	private HttpHandler<String> balanceHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		setPageTitle();
		initContro();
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

	private void initContro() {
		userNum_tv = (TextView) findViewById(R.id.userNum_tv);
		panName_tv = (TextView) findViewById(R.id.panName_tv);
		nickName_tv = (TextView) findViewById(R.id.nickName_tv);
		email_tv = (TextView) findViewById(R.id.email_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		pan_ll = (LinearLayout) findViewById(R.id.pan_ll);
		nickName_ll = (RelativeLayout) findViewById(R.id.nickName_ll);
		email_ll = (LinearLayout) findViewById(R.id.email_ll);
		phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
		grade_tv = (TextView) findViewById(R.id.grade_tv);
		balance_tv = (TextView) findViewById(R.id.balance_tv);
		nutrition_tv = (TextView) findViewById(R.id.nutrition_tv);
		user_id_iv = (ImageView) findViewById(R.id.user_id_iv);
		phone_btn = (Button) findViewById(R.id.phone_btn);
		realName_btn = (Button) findViewById(R.id.realName_btn);

		user_id_iv.setOnClickListener(this);
		phone_btn.setOnClickListener(this);
		realName_btn.setOnClickListener(this);
		// Order matters: checkUserInfo loads AppContext from the database before setUserInfos
		// reads it, and getUserBalance needs the token it stores.
		checkUserInfo();
		setUserInfos();
		// 获取用户余额
		getUserBalance();
	}

	private void setUserInfos() {
		userNum_tv.setText(AppContext.READERID);
		// An empty value hides the whole row instead of showing a blank field.
		if ("".equals(AppContext.AUTHORNAME)) {
			pan_ll.setVisibility(View.GONE);
		} else {
			panName_tv.setText(AppContext.AUTHORNAME);
		}
		if ("".equals(AppContext.PHONE)) {
			phone_ll.setVisibility(View.GONE);
		} else {
			// 手机号隐藏
			phone_tv.setText(EncodeUtils.encodePhoneNumber(AppContext.PHONE));
		}

		if ("".equals(AppContext.NICKNAME)) {
			nickName_ll.setVisibility(View.GONE);
		} else {
			nickName_tv.setText(AppContext.NICKNAME);
		}
		if ("".equals(AppContext.EMAIL)) {
			email_ll.setVisibility(View.GONE);
		} else {
			email_tv.setText(EncodeUtils.encodeEmailNumber(AppContext.EMAIL));
		}
		// The grade line is hidden based on the reader id being empty, not the grade itself.
		if ("".equals(AppContext.READERID)) {
			grade_tv.setVisibility(View.GONE);
		} else {
			grade_tv.setText(AppContext.READERGRADE);
		}

		// An empty balance or nutrition value leaves whatever text the layout already has.
		if (!"".equals(AppContext.BALANCE)) {
			balance_tv.setText(AppContext.BALANCE);
		}
		if (!"".equals(AppContext.NUTRITION)) {
			nutrition_tv.setText(AppContext.NUTRITION);
		}

		// The real-name button needs the "authen" flag set and a stored status other than "0"; an
		// absent status reads as "" and so also shows it.
		if (AppContext.getBPreference("authen")) {
			if (!"0".equals(AppContext.getStringPreference("authenStatus", ""))) {
				realName_btn.setVisibility(View.VISIBLE);
			}
		}
	}

	private void checkUserInfo() {
		infoManager = new UserInfoManager(this);
		List<UserInfo> userinfos = infoManager.query();
		// Only the first stored row is used; with no rows, the AppContext fields keep their
		// previous values.
		if (userinfos != null && userinfos.size() > 0) {
			UserInfo userInfo = userinfos.get(0);
			AppContext.READERID = userInfo.getReaderId();
			AppContext.AUTHORNAME = userInfo.getAuthorName();
			AppContext.PHONE = userInfo.getMobile();
			AppContext.NICKNAME = userInfo.getNickName();
			AppContext.EMAIL = userInfo.getEmail();
			AppContext.BALANCE = userInfo.getBalance();
			AppContext.READERGRADE = userInfo.getReadergrade();
			// A missing nutrition value is shown as "0".
			if (userInfo.getNutrition() == null) {
				AppContext.NUTRITION = "0";
				System.out.println("空空空");
			} else {
				AppContext.NUTRITION = userInfo.getNutrition();
			}
			// This token is later used to sign the nickname request and to authorize the balance
			// request.
			AppConfig.getAppConfig().setToken(userInfo.getToken());
		}
	}

	private void setPageTitle() {

		setCustomTitle();

		setHideTopLeftView(false);

		setTopLeftViewBM(R.drawable.btn_style_goback_button);

		setTitle("个人资料");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);

		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});
	}

	@Override
	public void onClick(View v) {

		// The base activity sees the click first, then the ids handled here.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.user_id_iv:
			showEditDialog();
			break;
		case R.id.phone_btn:
			Intent mIntent = new Intent(UserInfo_Act.this,
					BindingMobilePhoneNumber_Act.class);
			startActivity(mIntent);
			break;
		case R.id.realName_btn:
			String urlPath = AppContext
					.getStringPreference("authenUrl", "");
			// Without a saved authentication URL, the user is told to log in again.
			if (!"".equals(urlPath)) {
				Intent sIntent = new Intent(UserInfo_Act.this,
						UserPhoneRegister_Act.class);
				sIntent.putExtra("urlpath", urlPath);
				sIntent.putExtra("titleName", "实名认证");
				startActivity(sIntent);
			} else {
				T.show(UserInfo_Act.this, "重新登录后，进行实名认证",
						Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	/**
	 * 编辑昵称
	 */
	private void showEditDialog() {
		ModifyUserNameDialog modifyUserNameDialog = new ModifyUserNameDialog(
				UserInfo_Act.this, R.style.Dialog, AppContext.NICKNAME, "修改昵称",
				new ModifyUserNameDialog.ModifyUserNameListener() {

					@Override
					public void feedBack(String newName, String sourceName) {
						// An unchanged name does nothing. A name over 15 characters, for example
						// 16, is rejected with a toast. Anything else is sent to the server.
						if (!AppContext.NICKNAME.equals(newName)) {
							if (newName.length() > 15) {
								T.show(UserInfo_Act.this,
										"请设置在15个字范围的昵称!", Toast.LENGTH_SHORT);
							} else {
								changeUserNickNameAction(newName);
							}
						}
					}
				});
		modifyUserNameDialog.setContentView(R.layout.dialog_modify_username);
		modifyUserNameDialog.show();
	}

	private void changeUserNickNameAction(final String newName) {
		// 修改昵称
		loadingAnimDialog = new LoadingAnimDialog(UserInfo_Act.this,
				R.style.Dialog, "正在修改");
		loadingAnimDialog.show();
		// Cancelling the loading dialog, for example with back, also cancels the HTTP request.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				if (changeNickNameHandler != null) {
					changeNickNameHandler.cancel(true);
				}
			}
		});
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The signature is built from the current token and the fixed argument "-1".
		params.addBodyParameter("sign", SignUtils.getSignedStr(AppConfig
				.getAppConfig().getToken(), "-1"));
		params.addBodyParameter("edit_nickname", newName);
		params.addBodyParameter("type", "nickname");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(UserInfo_Act.this)));
		changeNickNameHandler = httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig
				.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().MODIFY_USER_NICKNAME_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// A "code" field marks an error and is handed to CodeUtils. Otherwise
							// status "1" applies the name locally. The server message is toasted
							// for any status.
							if (jsonObject.has("code")) {// 有异常错误提示
								CodeUtils.bookStoreCode(UserInfo_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
							} else if (jsonObject.has("status")) {
								String status = jsonObject.getString("status");
								if ("1".equals(status)) {
									changeLocalDate(newName);
								}
								T.show(UserInfo_Act.this,
										jsonObject.getString("message"),
										Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached after both JSON success and a parse error, so the loading dialog
						// never stays open after a response.
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.show(UserInfo_Act.this, getResources()
										.getString(R.string.network_error),
										Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}

	/**
	 * Updates the in-memory nickname and the visible text first, then the stored row. A database
	 * failure is only printed, so the screen can differ from storage until reload.
	 */
	protected void changeLocalDate(String newName) {
		// 修改本地数据
		AppContext.NICKNAME = newName;
		nickName_tv.setText(AppContext.NICKNAME);
		// The manager is created on demand in case it was not set up yet.
		if (infoManager == null) {
			infoManager = new UserInfoManager(this);
		}
		try {
			infoManager.updateNickName(AppContext.READERID,
					AppContext.NICKNAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeDialog() {
		// Dismissing is skipped while the activity is finishing. The field is cleared so a second
		// call does nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	protected void getUserBalance() {
		// 如果没有网络则不执行获取用户余额
		if (NetworkUtil.getNetworkType(this) != 0) {
			String tempToken = AppConfig.getAppConfig().getToken();
			// Without a token no request is made and the stored balance stays displayed.
			if (tempToken != null) {
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();

				// The token goes in the query string, while the version code goes in the POST
				// body.
				params.addQueryStringParameter("token", tempToken);
				params.addBodyParameter("versionCode", String.valueOf(NetworkUtil
						.checkAppVersion(this)));

				balanceHandler = http.send(
						HttpRequest.HttpMethod.POST,
						AppConfig.getAppConfig().getRequestUrl(
								AppConfig.getAppConfig().GET_USER_BALLANCE_PROTOCOL),
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									// A response without "balance" changes nothing. Otherwise the
									// static field, the view and the stored row are all updated.
									if (jsonObject.has("balance")) {
										String balance = jsonObject
												.getString("balance");
										AppContext.BALANCE = balance;
										balance_tv.setText(balance);
										if (infoManager == null) {
											infoManager = new UserInfoManager(
													UserInfo_Act.this);
										}
										infoManager.updateBalance(
												AppContext.READERID,
												AppContext.BALANCE);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Failures are silent; the previously shown balance remains.
							@Override
							public void onFailure(HttpException error,
									String msg) {

							}

						});
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps a late balance response from writing to views of a destroyed
		// activity.
		if (balanceHandler != null) {
			balanceHandler.cancel();
		}
	}
}
