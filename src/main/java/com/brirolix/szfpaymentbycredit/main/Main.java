/*
 * Runs an in-app credit payment screen. It reads order details from the launching Intent and posts
 * them to a payment server to fetch the trade record. It then lets the user request and submit an
 * SMS verification code, and opens Result or MainBalanceNotEnough depending on the server's
 * answer. Each network call follows one pattern: a Runnable holding a parameter map does a
 * blocking POST on a new thread, and a matching Handler parses the reply on the main thread and
 * updates this activity's fields and views. The init reply must arrive before a submit can
 * succeed, because it supplies traidid and partnername, which the later requests and the submit
 * check rely on.
 */
package com.brirolix.szfpaymentbycredit.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolix.szfpaymentbycredit.utils.AlertDialogUtil;
import com.brirolix.szfpaymentbycredit.utils.HttpApacheUtils;
import com.brirolix.szfpaymentbycredit.utils.Md5;
import com.brirolix.szfpaymentbycredit.utils.MyEditText;
import com.brirolix.szfpaymentbycredit.utils.Property;
import com.brirolix.szfpaymentbycredit.utils.SysApplication;
import com.brirolix.szfpaymentbycredit.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Activity implements View.OnClickListener {

	// 定义全局变量
	Context context;
	/**
	 * Static reference assigned in onCreate to the most recently created instance of this screen.
	 */
	public static Main main;
	private TextView tv_pay_money, tv_buss_name, tv_goods_name, tv_order_id,
			tv_order_time;
	private MyEditText et_phone, et_verify_code;
	private TextView tv_bind_phone, tv_bind_phone_remind, tv_remind_body1,
			tv_remind_body2;
	private Button btn_sure, btn_get_verify_code;
	private ImageView iv_red_close;
	private RelativeLayout iv_main_qq, iv_main_phone;
	private ImageView iv_ku_qq, iv_ku_phone;

	Intent intent;
	/**
	 * Order fields from version through sign come from the launching Intent; phone, traidid,
	 * orderdate, partnername, the balances and proc_ret come from the init reply, where proc_ret
	 * holds the reply's ret and decides how the phone area is shown.
	 */
	private String version, returnurl, notifyurl, orderid, remark, userid,
			amount, productname, productdetail, merchantid, sign, phone,
			traidid, orderdate, partnername, available_credit,
			available_balance, proc_ret, available_proportion, userphone;

	/**
	 * Filled from submit replies with retcode 0004 or 0005 and forwarded to MainBalanceNotEnough;
	 * maxCreditNow is also set by 0003 and is read by goMainSubmit for ret 1.
	 */
	private String payMoneyShow, availableCreditNow, maxCreditNow,
			availableCreditShow, orderMoney, payMoneys, maxCreditShow;
	/**
	 * Hold the server strings isOverdue, isBlack, isBindWithhold and isActivationCredit, which are
	 * only passed on in the Bundle, never tested here.
	 */
	private String DateFlag, BlackFlag, WithFlag, CreditFalg;

	// 初始化
	ThreadInit threadInit = new ThreadInit();
	/**
	 * Runs the order-init POST off the main thread; setParams must be called before the thread
	 * starts, since run reads params once, and the reply string, possibly null, travels in a
	 * Bundle under the key result to handlerInit.
	 */
	class ThreadInit implements Runnable {
		private Map<String, String> params;

		public void run() {
			// sendHttpClientPost blocks until the server answers, which is why it runs on this
			// worker thread instead of the main thread.
			String result = HttpApacheUtils.sendHttpClientPost("https://interface.example/inter_client/index",
					params, "utf-8");
			// 创建消息对象
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			// 发送消息
			handlerInit.sendMessage(msg);
		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	HandlerInit handlerInit = new HandlerInit();
	/**
	 * Created as a field while the activity is constructed on the main thread, so the no-argument
	 * Handler constructor binds it to the main looper and handleMessage may touch views.
	 */
	class HandlerInit extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String RS = b.getString("result");
			// The raw reply is also left in the static Property.RS, where each later reply
			// overwrites it.
			Property.RS = RS;
			// Closes the waiting dialog opened by Property.Dialog in onCreate before the reply is
			// judged, so the dialog closes on failure as well as on success.
			Property.dialog.dismiss();
			// Null, empty and the sentinel strings -100 to -103 are treated as a network failure;
			// the toast includes the value and the screen closes, because nothing can be shown
			// without the trade data.
			if (RS == null || RS.equals("") || RS.equals("-100")
					|| RS.equals("-101") || RS.equals("-102")
					|| RS.equals("-103")) {
				Toast.makeText(Main.this, "哎呀，网络粗问题了，一会儿再试试-" + RS,
						Toast.LENGTH_LONG).show();
				Main.this.finish();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(RS);
					// getString throws JSONException when retcode, retdata or retdesc is missing,
					// which lands in the catch below and closes the screen.
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");
					String retdesc = jsonObject.getString("retdesc");
					// 0002 is the init success code; every listed key must be present in retdata,
					// otherwise the whole reply falls into the catch and the screen closes.
					if (retcode.equals("0002")) {
						JSONObject jsonObject1 = new JSONObject(retdata);
						partnername = jsonObject1.getString("partnername");
						orderdate = jsonObject1.getString("orderdate");
						available_credit = jsonObject1
								.getString("available_credit");
						available_balance = jsonObject1
								.getString("available_balance");
						proc_ret = jsonObject1.getString("ret");
						available_proportion = jsonObject1
								.getString("available_proportion");
						phone = jsonObject1.getString("phone");
						traidid = jsonObject1.getString("traidid");
						initIntent();
					} else if ("5002".equals(retcode)) {
						// Only when both retcode and the nested ret equal 5002 is the version
						// dialog shown; on this branch the activity stays open either way.
						String ret = new JSONObject(retdata).getString("ret");
						if ("5002".equals(ret)) {
							AlertDialogUtil
									.onStyleDialogContentOK(
											Main.this,
											"此版本插件暂停使用，请联系开发者更新版本");
						}
					} else {
						// Any other retcode shows the code with its description and closes the
						// screen.
						Toast.makeText(Main.this,
								"错误码:" + retcode + " " + retdesc,
								Toast.LENGTH_LONG).show();
						Main.this.finish();
					}
				} catch (JSONException e) {
					Toast.makeText(Main.this, "服务器暂时不在服务区，请稍后重试...",
							Toast.LENGTH_LONG).show();
					Main.this.finish();
				}
			}
		}
	}

	// 生成验证码
	ThreadGeneVerifyCode threadGeneVerifyCode = new ThreadGeneVerifyCode();
	/**
	 * Same pattern as ThreadInit, asking the server to send an SMS code; the reply goes to
	 * handlerGeneVerifyCode.
	 */
	class ThreadGeneVerifyCode implements Runnable {
		private Map<String, String> params;

		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost("https://interface.example/inter_client/index",
					params, "utf-8");
			// 创建消息对象
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			// 发送消息
			handlerGeneVerifyCode.sendMessage(msg);
		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	HandlerGeneVerifyCode handlerGeneVerifyCode = new HandlerGeneVerifyCode();
	class HandlerGeneVerifyCode extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String RS = b.getString("result");
			Property.RS = RS;
			Property.dialog.dismiss();
			if (RS == null || RS.equals("") || RS.equals("-100")
					|| RS.equals("-101") || RS.equals("-102")
					|| RS.equals("-103")) {
				Toast.makeText(Main.this, "哎呀，网络粗问题了，一会儿再试试-" + RS,
						Toast.LENGTH_LONG).show();
				Main.this.finish();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");
					String retdesc = jsonObject.getString("retdesc");
					// The server's retdesc is shown whatever retcode says, so success and refusal
					// both appear only as this toast while the countdown started in onClick keeps
					// running.
					Toast.makeText(Main.this, retdesc, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					Toast.makeText(Main.this, "服务器暂时不在服务区，请稍后重试...",
							Toast.LENGTH_LONG).show();
					Main.this.finish();
				}
			}
		}
	}

	// 提交验证码
	ThreadSubmit threadSubmit = new ThreadSubmit();
	/**
	 * Same pattern as ThreadInit for submitting the entered code; the reply goes to handlerSubmit.
	 */
	class ThreadSubmit implements Runnable {
		private Map<String, String> params;

		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost("https://interface.example/inter_client/index",
					params, "utf-8");
			// 创建消息对象
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			// 发送消息
			handlerSubmit.sendMessage(msg);
		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	HandlerSubmit handlerSubmit = new HandlerSubmit();
	class HandlerSubmit extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String RS = b.getString("result");
			Property.RS = RS;
			Property.dialog.dismiss();
			if (RS == null || RS.equals("") || RS.equals("-100")
					|| RS.equals("-101") || RS.equals("-102")
					|| RS.equals("-103")) {
				Toast.makeText(Main.this, "哎呀，网络粗问题了，一会儿再试试-" + RS,
						Toast.LENGTH_LONG).show();
				Main.this.finish();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");
					String retdesc = jsonObject.getString("retdesc");
					// retdata is parsed and its ret read before branching on retcode, so a reply
					// whose retdata is not a JSON object or lacks ret ends in the catch, even for
					// 5002.
					JSONObject jsonObject1 = new JSONObject(retdata);
					String ret = jsonObject1.getString("ret");
					// 0003 refreshes only the balances and maxCreditNow; fields that 0004 and 0005
					// set keep their earlier values, or null if no reply set them, when
					// goMainSubmit copies them.
					if (retcode.equals("0003")) {
						available_balance = jsonObject1
								.getString("accountBalance");
						available_credit = jsonObject1
								.getString("creditBalance");
						maxCreditNow = jsonObject1.getString("maxCreditNow");
						// ret 1, 2 and 3 each lead to a next screen through goMainSubmit; any
						// other ret shows the server's errstr and the user stays here to retry.
						if ("1".equals(ret) || "2".equals(ret)
								|| "3".equals(ret)) {
							goMainSubmit(ret);
						} else {
							String errstr = jsonObject1.getString("errstr");
							Toast.makeText(Main.this, errstr,
									Toast.LENGTH_LONG).show();
						}
					} else if ("5002".equals(retcode)) {
						AlertDialogUtil.onStyleDialogContentOK(Main.this,
								"此版本插件暂停使用，请联系开发者更新版本");
					} else if (retcode.equals("0004")) {
						// 0004 and 0005 read the same full set of keys; a missing key throws and
						// closes the screen through the catch.
						available_balance = jsonObject1
								.getString("accountBalance");
						available_credit = jsonObject1
								.getString("creditBalance");
						payMoneys = jsonObject1.getString("payMoney");
						availableCreditNow = jsonObject1
								.getString("availableCreditNow");
						DateFlag = jsonObject1.getString("isOverdue");
						BlackFlag = jsonObject1.getString("isBlack");
						WithFlag = jsonObject1.getString("isBindWithhold");
						CreditFalg = jsonObject1.getString("isActivationCredit");
						maxCreditNow = jsonObject1.getString("maxCreditNow");
						availableCreditShow = jsonObject1
								.getString("availableCreditShow");
						maxCreditShow = jsonObject1.getString("maxCreditShow");
						orderMoney = jsonObject1.getString("orderMoney");
						payMoneyShow = jsonObject1.getString("payMoneyShow");
						orderTime = jsonObject1.getString("orderTime");
						userphone = jsonObject1.getString("userphone");
						if ("1".equals(ret) || "2".equals(ret)
								|| "3".equals(ret)) {
							goMainSubmit(ret);
						} else {
							String errstr = jsonObject1.getString("errstr");
							Toast.makeText(Main.this, errstr,
									Toast.LENGTH_LONG).show();
						}
					} else if (retcode.equals("0005")) {
						available_balance = jsonObject1
								.getString("accountBalance");
						available_credit = jsonObject1
								.getString("creditBalance");
						payMoneys = jsonObject1.getString("payMoney");
						availableCreditNow = jsonObject1
								.getString("availableCreditNow");
						DateFlag = jsonObject1.getString("isOverdue");
						BlackFlag = jsonObject1.getString("isBlack");
						WithFlag = jsonObject1.getString("isBindWithhold");
						CreditFalg = jsonObject1.getString("isActivationCredit");
						maxCreditNow = jsonObject1.getString("maxCreditNow");
						availableCreditShow = jsonObject1
								.getString("availableCreditShow");
						maxCreditShow = jsonObject1.getString("maxCreditShow");
						orderMoney = jsonObject1.getString("orderMoney");
						payMoneyShow = jsonObject1.getString("payMoneyShow");
						orderTime = jsonObject1.getString("orderTime");
						userphone = jsonObject1.getString("userphone");
						if ("1".equals(ret) || "2".equals(ret)
								|| "3".equals(ret)) {
							goMainSubmit(ret);
						} else {
							String errstr = jsonObject1.getString("errstr");
							Toast.makeText(Main.this, errstr,
									Toast.LENGTH_LONG).show();
						}
					} else {
						// Any other retcode still needs errstr in retdata, or the catch closes the
						// screen; otherwise the screen stays open.
						String errstr = jsonObject1.getString("errstr");
						Toast.makeText(Main.this, errstr, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(Main.this, "服务器暂时不在服务区，请稍后重试...",
							Toast.LENGTH_LONG).show();
					Main.this.finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = Main.this;
		// The layout is looked up by name through Property.getResourceId in the running package,
		// so the name here must match a layout resource in that package.
		int id = Property.getResourceId(context, "szf_main", "layout", context
				.getPackageName());
		setContentView(id);
		main = this;
		SysApplication.getInstance().addActivity(this);
		// 获取控件
		initGetWidget();
		// 获取上送的参数
		initRequestData();
		// 监听
		initListener();
		// 显示等待对话框
		Property.Dialog(this);
		// 开启线程、获取附加信息
		threadInit = new ThreadInit();
		// initRequestData must already have run, since geneInitPostParams reads the Intent fields
		// it fills; the dialog shown just before is dismissed by handlerInit.
		threadInit.setParams(geneInitPostParams());
		new Thread(threadInit).start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown Timer so its thread no longer posts ticks that change
		// btn_get_verify_code after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Escapes backslashes before quotes so the backslashes added for quotes are not doubled: a"b
	 * becomes a\"b, and a\b becomes a\\b; a null value becomes the text null through
	 * String.valueOf.
	 */
	private static String esc(String s) {
		return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private Map<String, String> geneInitPostParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The JSON body is built by hand in a fixed key order, and the MD5 below is computed over
		// this exact string, so any change in spacing or order changes encryptData.
		String req = "{\"merchantid\":\"" + esc(merchantid) + "\",\"amount\":\""
				+ esc(amount) + "\",\"remark\":\"" + esc(remark) + "\",\"orderid\":\""
				+ esc(orderid) + "\",\"productname\":\"" + esc(productname)
				+ "\",\"notifyurl\":\"" + esc(notifyurl) + "\",\"productdetail\":\""
				+ esc(productdetail) + "\",\"userid\":\"" + esc(userid)
				+ "\",\"returnurl\":\"" + esc(returnurl) + "\",\"sign\":\"" + esc(sign)
				+ "\",\"version\":\"" + esc(version) + "\"}";
		// The signature is the MD5 of the body with a fixed suffix appended; the other request
		// builders here sign their bodies the same way.
		String encryptData = Md5.getMD5(req + "YOUR_SIGN_SALT");
		params.put("req", req);
		params.put("encryptData", encryptData);
		params.put("queryType", "userorderpay");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);

		return params;
	}
	private Map<String, String> geneVerifyCodePostParams() {

		// 如果用户没有手机号码，则用自己填的手机号码。
		String smsPhone;
		// Uses the phone from the init reply unless it is the empty string, in which case the
		// number typed into et_phone is read; the view's text stays readable after onClick hides
		// it.
		if("".equals(phone)){
			smsPhone = et_phone.getText().toString().trim();
		}else{
			smsPhone = phone;
		}
		Map<String, String> params = new HashMap<String, String>();
		String req = "{\"phone\":\"" + smsPhone + "\",\"traidid\":\""
				+ traidid + "\"}";
		String encryptData = Md5.getMD5(req + "YOUR_SIGN_SALT");
		params.put("req", req);
		params.put("encryptData", encryptData);
		params.put("queryType", "sendphonesms");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);

		return params;
	}
	/**
	 * Sends the typed verification code with traidid from the init reply under queryType
	 * writephonemess; HandlerSubmit handles the reply.
	 */
	private Map<String, String> geneSubmitParams() {
		String verifyCodeStr = et_verify_code.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		String req = "{\"phonemessage\":\"" + verifyCodeStr + "\",\"traidid\":\""
				+ traidid + "\"}";
		String encryptData = Md5.getMD5(req + "YOUR_SIGN_SALT");
		params.put("req", req);
		params.put("encryptData", encryptData);
		params.put("queryType", "writephonemess");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);

		return params;
	}

	// 获取结果
	private Map<String, String> geneResultParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Asks for the return string of this trade with traidstatus fixed at 3, signed like the
		// other requests.
		String req = "{\"traidid\":\"" + traidid + "\",\"traidstatus\":\"3\"}";
		String encryptData = Md5.getMD5(req + "YOUR_SIGN_SALT");
		params.put("req", req);
		params.put("encryptData", encryptData);
		params.put("queryType", "getreturnstr");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);

		return params;
	}

	// 倒计时器
	Timer timer;
	/**
	 * Seconds left on the countdown; reset to 60 when the countdown ends.
	 */
	private int recLen = 60;  
	/**
	 * Starts a Timer whose task posts an empty Message each second to a Handler created here on
	 * the calling thread, which must be the main thread because the Handler edits the button.
	 */
	public void times() {
		
		Handler handler = new Handler() {  
            @Override  
            public void handleMessage(Message msg) {  
                // The first tick arrives after one second and shows 59; the tick that takes recLen
                // from 0 to -1 restores the label, re-enables the button and cancels the timer,
                // about 61 seconds after the start.
                recLen--;  
                btn_get_verify_code.setText("倒计时" + recLen + "秒");  
                if (recLen > 0) {  
               	  btn_get_verify_code.setText("倒计时" + recLen + "秒");  
                } else if(recLen < 0){
                	btn_get_verify_code.setText("获取短信验证码");
                	recLen = 60;
                	btn_get_verify_code.setClickable(true);
                	timer.cancel();
                	timer = null;
                } 
                super.handleMessage(msg);  
            }  
        };  
           
        // Runs on the Timer's own thread, so it only posts a message and leaves the button to the
        // Handler.
        TimerTask task = new TimerTask() {  
            @Override  
            public void run() {   
                Message message = new Message();  
                handler.sendMessage(message);  
            }  
        }; 
       
        // A daemon timer does not keep the process alive; onDestroy also cancels it.
        timer = new Timer(true);  
        timer.schedule(task, 1000, 1000);
	}
	 
	/**
	 * Picks the next screen from the submit reply's ret and copies the current field values into
	 * its Bundle; a ret other than 1, 2 or 3 does nothing.
	 */
	private void goMainSubmit(String ret) {
		Intent intents = new Intent();
		if ("1".equals(ret)) {
			// For ret 1 the credit sent to Result is maxCreditNow plus available_credit, floored
			// at zero: -300 and 100 give -200, clamped to 0 and sent as 0.00; both strings must
			// parse as floats or NumberFormatException is thrown.
			float CreaditMoney = Float.parseFloat(maxCreditNow)
					+ Float.parseFloat(available_credit);
			if (CreaditMoney < 0.0F) {
				CreaditMoney = 0.0F;
			}
			intents.setClass(Main.this, Result.class);
			Bundle bundles = new Bundle();
			// The balance is round-tripped through Float, so a server value of 100 is sent as
			// 100.0.
			bundles
					.putString("_availableBalanceGame", String
							.valueOf(Float
									.parseFloat(Main.this.available_balance)));
			// Formatted with two decimals in the device's default locale.
			bundles.putString("_availableCreditGame", String
					.format("%.2f", new Object[] { Float
							.valueOf(CreaditMoney) }));
			bundles.putString("_traidid", traidid);
			intents.putExtras(bundles);
			startActivity(intents);
		} else if ("2".equals(ret)) {
			// 如果用户没有手机号码，则用自己填的手机号码。
			String phoneAccount;
			// For ret 2 the phone falls back to the typed number when the init reply's phone was
			// empty, and the order id is read back from the view that initIntent filled.
			if("".equals(phone)){
				phoneAccount = et_phone.getText().toString().trim();
			}else{
				phoneAccount = phone;
			}
			String orderId = tv_order_id.getText().toString().trim();
			intents.setClass(Main.this, MainBalanceNotEnough.class);
			Bundle bundles = new Bundle();
			bundles.putString("_phoneAccount", phoneAccount);
			bundles.putString("_orderId", orderId);
			bundles.putString("_availableBalance", available_balance);
			bundles.putString("_availableCredit", available_credit);
			bundles.putString("_availableProportion", available_proportion);
			bundles.putString("_traidid", traidid);
			bundles.putString("orderMoney", orderMoney);
			bundles.putString("DateFlag", DateFlag);
			bundles.putString("BlackFlag", BlackFlag);
			bundles.putString("WithFlag", WithFlag);
			bundles.putString("CreditFalg", CreditFalg);
			bundles.putString("payMoneys", payMoneys);
			bundles.putString("payMoneyShow", payMoneyShow);
			bundles.putString("availableCreditNow", availableCreditNow);
			bundles.putString("maxCreditNow", maxCreditNow);
			bundles.putString("availableCreditShow", availableCreditShow);
			bundles.putString("maxCreditShow", maxCreditShow);
			bundles.putString("userphone", userphone);
			intents.putExtras(bundles);
			Main.this.startActivity(intents);
		} else if ("3".equals(ret)) {
			// 如果用户没有手机号码，则用自己填的手机号码。
			String phoneAccount;
			// ret 3 builds the same Bundle for the same screen as ret 2, so a change to one branch
			// should be mirrored in the other.
			if("".equals(phone)){
				phoneAccount = et_phone.getText().toString().trim();
			}else{
				phoneAccount = phone;
			}
			String orderId = tv_order_id.getText().toString().trim();
			intents.setClass(Main.this, MainBalanceNotEnough.class);
			Bundle bundles = new Bundle();
			bundles.putString("_phoneAccount", phoneAccount);
			bundles.putString("_orderId", orderId);
			bundles.putString("_availableBalance", available_balance);
			bundles.putString("_availableCredit", available_credit);
			bundles.putString("_availableProportion", available_proportion);
			bundles.putString("_traidid", traidid);
			bundles.putString("orderMoney", orderMoney);
			bundles.putString("DateFlag", DateFlag);
			bundles.putString("BlackFlag", BlackFlag);
			bundles.putString("WithFlag", WithFlag);
			bundles.putString("CreditFalg", CreditFalg);
			bundles.putString("payMoneys", payMoneys);
			bundles.putString("payMoneyShow", payMoneyShow);
			bundles.putString("availableCreditNow", availableCreditNow);
			bundles.putString("maxCreditNow", maxCreditNow);
			bundles.putString("availableCreditShow", availableCreditShow);
			bundles.putString("maxCreditShow", maxCreditShow);
			bundles.putString("userphone", userphone);
			intents.putExtras(bundles);
			Main.this.startActivity(intents);

		}

	}

	// 将附件信息展示到界面
	private String orderTime;
	/**
	 * Called from HandlerInit on success; fills the order views from the reply and the Intent and
	 * sets up the phone area, while an empty partnername leaves the screen unfilled.
	 */
	private void initIntent() {
		if (!partnername.equals("")) {

			// orderdate is parsed and re-formatted with the same pattern, so only text already in
			// that pattern is shown as sent; if parsing fails, the current time is shown instead.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			Date curDate = new Date();
			try {
				curDate = formatter.parse(orderdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// This local variable shadows the orderTime field, which stays unchanged here.
			String orderTime = formatter.format(curDate);

			tv_goods_name.setText(productdetail);
			tv_pay_money.setText(amount);
			tv_order_id.setText(orderid);
			tv_order_time.setText(orderTime);
			tv_buss_name.setText(partnername);
			// proc_ret 1 shows a bound phone masked by Util.hidePhone, starts the countdown at
			// once and blocks the button; 2 lets the user type a number; anything else only shows
			// the activation notice.
			if ("1".equals(proc_ret)) {
				tv_bind_phone.setText(Util.hidePhone(phone));
				et_phone.setVisibility(View.GONE);
				tv_bind_phone.setVisibility(View.VISIBLE);
				tv_bind_phone_remind.setVisibility(View.VISIBLE);
				times();
				btn_get_verify_code.setClickable(false);
			} else if ("2".equals(proc_ret)) {
				tv_bind_phone.setText("");
				et_phone.setVisibility(View.VISIBLE);
				tv_bind_phone.setVisibility(View.GONE);
				tv_bind_phone_remind.setVisibility(View.GONE);
			} else {
				Toast.makeText(this, "您的手机号需要激活，请联系客服.", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	// 设置监听
	private void initListener() {
		// onClick tells the views apart by identity, so these must be the same objects
		// initGetWidget found.
		btn_sure.setOnClickListener(this);
		btn_get_verify_code.setOnClickListener(this);
		iv_red_close.setOnClickListener(this);
		this.iv_main_qq.setOnClickListener(this);
		this.iv_main_phone.setOnClickListener(this);

	}

	// 定义控件
	private void initGetWidget() {
		// Each view id is looked up by name and the result cast to the widget type this screen
		// expects, so the szf_main layout must use these names with matching types.
		int tv_pay_money_id = Property.getResourceId(context, "tv_pay_money",
				"id", context.getPackageName());
		tv_pay_money = (TextView) findViewById(tv_pay_money_id);
		int tv_buss_name_id = Property.getResourceId(context, "tv_buss_name",
				"id", context.getPackageName());
		tv_buss_name = (TextView) findViewById(tv_buss_name_id);
		int tv_goods_name_id = Property.getResourceId(context,
				"tv_goods_name", "id", context.getPackageName());
		tv_goods_name = (TextView) findViewById(tv_goods_name_id);
		int tv_order_id_id = Property.getResourceId(context, "tv_order_id",
				"id", context.getPackageName());
		tv_order_id = (TextView) findViewById(tv_order_id_id);
		int tv_order_time_id = Property.getResourceId(context,
				"tv_order_time", "id", context.getPackageName());
		tv_order_time = (TextView) findViewById(tv_order_time_id);
		int et_phone_id = Property.getResourceId(context, "et_phone", "id",
				context.getPackageName());
		et_phone = (MyEditText) findViewById(et_phone_id);
		int et_verify_code_id = Property.getResourceId(context,
				"et_verify_code", "id", context.getPackageName());
		et_verify_code = (MyEditText) findViewById(et_verify_code_id);
		int tv_bind_phone_id = Property.getResourceId(context,
				"tv_bind_phone", "id", context.getPackageName());
		tv_bind_phone = (TextView) findViewById(tv_bind_phone_id);
		int tv_bind_phone_remind_id = Property.getResourceId(context,
				"tv_bind_phone_remind", "id", context.getPackageName());
		tv_bind_phone_remind = (TextView) findViewById(tv_bind_phone_remind_id);
		int tv_remind_body1_id = Property.getResourceId(context,
				"tv_remind_body1", "id", context.getPackageName());
		tv_remind_body1 = (TextView) findViewById(tv_remind_body1_id);
		int tv_remind_body2_id = Property.getResourceId(context,
				"tv_remind_body2", "id", context.getPackageName());
		tv_remind_body2 = (TextView) findViewById(tv_remind_body2_id);
		int btn_sure_id = Property.getResourceId(context, "btn_sure_main",
				"id", context.getPackageName());
		btn_sure = (Button) findViewById(btn_sure_id);
		int btn_get_verify_code_id = Property.getResourceId(context,
				"btn_get_verify_code", "id", context.getPackageName());
		btn_get_verify_code = (Button) findViewById(btn_get_verify_code_id);
		int iv_red_close_id = Property.getResourceId(context, "iv_red_close",
				"id", context.getPackageName());
		iv_red_close = (ImageView) findViewById(iv_red_close_id);
		int iv_main_qq_id = Property.getResourceId(context, "iv_main_qq", "id",
				context.getPackageName());
		iv_main_qq = (RelativeLayout) findViewById(iv_main_qq_id);
		int iv_main_phone_id = Property.getResourceId(context, "iv_main_phone",
				"id", context.getPackageName());
		iv_main_phone = (RelativeLayout) findViewById(iv_main_phone_id);

	}

	// 获得传回来的参数
	private void initRequestData() {
		// Reads the order fields from the launching Intent; all are sent as given in the init
		// request except amount.
		intent = getIntent();
		version = intent.getStringExtra("version");
		returnurl = intent.getStringExtra("returnurl");
		notifyurl = intent.getStringExtra("notifyurl");
		orderid = intent.getStringExtra("orderid");
		remark = intent.getStringExtra("remark");
		userid = intent.getStringExtra("userid");
		amount = intent.getStringExtra("amount");
		// amount must be present and numeric, otherwise parseFloat throws and onCreate fails; 12.5
		// becomes 12.50, and Locale.US keeps a dot as the decimal separator.
		amount = String.format(Locale.US, "%.2f", Float.parseFloat(amount));
		productname = intent.getStringExtra("productname");
		productdetail = intent.getStringExtra("productdetail");
		merchantid = intent.getStringExtra("merchantid");
		sign = intent.getStringExtra("sign");

	}

	@Override
	public void onClick(View v) {
		// Checks run in the order phone empty, phone format, code empty, init data missing, and
		// the first failure shows a toast and stops.
		if (v == btn_sure) {
			String verifyCode=et_verify_code.getText().toString().trim();
			
			String phoneNumber;
			// 判断刚开始的时候手机号码是否可以写
			if(et_phone.getVisibility() == View.VISIBLE){
				phoneNumber = et_phone.getText().toString().trim();
			}else{
				// When the edit field is hidden, the masked text shown in tv_bind_phone is what
				// the empty and Property.isPhone checks receive.
				phoneNumber = tv_bind_phone.getText().toString();
			}
			
			// 判断手机号码是否为空
			if (("").equals (phoneNumber)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
				return;
			} else if (!Property.isPhone ( phoneNumber)) {   // 判断手机号码是否正确
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				return;
			} else if (("").equals (verifyCode)) {// 判断验证码是否为空
				Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_LONG).show();
				return;
			} else if ("".equals(partnername)) {
				Toast.makeText(this, "初始化数据失败，请稍候再试。", Toast.LENGTH_LONG).show();
				return;
			}
			
			Property.Dialog(this);
		
			// A fresh Runnable per request keeps this call's parameters apart from those of any
			// earlier request.
			threadSubmit = new ThreadSubmit();
			threadSubmit.setParams(geneSubmitParams());
			new Thread(threadSubmit).start();
			
			
		} else if (v == btn_get_verify_code) {

			String phoneNumber = "";
			if(et_phone.getVisibility() == View.VISIBLE){
				phoneNumber = et_phone.getText().toString().trim();
			}else{
				phoneNumber = tv_bind_phone.getText().toString();
			}
			
			if (("").equals (phoneNumber)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
				return;
			} else if (!Property.isPhone ( phoneNumber)) {   // 判断手机号码是否正确
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				return;
			} 
			
			// When the user typed the number, it is locked: the edit field is disabled and hidden
			// and the masked number shown, while et_phone keeps its text so
			// geneVerifyCodePostParams can still read it.
			if("2".equals(proc_ret)){
				times();
				et_phone.setEnabled(false);
				String etphone = et_phone.getText().toString();
				tv_bind_phone.setText(Util.hidePhone(etphone));
				et_phone.setVisibility(View.GONE);
				tv_bind_phone.setVisibility(View.VISIBLE);
				tv_bind_phone_remind.setText("");
				tv_bind_phone_remind.setVisibility(View.VISIBLE);
				btn_get_verify_code.setClickable(false);
				threadGeneVerifyCode = new ThreadGeneVerifyCode();
				threadGeneVerifyCode.setParams(geneVerifyCodePostParams());
				new Thread(threadGeneVerifyCode).start();
			}else{
				// With a bound phone the same countdown and request run, and the request uses the
				// phone from the init reply.
				times();
				btn_get_verify_code.setClickable(false);
				threadGeneVerifyCode = new ThreadGeneVerifyCode();
				threadGeneVerifyCode.setParams(geneVerifyCodePostParams());
				new Thread(threadGeneVerifyCode).start();
			}
		} else if (v == iv_red_close) {
			finish();
		} else if (v == iv_main_phone) {
			// Util.telPhone receives a fixed service number.
			Util.telPhone("4000000000", this);
		} else if (v == iv_main_qq) {
			try {
				// An exception from Util.lineQQ or from the clipboard step lands in the catch and
				// shows the install prompt; the fixed account number is copied with the
				// android.text ClipboardManager.
				Util.lineQQ("com.tencent.mobileqq", this);
				// 获取剪贴板管理器：
				ClipboardManager cm = (ClipboardManager) this
						.getSystemService(this.CLIPBOARD_SERVICE);
				// 复制内容到剪贴板
				cm.setText("1000000000");

				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "请先安装qq", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
