/*
 * Lets the user write a new in-site message to an administrator, or reply to a received one, and
 * posts it to the server. The "type" extra read in onCreate picks the mode. In "reply" mode the
 * subject, receiver and original message id come from the launching intent and the subject and
 * receiver are locked. In any other mode the user picks a receiver on a selection screen, and the
 * choice comes back through onActivityResult. The commit button checks the network, the login
 * token and checkContent, and only then calls sendSmsAction. A successful send broadcasts a
 * refresh and closes the screen.
 */
package com.example.jinjiangshucheng.noticecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCenterSendSm_Act extends BaseActivity {
	private Intent intent;
	private EditText subject_et;
	private EditText sms_content;
	private TextView choose_receivers_tv;
	/**
	 * The "sendsms" default is overwritten in onCreate by the "type" extra, which is null when
	 * absent; only "reply" is ever tested, so null behaves like compose mode.
	 */
	private String smsType = "sendsms";
	private String receiverName;
	private String receiverId;
	private LoadingAnimDialog loadingAnimDialog;
	private String smsSubject;
	private String smsId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_center_send_sms);
		// Must be read before setPageTitle, which branches on it to build the title bar and
		// prefill the fields.
		smsType = getIntent().getStringExtra("type");
		setPageTitle();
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

	/**
	 * 设置头部导航栏信息
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		subject_et = (EditText) findViewById(R.id.subject_et);
		sms_content = (EditText) findViewById(R.id.sms_content);
		choose_receivers_tv = (TextView) findViewById(R.id.choose_receivers_tv);
		choose_receivers_tv.setOnClickListener(this);
		// Reply mode: a subject "Hello" becomes "Re：Hello" in the field, and the field is disabled
		// because sendSmsAction reuses the stored smsSubject rather than reading the field again.
		if ("reply".equals(smsType)) {
			smsSubject = getIntent().getStringExtra("smsSubject");
			receiverName = getIntent().getStringExtra("sendName");
			receiverId = getIntent().getStringExtra("sendId");
			smsId = getIntent().getStringExtra("smsId");

			subject_et.setText("Re："+smsSubject);
			subject_et.setEnabled(false);
			choose_receivers_tv.setText(receiverName);
			findViewById(R.id.notice_center_imp_tips_tv).setVisibility(View.GONE);
			setTitle("回复短信");
		} else {
			setTitle("撰写短信");
		}

		 setTitleSize(20);

		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);

		setHideTopRightView5(false);
		setTopRightViewBM5(R.drawable.btn_style_commit_feedback_button);
		setTopRightViewClick5(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A network type of 0 is treated as offline; only a toast is shown and nothing is
				// sent.
				if (NetworkUtil.getNetworkType(NoticeCenterSendSm_Act.this) == 0) {
					com.example.jinjiangshucheng.utils.T.showLong(
							NoticeCenterSendSm_Act.this,
							NoticeCenterSendSm_Act.this.getResources().getString(R.string.network_error));
				} else {
					// A null token means not logged in, so the login screen opens instead; the
					// message is not sent afterwards by this code.
					if (appConfig.getToken() != null) {
						if (checkContent())
							sendSmsAction();
					} else {
						intent = new Intent(NoticeCenterSendSm_Act.this, UserLogin_Act.class);
						startActivity(intent);
					}
				}
			}

		});
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				NoticeCenterSendSm_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	/**
	 * Shows a loading dialog that cannot be cancelled, then posts the message. Compose mode uses
	 * the send URL and takes the subject from the field. Reply mode uses the reply URL, keeps the
	 * stored subject and adds smsidOld with the original message id. Both modes send the receiver
	 * name and id, token, subject, trimmed body and app version.
	 */
	protected void sendSmsAction() {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String SEND_URL =null;
		params.addBodyParameter("managerName", receiverName);
		params.addBodyParameter("token", appConfig.getToken());
		
		if (!"reply".equals(smsType)) {
			SEND_URL = appConfig.getRequestUrl(appConfig.GET_SEND_MESSAGE);
			smsSubject = subject_et.getText().toString().trim();
		}else{
			SEND_URL = appConfig.getRequestUrl(appConfig.REPLY_NOTIFICATION_SMS_MESSAGE);
			params.addBodyParameter("smsidOld", smsId);
		}
		
		params.addBodyParameter("smsSubject",smsSubject);
		params.addBodyParameter("smsBody", sms_content.getText().toString().trim());
		params.addBodyParameter("managerId", receiverId);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpUtils.send(HttpRequest.HttpMethod.POST, SEND_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A "code" key marks a server status that CodeUtils.bookStoreCode handles;
					// only responses without it are read for "status".
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(NoticeCenterSendSm_Act.this,
								jsonObject.getString("code"),
								jsonObject.getString("message"), false);
					} else {
						String statusRes = jsonObject.getString("status");
						// On success a broadcast tells listening screens to reload their message
						// lists before this screen finishes; the server's message is toasted
						// whether or not the status was success.
						if ("success".equalsIgnoreCase(statusRes)) {
							// 更新站内信
							Intent intent = new Intent("refresh_reciver_message_reciver");
							NoticeCenterSendSm_Act.this.sendBroadcast(intent);
							
							closeLoadingDialog();
							finish();
						}
						com.example.jinjiangshucheng.utils.T.show(NoticeCenterSendSm_Act.this,
								jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}

				} catch (JSONException e) {
					// Reached on malformed JSON or a missing "status"/"message" key.
					com.example.jinjiangshucheng.utils.T
							.show(NoticeCenterSendSm_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
				// Covers the code, non-success and parse-error paths; on success the dialog was
				// already dismissed and nulled above, so this call does nothing.
				closeLoadingDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeLoadingDialog();
				com.example.jinjiangshucheng.utils.T.show(NoticeCenterSendSm_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Checks the trimmed subject, the trimmed body and then a non-empty receiver id, toasting only
	 * the first failure. In reply mode the receiver id comes from the detail screen's optional
	 * "sendid", so when that was absent the third check blocks sending.
	 */
	protected boolean checkContent() {
		if ("".equals(subject_et.getText().toString().trim())) {
			com.example.jinjiangshucheng.utils.T.show(this, "请填写主题!", Toast.LENGTH_SHORT);
		} else if ("".equals(sms_content.getText().toString().trim())) {
			com.example.jinjiangshucheng.utils.T.show(this, "请填写内容!", Toast.LENGTH_SHORT);
		} else if (receiverId == null || "".equals(receiverId)) {
			com.example.jinjiangshucheng.utils.T.show(this, "请填写收信管理员!", Toast.LENGTH_SHORT);
		} else {
			return true;
		}
		return false;
	}

	private void closeLoadingDialog() {
		// Dismisses only while the activity is not finishing, and nulls the field so repeated
		// calls are no-ops.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	// 转到选择收信管理员页面
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_receivers_tv:
			// In reply mode the receiver is fixed, so tapping it does nothing.
			if ("reply".equals(smsType)) // 如果是回复短信，则不允许转页
				return;
			Intent intent = new Intent(this, Notice_Center_Select_Receiver_Act.class);
			// Passes the current choice so the selection screen can start from it; request code 5.
			if (receiverId != null) {
				intent.putExtra("receiverId", receiverId);
				intent.putExtra("receiverName", receiverName);
			}
			startActivityForResult(intent, 5);
			this.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;

		}
		// The base class also handles the click after this switch.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Compares resultCode, not requestCode, with 5, and reads data without a null check, so a
		// result of 5 must carry an intent.
		if (resultCode == 5) { // 收信管理员跳转
			receiverId = data.getStringExtra("receiverId");
			receiverName = data.getStringExtra("receiverName");
			choose_receivers_tv.setText(receiverName);
		}
	}
}
