/*
 * Lets the user enter a mobile number, checks that it is 11 digits starting with 1, and asks the
 * server for a verification code by POSTing a signed string. A click on the code button runs
 * getNetworkType, then checkRegisterInfo, then sendVerificationCode. The request callback parses
 * the JSON reply and, when the returned code is 12010, starts a countdown on the code button that
 * ticks once per second. The time and task fields and the single Timer are shared between that
 * callback and the timer thread, and UI changes go back through runOnUiThread.
 */
package com.example.jinjiangshucheng.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingMobilePhoneNumber_Act extends BaseActivity implements View.OnClickListener {

	private Button btn_verificationcode, btn_bindingphone;
	private TextView nickName_tv;
	private LoadingAnimDialog loadingAnimDialog;
	private EditText et_phonenumber, et_verificationcode;// 电话号码,验证码
	private HttpHandler<String> httpHandler;
	/**
	 * Seconds left in the countdown; set to 60 before each countdown starts and decremented once
	 * per timer tick.
	 */
	private int time = 60;
	/**
	 * One Timer runs every countdown; it is cancelled in onDestroy and cannot schedule tasks after
	 * that.
	 */
	private Timer timer = new Timer();
	/**
	 * Kept so a later successful request can cancel the running countdown before a second task
	 * starts decrementing the same time field.
	 */
	TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_mobilephonenumber);
		initView();
		setPageTitle();
	}

	private void initView() {
		nickName_tv = (TextView) findViewById(R.id.nickName_tv);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_verificationcode = (EditText) findViewById(R.id.et_verificationcode);
		btn_verificationcode = (Button) findViewById(R.id.btn_verificationcode);
		btn_bindingphone = (Button) findViewById(R.id.btn_bindingphone);

		btn_verificationcode.setOnClickListener(this);
		btn_bindingphone.setOnClickListener(this);

		// 昵称显示
		if ("".equals(AppContext.NICKNAME)) {// 未登录
			nickName_tv.setText("昵称：" + "暂无");
		} else {// 登录
			nickName_tv.setText("昵称：" + AppContext.NICKNAME);
		}
	}

	/**
	 * 设置页面的标题
	 */
	private void setPageTitle() {
		// 御用的标题栏
		setCustomTitle();
		// 左边返回按钮的设置
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		// 设置标题头的文字
		setTitle("绑定手机");
		// 设置标题头文字的大小
		setTitleSize(20);
		// 右边按钮的设置GONE
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopRightViewBM3(R.drawable.btn_style_user_center_qrcode_button);
		// 按钮监听
		super.setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the page and plays the back-transition animation in place of the default
				// one.
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the code button is handled here; each guard returns early when false, so
		// sendVerificationCode runs only after both checks pass.
		switch (v.getId()) {
		case R.id.btn_verificationcode:// 获取验证码按钮
			if (getNetworkType() == false) {
				return;
			}
			if (checkRegisterInfo() == false) {
				return;
			}
			sendVerificationCode();
			break;
		}
	}

	/**
	 * 检测手机号码是否符合规则
	 * 
	 * @return
	 */
	private boolean checkRegisterInfo() {
		// Trimming lets a number typed with surrounding spaces still match the pattern.
		String phoneNum = et_phonenumber.getText().toString().trim();// 获取输入框里的手机号
		boolean checkResult = false;
		if ("".equals(phoneNum)) {
			T
					.show(BindingMobilePhoneNumber_Act.this,
							getResources().getString(
									R.string.phone_register_inputnum),
							Toast.LENGTH_SHORT);
		} else if (checkPhoneNum(phoneNum) == true) {
			checkResult = true;
		} else {
			T
					.show(BindingMobilePhoneNumber_Act.this,
							getResources().getString(
									R.string.phone_register_error_phonenum),
							Toast.LENGTH_SHORT);
		}
		return checkResult;
	}

	/**
	 * 正则表达式验证手机号码
	 * 
	 * @param phoneNum
	 * @return
	 */
	private boolean checkPhoneNum(String phoneNum) {
		// 11位，以1开头
		Pattern p = Pattern.compile("^(1)\\d{10}$");
		// For example "13800138000" matches, while "23800138000" (wrong first digit) and
		// "1380013800" (10 digits) do not.
		Matcher m = p.matcher(phoneNum);
		return m.matches();
	}

	/**
	 * 获取验证码
	 */
	private void sendVerificationCode() {
		// Not cancellable, so the dialog stays up until closeDialog runs from either callback.
		loadingAnimDialog = new LoadingAnimDialog(
				BindingMobilePhoneNumber_Act.this, R.style.Dialog, "正在获取验证码");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// 拼注册信息：时间戳:手机号:版本号:android
		String appSign = null;
		String currentTime = String.valueOf(System.currentTimeMillis());
		String phoneNum = et_phonenumber.getText().toString().trim();
		String appVersion = String.valueOf(NetworkUtil
				.checkAppVersion(BindingMobilePhoneNumber_Act.this));
		// With timestamp T, number 13800138000 and version 25 this gives
		// "T:13800138000:25:android".
		String packRegistInfo = currentTime + ":" + phoneNum + ":"
				+ appVersion + ":" + "android";
		try {
			// 请求串加密
			if ("".equals(AppContext.NEWREADENCODE_PWD)) {
				// Fetched from native code only while the cached value is empty, then reused by
				// later requests.
				AppContext.NEWREADENCODE_PWD = new NativeReadPwd()
						.getNativeReadPwd();
			}
			// If fetching or encoding throws, the exception is only printed and the request is
			// still sent with whatever appSign holds.
			appSign = PhpDes.encode(AppContext.NEWREADENCODE_PWD,
					packRegistInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the signed string and the version code go in the body; the phone number travels
		// inside sign.
		params.addBodyParameter("sign", appSign);
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil
						.checkAppVersion(BindingMobilePhoneNumber_Act.this)));

		httpHandler = http
				.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().GET_PHONE_REGIST_CODE),
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> in) {
								try {
									JSONObject json = new JSONObject(in.result);
									if (json.has("code")) {// 返回信息中包含"code"
										// The reply's code and message go through
										// CodeUtils.bookStoreCode, and its return value decides
										// whether the countdown starts.
										String code = CodeUtils.bookStoreCode(
												BindingMobilePhoneNumber_Act.this,
												json.getString("code"),
												json.getString("message"), false);
										if ("12010".equals(code)) {
											// 获取验证码成功！
											// 倒计时
											if (task != null) {
												// Stops a countdown that is still running, so the
												// button is driven by one task at a time.
												task.cancel();
											}
											task = new TimerTask() {

												@Override
												public void run() {
													// TimerTask runs on the Timer's own thread, so
													// button text is changed on the UI thread.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															// With time reset to 60, ticks show 60 down to 1
															// over about sixty seconds; the next tick sees 0,
															// restores the label and cancels the task.
															if (time <= 0) {
																btn_verificationcode.setText("获取验证码");
																task.cancel();
															} else {
																btn_verificationcode
																		.setText(time
																				+ "秒后重新获取");
															}
															time--;
														}
													});
												}
											};
											// Reset before scheduling with zero delay, so the
											// first tick shows 60 at once.
											time = 60;
											timer.schedule(task, 0, 1000);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Runs after parsing whether or not the reply held a code or
								// parsed at all.
								closeDialog();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// 请求失败
								closeDialog();
								T
										.show(BindingMobilePhoneNumber_Act.this,
												getString(R.string.network_error),
												Toast.LENGTH_SHORT);
							}
						});
	}
	@Override
	protected void onDestroy() {
		// Cancelling the request keeps its callbacks from reaching this activity after it is
		// destroyed; cancelling the timer stops further ticks.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * 关闭动画对话框
	 */
	private void closeDialog() {
		// Dismissal is skipped while the activity is finishing; clearing the field makes a repeat
		// call do nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
}
