/*
 * Shows a purchase screen for the listening feature and runs the purchase request. The price and
 * description come from preferences that an earlier successful purchase response saved, with
 * defaults before that. Tapping the buy view opens a confirmation dialog, and confirming sends a
 * signed POST built from the token and three device identifiers. On code "200" with purchase "1",
 * the response's encrypted device record is decrypted and every returned field is stored in
 * preferences. If the record matches this device, the screen returns result 9004 and closes; code
 * "1004" goes to LoginAction, and other codes show the server message.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.ui.dialog.ListeningBuyDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.PhoneCodeUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class BuyListenBook_Act extends BaseActivity implements View.OnClickListener{
	
	private TextView listen_buy;
	private TextView money_tv;
	private TextView buy_content_tv;
	/**
	 * Kept in a field so the cancel branch of its own listener can dismiss it; each tap on the buy
	 * view replaces it with a new dialog.
	 */
	private ListeningBuyDialog mListeningBuyDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_listen_book);
		setPageTitle();
		initContr();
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
	
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		// 标题设置
		setTitle("购买");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
	
	private void initContr() {
		listen_buy = (TextView) findViewById(R.id.listen_buy);
		money_tv = (TextView) findViewById(R.id.money_tv);
		buy_content_tv = (TextView) findViewById(R.id.buy_content_tv);
		// "money" and "buyMessage" are written only by a purchase response with purchase "1", so
		// until then the price shows "300 晋江币" and the description is empty.
		money_tv.setText(AppContext.getStringPreference("money", "300 晋江币"));
		
		buy_content_tv.setText(AppContext.getStringPreference("buyMessage", ""));
		
		listen_buy.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity's click handling run before this screen's switch, which reacts only to
		// listen_buy.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.listen_buy:
			mListeningBuyDialog = new ListeningBuyDialog(this, R.style.Dialog, new ListeningBuyDialog.UserChooseListener() {
				@Override
				public void choose(boolean action) {
					// true means the user confirmed, so the request starts; this branch leaves the
					// dialog open.
					if(action){
						//用户确定 购买
						BuyXunFei();
					}else{
						//用户取消时 关闭当前窗口
						mListeningBuyDialog.dismiss();
					}
				}
			});
			mListeningBuyDialog.setContentView(R.layout.dialog_listening_buy);
			mListeningBuyDialog.show();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void BuyXunFei() {
		// A network type of 0 is treated as offline, and in that case no request is sent.
		if (NetworkUtil.getNetworkType(this) != 0) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			String path = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().XUNFEI_PURCHASE);
			// The signature combines the token with the device id, Android id and Wi-Fi MAC, the
			// same three values the server returns encrypted in purchaseEncrypt.
			params.addBodyParameter("sign", SignUtils.getSignedStrs(AppConfig.getAppConfig().getToken(),
					PhoneCodeUtils.getDevicesId(this), PhoneCodeUtils.getAndroidId(this), PhoneCodeUtils.getWIFIMac(this)));
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
			
			httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// getString also turns a numeric code into text, so both 200 and "200"
						// match here.
						if ("200".equals(jsonObject.getString("code"))) {
							
							JSONObject jsonObject2 = jsonObject.getJSONObject("data");
							String purchase = jsonObject2.getString("purchase");
							String purchasedecry = jsonObject2.getString("purchaseEncrypt");
							String probation = jsonObject2.getString("probation");
							String probationdecry = jsonObject2.getString("probationEncrypt");
							String buyMessage = jsonObject2.getString("buyMessage");
							String money = jsonObject2.getString("money");
							
									// Any purchase value other than "1" leaves preferences and the
									// screen unchanged.
									if("1".equals(purchase)) {
										
										// The key is the app constant followed by the current
										// token, and the plaintext must be JSON holding iMei,
										// androidId and wifiMac, otherwise the JSONException is
										// caught below.
										String content = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD
												+ AppConfig.getAppConfig().getToken(), purchasedecry);
										JSONObject json = new JSONObject(content);
										String iMei = json.getString("iMei");
										String androidId = json.getString("androidId");
										String wifiMac = json.getString("wifiMac");
										
										// The values are saved before the device check, so they
										// persist and initContr shows the new money and buyMessage
										// even if this screen stays open.
										AppContext.putPreference("iMei", iMei);
										AppContext.putPreference("androidId", androidId);
										AppContext.putPreference("wifiMac", wifiMac);
										AppContext.putPreference("purchase", purchase);
										AppContext.putPreference("purchasedecry", purchasedecry);
										AppContext.putPreference("probation", probation);
										AppContext.putPreference("probationdecry", probationdecry);
										AppContext.putPreference("buyMessage", buyMessage);
										AppContext.putPreference("money", money);
										
										T.show(BuyListenBook_Act.this, "讯飞语音购买完成", Toast.LENGTH_SHORT);
										// The screen closes only when all three returned
										// identifiers equal this device's own; if any differs, the
										// user sees only the toast.
										if(PhoneCodeUtils.getDevicesId(BuyListenBook_Act.this).equals(iMei) && 
												PhoneCodeUtils.getAndroidId(BuyListenBook_Act.this).equals(androidId) && 
												PhoneCodeUtils.getWIFIMac(BuyListenBook_Act.this).equals(wifiMac)){											
											Intent goToNovelContent_Intent = new Intent(BuyListenBook_Act.this, NovelPager_Act.class);
											// The intent is not started; setResult just hands it
											// back to the calling screen together with code 9004.
											setResult(9004,goToNovelContent_Intent);
											finish();
											overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
										}
									}
									
							
						} else if("1004".equals(jsonObject.getString("code"))) {
							LoginAction();
						} else {
							T.show(BuyListenBook_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						// Malformed JSON or a missing key in any branch is only logged, and the
						// screen stays as it was.
						e.printStackTrace();
					}
				}
				
				
				@Override
				public void onFailure(HttpException error, String msg) {
					
				}
			});
		}
		
	
	}
}
