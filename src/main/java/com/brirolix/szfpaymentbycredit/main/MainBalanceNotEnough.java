/*
 * Shows the amount still owed on an order next to the account balance and credit, lets the user
 * choose a signed bank card, the "支付宝" wallet channel or a new card, and runs the chain of server
 * requests that completes the payment. Each request is built as a signed parameter map, posted on
 * a worker thread by a small Runnable, and its raw result is handed to a paired Handler that
 * parses it on the UI thread and starts the next step. The typical chain is: agreement list at
 * start, then a myinfo check on each pay click, then payment init or wallet request, then the
 * secure payer, signature verification and order status. The fields filled from the intent, the
 * server replies and the chooser dialog are shared state that later steps read. The text of
 * iv_main_zhifubao acts as the selected channel and steers most of the routing.
 */
package com.brirolix.szfpaymentbycredit.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also its own click listener: onClick compares the clicked view by identity
 * against the widget fields. For that to work, initGetWidget must assign each widget before
 * initListener registers it.
 */
public class MainBalanceNotEnough extends Activity implements View.OnClickListener {

	private ImageView iv_red_close;
	private TextView iv_main_otherpay;
	private Button iv_main_submit, iv_main_qiehuan;
	private TextView iv_main_banks, iv_main_weihao, iv_main_banktype,
			iv_main_shiyongyuee, iv_main_shiyongxinyuong,
			iv_main_xinyong_yuan, iv_main_over_money, iv_main_shiyongyue,
			iv_main_shiyongyue2,iv_main_zhifubao;
	/**
	 * This is the amount sent in payment requests. It is formatted with Locale.US to two decimals,
	 * so 7.5 becomes "7.50" with a dot separator. initIntent sets it, onActivityResult resets it,
	 * and HandlerSuccess replaces it with the server's payMoney.
	 */
	private String RepayMoney;
	private RelativeLayout iv_main_r71, iv_main_r72, iv_main_r73, iv_main_r6, iv_main_r7,iv_main_r5, iv_main_r61,iv_main_phone,iv_main_qq;
	private EditText iv_main_banknumber, iv_main_bankname, iv_main_bankid;
	/**
	 * Display string for the amount the balance covers; in the default branch of initIntent it is
	 * balance plus credit. It uses the default locale, unlike RepayMoney.
	 */
	private String CreaditMoney;
	private TextView iv_main_yinyongpaymoney, iv_main_xieyi;
	private CheckBox iv_main_duigou, iv_main_duigous, iv_main_tongyi,
			iv_main_over_duigou;
	private Button iv_main_submit_new;
	/**
	 * dt_url, User_number, Md5_KEY, dt_time, dingnumber and constructRisk are copied from the
	 * HandlerInit reply. constructPreCardPayOrder(s) read them, so those builders are only
	 * meaningful after a successful init.
	 */
	private String dt_url;
	private String User_number;
	/**
	 * These hold the agreement entry parsed last in HandlerSubmit. Its second loop re-reads index
	 * 0, so they end up with the first card's values. The chooser later replaces no_agree with the
	 * picked card's value.
	 */
	private String card_type, bank_name, card_no, no_agree;
	/**
	 * Each Runnable/Handler pair below carries one request: the Runnable posts on a worker thread
	 * and sends the result to its Handler. The Handlers are built with the activity on the main
	 * thread, so their handleMessage runs where widgets may be touched.
	 */
	ThreadSuccess threadSuccess = new ThreadSuccess();
	HandlerSuccess handlerSuccess = new HandlerSuccess();
	ThreadInit threadInit = new ThreadInit();
	HandlerInit handlerInit = new HandlerInit();
	ThreadGetWith threadGetWith = new ThreadGetWith();
	HandlerGetWith handlerGetWith = new HandlerGetWith();
	ThreadYan threadYan = new ThreadYan();
	HandlerYan handlerYan = new HandlerYan();
	ThreadRest threadRest = new ThreadRest();
	HandlerRest handlerRest = new HandlerRest();
	ThreadAlipay threadAlipay = new ThreadAlipay();
	HandlerAlipay handlerAlipay = new HandlerAlipay();
	ThreadSetRename threadSetRename = new ThreadSetRename();
	HandlerSetRename handlerSetRename = new HandlerSetRename();
	ThreadSubmit threadSubmit = new ThreadSubmit();
	HandlerSubmit handlerSubmit = new HandlerSubmit();
	/**
	 * Signed cards parsed by HandlerSubmit and appended through handler. Each map has the keys
	 * bank_name, card_no, no_agree and card_type. The chooser dialog indexes into this list in its
	 * order.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private String Md5_KEY;
	private String traidid;
	private String phone;
	private String userphone;
	private String WithFlag;// 是否有签约银行卡
	private String BlackFlag;
	private String availableCreditShow;// 信用额度
	private String maxCreditShow;// 额度总量
	/**
	 * DateFlag and CreditFalg come from the intent and are compared with "1" or "0". They pick the
	 * amount branch in initIntent and, together with BlackFlag and WithFlag, the routing in
	 * HandlerGetWith.
	 */
	private String DateFlag;
	private String CreditFalg;
	private String constructRisk;
	private String dt_time;
	private String dingnumber;
	private String availableCredit;
	private String availableProportion;
	private String orderTime;
	private String orderMoney;
	/**
	 * onActivityResult sets WithFalse to 1 when the Withholding screen returns result code 2.
	 * WithShi is 1 after an iv_main_shiyong click and 0 after either submit button. Only the pair
	 * WithFalse == 1 and WithShi == 0 lets HandlerGetWith skip the Withholding screen.
	 */
	private int WithFalse = 0;
	private int WithShi = 0;
	private String availableBalance;
	private String availableCreditNow;
	private String maxCreditNow;
	/**
	 * These are static, so they are shared by every instance: onCreate sets mainBalanceNotEnough
	 * to the newest instance, and each chooser opened in onClick replaces dialog.
	 */
	public static Dialog dialog;
	public static MainBalanceNotEnough mainBalanceNotEnough;
	private String payMoneys;
	private String payMoneyShow;
	private ImageView iv_main_shiyong;
	private String accountBalance;
	private String creditBalance;
	private Intent intent;

