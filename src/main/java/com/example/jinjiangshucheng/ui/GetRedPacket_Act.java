/*
 * Lets the user enter a red-packet code and redeem it against the server, adding the returned
 * amount to the local balance. The time of the first visit is saved in preferences when the stored
 * value is -1. Tapping the redeem image requires a non-empty code, then getRedPacketAciton checks
 * for a device id and posts a signed request. The response either goes to CodeUtils or updates the
 * balance in the database, in AppContext.BALANCE and in two preference flags. A loading dialog
 * covers the request, and closeDialog dismisses it on every outcome.
 */
package com.example.jinjiangshucheng.ui;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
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

import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活兑换红包页面
 * */
public class GetRedPacket_Act extends BaseActivity{
	
	private EditText input_phone_number_et;
	private ImageView get_redpacket_img;
	private ImageView quit_iv;
	
	private LoadingAnimDialog loadingAnimDialog;
	
	/**
	 * Holds -1 unless the stored preference already had a value when the screen was created.
	 */
	private long redPacketStartTime = -1;
	
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);// 设置左边按钮图标
																// ，可以由用户自行添加图标
		setTitle("激活红包");// 设置标题文字
		setTitleSize(20); // 设置标题大小
		setHideTopRightView(true);// 是否隐藏右边按钮
		setHideTopRightView2(true);// 是否隐藏中间按钮又边的按钮
		setHideTopRightView3(true);// 是否隐藏中间按钮左边的按钮
		setTopLeftViewClick(new View.OnClickListener() {// 监听事件
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.tran_pre_in,
								R.anim.tran_pre_out);
					}
				});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getredpacket);
		setPageTitle();
		initContr();
		// On the first visit the stored value is -1, so the current time in milliseconds is
		// written. Later visits leave it unchanged.
		redPacketStartTime = AppContext.getLongPreference("2016redPacketStartTime");
		if(redPacketStartTime == -1){
			AppContext.putLongPreference("2016redPacketStartTime", System.currentTimeMillis());
		}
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
	
	private void initContr(){
		input_phone_number_et = (EditText)findViewById(R.id.input_red_packet_code_et);
		get_redpacket_img = (ImageView)findViewById(R.id.get_redpacket_img);
		quit_iv = (ImageView)findViewById(R.id.quit_iv);
		// The quit image uses the activity's own onClick, while the redeem image gets its own
		// listener below.
		quit_iv.setOnClickListener(this);
		get_redpacket_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(input_phone_number_et.getText().toString().length() > 0){
					getRedPacketAciton();
				}else{
					T.show(GetRedPacket_Act.this,"请输入红包口令",Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
	private void getRedPacketAciton(){
		// Before any request, a "uniqueNum" preference is created if the stored one is empty.
		String uniqueNum = AppContext.getStringPreference("uniqueNum","");
		if("".equals(uniqueNum)){
			createRandomNum();
		}
		String uniqueCode = PhoneCodeUtils.getDevicesId(this);
		// A null, empty or all-zero device id stops the redemption before the dialog opens, so no
		// request is sent.
		if(uniqueCode == null || "".equals(uniqueCode) || "000000000000000".equals(uniqueCode)){
			T.show(this,"该设备不支持!",Toast.LENGTH_SHORT);
			return;
		}
		loadingAnimDialog = new LoadingAnimDialog(this,R.style.Dialog,"正在加载");
		loadingAnimDialog.show();
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The signature is built from the token, the device id and the typed code, and is sent
		// with the app's version code.
		String signedStr = SignUtils.getSignedStrs(appConfig.getToken(),uniqueCode,input_phone_number_et.getText().toString());
		params.addBodyParameter("sign", signedStr);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.ACTIVE_RED_PACKET_PROTOCOL), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					// A "code" field in the response is handed to CodeUtils with the message. Only
					// a response without it is read as a status.
					if(jsonObject.has("code")){
						CodeUtils.bookStoreCode(GetRedPacket_Act.this,jsonObject.getString("code"),
								jsonObject.getString("message"), false);
					}else{
						String statusStr = jsonObject.getString("status");
						if("success".equalsIgnoreCase(statusStr)){
							String redMoney = jsonObject.getString("point");
							// The returned point value is added to the current balance as doubles.
							// For example, point "5.0" on a balance of "12.5" stores "17.5" in
							// both the database row for READERID and AppContext.BALANCE.
							double tempRedMonet = Double.valueOf(redMoney);
							double tempMoney = Double.valueOf(AppContext.BALANCE);
							tempRedMonet = tempRedMonet + tempMoney;
							UserInfoManager infoManager = new UserInfoManager(GetRedPacket_Act.this);
							infoManager.updateBalance(AppContext.READERID, String.valueOf(tempRedMonet));
							AppContext.BALANCE = String.valueOf(tempRedMonet);
							AppContext.putPreference("isShowTitleRedPoint", true);
							AppContext.putPreference("hideActiveRedPacket", true);
						}
						T.show(GetRedPacket_Act.this,jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.show(GetRedPacket_Act.this, getString(R.string.network_error),
							Toast.LENGTH_SHORT);
				}
				
				// This runs after the try/catch, so the dialog also closes when the response is
				// not valid JSON.
				closeDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
				T.show(GetRedPacket_Act.this, getString(R.string.network_error),
						Toast.LENGTH_SHORT);
			}});
		
	}
	
	private void closeDialog(){
		// Dismissing is skipped once the activity is finishing. Nulling the field makes a second
		// call do nothing.
		if(loadingAnimDialog != null && !isFinishing()){
			loadingAnimDialog .dismiss();
			loadingAnimDialog = null;
		}
	}
	
	private void createRandomNum(){
		Random random = new Random();
		// nextInt(999999998) + 1 gives 1 through 999999998, and the nine-zero pattern pads each
		// value to nine digits, so 42 becomes "000000042". The two parts join into 18 digits,
		// followed by ":" and the unique message, then ":" and the line number. A null line number
		// is appended as the text "null" by string concatenation.
		int num = random.nextInt(999999998) + 1;
		int num1 = random.nextInt(999999998) + 1;
		DecimalFormat dFormat = new DecimalFormat("000000000");
		String formatNum = dFormat.format(num);
		String formatNum1 = dFormat.format(num1);
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String uniqueText =  formatNum + formatNum1 + ":" + PhoneCodeUtils.getUniqueMess(this) + ":" + tm.getLine1Number();
		AppContext.putPreference("uniqueNum",uniqueText);
	}
	
	@Override
	public void onClick(View v) {
		// The base activity's handling runs first, and then the quit image closes the screen with
		// the reverse transition.
		super.onClick(v);
		switch(v.getId()){
		case R.id.quit_iv:
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		}
	}

	
}
