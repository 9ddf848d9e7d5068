/*
 * Collects payment of the amount shown in tv_order_info_need_money, either by bank card (a saved
 * card from list or one typed into the form) or by the aliwappay route, after filling the screen
 * from Intent extras. Every server call follows one pattern: a builder method writes a JSON req by
 * hand and signs it as MD5(req + SIGN_SALT), a Thread* Runnable posts it from a new thread, and
 * its paired Handler* reads retcode, retdata and retdesc on the thread that built the activity.
 * The card route chains tolianlianpay, MobileSecurePayer.pay, mHandler, lianlianreturnsign and
 * getordersituation before opening a result, pending or error screen. The iv_main_zhifubao label,
 * set by the switch picker, decides which route Submit and HandlerInit take.
 */
package com.brirolix.szfpaymentbycredit.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolix.szfpaymentbycredit.lian.BaseHelper;
import com.brirolix.szfpaymentbycredit.lian.MobileSecurePayer;
import com.brirolix.szfpaymentbycredit.lian.PayOrder;
import com.brirolix.szfpaymentbycredit.lian.ResultChecker;
import com.brirolix.szfpaymentbycredit.utils.AlertDialogUtil;
import com.brirolix.szfpaymentbycredit.utils.HttpApacheUtils;
import com.brirolix.szfpaymentbycredit.utils.Md5;
import com.brirolix.szfpaymentbycredit.utils.Property;
import com.brirolix.szfpaymentbycredit.utils.SysApplication;
import com.brirolix.szfpaymentbycredit.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OverDateActivity extends Activity implements OnClickListener {

	// appended to each request before hashing it into encryptData
	private static final String SIGN_SALT = "YOUR_SIGN_SALT";

	/**
	 * Set to the activity itself in onCreate, but the switch picker replaces it with
	 * getBaseContext(). Later toasts, resource lookups and Intent.setClass calls use whichever
	 * value is current.
	 */
	Context context;

	TextView iv_main_banks, iv_main_weihao, iv_main_banktype;
	TextView iv_main_zhifubao;
	/**
	 * Position tapped in the switch picker. Values below list.size() pick a saved card,
	 * list.size() picks 支付宝, and list.size() + 1 picks 添加银行卡.
	 */
	int suoyin;
	RelativeLayout iv_main_r71, iv_main_r72, iv_main_r73;
	Button iv_main_submit_new;

	private CheckBox iv_main_duigou, iv_main_duigous;
	TextView tv_order_info_money, tv_order_info_need_money;
	Button iv_main_submit, iv_main_qiehuan;
	private Intent intent;
	/**
	 * Order id from the _traidid extra. It is sent in the aliwappay and tolianlianpay requests and
	 * forwarded to every follow-up screen.
	 */
	String traidid;
	private ImageView iv_ku_qq, iv_red_close, iv_ku_phone;
	private RelativeLayout iv_main_qq, iv_main_phone;
	private String available_credit_o;
	private String total_fee;
	private String payMoney;
	private String availableBalance;
	private String availableCredit;
	private String availableProportion;
	private EditText iv_main_banknumber, iv_main_bankname, iv_main_bankid;
	private CheckBox iv_main_tongyi;
	/**
	 * Static handle on the switch-picker dialog, so the item and button listeners and onDestroy
	 * can dismiss it. onDestroy also clears it.
	 */
	public static Dialog dialog;
	private TextView tv_enable_credit_game, tv_enable_credit_money,
			tv_enable_over_game, iv_main_shiyongyuee, iv_main_shiyongxinyuong,
			iv_main_xieyi, iv_main_shoujihao;
	private String return_url;
	/**
	 * Computed in initIntent as _payMoney minus the sum of balance and credit. The amount actually
	 * charged comes from the need-money label instead.
	 */
	private float needMoney;
	private String payMoneys;
	private String phone;
	/**
	 * Static reference to the live instance. onDestroy clears it only while it still points to
	 * that instance, so a newer instance's value is kept.
	 */
	public static OverDateActivity overdateactivity;
	String bank_name;

	String card_no;
	/**
	 * Agreement number of the saved card picked in the switch picker. constructPreCardPayOrder
	 * copies it into the order, so it must be set before a 银行 payment reaches HandlerInit.
	 */
	String no_agree;
	String card_type;
	/**
	 * dingnumber, dt_time and dt_url, along with Md5_KEY, User_number and constructRisk, are
	 * filled by HandlerInit from the tolianlianpay reply. Only after that do the PayOrder builders
	 * and getRest read them.
	 */
	String dingnumber, dt_time, dt_url;
	String Md5_KEY;
	String User_number;
	String constructRisk;

	/**
	 * Builds the aliwappay request. Example: phone "p", money "20.00" and traidid "t" give req
	 * {"phone":"p","feeMoney":"20.00","bank":"aliwappay","traidid":"t"}, and encryptData is the
	 * MD5 of that string followed by SIGN_SALT.
	 */
	private Map GetAlipay() {
		String money = tv_order_info_need_money.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		String bank = "aliwappay";
		String req = "{\"phone\":\"" + phone + "\",\"feeMoney\":\"" + money
				+ "\",\"bank\":\"" + bank + "\",\"traidid\":\"" + traidid
				+ "\"}";
		String cs = SIGN_SALT;
		String encryptData = Md5.getMD5(req + cs);
		params.put("req", req);
		params.put("encryptData", encryptData);
		params.put("queryType", "towappay");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;

	}

	/**
	 * Builds the saved-card list query sent from onCreate. Only user_id varies (the phone extra);
	 * no_agree and card_no are empty and offset is 0.
	 */
	private Map GetNews() {
		Map<String, String> params = new HashMap<String, String>();
		String req = "{\"sign_type\":\"MD5\",\"user_id\":\"" + phone
				+ "\",\"no_agree\":\"\",\"card_no\":\"\",\"offset\":\"0\"}";

		String cs = SIGN_SALT;
		String encryptData = Md5.getMD5(req + cs);
		params.put("req", req);
		params.put("encryptData", encryptData);
		params.put("queryType", "getlianlianagreelist");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}


	/**
	 * Builds the order for a saved card from the fields HandlerInit stored. It carries no_agree
	 * instead of card details, so it fits only after a 银行 pick in the switch picker and a
	 * successful tolianlianpay reply.
	 */
	final PayOrder constructPreCardPayOrder() {
		SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		dfs.format(new Date());
		PayOrder psOrder = new PayOrder();
		psOrder.setBusi_partner("101001");// 商户业务类型
		psOrder.setNo_order(dingnumber);// 商户唯一订单号
		psOrder.setDt_order(dt_time);// 商户订单时间
		psOrder.setName_goods("玩乐付充值");// 商品名称
		psOrder.setNotify_url(dt_url);// 回调URL
		psOrder.setSign_type("MD5");
		psOrder.setValid_order("100");// 订单有效期
		// The need-money label text is sent as the amount exactly as displayed.
		psOrder.setMoney_order(tv_order_info_need_money.getText().toString());// 支付金额
		psOrder.setNo_agree(no_agree);
		psOrder.setRisk_item(constructRisk);
		psOrder.setOid_partner(User_number);
		psOrder.setSign(Md5_KEY);
		psOrder.setUser_id(phone);

		return psOrder;
	}

	/**
	 * Builds the tolianlianpay request that both Submit paths send first. Only money_order,
	 * user_id, traidid and the three form values (acct_name, id_no, card_no) vary; every other key
	 * is an empty string or a fixed literal. For a saved card the form fields are still read and
	 * sent as they stand.
	 */
	private Map geneInitParams() {
		String no_order = "";// 商户唯一订单号

		String info_order = "";// 商户订单信息
		String money_order = tv_order_info_need_money.getText().toString();
		// Each form value is trimmed, then passed through Util.jsonText before being spliced into
		// req.
		String acct_name = Util.jsonText(iv_main_bankname.getText().toString().trim());
		String id_no = Util.jsonText(iv_main_bankid.getText().toString().trim());
		String card_no = Util.jsonText(iv_main_banknumber.getText().toString().trim());
		String busi_partner = "101001";// 商户业务类型
		String no_agree = "";// 协议号
		String user_id = phone;// 商户用户唯一标识
		String id_type = "";// 证件类型
		String valid_order = "100";// 订单有效期
		String oid_partner = "";// 商户代码
		String sign_type = "MD5";// 签名方式
		String dt_order = "";// 商户订单时间
		String flag_modify = "";// 修改标记
		String notify_url = "";// 回调地址
		String sign = "";// 签名
		String name_goods = "玩乐付充值";// 商品名称
		String risk_item = "";// 风险控制参数
		String force_bank = "";
		String pay_type = "";
		String bank_code = "";
		String traidid = this.traidid;
		String cs = SIGN_SALT;
		Map<String, String> params = new HashMap<String, String>();
		// The key order here is the order of the signed string, so changing it changes encryptData
		// for the same values.
		String req = "{\"oid_partner\":\"" + oid_partner + "\",\"traidid"
				+ "\":\"" + traidid + "\",\"sign_type\":\"" + sign_type
				+ "\",\"sign\":\"" + sign + "\",\"busi_partner\":\""
				+ busi_partner + "\",\"no_order\":\"" + no_order
				+ "\",\"dt_order\":\"" + dt_order + "\",\"name_goods\":\""
				+ name_goods + "\",\"info_order\":\"" + info_order
				+ "\",\"money_order\":\"" + money_order + "\",\"notify_url\":\""
				+ notify_url + "\",\"valid_order\":\"" + valid_order
				+ "\",\"risk_item\":\"" + risk_item + "\",\"user_id\":\""
				+ user_id + "\",\"pay_type\":\"" + pay_type
				+ "\",\"bank_code\":\"" + bank_code + "\",\"force_bank\":\""
				+ force_bank + "\",\"id_type\":\"" + id_type + "\",\"id_no\":\""
				+ id_no + "\",\"acct_name\":\"" + acct_name
				+ "\",\"flag_modify\":\"" + flag_modify + "\",\"card_no\":\""
				+ card_no + "\",\"no_agree\":\"" + no_agree + "\"}";
		// Signs with the same salt as every other request. req must be final before this line,
		// because any later change would no longer match encryptData.
		String encryptData = Md5.getMD5(req + cs);
		params.put("req", req);
		params.put("encryptData", encryptData);
		params.put("queryType", "tolianlianpay");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * Asks for the status of the order whose number HandlerInit stored in dingnumber. HandlerYan
	 * calls it after the signature check returns ret 1. Example: dingnumber "A1" gives req
	 * {"chargetraidid":"A1"}.
	 */
	final Map getRest() {
		Map<String, String> params = new HashMap<String, String>();
		String req = "{\"chargetraidid\":\"" + dingnumber + "\"}";
		String cs = SIGN_SALT;
		String encryptData = Md5.getMD5(req + cs);
		params.put("req", req);
		params.put("encryptData", encryptData);
		params.put("queryType", "getordersituation");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * Sends the sign and the signed content from the MobileSecurePayer result back to the server
	 * for checking. Both strings are spliced into req as given.
	 */
	final Map getYan(String sign, String signstr) {
		Map<String, String> params = new HashMap<String, String>();
		String req = "{\"sign\":\"" + sign + "\",\"signstr\":\"" + signstr
				+ "\"}";
		String cs = SIGN_SALT;
		String encryptData = Md5.getMD5(req + cs);
		params.put("req", req);
		params.put("encryptData", encryptData);
		params.put("queryType", "lianlianreturnsign");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * Builds the order for a newly typed card. It takes the identity number, account name and card
	 * number from the form, strips spaces from the card number and sets flag_modify to 1. The
	 * remaining fields come from what HandlerInit stored.
	 */
	final PayOrder constructPreCardPayOrders() {
		SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		dfs.format(new Date());
		PayOrder psOrder = new PayOrder();
		psOrder.setBusi_partner("101001");// 商户业务类型
		psOrder.setNo_order(dingnumber);// 商户唯一订单号
		psOrder.setDt_order(dt_time);// 商户订单时间
		psOrder.setName_goods("玩乐付充值");// 商品名称
		psOrder.setNotify_url(dt_url);// 回调URL
		psOrder.setSign_type("MD5");
		psOrder.setValid_order("100");// 订单有效期
		psOrder.setId_no(iv_main_bankid.getText().toString());
		psOrder.setAcct_name(iv_main_bankname.getText().toString());
		psOrder.setMoney_order(tv_order_info_need_money.getText().toString());
		// Example: "1234 5678 9012" becomes "123456789012". geneInitParams only trims the same
		// field.
		psOrder.setCard_no((iv_main_banknumber.getText().toString().trim())
				.replaceAll(" ", ""));

		psOrder.setFlag_modify("1");
		psOrder.setRisk_item(constructRisk);
		psOrder.setOid_partner(User_number);
		psOrder.setSign(Md5_KEY);
		psOrder.setUser_id(phone);

		return psOrder;
	}

	/**
	 * Created while the activity is constructed, so it is bound to the constructing thread and
	 * handles pay results there.
	 */
	Handler mHandler = createHandler();

	/**
	 * Receives the payment result string in msg.obj and handles only what == 1. A ret_code other
	 * than 0000 or 2008 shows ret_msg and stops; otherwise the sign and the signed content go to
	 * lianlianreturnsign through threadYan.
	 */
	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The cast runs before the switch, so every message must carry a String or null in
				// obj.
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					String sign = objContent.optString("sign");
					// Example: ret_code 0000 or 2008 continues to the check. Any other value,
					// including a missing one (optString returns ""), ends here with a toast.
					if (!"0000".equals(retCode) && !"2008".equals(retCode)) {
						Toast.makeText(context, retMsg, Toast.LENGTH_SHORT).show();
						break;
					}
					// let the server verify the payment result signature
					String signContent = new ResultChecker()
							.getSignContent(BaseHelper.string2JSON(strRet));
					// Shows the wait dialog before the thread starts. HandlerYan dismisses
					// Property.dialog when the reply arrives.
					Property.Dialog(OverDateActivity.this);
					// threadYan is one shared Runnable, so its params are set right before each
					// new Thread is started.
					threadYan.setParams(getYan(sign, signContent));
					new Thread(threadYan).start();
					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Builds a risk JSON from fixed literal values. A JSONException is only printed, and the
	 * object built so far is still returned as a string.
	 */
	private String constructRiskItem() {
		JSONObject mRiskItem = new JSONObject();
		try {
			mRiskItem.put("user_info_bind_phone", "13800000000");
			mRiskItem.put("user_info_dt_register", "201407251110120");

			mRiskItem.put("frms_ware_category", "4.0");
			mRiskItem.put("request_imei", "1122111221");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mRiskItem.toString();
	}

	/**
	 * Looks up each view by name through Property.getResourceId. A name missing from the layout
	 * leaves a null field that fails on first use.
	 */
	private void initGetWidget() {

		iv_red_close = (ImageView) findViewById(Property.getResourceId(context,
				"iv_red_close", "id", context.getPackageName()));
		tv_enable_credit_game = (TextView) findViewById(Property
				.getResourceId(context, "tv_enable_credit_game", "id",
						context.getPackageName()));
		tv_enable_credit_money = (TextView) findViewById(Property
				.getResourceId(context, "tv_enable_credit_money", "id",
						context.getPackageName()));
		tv_order_info_money = 

		(TextView) findViewById(Property.getResourceId(context,
				"tv_order_info_money", "id", context.getPackageName()));
		tv_order_info_need_money = (TextView) findViewById(Property
				.getResourceId(context, "tv_order_info_need_money", "id",
						context.getPackageName()));
		iv_main_submit = (Button) findViewById(Property.getResourceId(context,
				"iv_main_submit", "id", context.getPackageName()));
		iv_main_qiehuan = (Button) findViewById(Property.getResourceId(context,
				"iv_main_qiehuan", "id", context.getPackageName()));
		iv_main_banks = (TextView) findViewById(Property.getResourceId(context,
				"iv_main_banks", "id", context.getPackageName()));
		iv_main_weihao = (TextView) findViewById(Property.getResourceId(
				context, "iv_main_weihao", "id", context.getPackageName()));
		iv_main_banktype = (TextView) findViewById(Property.getResourceId(
				context, "iv_main_banktype", "id", context.getPackageName()));
		iv_main_shiyongyuee = (TextView) findViewById(Property.getResourceId(
				context, "iv_main_shiyongyuee", "id", context.getPackageName()));
		iv_main_shiyongxinyuong = (TextView) findViewById(Property
				.getResourceId(context, "iv_main_shiyongxinyuong", "id",
						context.getPackageName()));
		iv_main_r71 = (RelativeLayout) findViewById(Property.getResourceId(
				context, "iv_main_r71", "id", context.getPackageName()));
		iv_main_r72 = (RelativeLayout) findViewById(Property.getResourceId(
				context, "iv_main_r72", "id", context.getPackageName()));
		iv_main_r73 = (RelativeLayout) findViewById(Property.getResourceId(
				context, "iv_main_r73", "id", context.getPackageName()));

		iv_main_banknumber = (EditText) findViewById(Property.getResourceId(
				context, "iv_main_banknumber", "id", context.getPackageName()));
		iv_main_bankname = (EditText) findViewById(Property.getResourceId(
				context, "iv_main_bankname", "id", context.getPackageName()));
		iv_main_bankid = (EditText) findViewById(Property.getResourceId(
				context, "iv_main_bankid", "id", context.getPackageName()));
		iv_main_duigou = (CheckBox) findViewById(Property.getResourceId(
				context, "iv_main_duigou", "id", context.getPackageName()));
		iv_main_duigous = (CheckBox) findViewById(Property.getResourceId(
				context, "iv_main_duigous", "id", context.getPackageName()));
		iv_main_tongyi = (CheckBox) findViewById(Property.getResourceId(
				context, "iv_main_tongyi", "id", context.getPackageName()));
		iv_main_submit_new = (Button) findViewById(Property.getResourceId(
				context, "iv_main_submit_new", "id", context.getPackageName()));
		iv_main_zhifubao = (TextView) findViewById(Property.getResourceId(
				context, "iv_main_zhifubao", "id", context.getPackageName()));
		iv_main_shoujihao = (TextView) findViewById(Property.getResourceId(
				context, "iv_main_shoujihao", "id", context.getPackageName()));

		tv_enable_over_game = (TextView) findViewById(Property.getResourceId(
				context, "tv_enable_over_game", "id", context.getPackageName()));
		iv_main_xieyi = (TextView) findViewById(Property.getResourceId(context, "iv_main_xieyi", "id", context.getPackageName()));
		iv_main_qq = (RelativeLayout) findViewById(Property
				.getResourceId(context, "iv_main_qq", "id",
						context.getPackageName()));
		iv_main_phone = (RelativeLayout) findViewById(Property.getResourceId(
				context, "iv_main_phone", "id", context.getPackageName()));
	}

	/**
	 * Must run after initGetWidget, since it writes into the views found there. The numeric extras
	 * are parsed with Float.parseFloat, so a missing or non-numeric one throws and onCreate fails.
	 */
	private void initIntent() {
		intent = getIntent();
		available_credit_o = intent.getStringExtra("available_credit_o");
		payMoney = intent.getStringExtra("_payMoney");
		tv_order_info_money.setText(payMoney);
		phone = intent.getStringExtra("_phoneAccount");
		iv_main_shoujihao.setText(Util.hidePhone(phone));
		availableBalance = intent.getStringExtra("_availableBalance");
		availableCredit = intent.getStringExtra("_availableCredit");
		availableProportion = intent.getStringExtra("_availableProportion");

		traidid = intent.getStringExtra("_traidid");

		// %.2f rounds to two places in the default locale. For example, "12.345" shows as 12.35.
		tv_enable_credit_money.setText(String.format("%.2f",
				Float.parseFloat(availableCredit)));
		iv_main_shiyongyuee.setText(String.format("%.2f",
				Float.parseFloat(availableBalance)) + "元");
		iv_main_shiyongxinyuong.setText(String.format("%.2f",
				Float.parseFloat(available_credit_o)) + "元");
		// Example: _payMoney 100, balance 30 and credit 50 give needMoney 20.0.
		needMoney = Float.parseFloat(intent.getStringExtra("_payMoney"))
				- (Float.parseFloat(availableBalance) + Float
						.parseFloat(availableCredit));

		payMoneys = intent.getStringExtra("payMoneys");

		// The charged amount shown here comes straight from the payMoneys extra. GetAlipay,
		// geneInitParams and both PayOrder builders read this label, not needMoney.
		tv_order_info_need_money.setText(payMoneys);
		// The raw balance extra is shown without the two-place formatting used above.
		String text = intent.getStringExtra("_availableBalance");
		tv_enable_over_game.setText(text);

	}

	/**
	 * iv_main_tongyi is registered, but onClick has no branch for it, so its clicks fall through
	 * to the final else and do nothing. onCreate disables it anyway.
	 */
	private void initListener() {
		iv_red_close.setOnClickListener(this);
		iv_main_submit.setOnClickListener(this);
		iv_main_qiehuan.setOnClickListener(this);
		iv_main_tongyi.setOnClickListener(this);
		iv_main_submit_new.setOnClickListener(this);

		iv_main_xieyi.setOnClickListener(this);
		iv_main_qq.setOnClickListener(this);
		iv_main_phone.setOnClickListener(this);
	}

	/**
	 * Dispatches by comparing the clicked view with the fields. The branches are exclusive, so one
	 * click runs at most one of them.
	 */
	@Override
	public void onClick(View v) {
		if (v == iv_red_close) {
			finish();
		} else if (v == iv_main_phone) {
			// Starts a call to the fixed service number through Util.telPhone.
			Util.telPhone("4000000000", this);
		} else if (v == iv_main_qq) {
			try {
				Util.lineQQ("com.tencent.mobileqq", OverDateActivity.this);
				// The clipboard copy runs only if Util.lineQQ returns normally. An exception from
				// any call in the block shows the install prompt instead.
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText("1000000001");
				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "请先安装qq", Toast.LENGTH_SHORT).show();
			}
		} else if (v == iv_main_submit) {
			// The label text, set by the switch picker, chooses the request. 银行 uses
			// geneInitParams, 支付宝 uses GetAlipay, and 财付通 only shows a toast. Any other text, such
			// as 添加银行卡, does nothing here, because that case uses iv_main_submit_new.
			String diqu0 = iv_main_zhifubao.getText().toString();

			if ("银行".equals(diqu0)) {

				Property.Dialog(OverDateActivity.this);
				threadInit.setParams(geneInitParams());
				new Thread(threadInit).start();

			} else if ("支付宝".equals(diqu0)) {
				Property.Dialog(OverDateActivity.this);
				threadAlipay.setParams(GetAlipay());
				new Thread(threadAlipay).start();
			} else if ("财付通".equals(diqu0)) {
				Toast.makeText(context, "财付通", Toast.LENGTH_SHORT).show();
			}
		} else if (v == iv_main_qiehuan) {
			// Two extra slots follow the saved cards. Example: with two saved cards the array is
			// {card0, card1, 支付宝, 添加银行卡}, so index 2 equals list.size() and index 3 equals
			// list.size() + 1.
			final String[] bankNames = new String[list.size() + 2];
			int chaorenxiu = 0;
			for (int i = 0; i < list.size(); i++) {
				bankNames[chaorenxiu++] = list.get(i).get("bank_name");
			}
			bankNames[bankNames.length - 2] = "支付宝";
			bankNames[bankNames.length - 1] = "添加银行卡";

			// Replaces the context field for the rest of the activity's life. The resource lookups
			// below use the new value.
			context = this.getBaseContext();
				int dialogLayoutId = Property.getResourceId(context,
						"alert_dialogs", "layout", context.getPackageName());
				View root1 = this.getLayoutInflater().inflate(dialogLayoutId,
						null);
				int dialogStyleId = Property.getResourceId(context,
						"szf_dialog", "style", context.getPackageName());
				// Stored in the static field so the listeners below, which outlive this method,
				// can dismiss it.
				dialog = new Dialog(this, dialogStyleId);

				dialog.setContentView(root1);
				dialog.show();
				// With cancelling turned off, the key listener and button1_sure are the ways to
				// close the picker without choosing.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);

				ListView lv = (ListView) root1.findViewById(Property
						.getResourceId(context, "textView2_sure", "id",
								context.getPackageName()));
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, bankNames);
				lv.setAdapter(adapter);
				// With no saved cards, only indexes 0 and 1 exist and they map straight to the two
				// fixed entries. Otherwise the saved-card branch runs first and relies on list.get
				// throwing for the fixed entries.
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						suoyin = index;

						dialog.dismiss();// 关闭dialog
						// With no saved cards, the bank name, tail and type views are left as they
						// are; only the label, the form rows and the two submit buttons change.
						if (list.size() == 0) {
							if (suoyin == 0) {
								iv_main_zhifubao.setText("支付宝");
								iv_main_r71.setVisibility(View.GONE);
								iv_main_r72.setVisibility(View.GONE);
								iv_main_r73.setVisibility(View.GONE);
								iv_main_submit.setVisibility(View.VISIBLE);
								iv_main_submit_new.setVisibility(View.GONE);

							} else if (suoyin == 1) {
								iv_main_zhifubao.setText("添加银行卡");
								iv_main_r71.setVisibility(View.VISIBLE);
								iv_main_r72.setVisibility(View.VISIBLE);
								iv_main_r73.setVisibility(View.VISIBLE);
								iv_main_submit_new.setVisibility(View.VISIBLE);
								iv_main_submit.setVisibility(View.GONE);

							}
						} else {

							// These view changes happen before list.get. For the two fixed entries
							// list.get throws, and the catch below reverses them.
							try {
								iv_main_zhifubao.setVisibility(View.GONE);
								iv_main_banks.setVisibility(View.VISIBLE);
								iv_main_weihao.setVisibility(View.VISIBLE);
								iv_main_banktype.setVisibility(View.VISIBLE);
								iv_main_r71.setVisibility(View.GONE);
								iv_main_r72.setVisibility(View.GONE);
								iv_main_r73.setVisibility(View.GONE);
								iv_main_submit.setVisibility(View.VISIBLE);
								iv_main_submit_new.setVisibility(View.GONE);

								// Setting 银行 here is what makes Submit and HandlerInit take the
								// saved-card route.
								iv_main_zhifubao.setText("银行");
								// Each saved-card map supplies bank_name, card_no, no_agree and
								// card_type. card_no is shown after the 尾号为: prefix, and no_agree
								// is kept for constructPreCardPayOrder.
								String bank_name = list.get(suoyin)
										.get("bank_name");
								iv_main_banks.setText(bank_name);
								String card_no = list.get(suoyin)
										.get("card_no");
								iv_main_weihao.setText("尾号为:" + card_no);
								no_agree = list.get(suoyin)
										.get("no_agree");
								String card_type = list.get(suoyin)
										.get("card_type");
								// Only card_type "2" shows 借记卡. Any other value, including null,
								// shows 信用卡.
								if ("2".equals(card_type)) {
									iv_main_banktype.setText("借记卡");
								} else {
									iv_main_banktype.setText("信用卡");
								}

							} catch (Exception e) {
								// the last two entries are not saved cards
								if (suoyin == list.size()) {
									// Index list.size(): restores the label view, hides the card
									// views and the form rows, and shows iv_main_submit for the
									// 支付宝 route.
									iv_main_zhifubao.setVisibility(View.VISIBLE);
									iv_main_banks.setVisibility(View.GONE);
									iv_main_weihao.setVisibility(View.GONE);
									iv_main_banktype.setVisibility(View.GONE);
									iv_main_zhifubao.setText("支付宝");
									iv_main_r71.setVisibility(View.GONE);
									iv_main_r72.setVisibility(View.GONE);
									iv_main_r73.setVisibility(View.GONE);
									iv_main_submit.setVisibility(View.VISIBLE);
									iv_main_submit_new.setVisibility(View.GONE);
								} else if (suoyin == list.size() + 1) {
									// Index list.size() + 1: shows the three form rows and
									// iv_main_submit_new so a new card can be typed.
									iv_main_zhifubao
											.setVisibility(View.VISIBLE);
									iv_main_banks.setVisibility(View.GONE);
									iv_main_weihao.setVisibility(View.GONE);
									iv_main_banktype.setVisibility(View.GONE);
									iv_main_zhifubao.setText("添加银行卡");
									iv_main_r71.setVisibility(View.VISIBLE);
									iv_main_r72.setVisibility(View.VISIBLE);
									iv_main_r73.setVisibility(View.VISIBLE);
									iv_main_submit_new
											.setVisibility(View.VISIBLE);
									iv_main_submit.setVisibility(View.GONE);
								}

							}
						}

					}
				});

				// Dismisses on the first Back press only (repeat count 0) and returns false, so
				// the event still reaches default handling. Because the dialog is not cancelable,
				// this explicit dismiss is what closes it.
				dialog.setOnKeyListener(new OnKeyListener() {
					// 重写返回键监听
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							dialog.dismiss(); // 关闭dialog
						}
						return false;
					}
				});
				// button1_sure closes the picker without changing the selection.
				Button button1_sure = (Button) root1.findViewById(Property
						.getResourceId(context, "button1_sure", "id",
								context.getPackageName()));// 对应button
				button1_sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}else if (v == iv_main_submit_new) {
			// The checks run in order and stop at the first failure, so only one toast shows.
			// Example: a card number "1234" fails the length check (under 12 characters) before
			// the name is examined.
			String bankname = iv_main_bankname.getText().toString().trim();
			String cardnumber = iv_main_banknumber.getText().toString().trim();
			String bankid = iv_main_bankid.getText().toString().trim();
			if ("".equals(cardnumber)) {
				Toast.makeText(context, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
			} else if (cardnumber.length() < 12) {
				Toast.makeText(context, "银行卡号输入错误", Toast.LENGTH_SHORT).show();
			} else if ("".equals(bankname)) {
				Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
			} else if (bankname.length() < 2) {
				Toast.makeText(context, "姓名输入错误", Toast.LENGTH_SHORT).show();
			} else if ("".equals(bankid)) {
				Toast.makeText(context, "身份证号不能为空", Toast.LENGTH_SHORT).show();
			} else if (!Property.isUserid(bankid)) {
				Toast.makeText(context, "身份证号填写错误", Toast.LENGTH_SHORT).show();
			} else {
				// All checks passed, so the same tolianlianpay request as for a saved card is
				// sent. HandlerInit then picks constructPreCardPayOrders because the label reads
				// 添加银行卡.
				Property.Dialog(OverDateActivity.this);
				threadInit.setParams(geneInitParams());
				new Thread(threadInit).start();
			}
		} else {
			// Only iv_main_xieyi is handled here; it opens ServiceActivity.
			if (v == iv_main_xieyi) {
				Intent serviceIntent = new Intent();
				serviceIntent.setClass(context, ServiceActivity.class);
				startActivity(serviceIntent);
			}
		}
	}

	/**
	 * Holds the saved-card maps read by the switch picker. The handler field below appends to it,
	 * and entries added earlier are kept.
	 */
	List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	/**
	 * Each Thread* Runnable is paired with the Handler* of the same name. All are created during
	 * construction, so the handlers belong to the constructing thread, and each Runnable is reused
	 * for every request of its kind.
	 */
	ThreadInit threadInit = new ThreadInit(this);
	HandlerInit handlerInit = new HandlerInit(this);
	ThreadYan threadYan = new ThreadYan(this);
	HandlerYan handlerYan = new HandlerYan(this);
	ThreadRest threadRest = new ThreadRest(this);
	HandlerRest handlerRest = new HandlerRest(this);
	ThreadAlipay threadAlipay = new ThreadAlipay(this);
	HandlerAlipay handlerAlipay = new HandlerAlipay(this);
	/**
	 * threadSubmit carries the saved-card query from onCreate, and its reply goes to
	 * handlerSubmit.
	 */
	ThreadSubmit threadSubmit = new ThreadSubmit(this);
	OverDateSubmitHandler handlerSubmit = new OverDateSubmitHandler(this);

	/**
	 * Adds the activity to SysApplication and picks the layout. It then runs initGetWidget,
	 * initIntent and initListener in that order before starting the saved-card query.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 添加Activity到堆栈
		SysApplication.getInstance().addActivity(this);
		this.context = this;
		overdateactivity = OverDateActivity.this;
		// Both orientation branches load the same layout.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int layoutId = Property.getResourceId(context,
					"szf_main_balance_over_date", "layout",
					context.getPackageName());
			setContentView(layoutId);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int layoutId = Property.getResourceId(context,
					"szf_main_balance_over_date", "layout",
					context.getPackageName());
			setContentView(layoutId);
		}

		initGetWidget();
		initIntent();
		initListener();

		// Shows the wait dialog, then sends the getlianlianagreelist query from a new thread so
		// the network call stays off this thread.
		Property.Dialog(OverDateActivity.this);
		threadSubmit.setParams(GetNews());
		new Thread(threadSubmit).start();
		// The new-card form and its submit button start hidden. The switch picker shows them when
		// 添加银行卡 is chosen.
		iv_main_r71.setVisibility(View.GONE);
		iv_main_r72.setVisibility(View.GONE);
		iv_main_r73.setVisibility(View.GONE);
		iv_main_submit_new.setVisibility(View.GONE);
		// The three check boxes are shown but cannot be toggled.
		iv_main_duigou.setEnabled(false);
		iv_main_duigous.setEnabled(false);
		iv_main_tongyi.setEnabled(false);
	}

	/**
	 * Swallows the Menu key by returning true. Every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;// 拦截menu
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the picker dialog if it is still open, since the static field would otherwise keep it
	 * past this activity.
	 */
	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// A newer instance may already have replaced the static reference, so it is cleared only
		// when it still points here.
		if (overdateactivity == this) {
			overdateactivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Appends the List carried in msg.obj to list. A null or non-List obj throws here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List result = (List) msg.obj;
			list.addAll(result);
		}
	};

	/**
	 * Posts params to the gateway from a worker thread and hands the reply to handlerInit.
	 * setParams must be called before the thread starts; Thread.start makes the stored map visible
	 * to run().
	 */
	static class ThreadInit implements Runnable {
		final OverDateActivity activity;
		private Map params;

		ThreadInit(final OverDateActivity overdateactivity) {
			this.activity = overdateactivity;
		}

		@Override
		public void run() {
			// The handlers treat a null or empty result, or -100 to -103, as a network failure.
			final String result = HttpApacheUtils.sendHttpClientPost("https://pay-gateway.example/inter_client/index",
					this.params, "utf-8");
			// The reply travels in a Bundle under "result", the key every Handler* reads.
			final Message msg = new Message();
			final Bundle data = new Bundle();
			data.putString("result", result);
			msg.setData(data);
			// sendMessage queues the message for the handler's thread, so UI changes happen there
			// rather than on this worker.
			this.activity.handlerInit.sendMessage(msg);
		}

		public void setParams(final Map params) {
			this.params = params;
		}
	}

	/**
	 * Same pattern as ThreadInit, but for the lianlianreturnsign check; the reply goes to
	 * handlerYan.
	 */
	static class ThreadYan implements Runnable {
		final OverDateActivity activity;
		private Map params;

		ThreadYan(final OverDateActivity overdateactivity) {
			this.activity = overdateactivity;
		}

		@Override
		public void run() {
			final String result = HttpApacheUtils.sendHttpClientPost("https://pay-gateway.example/inter_client/index",
					this.params, "utf-8");
			final Message msg = new Message();
			final Bundle data = new Bundle();
			data.putString("result", result);
			msg.setData(data);
			this.activity.handlerYan.sendMessage(msg);
		}

		public void setParams(final Map params) {
			this.params = params;
		}
	}

	/**
	 * Same pattern for the getordersituation status query; the reply goes to handlerRest.
	 */
	static class ThreadRest implements Runnable {
		final OverDateActivity activity;
		private Map params;

		ThreadRest(final OverDateActivity overdateactivity) {
			this.activity = overdateactivity;
		}

		@Override
		public void run() {
			final String result = HttpApacheUtils.sendHttpClientPost("https://pay-gateway.example/inter_client/index",
					this.params, "utf-8");
			final Message msg = new Message();
			final Bundle data = new Bundle();
			data.putString("result", result);
			msg.setData(data);
			this.activity.handlerRest.sendMessage(msg);
		}

		public void setParams(final Map params) {
			this.params = params;
		}
	}

	/**
	 * Same pattern for the aliwappay request; the reply goes to handlerAlipay.
	 */
	static class ThreadAlipay implements Runnable {
		final OverDateActivity activity;
		private Map params;

		ThreadAlipay(final OverDateActivity overdateactivity) {
			this.activity = overdateactivity;
		}

		@Override
		public void run() {
			final String result = HttpApacheUtils.sendHttpClientPost("https://pay-gateway.example/inter_client/index",
					this.params, "utf-8");
			final Message msg = new Message();
			final Bundle data = new Bundle();
			data.putString("result", result);
			msg.setData(data);
			this.activity.handlerAlipay.sendMessage(msg);
		}

		public void setParams(final Map params) {
			this.params = params;
		}
	}

	/**
	 * Same pattern for the saved-card query; the reply goes to handlerSubmit.
	 */
	static class ThreadSubmit implements Runnable {
		final OverDateActivity activity;
		private Map params;

		ThreadSubmit(final OverDateActivity overdateactivity) {
			this.activity = overdateactivity;
		}

		@Override
		public void run() {
			final String result = HttpApacheUtils.sendHttpClientPost("https://pay-gateway.example/inter_client/index",
					this.params, "utf-8");
			final Message msg = new Message();
			final Bundle data = new Bundle();
			data.putString("result", result);
			msg.setData(data);
			this.activity.handlerSubmit.sendMessage(msg);
		}

		public void setParams(final Map params) {
			this.params = params;
		}
	}

	/**
	 * Handles the aliwappay reply. On retcode 0002 it reads url and chargetraidid from the retdata
	 * JSON and opens AlipayActivity with them, the traidid and the need-money text. On 5002 with
	 * an inner ret of 5002 it shows the version notice; any other retcode shows retdesc.
	 */
	static class HandlerAlipay extends Handler {
		final OverDateActivity activity;

		HandlerAlipay(final OverDateActivity overdateactivity) {
			this.activity = overdateactivity;
		}

		@Override
		public void handleMessage(final Message message) {
			super.handleMessage(message);
			// The reply is also kept in the shared Property.RS, which every handler here
			// overwrites.
			Property.RS = message.getData().getString("result");
			// Dismissed before any branch, so the wait dialog closes on every outcome, including
			// failures.
			Property.dialog.dismiss();
			// Null is checked first so the equals calls cannot throw. The toast appends the code,
			// for example "-101".
			if (Property.RS == null || Property.RS.equals("") || Property.RS.equals("-100") || Property.RS.equals("-101")
					|| Property.RS.equals("-102") || Property.RS.equals("-103")) {
				Toast.makeText(this.activity, "哎呀，网络粗问题了，一会儿再试试-" + Property.RS, Toast.LENGTH_SHORT).show();
			} else {
				try {
					// getString throws when a key is missing, and the JSONObject constructors
					// throw when the text is not JSON. The catch turns either case into a toast.
					final JSONObject data = new JSONObject(Property.RS);
					final String ss = data.getString("retcode");
					final String data2 = data.getString("retdata");
					final String data3 = data.getString("retdesc");
					if (ss.equals("0002")) {
						final JSONObject data2_ = new JSONObject(data2);
						final String url1 = data2_.getString("url");
						final String chargeid = data2_.getString("chargetraidid");
						final Intent intent = new Intent();
						intent.setClass(this.activity.context, AlipayActivity.class);
						final Bundle bundle = new Bundle();
						bundle.putString("alipay", url1);
						bundle.putString("traidid", this.activity.traidid);
						bundle.putString("chargeid", chargeid);
						// successmoney is the need-money label, the same amount GetAlipay sent.
						bundle.putString("successmoney", this.activity.tv_order_info_need_money.getText().toString());
						intent.putExtras(bundle);
						this.activity.startActivity(intent);
					} else if ("5002".equals(ss)) {
						final JSONObject data4 = new JSONObject(data2);
						if ("5002".equals(data4.getString("ret"))) {
							AlertDialogUtil.onStyleDialogContentOK(this.activity, "此版本插件暂停使用，请联系开发者更新版本");
						}
					} else {
						Toast.makeText(this.activity, data3, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					Toast.makeText(this.activity, "哎呀，网络粗问题了，一会儿再试试", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Handles the signature check reply. With retcode 0002, ret 1 starts the getordersituation
	 * query, ret -1 opens LianerrorActivity, and any other ret shows a toast.
	 */
	static class HandlerYan extends Handler {
		final OverDateActivity activity;

		HandlerYan(final OverDateActivity overdateactivity) {
			this.activity = overdateactivity;
		}

		@Override
		public void handleMessage(final Message message) {
			super.handleMessage(message);
			Property.RS = message.getData().getString("result");
			Property.dialog.dismiss();
			if (Property.RS == null || Property.RS.equals("") || Property.RS.equals("-100") || Property.RS.equals("-101")
					|| Property.RS.equals("-102") || Property.RS.equals("-103")) {
				Toast.makeText(this.activity, "哎呀，网络粗问题了，一会儿再试试-" + Property.RS, Toast.LENGTH_SHORT).show();
			} else {
				try {
					final JSONObject data = new JSONObject(Property.RS);
					final String ss = data.getString("retcode");
					final String data2 = data.getString("retdata");
					final String data3 = data.getString("retdesc");
					if (ss.equals("0002")) {
						final JSONObject data2_ = new JSONObject(data2);
						final String ret = data2_.getString("ret");
						if ("1".equals(ret)) {
							Property.Dialog(this.activity);
							// getRest reads dingnumber, which HandlerInit stored earlier in the
							// same payment.
							this.activity.threadRest.setParams(this.activity.getRest());
							new Thread(this.activity.threadRest).start();
						} else if ("-1".equals(ret)) {
							final Intent in = new Intent();
							in.setClass(this.activity.context, LianerrorActivity.class);
							final Bundle bal = new Bundle();
							bal.putString("_traidid", this.activity.traidid);
							// Here successmoney is the need-money label, whereas HandlerRest sends
							// tv_order_info_money.
							bal.putString("successmoney", this.activity.tv_order_info_need_money.getText().toString());
							in.putExtras(bal);
							this.activity.startActivity(in);
						} else {
							Toast.makeText(this.activity, "获取服务器信息失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						// 出错信息
						Toast.makeText(this.activity, data3, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					Toast.makeText(this.activity, "获取服务器信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Handles the order status reply and, when retcode is 0002, opens one of three screens: ret 1
	 * opens LianResultActivity, ret 4 opens PayIngActivity, and any other ret opens
	 * LianerrorActivity.
	 */
	static class HandlerRest extends Handler {
		final OverDateActivity activity;

		HandlerRest(final OverDateActivity overdateactivity) {
			this.activity = overdateactivity;
		}

		@Override
		public void handleMessage(final Message message) {
			super.handleMessage(message);
			Property.RS = message.getData().getString("result");
			Property.dialog.dismiss();
			if (Property.RS == null || Property.RS.equals("") || Property.RS.equals("-100") || Property.RS.equals("-101")
					|| Property.RS.equals("-102") || Property.RS.equals("-103")) {
				Toast.makeText(this.activity, "哎呀，网络粗问题了，一会儿再试试-" + Property.RS, Toast.LENGTH_SHORT).show();
			} else {
				try {
					final JSONObject data = new JSONObject(Property.RS);
					final String ss = data.getString("retcode");
					final String data2 = data.getString("retdata");
					final String data3 = data.getString("retdesc");
					if (ss.equals("0002")) {
						final JSONObject data2_ = new JSONObject(data2);
						final String ret = data2_.getString("ret");
						if ("1".equals(ret)) {
							final Intent in = new Intent();
							in.setClass(this.activity.context, LianResultActivity.class);
							final Bundle bal = new Bundle();
							// All three branches pass the same two extras: tv_order_info_money as
							// successmoney, and the traidid.
							bal.putString("successmoney", this.activity.tv_order_info_money.getText().toString());
							bal.putString("_traidid", this.activity.traidid);
							in.putExtras(bal);
							this.activity.startActivity(in);
						} else if ("4".equals(ret)) {
							final Intent in = new Intent();
							in.setClass(this.activity.context, PayIngActivity.class);
							final Bundle bal = new Bundle();
							bal.putString("successmoney", this.activity.tv_order_info_money.getText().toString());
							bal.putString("_traidid", this.activity.traidid);
							in.putExtras(bal);
							this.activity.startActivity(in);
						} else {
							final Intent in = new Intent();
							in.setClass(this.activity.context, LianerrorActivity.class);
							final Bundle bal = new Bundle();
							bal.putString("successmoney", this.activity.tv_order_info_money.getText().toString());
							bal.putString("_traidid", this.activity.traidid);
							in.putExtras(bal);
							this.activity.startActivity(in);
						}
					} else {
						// 出错信息
						Toast.makeText(this.activity, data3, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					Toast.makeText(this.activity, "哎呀，网络粗问题了，一会儿再试试", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Handles the tolianlianpay reply, the first step of both card routes. On retcode 0002 with
	 * ret 1 it stores the order fields from retdata, builds the PayOrder matching the label and
	 * hands it to MobileSecurePayer. Other ret values show a toast, and 5002 with an inner ret of
	 * 5002 shows the version notice.
	 */
	static class HandlerInit extends Handler {
		final OverDateActivity activity;

		HandlerInit(final OverDateActivity overdateactivity) {
			this.activity = overdateactivity;
		}

		@Override
		public void handleMessage(final Message message) {
			super.handleMessage(message);
			Property.RS = message.getData().getString("result");
			Property.dialog.dismiss();
			if (Property.RS == null || Property.RS.equals("") || Property.RS.equals("-100") || Property.RS.equals("-101")
					|| Property.RS.equals("-102") || Property.RS.equals("-103")) {
				Toast.makeText(this.activity, "哎呀，网络粗问题了，一会儿再试试-" + Property.RS, Toast.LENGTH_SHORT).show();
			} else {
				try {
					final JSONObject data = new JSONObject(Property.RS);
					final String ss = data.getString("retcode");
					final String data2 = data.getString("retdata");
					final String data3 = data.getString("retdesc");
					if (ss.equals("0002")) {
						final JSONObject data2_ = new JSONObject(data2);
						final String ret = data2_.getString("ret");
						if ("1".equals(ret)) {
							// These six fields must be stored before a PayOrder builder runs,
							// since both builders read them.
							this.activity.dt_url = data2_.getString("notify_url");
							this.activity.dingnumber = data2_.getString("no_order");
							this.activity.Md5_KEY = data2_.getString("sign");
							this.activity.User_number = data2_.getString("oid_partner");
							this.activity.dt_time = data2_.getString("dt_order");
							this.activity.constructRisk = data2_.getString("risk_item");
							// The label decides the order type: 银行 builds the saved-card order
							// with no_agree, and 添加银行卡 builds the new-card order. Any other label
							// sends nothing.
							final String pssss = this.activity.iv_main_zhifubao.getText().toString();
							if ("银行".equals(pssss)) {
								final String strOrder = BaseHelper.toJSONString(this.activity.constructPreCardPayOrder());
								final MobileSecurePayer msp = new MobileSecurePayer();
								// mHandler acts only on messages whose what is 1, the same number
								// given here. bRet is only logged.
								final boolean bRet = msp.pay(strOrder, this.activity.mHandler, 1, this.activity, false);
								Log.i(MainBalanceNotEnough.class.getSimpleName(), String.valueOf(bRet));
							} else if ("添加银行卡".equals(pssss)) {
								final String strOrder = BaseHelper.toJSONString(this.activity.constructPreCardPayOrders());
								final MobileSecurePayer msp = new MobileSecurePayer();
								final boolean bRet = msp.pay(strOrder, this.activity.mHandler, 1, this.activity, false);
								Log.i(MainBalanceNotEnough.class.getSimpleName(), String.valueOf(bRet));
							}
						} else {
							Toast.makeText(this.activity, "获取服务器信息失败", Toast.LENGTH_SHORT).show();
						}
					} else if ("5002".equals(ss)) {
						// Only an inner ret of 5002 shows the notice. Any other inner ret under an
						// outer 5002 ends without a message.
						final JSONObject data4 = new JSONObject(data2);
						final String ret2 = data4.getString("ret");
						if ("5002".equals(ret2)) {
							AlertDialogUtil.onStyleDialogContentOK(this.activity, "此版本插件暂停使用，请联系开发者更新版本");
						}
					} else {
						// 出错信息
						Toast.makeText(this.activity, data3, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					Toast.makeText(this.activity, "获取服务器信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
