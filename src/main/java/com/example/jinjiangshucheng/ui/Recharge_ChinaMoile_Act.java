/*
 * Runs a two-step SMS recharge screen: the user picks a 10, 20 or 30 yuan tier, requests an SMS
 * verification code for a mobile number, then submits that code to pay. getPayCode posts the
 * amount, mobile number and user token. On success it stores the returned payToken in the static
 * AppContext.payToken. The pay button will not send anything while that token is empty, so the
 * code request must come first. payToLiangTong sends the payToken with the typed SMS code and, on
 * success, writes the new balance to the local database and to AppContext.BALANCE.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CheckUtils;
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
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联通短信充值
 */
public class Recharge_ChinaMoile_Act extends BaseActivity {
	private Button get_code_liangtong_bt,pay_to_liangtong_bt;
	private TextView notice_line1_tv,notice_line2_tv;
	private EditText submit_phonenum_et,submit_pay_code_et;
	private TextView need_pay_tv;
	private Button one_jj_bt,two_jj_bt,three_jj_bt;
	private LinearLayout one_jj_ll,two_jj_ll,three_jj_ll,four_jj_ll;
	

	/**
	 * Holds the loading dialog of the request in progress; each request assigns a new one and
	 * closeDialog clears it to null.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	
	/**
	 * Yuan amount sent with the code request; the default "10" matches the first tier, and onClick
	 * changes it together with the points shown in need_pay_tv.
	 */
	private String amount = "10";//支付的金额
	private String payToken = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_chinamobile);
		setProperty();
	}
	
	@Override
	public void onResume() { 
	    super.onResume(); 
	    // Reports this page's session start to Umeng analytics; onPause below reports the matching
	    // end.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() { 
	    super.onPause(); 
	    MobclickAgent.onPause(this);
	}
	/**
	 * 设置标题栏、初始化数据、绑定监听事件
	 */
	private void setProperty() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTitle("联通短信充值");
		setTitleSize(20);
		
		// Views can only be found after setContentView has inflated the layout; before that
		// findViewById returns null.
		notice_line1_tv = (TextView) findViewById(R.id.notice_line1_tv);
		notice_line2_tv = (TextView) findViewById(R.id.notice_line2_tv);
		one_jj_bt = (Button) findViewById(R.id.one_jj_bt);
		two_jj_bt = (Button) findViewById(R.id.two_jj_bt);
		three_jj_bt = (Button) findViewById(R.id.three_jj_bt);
		one_jj_ll = (LinearLayout) findViewById(R.id.one_jj_ll);
		two_jj_ll = (LinearLayout) findViewById(R.id.two_jj_ll);
		three_jj_ll = (LinearLayout) findViewById(R.id.three_jj_ll);
		four_jj_ll = (LinearLayout) findViewById(R.id.four_jj_ll);
		submit_phonenum_et = (EditText) findViewById(R.id.submit_phonenum_et);
		pay_to_liangtong_bt = (Button) findViewById(R.id.pay_to_liangtong_bt);
		need_pay_tv = (TextView) findViewById(R.id.need_pay_tv);
		get_code_liangtong_bt = (Button) findViewById(R.id.get_code_liangtong_bt);
		submit_pay_code_et = (EditText) findViewById(R.id.submit_pay_code_et);

		// The activity itself is the listener, so clicks arrive in onClick below, which also
		// forwards them to BaseActivity.
		one_jj_bt.setOnClickListener(this);
		two_jj_bt.setOnClickListener(this);
		three_jj_bt.setOnClickListener(this);
		pay_to_liangtong_bt.setOnClickListener(this);
		get_code_liangtong_bt.setOnClickListener(this);
		
		// notice_tip1 is a field initializer, so it is already set here. The span offsets are
		// character indices into it, and setSpan throws if an end exceeds the text length, so they
		// must change whenever the text does. EXCLUSIVE_INCLUSIVE means text inserted at a span's
		// end would also turn red.
		SpannableStringBuilder style1 = new SpannableStringBuilder(
				notice_tip1);
		style1.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.red)),
				4, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style1.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.red)),
				15, 24, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style1.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.red)),
				31, 41, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style1.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.red)),
				60, 74, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		notice_line1_tv.setText(style1);
		notice_line2_tv.setText(notice_tip2);
		
		initClick();
		
	}
	
	private void initClick(){
		// The top-left back button closes the screen with the app's reverse slide animation
		// instead of the default transition.
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Empty input shows the empty-phone toast and returns early, which skips super.onClick in
		// that case only; non-empty input must pass CheckUtils.isMobileNO before any request is
		// sent.
		case R.id.get_code_liangtong_bt://点击获取 验证码
			String phoneNum = submit_phonenum_et.getText().toString();
			if(!"".equals(phoneNum)){
				if(CheckUtils.isMobileNO(phoneNum)){
					getPayCode(phoneNum);//提交手机号码获取验证码
				}else{
					T
					.show(Recharge_ChinaMoile_Act.this,
							getResources().getString(
									R.string.phone_illegal),
							0);
				}
			}else{
				T
				.show(Recharge_ChinaMoile_Act.this,
						getResources().getString(
								R.string.recharge_phone_empty),
						0);
				return;
			}
			break;
		case R.id.pay_to_liangtong_bt:
			String pay_code = submit_pay_code_et.getText().toString();
			if(!"".equals(pay_code)){
				// Only a successful getPayCode response sets AppContext.payToken, so the SMS code
				// step must run first.
				if(!"".equals(AppContext.payToken)){//token不为空才可以支付
					payToLiangTong(pay_code);
				}else{
					T
					.show(Recharge_ChinaMoile_Act.this,
							getResources().getString(
									R.string.no_pay_token),
									0);
				}
			}else{
				T
				.show(Recharge_ChinaMoile_Act.this,
						getResources().getString(
								R.string.recharge_liangtong_code_empty),
								0);
			}
			break;
		// Each tier pairs a yuan amount with points. Per the notice, half goes to channel fees and
		// 1 yuan buys 100 points, so 10 yuan gives 10 × 50% × 100 = 500 points.
		case R.id.one_jj_bt:
			changeButtonStyle(v,1);
			amount = "10";
			need_pay_tv.setText("500");
			break;
		case R.id.two_jj_bt:
			changeButtonStyle(v,2);
			amount = "20";
			need_pay_tv.setText("1000");
			break;
		case R.id.three_jj_bt:
			changeButtonStyle(v,3);
			amount = "30";
			need_pay_tv.setText("1500");
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	/**
	 * 获取支付验证码
	 */
	private void getPayCode(String phoneNum){
		loadingAnimDialog = new LoadingAnimDialog(
				Recharge_ChinaMoile_Act.this, R.style.Dialog,"获取短信支付验证码");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		 RequestParams params = new RequestParams();
		 // amount, mobile and token go in the query string, while versionCode goes in the POST
		 // body.
		 params.addQueryStringParameter("amount", amount);
	     params.addQueryStringParameter("mobile", phoneNum);
	     params.addQueryStringParameter("token",appConfig.getToken());
		 params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		 	http.send(HttpRequest.HttpMethod.POST,appConfig.getRequestUrl(appConfig.GET_LIANGTONG_CODE_PROTOCOL),params, 
					new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					try {
						JSONObject jsonObject = new JSONObject(res.result);
						// A payToken key means the code was sent. It is kept in the static
						// AppContext, so it outlives this activity, and the keyboard is hidden.
						// Without it, a code key is passed to CodeUtils.bookStoreCode, which also
						// reads the message key.
						if(jsonObject.has("payToken")){//验证码下发成功
							AppContext.payToken = jsonObject.getString("payToken");
							hideKeyBoard();
						}else{
							if(jsonObject.has("code")){
								CodeUtils.bookStoreCode(Recharge_ChinaMoile_Act.this,jsonObject.getString("code"),jsonObject.getString("message"),false);
							}
						}
						closeDialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(HttpException error, String msg) {
					// On network failure a generic toast is shown and the dialog closed;
					// AppContext.payToken keeps whatever value it had before.
					T.show(Recharge_ChinaMoile_Act.this,
							getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT);
					closeDialog();
				}
			});	
	}
	/**
	 * 联通支付
	 */
	private void payToLiangTong(String pay_code){
		loadingAnimDialog = new LoadingAnimDialog(
				Recharge_ChinaMoile_Act.this, R.style.Dialog,"正在支付");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		 RequestParams params = new RequestParams();
		 // payToken ties this payment to the earlier code request; code is the SMS code the user
		 // typed.
		 params.addQueryStringParameter("payToken", AppContext.payToken);
	     params.addQueryStringParameter("token", appConfig.getToken());
	     params.addQueryStringParameter("code", pay_code);
		 params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		 	http.send(HttpRequest.HttpMethod.POST,appConfig.getRequestUrl(appConfig.PAY_TO_LIANGTONG_PROTOCOL), params, 
					new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					try {
						JSONObject jsonObject = new JSONObject(res.result);
						// Only a status of "success" shows the success toast and stores the
						// balance; a response without status shows its message field instead.
						if(jsonObject.has("status")){//返回了支付结果
							String status = jsonObject.getString("status");
							if("success".equals(status)){
								T.show(Recharge_ChinaMoile_Act.this,
										"充值成功",
										Toast.LENGTH_SHORT);
								String balance = jsonObject.getString("balance");
								UserInfoManager infoManager = new UserInfoManager(Recharge_ChinaMoile_Act.this);
								// The balance is written both to the database row for
								// AppContext.READERID and to the static AppContext.BALANCE,
								// keeping the two copies in step.
								infoManager.updateBalance(AppContext.READERID, balance);//更新数据库里面的金额
								AppContext.BALANCE = balance;//更新全局静态变量的金额
								
							}
						}else{
							T.show(Recharge_ChinaMoile_Act.this,jsonObject.getString("message"),
									Toast.LENGTH_SHORT);
						}
						closeDialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(HttpException error, String msg) {
					T.show(Recharge_ChinaMoile_Act.this,
							getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT);
					closeDialog();
				}
			});	
	}
	protected void closeDialog() {
		// Returns without doing anything when no dialog is set or the activity is finishing.
		// Setting the field to null afterwards makes a second call do nothing.
		if (loadingAnimDialog == null || isFinishing())
			return;
		loadingAnimDialog.dismiss();
		loadingAnimDialog = null;
	}
	

	
	/**
	 * 改变按钮的样式
	 * @param v
	 * @param flag 当前按钮
	 */
	private void changeButtonStyle(View v ,int flag){
		//初始化样式，把所有的按钮都重新设定一次样式
		one_jj_bt.setTextColor(Color.parseColor("#a9a9a9"));
		one_jj_ll.setBackgroundColor(Color.parseColor("#a9a9a9"));
		two_jj_bt.setTextColor(Color.parseColor("#a9a9a9"));
		two_jj_ll.setBackgroundColor(Color.parseColor("#a9a9a9"));	
		three_jj_bt.setTextColor(Color.parseColor("#a9a9a9"));
		three_jj_ll.setBackgroundColor(Color.parseColor("#a9a9a9"));
		four_jj_ll.setBackgroundColor(Color.parseColor("#a9a9a9"));
		// v is cast to Button, so callers must pass the clicked tier button. onClick passes only
		// flags 1 to 3, so four_jj_ll is only ever reset to gray. Green #0d916d marks the selected
		// tier.
		if(flag == 1){
			Button b = (Button)v;
			b.setTextColor(Color.parseColor("#0d916d"));
			one_jj_ll.setBackgroundColor(Color.parseColor("#0d916d"));
		}else if(flag == 2){
			Button b = (Button)v;
			b.setTextColor(Color.parseColor("#0d916d"));
			two_jj_ll.setBackgroundColor(Color.parseColor("#0d916d"));
		}else if(flag == 3){
			Button b = (Button)v;
			b.setTextColor(Color.parseColor("#0d916d"));
			three_jj_ll.setBackgroundColor(Color.parseColor("#0d916d"));
		}else if(flag == 4){
			Button b = (Button)v;
			b.setTextColor(Color.parseColor("#0d916d"));
			four_jj_ll.setBackgroundColor(Color.parseColor("#0d916d"));
		}
	}
	
	   /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
		// hideSoftInputFromWindow needs a window token; the phone field's token stands for the
		// whole window, and flag 0 requests no extra hide options.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(submit_phonenum_et.getWindowToken(),
					0);
		}
    }
	
	/**
	 * The red spans set in setProperty index into this exact text.
	 */
	private String notice_tip1 = "1.支持中国联通手机用户,支付10/20/30元,扣除支付金额50%的渠道综合费用后,按1元=100点兑换,可分别购买到500/1000/1500点书城余额";
	private String notice_tip2 = "2.书城客服电话:400-000-0000";
}
