/*
 * Shows one received in-site message in full. onCreate reads the message id, title and class type
 * from the intent, sets up the title bar and views, and calls getSeverInfo. getSeverInfo posts to
 * the detail endpoint and decrypts the response with PhpDes before parsing it as JSON. The parsed
 * fields fill the sender, date and read-time labels and a WebView that holds the body. When the
 * server marks the message replyable, a top-right button opens NoticeCenterSendSm_Act in reply
 * mode. A failed request shows an error panel whose refresh button repeats the request, and
 * onDestroy cancels the pending request.
 */
package com.example.jinjiangshucheng.noticecenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSmsDetail_Act extends BaseActivity {

	private TextView sms_sender_tv;
	private TextView sms_dateline_tv;
	private TextView read_dateline_tv;
	private String smsId;
	private LinearLayout load_error;
	private Button network_refresh;
	private WebView web_view;
	private String contents;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Holds the latest request so onDestroy can cancel it; each refresh replaces it.
	 */
	private HttpHandler<String> httpHandler;
	private String titleValue;
	private String smsClassType;
	/**
	 * Class-type value for which the read-time label is hidden.
	 */
	private String PUBLICSMS = "1";
	private String sendName;
	private String sendId;
	/**
	 * sendName, sendId, smsSubject and smsId are filled from the response and captured by the
	 * reply button at click time.
	 */
	private String smsSubject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_sms_detail);
		smsId = getIntent().getStringExtra("smsId");
		titleValue = getIntent().getStringExtra("titleValue");
		// HTML is stripped from the title before setPageTitle shortens it.
		titleValue = CheckUtils.filterHtml(titleValue);
		smsClassType = getIntent().getStringExtra("smsClassType");
		setPageTitle();

		initContr();
		getSeverInfo();
	}

	/**
	 * 请求并显示短信详情
	 */
	private void getSeverInfo() {
		// A fresh loading dialog is built on every call, including refreshes.
		loadingAnimDialog = new LoadingAnimDialog(NoticeSmsDetail_Act.this, R.style.Dialog, "正在加载");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", appConfig.getToken());
		params.addBodyParameter("smsId", smsId);
		params.addBodyParameter("smsClassType", smsClassType);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.GET_SHOW_SMS_DETAIL), 
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Fills the static key part once per process from NativeReadPwd when it is
						// still empty; later responses reuse it.
						if("".equals(AppContext.NEWREADENCODE_PWD)){
							AppContext.NEWREADENCODE_PWD=new NativeReadPwd().getNativeReadPwd();
						}
						// The decode key is that key part followed by the login token; the
						// decrypted text, not the raw response, is what gets parsed.
						String newInfo = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD +appConfig.getToken(), responseInfo.result);
						Log.i("httpreqs:", newInfo);
						try {
							JSONObject jsonObject = new JSONObject(newInfo);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(NoticeSmsDetail_Act.this, 
										jsonObject.getString("code"),
										jsonObject.getString("message"), 
										false);
							} else {
								 // sendName, smsBody, smsSubject and smsDate are required; a
								 // missing one throws into the catch below, leaving views already
								 // set in place. "sendid" is optional, and sendId stays null
								 // without it.
								 sendName = jsonObject.getString("sendName");
								sms_sender_tv.setText("发信人:" + sendName);
								contents = jsonObject.getString("smsBody");
								smsSubject = jsonObject.getString("smsSubject");
								if(jsonObject.has("sendid"))
								sendId = jsonObject.getString("sendid");
								// The body is HTML from the server and is rendered as is, using
								// the UTF-8 charset set in the content type.
								web_view.loadData(contents,
										"text/html; charset=UTF-8", null);

								sms_dateline_tv.setText("发信时间:"
										+ jsonObject.getString("smsDate"));

								// For class type "1" the read-time label is hidden and viewDate is
								// not read; for any other type viewDate is required.
								if (PUBLICSMS.equals(smsClassType)) {
									read_dateline_tv.setVisibility(View.GONE);
								} else {
									read_dateline_tv.setText("查阅时间:"
											+ jsonObject.getString("viewDate"));
								}
								
								if(jsonObject.has("replyable")){
									String replyable = jsonObject.getString("replyable");
									// Only the value "1" shows the reply button; any other value
									// or a missing key leaves it hidden.
									if("1".equals(replyable)){
										setHideTopRightView6(false);
										setTopRightView6Title("回复");
										setTopRightViewTitleSize(18);
										setTopRightViewClick6(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(NoticeSmsDetail_Act.this,NoticeCenterSendSm_Act.class);
												intent.putExtra("type", "reply");
												intent.putExtra("smsSubject", smsSubject);
												intent.putExtra("sendName", sendName);
												intent.putExtra("sendId", sendId);
												intent.putExtra("smsId", smsId);
												startActivity(intent);
												overridePendingTransition(
														R.anim.tran_next_in,
														R.anim.tran_next_out);									
											}
										});
									}
								}
							}
						} catch (JSONException e) {
							com.example.jinjiangshucheng.utils.T.show(NoticeSmsDetail_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						// The error panel's refresh button re-runs this request.
						load_error.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initContr() {
		sms_sender_tv = (TextView) findViewById(R.id.sms_sender_tv);
		sms_dateline_tv = (TextView) findViewById(R.id.sms_dateline_tv);
		read_dateline_tv = (TextView) findViewById(R.id.read_dateline_tv);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		web_view = (WebView) findViewById(R.id.web_view);
		web_view.getSettings().setDefaultTextEncodingName("UTF-8");
		// Opaque light grey in ARGB form.
		web_view.setBackgroundColor(0xFFF3F3F3);
		network_refresh.setOnClickListener(this);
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
		String smsTitle = titleValue;
		// Titles longer than 8 characters are cut, for example a 10-character title keeps its
		// first 8; a null title is passed on unchanged.
		if (smsTitle != null && smsTitle.length() > 8) {
			smsTitle = smsTitle.substring(0, 8);
		}
		setTitle(smsTitle);
		setTitleSize(20);

		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);

		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				NoticeSmsDetail_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	private void closeDialog() {
		// Same guard as the send screen: dismiss only while not finishing, then null the field so
		// later calls do nothing.
		if (loadingAnimDialog != null && !this.isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.network_refresh:
			// The base class check reports whether a network is available; if not, the panel stays
			// visible and a toast explains why.
			if (!getNetworkType()) {
				load_error.setVisibility(View.VISIBLE);
				com.example.jinjiangshucheng.utils.T.show(this, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				load_error.setVisibility(View.GONE);
				getSeverInfo();
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending request so its callback does not touch views of a destroyed activity.
		if (httpHandler != null)
			httpHandler.cancel();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first walks back through the WebView's own history; only when there is none does it
	    // close the screen with the reverse transition.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) { 
	    	web_view.goBack(); 
	        return true;  
	    }else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			NoticeSmsDetail_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	    	return false;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