	/**
	 * Starts as the activity itself, but opening the chooser reassigns it to getBaseContext().
	 * Later toasts, resource lookups and intents use whichever value was set last.
	 */
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity with the application-wide SysApplication instance.
		SysApplication.getInstance().addActivity(this);
		context = MainBalanceNotEnough.this;
		mainBalanceNotEnough = this;
		// Both orientation branches load the same layout. Resources are resolved by name through
		// Property.getResourceId within the running package rather than by generated ids.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int layoutId = Property.getResourceId(context,"szf_main_balance_not_enough", "layout", context.getPackageName());
			setContentView(layoutId);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			int layoutId = Property.getResourceId(context,"szf_main_balance_not_enough", "layout", context.getPackageName());
			setContentView(layoutId);
		}

		// The order matters: widgets must exist before initIntent writes amounts into them and
		// before initListener registers them.
		initGetWidget();
		initIntent();
		initListener();
		// Property.Dialog is called before every request in this class, and each result handler
		// begins with Property.dialog.dismiss().
		Property.Dialog(MainBalanceNotEnough.this);
		// The Runnable reads params only when run() executes, so setParams has to come before the
		// thread starts. GetNews asks for the signed-card list, and HandlerSubmit receives the
		// answer.
		threadSubmit.setParams(GetNews());
		new Thread(threadSubmit).start();
		// The new-card form rows r71 to r73 and their submit button start hidden. Picking "添加银行卡"
		// in the chooser shows them.
		iv_main_r71.setVisibility(View.GONE);
		iv_main_r72.setVisibility(View.GONE);
		iv_main_r73.setVisibility(View.GONE);
		iv_main_submit_new.setVisibility(View.GONE);

		// These checkboxes are disabled, so the user cannot toggle them; only code sets their
		// checked state, for example in onActivityResult.
		iv_main_duigou.setEnabled(false);
		iv_main_duigous.setEnabled(false);
		iv_main_tongyi.setEnabled(false);
		iv_main_over_duigou.setEnabled(false);

	}

	/**
	 * Every id is looked up by resource name in the host package. Any widget field that is used
	 * later must be assigned here.
	 */
	private void initGetWidget() {
		int redCloseId = Property.getResourceId(context, "iv_red_close", "id",context.getPackageName());
		iv_red_close = (ImageView) findViewById(redCloseId);
		int otherpayId = Property.getResourceId(context, "iv_main_otherpay","id", context.getPackageName());
		iv_main_otherpay = (TextView) findViewById(otherpayId);
		int submitId = Property.getResourceId(context, "iv_main_submit","id", context.getPackageName());
		iv_main_submit = (Button) findViewById(submitId);
		int qiehuanId = Property.getResourceId(context, "iv_main_qiehuan","id", context.getPackageName());
		iv_main_qiehuan = (Button) findViewById(qiehuanId);
		int banksId = Property.getResourceId(context, "iv_main_banks","id", context.getPackageName());
		iv_main_banks = (TextView) findViewById(banksId);
		int weihaoId = Property.getResourceId(context, "iv_main_weihao","id", context.getPackageName());
		iv_main_weihao = (TextView) findViewById(weihaoId);
		int banktypeId = Property.getResourceId(context, "iv_main_banktype","id", context.getPackageName());
		iv_main_banktype = (TextView) findViewById(banktypeId);
		int shiyongyueeId = Property.getResourceId(context,	"iv_main_shiyongyuee", "id", context.getPackageName());
		iv_main_shiyongyuee = (TextView) findViewById(shiyongyueeId);
		int shiyongxinyuongId = Property.getResourceId(context,"iv_main_shiyongxinyuong", "id", context.getPackageName());
		iv_main_shiyongxinyuong = (TextView) findViewById(shiyongxinyuongId);
		int r71Id = Property.getResourceId(context, "iv_main_r71", "id",context.getPackageName());
		iv_main_r71 = (RelativeLayout) findViewById(r71Id);
		int r72Id = Property.getResourceId(context, "iv_main_r72", "id",context.getPackageName());
		iv_main_r72 = (RelativeLayout) findViewById(r72Id);
		int r73Id = Property.getResourceId(context, "iv_main_r73", "id",context.getPackageName());
		iv_main_r73 = (RelativeLayout) findViewById(r73Id);
		int banknumberId = Property.getResourceId(context,"iv_main_banknumber", "id", context.getPackageName());
		iv_main_banknumber = (EditText) findViewById(banknumberId);
		int banknameId = Property.getResourceId(context, "iv_main_bankname","id", context.getPackageName());
		iv_main_bankname = (EditText) findViewById(banknameId);
		int bankidId = Property.getResourceId(context, "iv_main_bankid","id", context.getPackageName());
		iv_main_bankid = (EditText) findViewById(bankidId);
		int duigouId = Property.getResourceId(context, "iv_main_duigou","id", context.getPackageName());
		iv_main_duigou = (CheckBox) findViewById(duigouId);
		int duigousId = Property.getResourceId(context, "iv_main_duigous","id", context.getPackageName());
		iv_main_duigous = (CheckBox) findViewById(duigousId);
		int tongyiId = Property.getResourceId(context, "iv_main_tongyi","id", context.getPackageName());
		iv_main_tongyi = (CheckBox) findViewById(tongyiId);
		int submitNewId = Property.getResourceId(context,"iv_main_submit_new", "id", context.getPackageName());
		iv_main_submit_new = (Button) findViewById(submitNewId);
		int zhifubaoId = Property.getResourceId(context, "iv_main_zhifubao","id", context.getPackageName());
		iv_main_zhifubao = (TextView) findViewById(zhifubaoId);
		int xieyiId = Property.getResourceId(context, "iv_main_xieyi","id", context.getPackageName());
		iv_main_xieyi = (TextView) findViewById(xieyiId);
		int qqId = Property.getResourceId(context, "iv_main_qq", "id",context.getPackageName());
		iv_main_qq = (RelativeLayout) findViewById(qqId);
		int phoneId = Property.getResourceId(context, "iv_main_phone", "id",context.getPackageName());
		iv_main_phone = (RelativeLayout) findViewById(phoneId);
		int shiyongyueId = Property.getResourceId(context,"iv_main_shiyongyue", "id", context.getPackageName());
		iv_main_shiyongyue = (TextView) findViewById(shiyongyueId);
		int shiyongyue2Id = Property.getResourceId(context,"iv_main_shiyongyue2", "id", context.getPackageName());
		iv_main_shiyongyue2 = (TextView) findViewById(shiyongyue2Id);
		int shiyongId = Property.getResourceId(context,"iv_main_shiyong", "id", context.getPackageName());
		iv_main_shiyong = (ImageView) findViewById(shiyongId);
		int overDuigouId = Property.getResourceId(context,"iv_main_over_duigou", "id", context.getPackageName());
		iv_main_over_duigou = (CheckBox) findViewById(overDuigouId);
		int r6Id = Property.getResourceId(context, "iv_main_r6", "id",context.getPackageName());
		iv_main_r6 = (RelativeLayout) findViewById(r6Id);
		int yinyongpaymoneyId = Property.getResourceId(context,"iv_main_yinyongpaymoney", "id", context.getPackageName());
		iv_main_yinyongpaymoney = (TextView) findViewById(yinyongpaymoneyId);
		int overMoneyId = Property.getResourceId(context,"iv_main_over_money", "id", context.getPackageName());
		iv_main_over_money = (TextView) findViewById(overMoneyId);
		int xinyongYuanId = Property.getResourceId(context,"iv_main_xinyong_yuan", "id", context.getPackageName());
		iv_main_xinyong_yuan = (TextView) findViewById(xinyongYuanId);
		int r7Id = Property.getResourceId(context, "iv_main_r7", "id",context.getPackageName());
		iv_main_r7 = (RelativeLayout) findViewById(r7Id);
		int r61Id = Property.getResourceId(context, "iv_main_r61", "id",context.getPackageName());
		iv_main_r61 = (RelativeLayout) findViewById(r61Id);
		int r5Id = Property.getResourceId(context, "iv_main_r5", "id",context.getPackageName());
		iv_main_r5 = (RelativeLayout) findViewById(r5Id);
		
	}

	/**
	 * Reads the amounts and flags from the intent and fills the summary. Three branches are
	 * checked in order: BlackFlag "1", otherwise DateFlag "1", otherwise the default split by
	 * CreditFalg. equals and Float.parseFloat are called directly, so BlackFlag and the extras the
	 * taken branch uses must be present and numeric.
	 */
	private void initIntent() {
		intent = getIntent();
		payMoneys = intent.getStringExtra("payMoneys");
		payMoneyShow = intent.getStringExtra("payMoneyShow");
		phone = intent.getStringExtra("userphone");
		DateFlag = intent.getStringExtra("DateFlag");
		BlackFlag = intent.getStringExtra("BlackFlag");
		WithFlag = intent.getStringExtra("WithFlag");
		CreditFalg = intent.getStringExtra("CreditFalg");
		availableBalance = intent.getStringExtra("_availableBalance");
		availableCredit = intent.getStringExtra("_availableCredit");
		availableProportion = intent.getStringExtra("_availableProportion");
		orderMoney = intent.getStringExtra("orderMoney");
		traidid = intent.getStringExtra("_traidid");
		availableCreditNow = intent.getStringExtra("availableCreditNow");
		maxCreditNow = intent.getStringExtra("maxCreditNow");
		availableCreditShow = intent.getStringExtra("availableCreditShow");
		maxCreditShow = intent.getStringExtra("maxCreditShow");
		// BlackFlag branch: the credit rows are hidden. The amount to pay is payMoneys and the
		// covered amount is the balance alone.
		if (BlackFlag.equals("1")) {

			iv_main_duigous.setChecked(false);
			iv_main_shiyongxinyuong.setVisibility(View.GONE);
			iv_main_duigous.setVisibility(View.GONE);

			iv_main_shiyongyue2.setVisibility(View.GONE);

			iv_main_xinyong_yuan.setVisibility(View.GONE);

			// Locale.US keeps a dot separator in RepayMoney because it goes into request bodies.
			// The on-screen strings use the default locale.
			RepayMoney = String.format(Locale.US, "%.2f",Float.parseFloat(payMoneys));
			CreaditMoney = String.format("%.2f",
					Float.parseFloat(availableBalance));
			iv_main_otherpay.setText(String.format("%.2f",
					Float.parseFloat(payMoneys)));
			iv_main_shiyongyuee.setText(String.format("%.2f",
					Float.parseFloat(availableBalance)));
			iv_main_yinyongpaymoney.setText(CreaditMoney);

			// A negative availableCreditNow shows the r6 row with the overdraft, so "-20" is shown
			// as "-20.00".
			float availableCredits = Float.parseFloat(availableCreditNow);
			if (availableCredits < 0) {

				iv_main_r6.setVisibility(View.VISIBLE);
				iv_main_over_money.setText(String.format("%.2f",
						Float.parseFloat(availableCreditNow)));
			}
		
		} else if (DateFlag.equals("1")) {

			// Both CreditFalg cases of the DateFlag branch do the same thing: show r6, hide r5,
			// pay payMoneys and cover only the balance. Any other CreditFalg value leaves
			// RepayMoney unset here.
			if (CreditFalg.equals("0")) {

				iv_main_r6.setVisibility(View.VISIBLE);
				iv_main_r5.setVisibility(View.GONE);
				RepayMoney = String.format(Locale.US, "%.2f", Float.parseFloat(payMoneys));
				CreaditMoney = String.format("%.2f",
						Float.parseFloat(availableBalance));
				iv_main_otherpay.setText(String.format("%.2f",
						Float.parseFloat(payMoneys)));
				iv_main_shiyongyuee.setText(String.format("%.2f",
						Float.parseFloat(availableBalance)));
				iv_main_yinyongpaymoney.setText(CreaditMoney);
				iv_main_over_money.setText(String.format("%.2f",
						Float.parseFloat(availableCreditNow)));

			} else if (CreditFalg.equals("1")) {
				iv_main_r6.setVisibility(View.VISIBLE);
				iv_main_r5.setVisibility(View.GONE);
				RepayMoney = String.format(Locale.US, "%.2f", Float.parseFloat(payMoneys));
				CreaditMoney = String.format("%.2f",
						Float.parseFloat(availableBalance));
				iv_main_otherpay.setText(String.format("%.2f",
						Float.parseFloat(payMoneys)));
				iv_main_shiyongyuee.setText(String.format("%.2f",
						Float.parseFloat(availableBalance)));
				iv_main_yinyongpaymoney.setText(CreaditMoney);
				iv_main_over_money.setText(String.format("%.2f",
						Float.parseFloat(availableCreditNow)));
			}
		} else {
			// Default branch: the covered amount is the balance plus credit. With availableBalance
			// "12.5" and availableCreditShow "30", CreaditMoney is "42.50", while RepayMoney comes
			// from payMoneyShow. CreditFalg "0" reads availableCreditShow; "1" reads
			// availableCreditNow.
			if (CreditFalg.equals("0")) {

				CreaditMoney = String.format("%.2f",
						Float.parseFloat(availableBalance)
								+ Float.parseFloat(availableCreditShow));
				iv_main_shiyongyuee.setText(String.format("%.2f",
						Float.parseFloat(availableBalance)));
				RepayMoney = String.format(Locale.US, "%.2f",
						Float.parseFloat(payMoneyShow));
				iv_main_yinyongpaymoney.setText(CreaditMoney);

				iv_main_shiyongxinyuong.setText(String.format("%.2f",
						Float.parseFloat(availableCreditShow)));
				
				iv_main_otherpay.setText(String.format("%.2f",
						Float.parseFloat(payMoneyShow)));

				// When nothing is left to pay, for example payMoneyShow "0" giving RepayMoney
				// "0.00", the r7 and r61 rows are hidden.
				float RepayMoneys = Float.parseFloat(RepayMoney);
				if (RepayMoneys <= 0) {
					iv_main_r7.setVisibility(View.GONE);
					iv_main_r61.setVisibility(View.GONE);
				}
			} else if (CreditFalg.equals("1")) {
				// Same as the "0" case, except that the credit part and the credit label use
				// availableCreditNow.
				CreaditMoney = String.format("%.2f",
						Float.parseFloat(availableBalance)
								+ Float.parseFloat(availableCreditNow));
				iv_main_shiyongyuee.setText(String.format("%.2f",
						Float.parseFloat(availableBalance)));
				RepayMoney = String.format(Locale.US, "%.2f",
						Float.parseFloat(payMoneyShow));
				iv_main_yinyongpaymoney.setText(CreaditMoney);

				iv_main_shiyongxinyuong.setText(String.format("%.2f",
						Float.parseFloat(availableCreditNow)));
				
				iv_main_otherpay.setText(String.format("%.2f",
						Float.parseFloat(payMoneyShow)));

				float RepayMoneys = Float.parseFloat(RepayMoney);
				if (RepayMoneys <= 0) {
					iv_main_r7.setVisibility(View.GONE);
					iv_main_r61.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Only these nine views dispatch to onClick. The chooser's list and button get their own
	 * listeners when the dialog is built.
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
		iv_main_shiyong.setOnClickListener(this);
	}

	/**
	 * The Menu key is consumed by returning true; every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽Menu键
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Closing the screen only finishes the activity; requests already started still deliver to
		// their handlers.
		if (v == iv_red_close) {
			finish();

		} else if(v == iv_main_phone){
			// Hands the fixed number string to Util.telPhone.
			String str = "4000000000";
			Util.telPhone(str, MainBalanceNotEnough.this);
		} else if(v == iv_main_qq){
			// Util.lineQQ is given the app package name. If any exception is thrown, the clipboard
			// step is skipped and a toast asks the user to install the app.
			try {
				Util.lineQQ("com.tencent.mobileqq", MainBalanceNotEnough.this);
				// This uses the older android.text.ClipboardManager, whose setText copies the
				// fixed number.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
				clipboard.setText("10000000");
				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "请先安装qq", Toast.LENGTH_SHORT).show();
			}
			
		} else if (v == iv_main_submit) {
			// The label in iv_main_zhifubao picks the channel. "银行" and "支付宝" both start the
			// myinfo check with WithShi 0, and the third label only shows a toast. "添加银行卡" does
			// nothing here, because that flow uses iv_main_submit_new.
			String yin = iv_main_zhifubao.getText().toString();
			if ("银行".equals(yin)) {
				WithShi = 0;
				Property.Dialog(MainBalanceNotEnough.this);
				threadGetWith.setParams(Getwith());
				new Thread(threadGetWith).start();

			}else if ("支付宝".equals(yin)) {
				WithShi = 0;
				Property.Dialog(MainBalanceNotEnough.this);
				threadGetWith.setParams(Getwith());
				new Thread(threadGetWith).start();

			} else if ("财付通".equals(yin)) {
				Toast.makeText(context, "财付通", Toast.LENGTH_SHORT).show();
			}

		} else if (v == iv_main_qiehuan) {

			// The chooser lists the cards, then two fixed entries. With two cards, the array is
			// card 0, card 1, "支付宝" at index 2 and "添加银行卡" at index 3.
			String[] bankNames = new String[list.size() + 2];

			List<HashMap<String, String>> array = list;

			for (int i = 0; i < array.size(); i++) {
				bankNames[i] = array.get(i).get("bank_name");
			}

			bankNames[bankNames.length - 2] = "支付宝";
			bankNames[bankNames.length - 1] = "添加银行卡";
			/*
			 * 填充dialog布局
			 */

			context = getBaseContext();
			// context was replaced by getBaseContext() just before this, and it stays that way for
			// the rest of the activity's life.
			int dialogLayoutId = Property.getResourceId(context,"alert_dialogs", "layout", context.getPackageName());
			View view = getLayoutInflater().inflate(dialogLayoutId, null);

			// 创建dialog
			int dialogStyleId = Property.getResourceId(context,"szf_dialog", "style", context.getPackageName());
			// The dialog cannot be cancelled by touch or by the cancel path. It closes through a
			// list item, button1_sure or the back-key listener below.
			dialog = new Dialog(MainBalanceNotEnough.this, dialogStyleId);
			dialog.setContentView(view);
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			// 支付方式列表
			int listViewId = Property.getResourceId(context,"textView2_sure", "id", context.getPackageName());
			final ListView textView2_sure = (ListView) view.findViewById(listViewId);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, bankNames);
			textView2_sure.setAdapter(adapter);
			// 点击事件
			textView2_sure.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					// The picked index is kept in the suoyin field before the dialog is dismissed.
					suoyin = index;
					dialog.dismiss();
					int position = suoyin;
					int pisitons = list.size();
					// With no cards, the list holds only the two fixed entries, so 0 means the
					// wallet and 1 means a new card.
					if (pisitons == 0) {
						if (position == 0) {
							iv_main_zhifubao.setText("支付宝");
							iv_main_r71.setVisibility(View.GONE);
							iv_main_r72.setVisibility(View.GONE);
							iv_main_r73.setVisibility(View.GONE);

							iv_main_submit.setVisibility(View.VISIBLE);
							iv_main_submit_new.setVisibility(View.GONE);
						} else if (position == 1) {
							iv_main_zhifubao.setText("添加银行卡");
							iv_main_r71.setVisibility(View.VISIBLE);
							iv_main_r72.setVisibility(View.VISIBLE);
							iv_main_r73.setVisibility(View.VISIBLE);
							iv_main_submit_new.setVisibility(View.VISIBLE);
							iv_main_submit.setVisibility(View.GONE);
						}
					} else {
						// With cards present, the code first assumes a card and lets list.get
						// throw IndexOutOfBoundsException for the fixed entries. The catch then
						// restores the views that the try had already switched.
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

							iv_main_zhifubao.setText("银行");

							String name = list.get(position).get("bank_name");
							iv_main_banks.setText(name);
							String no = list.get(position).get("card_no");
							iv_main_weihao.setText("尾号为:" + no);
							// Replacing no_agree here makes constructPreCardPayOrder and the
							// Withholding bundle use the chosen card.
							no_agree = list.get(position).get("no_agree");
							String type = list.get(position).get("card_type");
							// A card_type of "2" is labelled debit (借记卡); any other value is
							// labelled credit (信用卡).
							if ("2".equals(type)) {
								iv_main_banktype.setText("借记卡");
							} else {
								iv_main_banktype.setText("信用卡");
							}
						} catch (Exception e) {

							// With two cards, index 2 equals pisitons and selects the wallet, and
							// index 3 equals pisitons + 1 and opens the new-card form.
							if (position == pisitons) {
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
								
							} else if (position == pisitons + 1) {
								iv_main_zhifubao.setVisibility(View.VISIBLE);
								iv_main_banks.setVisibility(View.GONE);
								iv_main_weihao.setVisibility(View.GONE);
								iv_main_banktype.setVisibility(View.GONE);
								
								iv_main_zhifubao.setText("添加银行卡");
								iv_main_r71.setVisibility(View.VISIBLE);
								iv_main_r72.setVisibility(View.VISIBLE);
								iv_main_r73.setVisibility(View.VISIBLE);
								iv_main_submit_new.setVisibility(View.VISIBLE);
								iv_main_submit.setVisibility(View.GONE);
							}

						}
					}

				}

			});

			// Back dismisses the dialog only on the first press (repeat count 0). Returning false
			// lets the event continue to the default handling.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int i,
						KeyEvent keyEvent) {
					if (i == KeyEvent.KEYCODE_BACK) {
						if (keyEvent.getRepeatCount() == 0) {
							dialog.dismiss();
						}
					}
					return false;
				}
			});
			// 点击事件
			int buttonSureId = Property.getResourceId(context,	"button1_sure", "id", context.getPackageName());
			Button button1_sure = (Button) view.findViewById(buttonSureId);
			button1_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (v == iv_main_submit_new) {
			// Checks run in a fixed order and only the first failure shows a toast. For example, a
			// card number of "1234" stops at the 16-character rule before the name is checked.
			WithShi = 0;
			String card_name = iv_main_bankname.getText().toString().trim();
			String card_no = iv_main_banknumber.getText().toString().trim();
			String card_id = iv_main_bankid.getText().toString().trim();

			if ("".equals(card_no)) {
				Toast.makeText(context, "银行卡号不能为空",Toast.LENGTH_SHORT).show();
			} else if (card_no.length() < 16) {
				Toast.makeText(context, "银行卡号输入错误",Toast.LENGTH_SHORT).show();


			} else if ("".equals(card_name)) {
				Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();


			} else if (card_name.length() < 2) {
				Toast.makeText(context, "姓名输入错误",Toast.LENGTH_SHORT).show();


			} else if ("".equals(card_id)) {
				Toast.makeText(context, "身份证号不能为空",Toast.LENGTH_SHORT).show();


			} else if (Property.isUserid(card_id) == false) {
				// The id number must pass Property.isUserid and be at least 18 characters; both
				// failures show the same message.
				Toast.makeText(context, "身份证号填写错误",Toast.LENGTH_SHORT).show();


			} else if (card_id.length() < 18) {
				Toast.makeText(context, "身份证号填写错误",Toast.LENGTH_SHORT).show();


			} else {

				// Valid input goes through the same myinfo check. HandlerGetWith then sees the
				// "添加银行卡" label that the chooser set.
				Property.Dialog(MainBalanceNotEnough.this);
				threadGetWith.setParams(Getwith());
				new Thread(threadGetWith).start();

			}

		} else if (v == iv_main_xieyi) {

			Alertagreement();
		} else if(v == iv_main_shiyong){
			// WithShi = 1 switches off the WithFalse shortcut in HandlerGetWith for this click, so
			// the regular flag checks decide the route.
			WithShi = 1;
			String yin = iv_main_zhifubao.getText().toString();
			if (yin.equals("支付宝")) {
				Property.Dialog(MainBalanceNotEnough.this);
				threadGetWith.setParams(Getwith());
				new Thread(threadGetWith).start();
			} else if (yin.equals("银行")) {
				Property.Dialog(MainBalanceNotEnough.this);
				threadGetWith.setParams(Getwith());
				new Thread(threadGetWith).start();
			} else if (yin.equals("添加银行卡")) {
				// These checks are identical to those for iv_main_submit_new and apply only while
				// the new-card form is the chosen channel.
				String card_name = iv_main_bankname.getText().toString().trim();
				String card_no = iv_main_banknumber.getText().toString().trim();
				String card_id = iv_main_bankid.getText().toString().trim();

				if ("".equals(card_no)) {
					Toast.makeText(context, "银行卡号不能为空",Toast.LENGTH_SHORT).show();
				} else if (card_no.length() < 16) {
					Toast.makeText(context, "银行卡号输入错误",Toast.LENGTH_SHORT).show();


				} else if ("".equals(card_name)) {
					Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();


				} else if (card_name.length() < 2) {
					Toast.makeText(context, "姓名输入错误",Toast.LENGTH_SHORT).show();


				} else if ("".equals(card_id)) {
					Toast.makeText(context, "身份证号不能为空",Toast.LENGTH_SHORT).show();


				} else if (Property.isUserid(card_id) == false) {
					Toast.makeText(context, "身份证号填写错误",Toast.LENGTH_SHORT).show();


				} else if (card_id.length() < 18) {
					Toast.makeText(context, "身份证号填写错误",Toast.LENGTH_SHORT).show();


				} else {

					Property.Dialog(MainBalanceNotEnough.this);
					threadGetWith.setParams(Getwith());
					new Thread(threadGetWith).start();

				}

			
			}
		}
	}

	
	/**
	 * Builds the payment-init request. The JSON is concatenated by hand, and the three form values
	 * pass through Util.jsonText first. Several fields are sent empty; HandlerInit takes the real
	 * order fields from the reply.
	 */
	private Map<String, String> geneInitParams() {

		String oid_partner = "";
		String sign ="";

		String busi_partner ="101001";
		String no_order="";
		String dt_order ="";
		String name_goods ="玩乐付充值";
		String info_order="";
		
		// The amount is RepayMoney as last set, so any replacement by HandlerSuccess is carried
		// into this request.
		String money_order=RepayMoney;
		String notify_url="";

		String valid_order="100";
		String risk_item="";
		String user_id = phone;
		String pay_type ="";
		String bank_code="";
		String force_bank ="";
		String id_type ="";
		String id_no = Util.jsonText(iv_main_bankid.getText().toString().trim());
		String acct_name =Util.jsonText(iv_main_bankname.getText().toString().trim());
		String flag_modify ="";
		String card_no = Util.jsonText(iv_main_banknumber.getText().toString().trim());
		String no_agree ="";

		/*
		 * 原参数构建
		 */
		Map<String, String> params = new HashMap<String, String>();

		String reqJsonParam = "{\"oid_partner\":\"" + oid_partner + "\","
				+ "\"traidid\":\"" + traidid+ "\","
				+ "\"sign_type\":\"" + "MD5" + "\","
				+ "\"sign\":\"" + sign + "\","
				+ "\"busi_partner\":\"" + busi_partner+ "\","
				+ "\"no_order\":\"" + no_order+ "\","
				+ "\"dt_order\":\"" + dt_order+ "\","
				+ "\"name_goods\":\"" + name_goods + "\","
				+ "\"info_order\":\"" + info_order + "\","
				+ "\"money_order\":\"" + money_order + "\","
				+ "\"notify_url\":\"" + notify_url + "\","
				+ "\"valid_order\":\"" + valid_order + "\","
				+ "\"risk_item\":\"" + risk_item + "\","
				+ "\"user_id\":\"" + user_id + "\","
				+ "\"pay_type\":\"" + pay_type + "\","
				+ "\"bank_code\":\"" + bank_code + "\","
				+ "\"force_bank\":\"" + force_bank + "\","
				+ "\"id_type\":\"" + id_type + "\","
				+ "\"id_no\":\"" + id_no + "\","
				+ "\"acct_name\":\"" + acct_name + "\","
				+ "\"flag_modify\":\"" + flag_modify + "\","
				+ "\"card_no\":\"" + card_no + "\","
				+ "\"no_agree\":\"" + no_agree + "\"}";
		// encryptData is the MD5 of the exact req string with a constant appended. Any change in
		// field order or spacing changes the digest the server receives. Every builder in this
		// class follows the same pattern.
		String encryptData = Md5.getMD5(reqJsonParam + "YOUR_SIGN_SALT");
		params.put("req", reqJsonParam);
		params.put("encryptData", encryptData);
		// This is the envelope shared by all the builders: queryType selects the server operation,
		// and merchantNo and cl_version come from Property.
		params.put("queryType", "tolianlianpay");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;

	}

	/**
	 * Receives the result of MobileSecurePayer.pay, which HandlerInit calls with this handler and
	 * the code 1. Only msg.what 1 is handled, and obj is the response string.
	 */
	private Handler createHandler() {
		return new Handler() {

			public void handleMessage(Message msg) {

				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {

					JSONObject objContent = BaseHelper.string2JSON(strRet);
					// ret_code, ret_msg and sign are read with optString, so a missing key yields
					// an empty string instead of an exception.
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					String retSign = objContent.optString("sign");

					// 成功
					if ("0000".equals(retCode) || "2008".equals(retCode)) {

						// A ret_code of "0000" or "2008" counts as success. The returned sign and
						// the content ResultChecker extracts are sent to the server through getYan
						// for checking; any other code shows ret_msg.
						ResultChecker resultChecker = new ResultChecker();

						// The response is parsed a second time so that getSignContent works on its
						// own JSONObject.
						JSONObject objContent2 = BaseHelper.string2JSON(strRet);
						String signContent = resultChecker
								.getSignContent(objContent2);
						Property.Dialog(MainBalanceNotEnough.this);
						threadYan.setParams(getYan(retSign,signContent));
						new Thread(threadYan).start();

					} else {
						Toast.makeText(context,retMsg,
								Toast.LENGTH_SHORT).show();

					}

					break;

				}

				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Payment order for a signed card: it identifies the card by no_agree instead of sending card
	 * details. The constants match those in geneInitParams, and the remaining fields come from the
	 * HandlerInit reply.
	 */
	private PayOrder constructPreCardPayOrder() {
		/*
		 * 原参数构建
		 */
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(dingnumber);

		order.setDt_order(dt_time);

		order.setName_goods("玩乐付充值");

		order.setNotify_url(dt_url);

		order.setSign_type("MD5");

		order.setValid_order("100");

		order.setMoney_order(RepayMoney);

		order.setRisk_item(constructRisk);
		order.setNo_agree(no_agree);
		order.setOid_partner(User_number);

		order.setSign(Md5_KEY);

		order.setUser_id(phone);

		return order;

	}

	/**
	 * Queries the signed cards for the phone, starting at offset "0" with no card filter.
	 * HandlerSubmit turns the reply into list.
	 */
	private Map<String, String> GetNews() {

		/*
		 * 签约查询
		 */
		String sign_type = "MD5";
		String no_agree = "";
		String card_no = "";
		String offset = "0";

		Map<String, String> params = new HashMap<String, String>();

		String reqJsonParam = "{\"sign_type\":" + "\"" + sign_type + "\","
				+ "\"user_id\":\"" + phone + "\"," + "\"no_agree\":\""
				+ no_agree + "\"," + "\"card_no\":\"" + card_no + "\","
				+ "\"offset\":\"" + offset + "\"}";
		String encryptData = Md5.getMD5(reqJsonParam + "YOUR_SIGN_SALT");
		params.put("req", reqJsonParam);
		params.put("encryptData", encryptData);
		params.put("queryType", "getlianlianagreelist");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * Payment order for a new card, taken from the form. Spaces are stripped from the card number,
	 * so "1234 5678" becomes "12345678", and flag_modify is "1". No no_agree is set.
	 */
	private PayOrder constructPreCardPayOrders() {
		/*
		 * 原参数构建
		 */
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(dingnumber);
		order.setDt_order(dt_time);

		order.setName_goods("玩乐付充值");

		order.setNotify_url(dt_url);
		order.setSign_type("MD5");

		order.setValid_order("100");

		order.setId_no(iv_main_bankid.getText().toString());

		order.setAcct_name(iv_main_bankname.getText().toString());

		order.setMoney_order(RepayMoney);
		String card_no = iv_main_banknumber.getText().toString().trim()
				.replaceAll(" ", "");

		order.setCard_no(card_no);

		order.setFlag_modify("1");

		order.setRisk_item(constructRisk);

		order.setOid_partner(User_number);

		order.setSign(Md5_KEY);
		order.setUser_id(phone);

		return order;

	}

	/**
	 * Wallet request: it sends phone, RepayMoney as feeMoney, the fixed bank code and traidid.
	 * HandlerAlipay opens the returned url.
	 */
	private Map<String, String> GetAlipay() {

		String bank = "aliwappay";
		Map<String, String> params = new HashMap<String, String>();
		String reqJsonParam = "{" + "\"phone\":" + "\"" + phone + "\","
				+ "\"feeMoney\":" + "\"" + RepayMoney + "\"," + "\"bank\":"
				+ "\"" + bank + "\"," + "\"traidid\":\"" + traidid + "\"}";
		String encryptData = Md5.getMD5(reqJsonParam + "YOUR_SIGN_SALT");
		params.put("req", reqJsonParam);
		params.put("encryptData", encryptData);
		params.put("queryType", "towappay");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * markid is the sign from the payer's reply, and value is the content that was signed.
	 * HandlerYan reads the server's verdict.
	 */
	private Map<String, String> getYan(String markid, String value) {

		Map<String, String> params = new HashMap<String, String>();
		String reqJsonParam = "{" + "\"sign\":" + "\"" + markid + "\","
				+ "\"signstr\":\"" + value + "\"}";
		String encryptData = Md5.getMD5(reqJsonParam + "YOUR_SIGN_SALT");
		params.put("req", reqJsonParam);
		params.put("encryptData", encryptData);
		params.put("queryType", "lianlianreturnsign");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * Queries order status by dingnumber, the no_order saved by HandlerInit, so it is only
	 * meaningful after a successful init.
	 */
	private Map<String, String> getRest() {

		Map<String, String> params = new HashMap<String, String>();
		String reqJsonParam = "{" + "\"chargetraidid\":" + "\"" + dingnumber
				+ "\"}";
		String encryptData = Md5.getMD5(reqJsonParam + "YOUR_SIGN_SALT");
		params.put("req", reqJsonParam);
		params.put("encryptData", encryptData);
		params.put("queryType", "getordersituation");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * Shows the agreement text in an AlertDialog whose only button cancels it.
	 */
	private void Alertagreement() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// An AlertDialog installs its own content when shown, so window.setContentView has to come
		// after show() or it would be replaced.
		dlg.show();
		Window window = dlg.getWindow();
	
		int szf_agreement = Property.getResourceId(context,"szf_agreement", "layout", context.getPackageName());
		window.setContentView(szf_agreement);
		int szf_agreement_submits = Property.getResourceId(context,"szf_agreement_submit", "id", context.getPackageName());
		Button szf_agreement_submit = (Button) window.findViewById(szf_agreement_submits);
		szf_agreement_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();

			}
		});

	}

	/**
	 * Every pay click goes through this myinfo query first; HandlerGetWith decides the next step
	 * from its reply.
	 */
	private Map<String, String> Getwith() {
		/*
		 * 查询代扣
		 */
		Map<String, String> params = new HashMap<String, String>();
		String reqJsonParam = "{" + "\"phone\":" + "\"" + phone + "\"}";
		String encryptData = Md5.getMD5(reqJsonParam + "YOUR_SIGN_SALT");
		params.put("req", reqJsonParam);
		params.put("encryptData", encryptData);
		params.put("queryType", "myinfo");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * Asks the server about the trade by phone and traidid. HandlerSuccess either finishes or
	 * retries with the server's payMoney.
	 */
	private Map<String, String> getSuccess() {

		Map<String, String> params = new HashMap<String, String>();
		String reqJsonParam = "{" + "\"phone\":" + "\"" + phone + "\"," + "\"tradeid\":\"" + traidid + "\"}";
		String encryptData = Md5.getMD5(reqJsonParam + "YOUR_SIGN_SALT");
		params.put("req", reqJsonParam);
		params.put("encryptData", encryptData);
		params.put("queryType", "toPayByTradeIdAndPhone");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * Real-name check with the trimmed name and id number from the form; HandlerSetRename handles
	 * the answer.
	 */
	private Map<String, String> SetRename() {
		String realname = Util.jsonText(iv_main_bankname.getText().toString().trim());
		String identitynum = Util.jsonText(iv_main_bankid.getText().toString().trim());
		/*
		 * 姓名，身份证实名认证
		 */
		Map<String, String> params = new HashMap<String, String>();
		String reqJsonParam = "{" + "\"phone\":" + "\"" + phone + "\","
				+ "\"realname\":" + "\"" + realname + "\"," + "\"identitynum\":"
				+ "\"" + identitynum + "\"}";
		String encryptData = Md5.getMD5(reqJsonParam + "YOUR_SIGN_SALT");
		params.put("req", reqJsonParam);
		params.put("encryptData", encryptData);
		params.put("queryType", "checkrealname");
		params.put("merchantNo", Property.MERCHANTNO);
		params.put("cl_version", Property.cl_version);
		return params;
	}

	/**
	 * Handles the return from the Withholding screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 25 is the request code the handlers use to start Withholding, and 2 is the result code
		// that triggers this path.
		if (requestCode == 25 && resultCode == 2) {

			// This flag makes the next submit click skip Withholding when WithShi is 0.
			WithFalse = 1;

			if (Float.parseFloat(availableCreditNow) < 0) {
				iv_main_r6.setVisibility(View.VISIBLE);
				iv_main_over_money.setText(String.format("%.2f",
						Float.parseFloat(availableCreditNow)));
			}

			// The amounts are recomputed as in the BlackFlag branch: pay payMoneys in full, with
			// only the balance shown as covered.
			iv_main_otherpay.setText(String.format("%.2f",
					Float.parseFloat(payMoneys)));
			iv_main_yinyongpaymoney.setText(String.format("%.2f",
					Float.parseFloat(availableBalance)));

			RepayMoney = String.format(Locale.US, "%.2f", Float.parseFloat(payMoneys));

			// iv_main_shiyong becomes visible so the user can choose the WithShi = 1 path.
			iv_main_shiyong.setVisibility(View.VISIBLE);
			iv_main_duigous.setChecked(false);

			// The r7 and r61 rows come back unless payMoneys parses to exactly 0.
			if (Float.parseFloat(payMoneys) != 0) {
				iv_main_r7.setVisibility(View.VISIBLE);
				iv_main_r61.setVisibility(View.VISIBLE);
			}
		}

	}

	// 查询是否绑定代扣卡
	class HandlerGetWith extends Handler {
		/**
		 * Handles the myinfo reply and picks the next request or screen.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Property.RS is a static field that every handler here overwrites before reading it.
			Property.RS = msg.getData().getString("result");
			Property.dialog.dismiss();
			// A null result, an empty result, or one of -100 to -103 counts as a network failure.
			// The toast appends the value received.
			if (Property.RS != null && !Property.RS.equals("")
					&& !Property.RS.equals("-100") && !Property.RS.equals("-101")
					&& !Property.RS.equals("-102") && !Property.RS.equals("-103")) {
				try {
					JSONObject jsonObject = new JSONObject(Property.RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");
					String retdesc = jsonObject.getString("retdesc");
					// 交易成功

					if (retcode.equals("0004")) {

						// The loop keeps only the last entry's "是否绑定代扣卡" value.
						String GetWith = null;
						// retdata must be a JSON array here; getString returns its text, and it is
						// parsed again.
						JSONArray jsonArray = new JSONArray(retdata);
						for (int i = 0; i < jsonArray.length(); i++) {
							GetWith = jsonArray.getJSONObject(i).getString("是否绑定代扣卡");
						}

						// When the server's value matches WithFlag from the intent, the route is
						// chosen by channel. Otherwise getSuccess re-checks the trade and
						// HandlerSuccess decides.
						if (GetWith.equals(WithFlag)) {
							String yin = iv_main_zhifubao.getText().toString();
							// Wallet route: BlackFlag "1", DateFlag "1", the WithFalse shortcut or
							// WithFlag "1" go straight to the wallet request. Anything else opens
							// Withholding with PaywayFlag 1.
							if (yin.equals("支付宝")) {
								// These four checks run in this order, and the first true one
								// wins; each of them starts the same request.
								if (BlackFlag.equals("1")) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadAlipay.setParams(GetAlipay());
									new Thread(threadAlipay).start();
								} else if (DateFlag.equals("1")) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadAlipay.setParams(GetAlipay());
									new Thread(threadAlipay).start();
								}else if (WithFalse == 1 && WithShi == 0) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadAlipay.setParams(GetAlipay());
									new Thread(threadAlipay).start();
								} else if (WithFlag.equals("1")) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadAlipay.setParams(GetAlipay());
									new Thread(threadAlipay).start();
								} else {

									// The Withholding screen gets the amount and the trade id. Its
									// result comes back to onActivityResult with request code 25.
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("phone", phone);
									bundle.putString("RepayMoney", RepayMoney);
									bundle.putInt("PaywayFlag", 1);
									bundle.putString("traidid", traidid);
									intent.putExtras(bundle);
									intent.setClass(context, Withholding.class);
									startActivityForResult(intent, 25);

								}
							} else if (yin.equals("银行")) {
								// Bank route: the same four checks lead to payment init. The
								// fallback opens Withholding with PaywayFlag 2 and the selected
								// no_agree.
								if (BlackFlag.equals("1")) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadInit.setParams(geneInitParams());
									new Thread(threadInit).start();
								} else if (DateFlag.equals("1")) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadInit.setParams(geneInitParams());
									new Thread(threadInit).start();
								}else if (WithFalse == 1 && WithShi == 0) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadInit.setParams(geneInitParams());
									new Thread(threadInit).start();
								} else if (WithFlag.equals("1")) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadInit.setParams(geneInitParams());
									new Thread(threadInit).start();
								} else {

									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("phone", phone);
									bundle.putString("RepayMoney", RepayMoney);
									bundle.putInt("PaywayFlag", 2);
									bundle.putString("no_agree", no_agree);
									bundle.putString("traidid", traidid);
									intent.putExtras(bundle);
									intent.setClass(context, Withholding.class);
									startActivityForResult(intent, 25);

								}
							} else if (yin.equals("添加银行卡")) {
								// New-card route: the same four checks lead to payment init. The
								// fallback is the real-name check.
								if (BlackFlag.equals("1")) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadInit.setParams(geneInitParams());
									new Thread(threadInit).start();
								} else if (DateFlag.equals("1")) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadInit.setParams(geneInitParams());
									new Thread(threadInit).start();
								}else if (WithFalse == 1 && WithShi == 0) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadInit.setParams(geneInitParams());
									new Thread(threadInit).start();
								} else if (WithFlag.equals("1")) {
									Property.Dialog(MainBalanceNotEnough.this);
									threadInit.setParams(geneInitParams());
									new Thread(threadInit).start();
								} else {
									// HandlerSetRename opens Withholding with PaywayFlag 3 once
									// the name and id are accepted.
									Property.Dialog(MainBalanceNotEnough.this);
									threadSetRename.setParams(SetRename());
									new Thread(threadSetRename).start();

								}
							}
						} else {

							// On a flag mismatch, the trade is re-queried before any payment is
							// attempted.
							Property.Dialog(MainBalanceNotEnough.this);
							threadSuccess.setParams(getSuccess());

							new Thread(threadSuccess).start();

						}

					} else if("5002".equals(retcode)){
						// A retcode and ret of "5002" show a dialog saying this plugin version is
						// suspended and must be updated.
						String ret = new JSONObject(retdata).getString("ret");
						if("5002".equals(ret)){
							AlertDialogUtil.onStyleDialogContentOK(MainBalanceNotEnough.this, "此版本插件暂停使用，请联系开发者更新版本");
						}
					} else {

						Toast.makeText(MainBalanceNotEnough.this,retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Malformed JSON is only printed. The progress dialog has already been
					// dismissed, so the screen stays usable.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MainBalanceNotEnough.this,"哎呀，网络粗问题了，一会儿再试试-" + Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}

	 class HandlerInit extends Handler {
		/**
		 * Handles the payment-init reply and starts the secure payer.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Property.RS = msg.getData().getString("result");
			Property.dialog.dismiss();
			if (Property.RS != null && !Property.RS.equals("")
					&& !Property.RS.equals("-100") && !Property.RS.equals("-101")
					&& !Property.RS.equals("-102") && !Property.RS.equals("-103")) {
				try {
					JSONObject jsonObject = new JSONObject(Property.RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");

					String retdesc = jsonObject.getString("retdesc");
					// 交易成功
					if (retcode.equals("0002")) {
						// retdata is parsed as an object, and ret "1" means the order fields are
						// present. They are stored before the PayOrder is built from them.
						JSONObject jsonObject1 = new JSONObject(retdata);
						String ret = jsonObject1.getString("ret");
						if ("1".equals(ret)) {
							dt_url = jsonObject1.getString("notify_url");
							dingnumber = jsonObject1.getString("no_order");
							Md5_KEY = jsonObject1.getString("sign");
							User_number = jsonObject1.getString("oid_partner");
							dt_time = jsonObject1.getString("dt_order");
							constructRisk = jsonObject1.getString("risk_item");

							// Only "银行" and "添加银行卡" lead to a payment. If the label is the wallet,
							// nothing further happens.
							String yin = iv_main_zhifubao.getText().toString();
							if ("银行".equals(yin)) {
								String content4Pay = BaseHelper
										.toJSONString(constructPreCardPayOrder());
								MobileSecurePayer msp = new MobileSecurePayer();
								// The boolean result is only logged. The real outcome arrives
								// later at mHandler with what 1.
								boolean bRet = msp.pay(content4Pay, mHandler, 1, MainBalanceNotEnough.this,	false);
								Log.i(MainBalanceNotEnough.class.getSimpleName(),String.valueOf(bRet));
							} else if ("添加银行卡".equals(yin)) {
								String content4Pay = BaseHelper
										.toJSONString(constructPreCardPayOrders());

								MobileSecurePayer msp = new MobileSecurePayer();
								boolean bRet = msp.pay(content4Pay, mHandler, 1,MainBalanceNotEnough.this, false);
								Log.i(MainBalanceNotEnough.class.getSimpleName(),String.valueOf(bRet));
							}
						} else {

							Toast.makeText(MainBalanceNotEnough.this,"获取服务器信息失败", Toast.LENGTH_SHORT).show();
						}
					} else if("5002".equals(retcode)){
						String ret = new JSONObject(retdata).getString("ret");
						if("5002".equals(ret)){
							AlertDialogUtil.onStyleDialogContentOK(MainBalanceNotEnough.this, "此版本插件暂停使用，请联系开发者更新版本");
						}
					} else {

						Toast.makeText(MainBalanceNotEnough.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MainBalanceNotEnough.this,"哎呀，网络粗问题了，一会儿再试试-" + Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}

	class HandlerYan extends Handler {
		/**
		 * Handles the signature-verification reply.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Property.RS = msg.getData().getString("result");
			Property.dialog.dismiss();
			if (Property.RS != null && !Property.RS.equals("")
					&& !Property.RS.equals("-100") && !Property.RS.equals("-101")
					&& !Property.RS.equals("-102") && !Property.RS.equals("-103")) {
				try {
					JSONObject jsonObject = new JSONObject(Property.RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");
					String retdesc = jsonObject.getString("retdesc");
					// 交易成功
					if (retcode.equals("0002")) {

						// ret "1" means the signature is accepted and the order status is queried.
						// "-1" opens the error screen, and anything else shows a toast.
						String ret = new JSONObject(retdata).getString("ret");

						if ("1".equals(ret)) {

							Property.Dialog(MainBalanceNotEnough.this);
							threadRest.setParams(getRest());
							new Thread(threadRest).start();

						} else if ("-1".equals(ret)) {

							// The error screen receives the amount and the trade id, the same keys
							// the status screens use.
							Intent intent = new Intent();
							intent.setClass(context, LianerrorActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("successmoney",RepayMoney);
							bundle.putString("_traidid", traidid);
							intent.putExtras(bundle);
							startActivity(intent); 

						} else {
							Toast.makeText(MainBalanceNotEnough.this,"获取服务器信息失败", Toast.LENGTH_SHORT).show();
						}
					} else {

						Toast.makeText(MainBalanceNotEnough.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MainBalanceNotEnough.this,"哎呀，网络粗问题了，一会儿再试试-" + Property.RS,Toast.LENGTH_SHORT).show();

			}
		}
	}

	class HandlerRest extends Handler {
		/**
		 * Maps the order status to a screen. All three screens receive successmoney (RepayMoney)
		 * and _traidid.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Property.RS = msg.getData().getString("result");
			Property.dialog.dismiss();
			if (Property.RS != null && !Property.RS.equals("")
					&& !Property.RS.equals("-100") && !Property.RS.equals("-101")
					&& !Property.RS.equals("-102") && !Property.RS.equals("-103")) {
				try {
					JSONObject jsonObject = new JSONObject(Property.RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");
					String retdesc = jsonObject.getString("retdesc");
					// 交易成功
					if (retcode.equals("0002")) {
						String ret = new JSONObject(retdata).getString("ret");
						// ret "1" opens the result screen, "4" opens the in-progress screen, and
						// any other ret value opens the error screen.
						if ("1".equals(ret)) {

							Intent intent = new Intent();
							intent.setClass(context, LianResultActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("successmoney", RepayMoney);
							bundle.putString("_traidid", traidid);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if ("4".equals(ret)) {

							Intent intent = new Intent();
							intent.setClass(context, PayIngActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("successmoney", RepayMoney);
							bundle.putString("_traidid", traidid);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {

							Intent intent = new Intent();
							intent.setClass(context, LianerrorActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("successmoney",RepayMoney);
							bundle.putString("_traidid", traidid);
							intent.putExtras(bundle);
							startActivity(intent);

						}

					} else {

						Toast.makeText(MainBalanceNotEnough.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MainBalanceNotEnough.this,"哎呀，网络粗问题了，一会儿再试试-" + Property.RS,Toast.LENGTH_SHORT).show();

			}
		}
	}

	class HandlerAlipay extends Handler {
		/**
		 * Handles the wallet request reply.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Property.RS = msg.getData().getString("result");
			Property.dialog.dismiss();
			if (Property.RS != null && !Property.RS.equals("")
					&& !Property.RS.equals("-100") && !Property.RS.equals("-101")
					&& !Property.RS.equals("-102") && !Property.RS.equals("-103")) {
				try {
					JSONObject jsonObject = new JSONObject(Property.RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");
					String retdesc = jsonObject.getString("retdesc");

					// 交易成功
					if ("0002".equals(retcode)) {
						// On "0002", the returned url and chargetraidid are passed with traidid
						// and the amount to AlipayActivity.
						JSONObject jsonObject1 = new JSONObject(retdata);
						String url = jsonObject1.getString("url");
						String chargeid = jsonObject1.getString("chargetraidid");
						Intent intent = new Intent();
						intent.setClass(context,AlipayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("alipay", url);
						bundle.putString("traidid", traidid);
						bundle.putString("chargeid", chargeid);
						bundle.putString("successmoney", RepayMoney);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if("5002".equals(retcode)){
						String ret = new JSONObject(retdata).getString("ret");
						if("5002".equals(ret)){
							AlertDialogUtil.onStyleDialogContentOK(MainBalanceNotEnough.this, "此版本插件暂停使用，请联系开发者更新版本");
						}
					} else {

						Toast.makeText(MainBalanceNotEnough.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MainBalanceNotEnough.this,"哎呀，网络粗问题了，一会儿再试试-" + Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}

	class HandlerSetRename extends Handler {
		/**
		 * Handles the real-name check reply.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Property.RS = msg.getData().getString("result");

			Property.dialog.dismiss();

			if (Property.RS != null && !Property.RS.equals("")
					&& !Property.RS.equals("-100") && !Property.RS.equals("-101")
					&& !Property.RS.equals("-102") && !Property.RS.equals("-103")) {
				try {
					JSONObject jsonObject = new JSONObject(Property.RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");

					String retdesc = jsonObject.getString("retdesc");
					// 交易成功
					if (retcode.equals("0004")) {
						String ret = new JSONObject(retdata).getString("ret");
						// Both "1" and "-5" are accepted; any other ret asks the user to fill in
						// the form again.
						if (ret.equals("1") || ret.equals("-5")) {
							
							String card_name = iv_main_bankname.getText().toString().trim();
							String card_id = iv_main_bankid.getText().toString().trim();
							String card_no = iv_main_banknumber.getText().toString().trim();

							// The form values are re-read now, so any edit made while the request
							// was pending is what Withholding receives.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("phone", phone);
							bundle.putString("RepayMoney", RepayMoney);
							bundle.putInt("PaywayFlag", 3);
							bundle.putString("card_name", card_name);
							bundle.putString("card_no", card_no);
							bundle.putString("card_id", card_id);
							bundle.putString("traidid", traidid);
							intent.putExtras(bundle);
							intent.setClass(context, Withholding.class);
							startActivityForResult(intent, 25);

						} else {

							Toast.makeText(MainBalanceNotEnough.this,"实名认证失败，请重新填写信息", Toast.LENGTH_SHORT).show();
						}

					} else if("5002".equals(retcode)){
						String ret = new JSONObject(retdata).getString("ret");
						if("5002".equals(ret)){
							AlertDialogUtil.onStyleDialogContentOK(MainBalanceNotEnough.this, "此版本插件暂停使用，请联系开发者更新版本");
						}
					} else {

						Toast.makeText(MainBalanceNotEnough.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MainBalanceNotEnough.this,"哎呀，网络粗问题了，一会儿再试试-" + Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}

	class HandlerSubmit extends Handler {
		/**
		 * Handles the signed-card list requested in onCreate.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			Property.RS = b.getString("result");
			Property.dialog.dismiss();
			if (Property.RS != null && !Property.RS.equals("")
					&& !Property.RS.equals("-100") && !Property.RS.equals("-101")
					&& !Property.RS.equals("-102") && !Property.RS.equals("-103")) {
				try {
					JSONObject jsonObject = new JSONObject(Property.RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");
					String retdesc = jsonObject.getString("retdesc");
					JSONObject jsonObject2;
					List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> map;
					// 交易成功
					if (retcode.equals("0002") && new JSONArray(new JSONObject(retdata).getString("agreement_list")).length() > 0) {

						// The label is set to "银行" but then hidden: the card views show the
						// choice, while the hidden text still drives routing. This block runs only
						// for "0002" with a non-empty agreement_list.
						iv_main_zhifubao.setText("银行");
						iv_main_zhifubao.setVisibility(View.GONE);

						// The agreement list is taken twice from retdata, once for the parsing
						// loop and once as agreement_lists for array2.
						JSONObject jsonObject1 = new JSONObject(retdata);
						String agreement_list = jsonObject1.getString("agreement_list");
						// 取第一个银行卡显示
						String agreement_lists = jsonObject1.getString("agreement_list");
						JSONArray array = new JSONArray(agreement_list);
						// Builds one map per card with the four keys the chooser reads. Each pass
						// also overwrites the card fields.
						for (int i = 0; i < array.length(); i++) {
							map = new HashMap<String, String>();
							jsonObject2 = array.getJSONObject(i);
							bank_name = jsonObject2.getString("bank_name");
							card_no = jsonObject2.getString("card_no");
							no_agree = jsonObject2.getString("no_agree");
							card_type = jsonObject2.getString("card_type");
							map.put("bank_name", bank_name);
							map.put("card_no", card_no);
							map.put("no_agree", no_agree);
							map.put("card_type", card_type);

							result.add(map);

						}

						JSONArray array2 = new JSONArray(agreement_lists);
						// This loop runs once and shows the first card. It re-reads index 0 from
						// array, so the card fields end up holding that card's values.
						for (int j = 0; j < 1; j++) {
							map = new HashMap<String, String>();
							jsonObject2 = array.getJSONObject(j);
							bank_name = jsonObject2.getString("bank_name");
							card_no = jsonObject2.getString("card_no");
							no_agree = jsonObject2.getString("no_agree");
							card_type = jsonObject2.getString("card_type");
							iv_main_banks.setText(bank_name);
							iv_main_weihao.setText("尾号为:" + card_no);
							if ("2".equals(card_type)) {
								iv_main_banktype.setText("借记卡");
							} else {
								iv_main_banktype.setText("信用卡");
							}

						}

					} else if("5002".equals(retcode)){
						// Version-suspended case, as in HandlerGetWith.
						JSONObject jsonObject1 = new JSONObject(retdata);
						String ret = jsonObject1.getString("ret");
						if("5002".equals(ret)){
							AlertDialogUtil.onStyleDialogContentOK(MainBalanceNotEnough.this, "此版本插件暂停使用，请联系开发者更新版本");
						}
					} else {

						// Any other reply, including "0002" with an empty list, hides the card
						// views and falls back to the wallet label.
						iv_main_banks.setVisibility(View.GONE);
						iv_main_weihao.setVisibility(View.GONE);
						iv_main_banktype.setVisibility(View.GONE);

						iv_main_zhifubao.setText("支付宝");
					}
					// The result is posted in every branch that parses, including an empty one.
					// handler appends it to list on a later main-loop pass, so list fills after
					// this method returns.
					Message msgs = handler.obtainMessage();
					msgs.obj = result;

					handler.sendMessage(msgs);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MainBalanceNotEnough.this,"哎呀，网络粗问题了，一会儿再试试-" + Property.RS, Toast.LENGTH_SHORT).show();
			}
		}
	}

	 class HandlerSuccess extends Handler {
		/**
		 * Handles the trade re-check started when the myinfo flag did not match WithFlag.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Property.RS = msg.getData().getString("result");
			Property.dialog.dismiss();
			if (Property.RS != null && !"".equals(Property.RS)
					&& !"-100".equals(Property.RS) && !"-101".equals(Property.RS)
					&& !"-102".equals(Property.RS) && !"-103".equals(Property.RS)) {

				try {

					JSONObject jsonObject = new JSONObject(Property.RS);
					String retcode = jsonObject.getString("retcode");
					String retdata = jsonObject.getString("retdata");
					String retdesc = jsonObject.getString("retdesc");
					// Only "0004" is read, with ret "1" meaning already paid, and "2" or "3"
					// meaning a payment is still needed.
					if (retcode.equals("0004")) {
						JSONObject jsonObject1 = new JSONObject(retdata);
						String ret = jsonObject1.getString("ret");
						if (ret.equals("1")) {
							// The value shown as available credit is maxCreditNow plus
							// creditBalance, floored at zero. For example, 500 + (-520) = -20 is
							// shown as "0.00".
							String available_balance = jsonObject1.getString("accountBalance");
							String available_credit = jsonObject1.getString("creditBalance");
							String maxCreditNow = jsonObject1.getString("maxCreditNow");
							// This local float shadows the CreaditMoney field, so the field itself
							// is left unchanged.
							float CreaditMoney = Float.parseFloat(maxCreditNow)
									+ Float.parseFloat(available_credit);
							if (CreaditMoney < 0) {
								CreaditMoney = 0;
							}
							Intent intent = new Intent();
							intent.setClass(MainBalanceNotEnough.this,
									Result.class);
							Bundle bundle = new Bundle();
							// String.valueOf on a float does not fix the decimals, so 12.5 is sent
							// as "12.5" rather than "12.50".
							bundle.putString("_availableBalanceGame", String
									.valueOf(Float.parseFloat(available_balance)));
							bundle.putString("_availableCreditGame",
									String.format("%.2f", CreaditMoney));
							bundle.putString("_traidid", traidid);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (ret.equals("2")) {
							String yin = iv_main_zhifubao.getText().toString();
							// For ret "2" and ret "3" the routing is the same: the server's
							// payMoney becomes the amount before the channel request is sent.
							RepayMoney = jsonObject1.getString("payMoney");
							if (yin.equals("支付宝")) {
								Property.Dialog(MainBalanceNotEnough.this);
								threadAlipay.setParams(GetAlipay());
								new Thread(threadAlipay).start();
							} else if (yin.equals("银行")) {
								Property.Dialog(MainBalanceNotEnough.this);
								threadInit.setParams(geneInitParams());
								new Thread(threadInit).start();
							} else if (yin.equals("添加银行卡")) {
								Property.Dialog(MainBalanceNotEnough.this);
								threadInit.setParams(geneInitParams());
								new Thread(threadInit).start();
							}

						} else if (ret.equals("3")) {
							String yin = iv_main_zhifubao.getText().toString();
							RepayMoney = jsonObject1.getString("payMoney");
							if (yin.equals("支付宝")) {
								Property.Dialog(MainBalanceNotEnough.this);
								threadAlipay.setParams(GetAlipay());
								new Thread(threadAlipay).start();
							} else if (yin.equals("银行")) {
								Property.Dialog(MainBalanceNotEnough.this);
								threadInit.setParams(geneInitParams());
								new Thread(threadInit).start();
							} else if (yin.equals("添加银行卡")) {
								Property.Dialog(MainBalanceNotEnough.this);
								threadInit.setParams(geneInitParams());
								new Thread(threadInit).start();
							}
						}
					} else {
						Toast.makeText(MainBalanceNotEnough.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(MainBalanceNotEnough.this,"哎呀，网络粗问题了，一会儿再试试-" + Property.RS, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Runs on the main thread and appends the maps that HandlerSubmit posts. The cast assumes obj
	 * is always that list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			List<HashMap<String, String>> result = (List<HashMap<String, String>>) msg.obj;

			// addAll appends rather than replaces, so a second delivery would add the same cards
			// again after the first ones.
			list.addAll(result);

		}

	};

	/**
	 * Posts the myinfo request and forwards the result to handlerGetWith.
	 */
	class ThreadGetWith implements Runnable {

		private Map<String, String> params;

		/**
		 * The body sent is the params map held at run time. The response string, which may be null
		 * or an error code, goes in the bundle under "result".
		 */
		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost(
					"https://interface.payment.example/inter_client/index", params, "utf-8");
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			handlerGetWith.sendMessage(msg);

		}

		/**
		 * The same Runnable instance is reused for every myinfo request; each click sets new
		 * params and then starts a fresh Thread.
		 */
		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	/**
	 * Same pattern for payment init: geneInitParams in, handlerInit out.
	 */
	class ThreadInit implements Runnable {

		private Map<String, String> params;

		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost(
					"https://interface.payment.example/inter_client/index", params, "utf-8");
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			handlerInit.sendMessage(msg);

		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	/**
	 * Same pattern for signature verification: getYan in, handlerYan out.
	 */
	class ThreadYan implements Runnable {

		private Map<String, String> params;

		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost(
					"https://interface.payment.example/inter_client/index", params, "utf-8");
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			handlerYan.sendMessage(msg);

		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	/**
	 * Same pattern for the order status query: getRest in, handlerRest out.
	 */
	class ThreadRest implements Runnable {

		private Map<String, String> params;

		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost(
					"https://interface.payment.example/inter_client/index", params, "utf-8");
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			handlerRest.sendMessage(msg);

		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	/**
	 * Same pattern for the wallet request: GetAlipay in, handlerAlipay out.
	 */
	class ThreadAlipay implements Runnable {

		private Map<String, String> params;

		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost(
					"https://interface.payment.example/inter_client/index", params, "utf-8");
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			handlerAlipay.sendMessage(msg);

		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	/**
	 * Same pattern for the real-name check: SetRename in, handlerSetRename out.
	 */
	class ThreadSetRename implements Runnable {

		private Map<String, String> params;

		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost(
					"https://interface.payment.example/inter_client/index", params, "utf-8");
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			handlerSetRename.sendMessage(msg);

		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	 /**
	  * Same pattern for the signed-card list started in onCreate: GetNews in, handlerSubmit out.
	  */
	 class ThreadSubmit implements Runnable {

		private Map<String, String> params;

		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost(
					"https://interface.payment.example/inter_client/index", params, "utf-8");
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			handlerSubmit.sendMessage(msg);

		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	 /**
	  * Same pattern for the trade re-check: getSuccess in, handlerSuccess out.
	  */
	 class ThreadSuccess implements Runnable {

		private Map<String, String> params;

		public void run() {
			String result = HttpApacheUtils.sendHttpClientPost(
					"https://interface.payment.example/inter_client/index", params, "utf-8");
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			handlerSuccess.sendMessage(msg);
		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}

	/**
	 * Field initializers run in declaration order before onCreate, so mHandler already exists when
	 * HandlerInit passes it to the payer.
	 */
	private Handler mHandler = createHandler();
	/**
	 * The index last picked in the chooser dialog, written in its item click listener.
	 */
	private int suoyin;

}
