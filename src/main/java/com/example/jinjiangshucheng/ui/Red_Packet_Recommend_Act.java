/*
 * Shows the user's share code and the number of points earned by recommending the app, and lets
 * the user share that code or open GetRedPacket_Act. onCreate requests the code and the point
 * count and sets the "isShowRedPacketRedPoint" preference to true. Each onResume decides whether
 * the receive button is visible. A failed code request retries up to
 * AppContext.TIMEOUTRECONNECTIONCOUNT attempts in total. Tapping recommend before a code has
 * arrived requests it again instead of sharing. onActivityResult forwards results to UMShareAPI
 * for the share dialog.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.share.UmRedPacketShareDialog;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.ApplicationUtils;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class Red_Packet_Recommend_Act extends BaseActivity {

	private ImageView recommend_friend_iv;
	private ImageView receive_red_packet_iv;
	private TextView red_packet_code_tv;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Stays null until a code request succeeds; onClick uses null to mean the code is not loaded
	 * yet.
	 */
	private String redenvelopepwd;
	/**
	 * Comes from the same response's "url" field and is passed to the share dialog.
	 */
	private String downloadurl;
	private TextView get_red_packet_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_red_packet);
		setPageTitle();
		initContr();
		getRedPacketCode(1);
		getRedPacketFeedBackMoney();
		AppContext.putPreference("isShowRedPacketRedPoint",true);
	}

	private void initContr() {
		recommend_friend_iv = (ImageView) findViewById(R.id.recommend_friend_iv);
		red_packet_code_tv = (TextView) findViewById(R.id.red_packet_code_tv);
		get_red_packet_tv = (TextView) findViewById(R.id.get_red_packet_tv);
		receive_red_packet_iv = (ImageView) findViewById(R.id.receive_red_packet_iv);
		receive_red_packet_iv.setOnClickListener(this);
		recommend_friend_iv.setOnClickListener(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Recomputed on every resume, so changes to the preferences take effect when the user
		// returns to this screen.
		redPacketEnterSet();

	}

	/**
	 * The receive button shows only when "hideActiveRedPacket" is false, the channel is
	 * "fenreren_red_packet", and the start time is unset (-1) or under 604800000 ms ago. That is 7 ×
	 * 24 × 3600 × 1000, seven days.
	 */
	private void redPacketEnterSet() {
		if (!AppContext.getBPreference("hideActiveRedPacket")) {
		String channel = ApplicationUtils
				.getChannelFromMeta(Red_Packet_Recommend_Act.this);
		if ("fenreren_red_packet".equals(channel)) {
			long redPacketStartTime = AppContext.getLongPreference("2016redPacketStartTime");
			if (redPacketStartTime == -1 || System.currentTimeMillis() - redPacketStartTime < 604800000) {
				receive_red_packet_iv.setVisibility(View.VISIBLE);
				return;
			}
		}
		}
		// Reached whenever any of the nested checks fails.
		receive_red_packet_iv.setVisibility(View.GONE);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitleSize(20);
		setTitle("推荐得晋江币");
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

	// 获取红包口令
	private void getRedPacketCode(final int reloadStatus) {
		// With no network, only a toast is shown. closeDialog also dismisses a dialog left open by
		// an earlier attempt in a retry chain.
		if (!getNetworkType()) {
			// 无网络
			T.show(Red_Packet_Recommend_Act.this, getResources()
					.getString(R.string.network_error), Toast.LENGTH_SHORT);
			closeDialog();
		} else {
			// Only the first attempt creates the dialog, and retries reuse it. It cannot be
			// cancelled, so it stays until closeDialog runs.
			if (reloadStatus == 1) {
				loadingAnimDialog = new LoadingAnimDialog(
						Red_Packet_Recommend_Act.this, R.style.Dialog,
						"正在获取红包口令...");
				loadingAnimDialog.setCancelable(false);
				loadingAnimDialog.show();
			}
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// The request carries a sign string built from the token by SignUtils instead of the
			// raw token.
			String signedStr = SignUtils.getSignedStr(AppConfig.getAppConfig()
					.getToken(), null);
			params.addBodyParameter("sign", signedStr);
			params.addBodyParameter("versionCode", String
					.valueOf(NetworkUtil
							.checkAppVersion(Red_Packet_Recommend_Act.this)));
			httpUtils
					.send(HttpRequest.HttpMethod.POST,
							AppConfig
									.getAppConfig()
									.getRequestUrl(
											AppConfig
													.getAppConfig()
													.GET_RED_PACKET_CODE_PROTOCOL),
							params, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									// A "code" field marks an error response, which is handled by
									// CodeUtils. Otherwise the code and the download url are read.
									if (jsonObject.has("code") ) {
												CodeUtils.bookStoreCode(Red_Packet_Recommend_Act.this,
														jsonObject.getString("code"), jsonObject.getString("message"),false);
												}else {
												redenvelopepwd = jsonObject.getString("redenvelopepwd");
												red_packet_code_tv.setText("红包口令: "+ redenvelopepwd);
												downloadurl = jsonObject.getString("url");
												}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Runs after both success and parse errors, so the dialog
									// never stays open after a response.
									closeDialog();
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// Each attempt passes reloadStatus + 1. With a limit of N,
									// attempts 1 to N run before the dialog closes, so there are
									// at most N requests.
									if (reloadStatus < AppContext.TIMEOUTRECONNECTIONCOUNT) {
										getRedPacketCode(reloadStatus + 1);
									} else {
										closeDialog();
									}
								}
							});

		}
	}

	private void closeDialog() {
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	//获取晋江币的反馈金额
	private void getRedPacketFeedBackMoney() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String signedStr = SignUtils.getSignedStr(AppConfig.getAppConfig()
				.getToken(), null);
		params.addBodyParameter("sign", signedStr);
		params.addBodyParameter("versionCode", String
				.valueOf(NetworkUtil
						.checkAppVersion(Red_Packet_Recommend_Act.this)));
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						AppConfig
								.getAppConfig()
								.getRequestUrl(
										AppConfig
												.getAppConfig()
												.SHOW_REDEN_VELOPE_COUNTS_PROTOCOL),
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									if (jsonObject.has("point") ) {
										String points = jsonObject.getString("point");
										setReceviedRedPacketTextValue(points);
										}
								} catch (JSONException e) {
									setReceviedRedPacketTextValue("0");
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								setReceviedRedPacketTextValue("0");
							}
						});

	
	}
	/**
	 * The spans start at index 14, the length of the fixed prefix before the points. Example: for
	 * "120", characters 14–16 get the color, a size of 44 px and italic style.
	 */
	private void setReceviedRedPacketTextValue(String points) {
		int pointsLen = points.length();
		String get_red_packet_value = "安利晋江小说阅读APP已获得"+points+"点晋江币";
		StyleSpan bss = new StyleSpan(Typeface.ITALIC);
		SpannableStringBuilder style = new SpannableStringBuilder(get_red_packet_value);
		style.setSpan(new ForegroundColorSpan( getResources().getColor(R.color.red_packet_receive_money_color)), 14, 14+pointsLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(44), 14, 14+pointsLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		style.setSpan(bss, 14, 14+pointsLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		get_red_packet_tv.setText(style);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.receive_red_packet_iv:
			Intent intent = new Intent(Red_Packet_Recommend_Act.this,
					GetRedPacket_Act.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		case R.id.recommend_friend_iv:
			// The first tap without a code only starts a new request with its dialog; the user
			// must tap again to share.
			if (redenvelopepwd==null) {
				getRedPacketCode(1);
				return;
			} 
			postShare();
			break;

		}
	}

	private void postShare() {
		// A new share dialog is built on each tap from the current code and url.
		UmRedPacketShareDialog umRedPacketShareDialog = new UmRedPacketShareDialog(R.style.Dialog, redenvelopepwd, downloadurl,this);
		umRedPacketShareDialog.setContentView(R.layout.custom_share_board);
		umRedPacketShareDialog.show();
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the share SDK before the base class handles it.
		UMShareAPI.get(Red_Packet_Recommend_Act.this).onActivityResult(requestCode, resultCode, data);
		
		super.onActivityResult(requestCode, resultCode, data);
	}

}
