/*
 * Runs a withholding-payment screen: it loads the user's real-name data, lets them bind a bank
 * card for automatic deduction, then pays an order either through AlipayActivity or through
 * MobileSecurePayer, depending on the PaywayFlag extra. Each server request follows one pattern. A
 * builder method makes a signed parameter map, a reusable Runnable posts it on a new thread, and a
 * matching Handler field, built on the main thread, parses the reply and starts the next step.
 * Binding is confirmed by polling: a five-second timer queries bind state while a one-second
 * countdown updates a non-cancellable dialog. A shared stop sequence resets searchCount, recLen
 * and Flags and cancels both timers. After submit the chain runs myinfo, card-support check, add
 * card, bind polling and order payment, then the web page or the SDK; an SDK result is verified by
 * the server and followed by an order-status query.
 */
package com.brirolix.szfpaymentbycredit.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代扣支付
 */

public class Withholding extends Activity implements View.OnClickListener{
	private Button bt_with_true,bt_with_false;
	private RelativeLayout iv_main_phone,iv_main_qq;
	/**
	 * The trimmed text of these boxes is checked in onClick and read again by GetUserWith,
	 * GetYinCard, SearchYin and geneInitParams each time they build a request, so whatever the
	 * boxes hold at that moment is what gets sent.
	 */
	private EditText iv_main_banknumber,iv_main_bankname,iv_main_bankid;//代扣支付资料
	private CheckBox iv_main_tongyi;//同意协议
	private TextView iv_main_xieyi;//协议
	private TextView  textView2_sure;//签约等待时间
	private ImageView iv_red_close;//关闭
	/**
	 * Starts as the Activity itself, but Alert_with replaces it with the base context. Later
	 * Toasts, resource lookups and Intent targets use whichever value is current.
	 */
	Context context;
	/**
	 * timer drives bind-state polling every five seconds (times) and withtime drives the
	 * one-second countdown (withtimes). Null means not running. Every stop sequence in this class
	 * checks timer != null before it touches either timer or the dialog.
	 */
	Timer timer,withtime;
	/**
	 * Countdown dialog created in Alert_with. Each call replaces it, and the stop sequence
	 * dismisses it.
	 */
	public static Dialog dialog;
	/**
	 * Set to the current instance in onCreate; nothing in this class clears it.
	 */
	public static Withholding withholding = null;
	
	/**
	 * Both come from the launching Intent and are put into most request JSON bodies. traidid goes
	 * out under the keys traidid, tradeid or bindchannel depending on the request.
	 */
	private String phone,traidid;//手机号，商家订单号
	/**
	 * Read with -1 when the extra is missing. A value of 1 pays through GetAlipay, 2 through the
	 * SDK with no_agree, and 3 through the SDK with card details. HandlerSuccess has no branch for
	 * any other value, so those stop after the order query.
	 */
	private int PaywayFlag;//支付方式
	/**
	 * Read from the Intent only when PaywayFlag is 2, and used only by constructPreCardPayOrder.
	 */
	private String no_agree;//支付时要传递的值（跟钱有关）
	/**
	 * constructRisk, User_number, Md5_KEY, dt_url, dingnumber and dt_time are all filled by
	 * HandlerInit from the server reply to geneInitParams. They must be set before either
	 * construct method runs; dingnumber is also the chargetraidid that getRest queries.
	 */
	private String constructRisk;//联连支付签署协议时要传递的值（跟钱有关）
	private String User_number,Md5_KEY;//联连支付签署协议时要传递的值（跟钱有关）
	private String dt_url,dingnumber,dt_time;//联连支付签署协议时要传递的值（跟钱有关）
	/**
	 * paymoney is overwritten from payMoney in HandlerSuccess before any payment request is built,
	 * and is passed on as successmoney to the result screens.
	 */
	private String RepayMoney,paymoney,payMoneyShow;//支付金额
	/**
	 * card_name, card_no and card_id come from the Intent only when PaywayFlag is 3. ReName keeps
	 * the real-name flag of the last row HandlerGetRename read.
	 */
	private String card_name,card_no,card_id,ReName;//已签约银行卡信息
	/**
	 * Each Thread/Handler pair is one instance for the Activity's lifetime. The handlers are
	 * constructed during Activity construction on the main thread, so their handleMessage runs on
	 * the UI thread and may touch views. A Runnable must get setParams before each start, and two
	 * overlapping starts share the same params field.
	 */
	ThreadWith threadWith=new ThreadWith();
	Withholding.HandlerWith handlerWith=new Withholding.HandlerWith();
	ThreadSuccess threadSuccess=new ThreadSuccess();
	Withholding.HandlerSuccess handlerSuccess=new Withholding.HandlerSuccess();
	ThreadSearch threadSearch=new ThreadSearch();
	Withholding.HandlerSearch handlerSearch=new Withholding.HandlerSearch();
	ThreadSearchOne threadSearchOne=new ThreadSearchOne();
	Withholding.HandlerSearchOne handlerSearchOne=new Withholding.HandlerSearchOne();
	ThreadYinCard  threadYinCard=new ThreadYinCard();
	Withholding.HandlerYinCard handlerYinCard=new Withholding.HandlerYinCard();
	ThreadAlipay threadAlipay=new ThreadAlipay();
	Withholding.HandlerAlipay handlerAlipay=new Withholding.HandlerAlipay();
	ThreadInit threadInit=new ThreadInit();
	Withholding.HandlerInit handlerInit=new Withholding.HandlerInit();
	ThreadYan threadYan=new ThreadYan();
	Withholding.HandlerYan handlerYan=new Withholding.HandlerYan();
	ThreadRest threadRest=new ThreadRest();
	Withholding.HandlerRest handlerRest=new Withholding.HandlerRest();
	ThreadGetRename threadGetRename=new ThreadGetRename();
	Withholding.HandlerGetRename handlerGetRename=new Withholding.HandlerGetRename();
	
	/**
	 * Counts polling ticks in the current round. times ends the round on the tick after it reaches
	 * 30, and every stop resets it to 0.
	 */
	private int searchCount=0;//查询绑卡状态次数
	/**
	 * A value of 1 means the next polling tick must start withtimes and open the countdown dialog.
	 * Alert_with sets it to 0 so later ticks in the same round skip that, and each stop sets it
	 * back to 1 for the next round.
	 */
	private int Flags=0;//Alert状态
	/**
	 * Seconds left in the countdown text. withtimes lowers it once per second, and each stop
	 * resets it to 60.
	 */
	private int recLen = 60;//计时器
	/**
	 * Receives MobileSecurePayer's callback. It is created as a field initializer so it is bound
	 * to the main thread's looper.
	 */
	private Handler mHandler = createHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can no longer be requested once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		context=this;
	    withholding=this;
	    
		// Both branches load the same layout by name. An orientation that is neither landscape nor
		// portrait sets no layout at all.
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			int szf_main_withholding = Property.getResourceId(context,
					"szf_main_withholding", "layout", context.getPackageName());
			this.setContentView(szf_main_withholding);
		}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			int szf_main_withholding = Property.getResourceId(context,
					"szf_main_withholding", "layout", context.getPackageName());
			this.setContentView(szf_main_withholding);
		}
		
		// Order matters. initIntent writes card_no into a view, so the widgets must be bound
		// first, and lodDate needs phone from initIntent. HandlerGetRename also reads PaywayFlag
		// and the card fields that initIntent sets.
		initGetWidget();
		initIntent();
		lodDate();//请求个人信息
		initListener();
		Intent intent=new Intent();
		// Default result for the caller. The cancel button replaces it with 2; other exits leave
		// 1.
		setResult(1, intent);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling both timers keeps their ticks from posting to handlers after the Activity is
		// gone. Request threads already running are not stopped.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(withtime!=null){
			withtime.cancel();
			withtime=null;
		}
		super.onDestroy();
	}
	
	/**
	 * 请求个人信息
	 */
	private void lodDate(){
		// The progress dialog opened here is the one HandlerGetRename dismisses through
		// Property.dialog.
		Property.Dialog(this);
		// Sends the same myinfo request that submit sends, but here the reply goes to
		// HandlerGetRename, which fills the name and ID fields.
		threadGetRename.setParams(SearchYinOne());
		new Thread(threadGetRename).start();
	}
	
	/**
	 * 根据支付方式确定网页信息
	 */
	private void initIntent(){
		Intent intent=getIntent();
		phone=intent.getStringExtra("phone");
		PaywayFlag=intent.getIntExtra("PaywayFlag", -1);
		traidid=intent.getStringExtra("traidid");
		
		// For PaywayFlag 3 only the card number is filled at once. The name and ID are filled
		// later by HandlerGetRename when the user is not verified.
		if( PaywayFlag == 3){
			card_name=intent.getStringExtra("card_name");
			card_no=intent.getStringExtra("card_no");
			card_id=intent.getStringExtra("card_id");
			iv_main_banknumber.setText(card_no);
		}else if(PaywayFlag == 2){
			no_agree=intent.getStringExtra("no_agree");
		}
	}

	/**
	 * 绑定控件
	 */
	private void initGetWidget() {
		
		// Each view id is resolved from its resource name at runtime, so renaming a view in the
		// layout file must be matched by the string here.
		int iv_main_qqs = Property.getResourceId(context,
				"iv_main_qq", "id", context.getPackageName());
		iv_main_qq = (RelativeLayout) this.findViewById(iv_main_qqs);
		
		int iv_main_phones = Property.getResourceId(context,
				"iv_main_phone", "id", context.getPackageName());
		iv_main_phone = (RelativeLayout) this.findViewById(iv_main_phones);
		
		int bt_with_falses = Property.getResourceId(context,
				"bt_with_false", "id", context.getPackageName());
		bt_with_false = (Button) this.findViewById(bt_with_falses);
		
		int bt_with_trues = Property.getResourceId(context,
				"bt_with_true", "id", context.getPackageName());
		bt_with_true = (Button) this.findViewById(bt_with_trues);
		
		int iv_main_banknumbers = Property.getResourceId(context,
				"iv_main_banknumber", "id", context.getPackageName());
		iv_main_banknumber = (EditText) this.findViewById(iv_main_banknumbers);
		
		int iv_main_banknames = Property.getResourceId(context,
				"iv_main_bankname", "id", context.getPackageName());
		iv_main_bankname = (EditText) this.findViewById(iv_main_banknames);
		
		int iv_main_bankids = Property.getResourceId(context,
				"iv_main_bankid", "id", context.getPackageName());
		iv_main_bankid = (EditText) this.findViewById(iv_main_bankids);
		
		int iv_main_xieyis = Property.getResourceId(context,
				"iv_main_xieyi", "id", context.getPackageName());
		iv_main_xieyi = (TextView) this.findViewById(iv_main_xieyis);
		
		int iv_main_tongyis = Property.getResourceId(context,
				"iv_main_tongyi", "id", context.getPackageName());
		iv_main_tongyi = (CheckBox) this.findViewById(iv_main_tongyis);
		
		int iv_red_closes = Property.getResourceId(context,
				"iv_red_close", "id", context.getPackageName());
		iv_red_close = (ImageView) this.findViewById(iv_red_closes);
	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View v) {
		
		// Cancel returns result 2 and finishes without stopping the timers itself; onDestroy
		// cancels them.
		if(v==bt_with_false){//取消
			Intent intent=new Intent();
			setResult(2, intent);
			finish();
		}else if(v==iv_main_qq){//qq
			// Any exception from launching QQ or writing the clipboard shows the "install QQ"
			// toast. The fixed text is put on the clipboard only after lineQQ returns normally.
			try {
				Util.lineQQ("com.tencent.mobileqq", this);
		        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		        clip.setText("123456789");
		    	Toast.makeText(context, "已复制",Toast.LENGTH_SHORT ).show();
			} catch (Exception e) {
				Toast.makeText(context, "请先安装qq",Toast.LENGTH_SHORT ).show();
			}
		}else if(v==bt_with_true){//提交代扣支付支付
			// Checks run in a fixed order: agreement box, card number (non-empty, at least 16
			// characters), name (non-empty, at least 2), and ID (non-empty, passes
			// Property.isUserid, at least 18). The first failure shows its toast and nothing is
			// sent. For example, a 15-character card number stops at "银行卡号输入错误".
			if(iv_main_tongyi.isChecked()){
				String bankname=iv_main_bankname.getText().toString().trim();
				String banknumber=iv_main_banknumber.getText().toString().trim();
				String bankid=iv_main_bankid.getText().toString().trim();
				
			    // trim only removes leading and trailing whitespace, so spaces inside the card
			    // number count toward the 16-character minimum.
			    if ("".equals(banknumber)){
					Toast.makeText(context, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
				}else if(banknumber.length() < 16){
					Toast.makeText(context, "银行卡号输入错误", Toast.LENGTH_SHORT).show();
				
				}else if ("".equals(bankname)){
					Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
				}else if(bankname.length() < 2){
					Toast.makeText(context, "姓名输入错误", Toast.LENGTH_SHORT).show();
				
				}else if ("".equals(bankid)){
					Toast.makeText(context, "身份证号不能为空", Toast.LENGTH_SHORT).show();
				}else if ( !Property.isUserid(bankid)){
					Toast.makeText(context, "身份证号填写错误", Toast.LENGTH_SHORT).show();
				}else if(bankid.length() < 18){
					Toast.makeText(context, "身份证号填写错误", Toast.LENGTH_SHORT).show();
				
			   }else{
			    	// All checks passed. The myinfo reply in HandlerSearchOne decides whether to
			    	// pay at once or to bind this card first.
			    	Property.Dialog(this);
					threadSearchOne.setParams(SearchYinOne());
					new Thread(threadSearchOne).start();
				}
			}else{
				Toast.makeText(this, "请同意《代扣支付协议》", Toast.LENGTH_SHORT).show();
			}
		}else if(v==iv_main_xieyi){
			Alertagreement();
		}else if(v==iv_red_close){
			if(timer!=null){
				searchCount=0;
				recLen = 60;
				Flags=1;
				dialog.dismiss();
				timer.cancel();
				timer=null;
				if(withtime!=null){
					withtime.cancel();
					withtime=null;
				}
			}
			finish();
		}
			
	}
	
	
	/**
	 * 设置事件监听
	 */
	private void initListener() {
		bt_with_false.setOnClickListener(this);
		bt_with_true.setOnClickListener(this);
		iv_main_xieyi.setOnClickListener(this);
		iv_red_close.setOnClickListener(this);
		iv_main_qq.setOnClickListener(this);
		iv_main_phone.setOnClickListener(this);

	}
	
	/**
	 * 监听手机menu键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key stops an active polling round and is always consumed. Every other key, back
		// included, gets the default behavior.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			if(timer!=null){
				searchCount=0;
				recLen = 60;
				Flags=1;
				dialog.dismiss();
				timer.cancel();
				timer=null;
				if(withtime!=null){
					withtime.cancel();
					withtime=null;
				}
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 计时器
	 */
	public  void withtimes() {
        // Created on the calling thread, which is the main thread when called from the handler in
        // times. The Timer thread only posts empty messages, and the text updates run on the UI
        // thread.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {   // handle message  
            	// Trace from 60: the first tick after one second shows 59, and tick 59 shows 1.
            	// Tick 60 makes 0 and changes nothing. Tick 61 makes -1 and runs the stop
            	// sequence, about 61 seconds after the round began.
            	recLen--;
                if(recLen >0)
                {
                	textView2_sure.setText("将往你输入的银行卡中打入随机金额进行银行卡校验，预计 "+ recLen + " 秒后完成");
                }else if (recLen < 0){
                	if(timer!=null){
		                searchCount=0;
						recLen = 60;
						Flags=1;
						dialog.dismiss();
						timer.cancel();
						timer=null;
						if(withtime!=null){
							withtime.cancel();
							withtime=null;
						}
                	}
				}
                super.handleMessage(msg);
            }
        };
        
        TimerTask task = new TimerTask() {
            public void run() {    
            	Message message = new Message();      
                handler.sendMessage(message);      
            }     
        };
        
        // A daemon Timer, so it does not keep the process alive. The first tick comes after one
        // second, then one per second.
        withtime = new Timer(true);

        withtime.schedule(task, 1000, 1000);    
	}
	
	
	/**
	 * 代扣（信用支付）提示框
	 */
	public  void Alert_with() {
		// Cleared first so the remaining ticks of this polling round do not open a second dialog
		// or start a second countdown.
		Flags = 0; 
		// Replaces the shared context field; from here on, Toasts and Intents built with context
		// use the base context.
		context = this.getBaseContext();
		int szf_alert_with = Property.getResourceId(context, "szf_alert_with",
				"layout", context.getPackageName());
		
		View v1 = getLayoutInflater().inflate(szf_alert_with,
				null);
		int szf_dialog= Property.getResourceId(context,
				"szf_dialog", "style", context.getPackageName());
		dialog = new Dialog(this,szf_dialog);
		dialog.setContentView(v1);
		dialog.show();
		// Not cancellable, so back and outside taps do not dismiss it; the key listener below
		// handles back instead.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);//不让点击dialog 外围的地方
		
		int te_main_with_alert_word = Property.getResourceId(context,
				"te_main_with_alert_word", "id", context.getPackageName());
		textView2_sure = (TextView) v1.findViewById(te_main_with_alert_word);
		// Shows the current recLen, 60 at the start of a round, before the first countdown tick
		// lowers it.
		textView2_sure.setText("将往你输入的银行卡中打入随机金额进行银行卡校验，预计 "+ recLen + " 秒后完成");
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

             @Override
             public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                 // Only the first back press (repeat count 0) stops the round. Returning false
                 // passes the key on to the dialog, which does not dismiss itself because it is
                 // not cancellable.
                 if (keyCode == KeyEvent.KEYCODE_BACK
                         && event.getRepeatCount() == 0) {
             	if(timer!=null){
						searchCount=0;
						recLen = 60;
						Flags=1;
						dialog.dismiss();
						timer.cancel();
						timer=null;
						if(withtime!=null){
							withtime.cancel();
							withtime=null;
						}
                 	}
                 }
                 return false;
             }
         });
	}
	
	/**
	 * 计时器
	 */
	public  void times() {
		try {
			// Runs on the main thread. Each tick sends one bind-state query without opening a
			// progress dialog, which is why HandlerSearch dismisses none. The round ends on the
			// 31st tick at the latest. Because the countdown stops everything about 61 seconds in,
			// a round normally makes about 13 queries unless a reply ends it first.
			Handler handler = new Handler() {
			     public void handleMessage(Message msg) {   // handle message  
			    	 if(searchCount<30){
			    		 searchCount++;
						 threadSearch.setParams(SearchYin());
					     new Thread(threadSearch).start(); 
					     // Only the first tick of a round sees Flags 1, because HandlerWith sets
					     // it before calling times and Alert_with clears it.
					     if(Flags==1){
					    	 withtimes();
					    	 Alert_with();  
					     }
			    	 }else{
			    		 if(timer!=null){
			    			searchCount=0;
				    		recLen = 60;
							Flags=1;
							dialog.dismiss();
							timer.cancel();
							timer=null;
							if(withtime!=null){
								withtime.cancel();
								withtime=null;
							}
			    		 }
			    	 }
			     super.handleMessage(msg);
			     }
			};
			TimerTask task = new TimerTask() {
			     public void run() {    
			    	 Message message = new Message();      
			    	 handler.sendMessage(message);      
			     }     
			};
			timer = new Timer(true);
			// First query after 1 ms, then one every 5000 ms, on a daemon Timer thread.
			timer.schedule(task, 1, 5000); // 延时1ms后执行，每5000ms执行一次 
		}catch (Exception e){
		}
	}	   
	
	/**
	 * 启动阿里支付传递的参数
	 * @return
	 */
	private Map<String, String> GetAlipay() {
		// A fixed channel value sent with every web-payment request.
		String bank="aliwappay";
		String qianzhui ="SIGN_SALT_PLACEHOLDER";
		Map<String, String> params = new HashMap<String, String>();
		// The JSON is built by string concatenation. phone, paymoney and traidid are inserted as
		// they are, and paymoney comes from HandlerSuccess.
		String reqJsonParam = "{\"phone\":\""+phone+"\",\"feeMoney\":\""+paymoney
				+ "\",\"bank\":\""+bank+"\",\"traidid\":\"" +traidid+ "\"}" ;
		// encryptData is the MD5 of req followed by qianzhui and "0002". It covers the exact req
		// text sent, so any change in key order or spacing changes the digest. Every builder in
		// this class signs the same way.
		String encryptData=Md5.getMD5(reqJsonParam+qianzhui+"0002");
		params.put("req", reqJsonParam);
        params.put("encryptData", encryptData);
		// queryType selects the server operation. merchantNo and cl_version come from Property and
		// go with every request.
		params.put("queryType","towappay");
		params.put("merchantNo",Property.MERCHANTNO);
		params.put("cl_version",Property.cl_version);
		return params;
	}

	
	/**
	 * 签署协议传递的参数
	 * @return
	 */
	private Map<String, String> geneInitParams() {
		// Typed values go through Util.jsonText before they are spliced into the JSON. phone,
		// traidid and paymoney do not.
		String acct_name=Util.jsonText(iv_main_bankname.getText().toString().trim());
		String card_no=Util.jsonText(iv_main_banknumber.getText().toString().trim());
		String id_no=Util.jsonText(iv_main_bankid.getText().toString().trim());
		// Most order fields are sent empty and sign_type is fixed to MD5. The server reply
		// supplies the partner id, order number, time, notify URL, sign and risk item, which
		// HandlerInit stores.
		String oid_partner=""; 
		String sign = ""; 
		String busi_partner = "101001"; 
		String no_order = ""; 
		String dt_order = ""; 
		String name_goods = "示例通充值"; 
		String info_order = ""; 
		String notify_url ="";
		String valid_order = "100";
		String risk_item = "";
		String pay_type = "";
		String bank_code = "";
		String force_bank = ""; 
		String id_type = "";
		String flag_modify ="";
		// These locals hide the fields of the same name. This request always carries an empty
		// no_agree, and its card_no is the text box value, not the Intent extra.
		String no_agree = "";
		String qianzhui="SIGN_SALT_PLACEHOLDER";
		Map<String, String> params = new HashMap<String, String>();
		String reqJsonParam = "{\"oid_partner\":\""+oid_partner
				+ "\",\"traidid\":\"" +traidid+ "\",\"sign_type\":\""+"MD5"
				+ "\",\"sign\":\"" +sign+ "\",\"busi_partner\":\""+busi_partner
				+ "\",\"no_order\":\"" +no_order+ "\",\"dt_order\":\""+dt_order
				+ "\",\"name_goods\":\"" +name_goods+ "\",\"info_order\":\""+info_order
				+ "\",\"money_order\":\"" +paymoney+ "\",\"notify_url\":\""+notify_url
				+ "\",\"valid_order\":\"" +valid_order+ "\",\"risk_item\":\""+risk_item
				+ "\",\"user_id\":\"" +phone+ "\",\"pay_type\":\""+pay_type
				+ "\",\"bank_code\":\"" +bank_code+ "\",\"force_bank\":\""+force_bank
				+ "\",\"id_type\":\"" +id_type+ "\",\"id_no\":\""+id_no
				+ "\",\"acct_name\":\"" +acct_name+ "\",\"flag_modify\":\""+flag_modify
				+ "\",\"card_no\":\"" +card_no+ "\",\"no_agree\":\""+no_agree +"\"}"  ;
		String encryptData=Md5.getMD5(reqJsonParam+qianzhui+"0002");
		params.put("req", reqJsonParam);
        params.put("encryptData", encryptData);
		params.put("queryType","tolianlianpay");
		params.put("merchantNo",Property.MERCHANTNO);
		params.put("cl_version",Property.cl_version);
		return params;
	} 
	/**
	 * 按签约协议号构造联连支付订单
	 * @return
	 */
	private PayOrder constructPreCardPayOrder() {
		// Needs notify_url, no_order, sign, oid_partner, dt_order and risk_item already stored by
		// HandlerInit. The order references a signed agreement through no_agree and carries no
		// card details.
		SimpleDateFormat dataFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		dataFormat.format(date);
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(dingnumber);
		order.setDt_order(dt_time);
		order.setName_goods("示例通充值");
		order.setNotify_url(dt_url);
		order.setSign_type("MD5");
		order.setValid_order("100");
		order.setMoney_order(paymoney);
		order.setRisk_item(constructRisk);
		order.setNo_agree(no_agree);
		order.setOid_partner(User_number);
		order.setSign(Md5_KEY);
		order.setUser_id(phone);
		return order;
	}
	
	/**
	 * 按银行卡信息构造联连支付订单
	 * @return
	 */
	private PayOrder constructPreCardPayOrders() {
		SimpleDateFormat dataFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		dataFormat.format(date);
		// Same server-supplied values as constructPreCardPayOrder. It adds ID number, holder name
		// and card number from the Intent extras, not from the text boxes, plus flag_modify "1",
		// and sets no no_agree.
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(dingnumber);
		order.setDt_order(dt_time);
		order.setName_goods("示例通充值");
		order.setNotify_url(dt_url);
		order.setSign_type("MD5");
		order.setValid_order("100");
		order.setId_no(card_id);
		order.setAcct_name(card_name);
		order.setMoney_order(paymoney);
		order.setCard_no(card_no);
		order.setFlag_modify("1");
		order.setRisk_item(constructRisk);
		order.setOid_partner(User_number);
		order.setSign(Md5_KEY);
		order.setUser_id(phone);
		return order;
	}
	
	/**
	 * Handles only what == 1, the code HandlerInit passes to MobileSecurePayer.pay. strRet is the
	 * SDK's result string; other message codes are ignored.
	 */
	private Handler createHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {//联连回调回来
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					String retSign=objContent.optString("sign");
					// 成功
					if ( "0000".equals(retCode)||"2008".equals(retCode)) {
						ResultChecker resultChecker = new ResultChecker();
						JSONObject objContent1 = BaseHelper.string2JSON(strRet);
						String content=resultChecker.getSignContent(objContent1);
						Property.Dialog(Withholding.this);
						threadYan.setParams(getYan(retSign,content));
						new Thread(threadYan).start();
					} else {
						Toast.makeText(context, retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * 验签支付传递的参数
	 * @return
	 */
	private Map<String, String> getYan(String sign,String content ) {
		String qianzhui="SIGN_SALT_PLACEHOLDER";
		Map<String, String> params = new HashMap<String, String>();
		// sign and content are inserted into the JSON as they are, without Util.jsonText.
		String reqJsonParam = "{\"sign\":\""+sign +"\",\"signstr\":\""+content +"\"}"  ;
		String encryptData=Md5.getMD5(reqJsonParam+qianzhui+"0002");
		params.put("req", reqJsonParam);
        params.put("encryptData", encryptData);
		params.put("queryType","lianlianreturnsign");
		params.put("merchantNo",Property.MERCHANTNO);
		params.put("cl_version",Property.cl_version);
		return params;
	} 
	
	
	/**
	 * 验签来获取具体订单状态
	 * @return
	 */
	private Map<String, String> getRest(){
		String qianzhui ="SIGN_SALT_PLACEHOLDER";
		Map<String, String> params = new HashMap<String, String>();
		// Uses dingnumber from HandlerInit, so it only names a real order after the SDK flow has
		// run.
		String reqJsonParam = "{\"chargetraidid\":\""+dingnumber+"\"}" ;
		String encryptData=Md5.getMD5(reqJsonParam+qianzhui+"0002");
		params.put("req", reqJsonParam);
        params.put("encryptData", encryptData);
		params.put("queryType","getordersituation");
		params.put("merchantNo",Property.MERCHANTNO);
		params.put("cl_version",Property.cl_version);
		return params;
	}
	
	/**
	 * 添加代扣银行卡传递的参数
	 * @return
	 */
	private Map<String, String> GetUserWith(){
		String qianzhui ="SIGN_SALT_PLACEHOLDER";
		Map<String, String> params = new HashMap<String, String>();
		String bankcard=Util.jsonText(iv_main_banknumber.getText().toString().trim());
		String bankcardname=Util.jsonText(iv_main_bankname.getText().toString().trim());
		String useridno=Util.jsonText(iv_main_bankid.getText().toString().trim());
		String bankcardpin ="";
		String bankcardphone ="";
		String bankcardvalid ="";
		String bankcardCVN2 ="";
		// traidid is sent as bindchannel. PIN, phone, validity and CVN2 are sent empty.
		String reqJsonParam = "{\"phone\":\""+phone+"\",\"bindchannel\":\""+traidid+"\",\"bankcard\":\""
				+bankcard+"\",\"bankcardname\":\""+bankcardname+"\",\"useridno\":\""+useridno
				+"\",\"bankcardpin\":\""+bankcardpin+"\",\"bankcardphone\":\""+bankcardphone+"\",\"bankcardvalid\":\""
				+bankcardvalid+"\",\"bankcardCVN2\":\""+bankcardCVN2+"\"}" ;
		String encryptData=Md5.getMD5(reqJsonParam+qianzhui+"0002");
		params.put("req", reqJsonParam);
        params.put("encryptData", encryptData);
		params.put("queryType","addWithholdCard");
		params.put("merchantNo",Property.MERCHANTNO);
		params.put("cl_version",Property.cl_version);
		return params;
		
	}
	
	/**
	 * 通过卡号来判定是否允许代扣支付传递的参数
	 * @return
	 */
	private Map<String, String> GetYinCard(){
		String qianzhui ="SIGN_SALT_PLACEHOLDER";
		String cardId=Util.jsonText(iv_main_banknumber.getText().toString().trim());
		Map<String, String> params = new HashMap<String, String>();
		// Only the typed card number is sent; HandlerYinCard reads isSupport from the reply.
		String reqJsonParam = "{\"cardId\":\""+cardId+"\"}" ;
		String encryptData=Md5.getMD5(reqJsonParam+qianzhui+"0002");
		params.put("req", reqJsonParam);
        params.put("encryptData", encryptData);
		params.put("queryType","getCardInfoByCardId");
		params.put("merchantNo",Property.MERCHANTNO);
		params.put("cl_version",Property.cl_version);
		return params;
		
	}
	
	/**
	 * 查询代扣银行卡绑定状态传递的参数
	 * @return
	 */
	private Map<String, String> SearchYin() {
		// The card number is read from the text box on every polling tick, so editing it during a
		// round changes the later queries.
		String cardId=Util.jsonText(iv_main_banknumber.getText().toString().trim());
		String qianzhui ="SIGN_SALT_PLACEHOLDER";
		Map<String, String> params = new HashMap<String, String>();
		String reqJsonParam = "{\"tradeid\":\""+traidid+"\",\"phone\":\""+phone
				+ "\",\"cardid\":\""+cardId+"\"}" ;
		String encryptData=Md5.getMD5(reqJsonParam+qianzhui+"0002");
		params.put("req", reqJsonParam);
        params.put("encryptData", encryptData);
		params.put("queryType","checkdkcardbindstate");
		params.put("merchantNo",Property.MERCHANTNO);
		params.put("cl_version",Property.cl_version);
		return params;
	}
	
   /**
    * 按订单号和手机号支付传递的参数
    * @return
    */
	private Map<String, String> getSuccess(){
		String qianzhui ="SIGN_SALT_PLACEHOLDER";
		Map<String, String> params = new HashMap<String, String>();
		// The order is identified only by phone and trade id. The reply in HandlerSuccess says
		// whether it is already paid or what amount to pay.
		String reqJsonParam = "{\"phone\":\""+phone+"\",\"tradeid\":\"" +traidid+ "\"}" ;
		String encryptData=Md5.getMD5(reqJsonParam+qianzhui+"0002");
		params.put("req", reqJsonParam);
        params.put("encryptData", encryptData);
		params.put("queryType","toPayByTradeIdAndPhone");
		params.put("merchantNo",Property.MERCHANTNO);
		params.put("cl_version",Property.cl_version);
		return params;
	}
	
	/**
	 * 获取个人信息传递的参数
	 * @return
	 */
	private Map<String, String> SearchYinOne() {
		String qianzhui ="SIGN_SALT_PLACEHOLDER";
		Map<String, String> params = new HashMap<String, String>();
		// Only the phone is sent. The same request serves the initial real-name fill and the
		// submit-time bound-card check.
		String reqJsonParam = "{\"phone\":\""+phone+"\"}" ;
		String encryptData=Md5.getMD5(reqJsonParam+qianzhui+"0002");
		params.put("req", reqJsonParam);
        params.put("encryptData", encryptData);
		params.put("queryType","myinfo");
		params.put("merchantNo",Property.MERCHANTNO);
		params.put("cl_version",Property.cl_version);
		return params;
	}
	
	
	/**
	 * 协议弹出框
	 */
	private void Alertagreement() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The window content is replaced after show, once the AlertDialog has installed its own
		// layout, so the custom layout is the one shown.
		dlg.show();
		Window window = dlg.getWindow();
		
		int szf_agreement = Property.getResourceId(context,
				"szf_with_agree", "layout", context.getPackageName());
		window.setContentView(szf_agreement);

		int szf_agreement_submits = Property.getResourceId(context, "szf_with_agreement_submit",
				"id", context.getPackageName());
		Button szf_agreement_submit = (Button) window
				.findViewById(szf_agreement_submits);
		
		int szf_with_texts = Property.getResourceId(context, "szf_with_text",
				"id", context.getPackageName());
		TextView szf_with_text = (TextView) window
				.findViewById(szf_with_texts);
		
		SpannableString msp = new SpannableString(
				"        某地示例通科技有限公司（以下简称“示例通”）《代扣服务协议》（以下简称“本协议”）是示例通与"
						+ "示例通用户（以下简称“您”）之间就使用信用额度支付时代扣服务（以下简称“代扣”）的使用等相关事项"
						+ "所订立的有效合约。您在使用示例通信用支付时，应仔细阅读本协议（特别是以粗体下划线标注的内容），"
						+ "您通过网络页面点击确认选择接受本协议，即表示您同意接受本协议的全部内容。如果您对本协议的"
						+ "条款有疑问的，请通过示例通客服进行询问，客服将向您解释条款内容。如果您不同意本协议的任意"
						+ "内容，或者无法准确理解示例通对条款的解释，请不要进行后续操作。您承诺自己在使用示例通提供的"
						+ "本项服务时，实施的所有行为均遵守国家法律、法规和示例通的相关规定以及各种社会公共利益或公"
						+ "共道德。您利用本服务从事非法活动或不正当交易产生的一切后果与责任，由您独立承担。您保证您"
						+ "在使用本产品过程中提供的资料真实、准确、完整、有效。对于因您提供信息不真实或不完整所造成"
						+ "的损失由您自行承担。您必须正确填写相关页面信息，并且妥善保管预留信息，不要向任何其他人、其"
						+ "他网站、电话或短信的问询提供预留的信息内容；您对通过以上信息完成的一切款项代扣行为负责。 "
						+ "同时您须确保在支付过程中该银行卡为您本人所有，否则因此导致的责任均由您自行承担。您有权通过"
						+ "与示例通客服联系进行代扣行为的调整，如提醒方式、银行卡更换。甚至可以终止本协议。针对您在"
						+ "使用过程中涉及的代扣服务，示例通向相关银行发送代扣指令进行扣款,并根据银行的执行情况，及时"
						+ "更新相关账务信息，不对相关款项的代扣执行情况承担任何保证责任，亦不承担因相关银行或服务机构"
						+ "未能及时执行相关代扣指令或执行信息反馈延迟、错误导致的所有责任；因此导致的所有责任均由您与"
						+ "相关银行或服务机构自行协商解决，但因示例通的原因导致的错误情况除外。您在使用本服务的过程中，"
						+ "应确保您绑定的代扣银行卡内有足额的金额可用于示例通执行相应扣款指令。"
						+ "示例通给予您自产生欠款时的第一日起至第30日的时间用来偿还信用欠款，即最后还款时间。"
						+ "当超过最后还款时间后，将收取欠款金额的2%作为每日（最长不超过30日）的滞纳金，从收取滞纳金起的第30日将会"
						+ "执行代扣服务。同时针对扣款失败的情况，示例通将该失败信息通知您，但因此导致扣款失败及其他损失，须由您自行承担。"
						+ "请您根据相关页面提示的使用规则设置代扣内容并履行相关约定，因您未遵循本协议导致代扣失败的，"
						+ "示例通不承担任何责任。您理解并同意，基于示例通提供的此项服务为免费,若因示例通自身原因导致您发生相应损失的情况下，"
						+ "示例通仅以该次服务过程中代扣金额为限对您的直接损失进行赔偿；在任何情况下，示例通不就您的利润、商誉、资料"
						+ "损失或其他损害承担任何间接、附带、特别、衍生性或惩罚性赔偿。示例通应负责在技术上确保本产品的"
						+ "安全、有效、正常运行，保证您顺利使用本协议约定服务。同时示例通有权根据自身业务的发展，增加、减少或"
						+ "终止本服务的提供，调整款项代扣的内容及方式或者对本产品功能进行升级、维护和改造的权利。示例通亦有"
						+ "权随时调整本产品的滞纳金费用，具体以届时页面提示的收费规则及计算方式为准。如您不接受上述变更的，"
						+ "您应立即停止使用本服务并终止本协议。一旦您继续使用本服务的，即视为您同意接受相应的变更或调整。"
						+ "您同意，本协议适用中华人民共和国大陆地区法律。因示例通与您就本协议的签订、履行或解释发生争议，"
						+ "双方应努力友好协商解决。如协商不成，示例通和用户同意由示例通住所地法院管辖审理双方的纠纷或争议。");
		// The span bounds are character indices into msp, start inclusive and end exclusive.
		// Editing the text shifts the emphasised ranges, and bounds past the text length make
		// setSpan throw IndexOutOfBoundsException.
		msp.setSpan(new StyleSpan(Typeface.BOLD), 137, 142,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的粗体
		msp.setSpan(new UnderlineSpan(), 137, 142,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的下划线
		
		msp.setSpan(new StyleSpan(Typeface.BOLD), 609, 624,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的粗体
		msp.setSpan(new UnderlineSpan(), 609, 624,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的下划线
		
		msp.setSpan(new StyleSpan(Typeface.BOLD), 762, 959,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的粗体
		msp.setSpan(new UnderlineSpan(), 762, 959,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的下划线
		
		msp.setSpan(new StyleSpan(Typeface.BOLD), 1022, 1143,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的粗体
		msp.setSpan(new UnderlineSpan(), 1022, 1143,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的下划线
		
		msp.setSpan(new StyleSpan(Typeface.BOLD), 1425, 1431,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的粗体
		msp.setSpan(new UnderlineSpan(), 1425, 1431,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的下划线
		szf_with_text.setText(msp);
		// Confirming closes the dialog and ticks the box that submit requires. Closing it any
		// other way leaves the box as it was.
		szf_agreement_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				iv_main_tongyi.setChecked(true);
			}
		});
	}
	
	/**
	 * 阿里支付交网络验证请求
	 */
	class ThreadAlipay implements Runnable{ 
		private Map<String, String> params;
        /**
         * Runs on its own thread, posts to handlerAlipay, and puts the raw response under
         * "result", null included. The other Thread classes in this file differ only in the
         * handler they post to.
         */
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerAlipay.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 阿里支付网络验证请求返回
	 */
	class HandlerAlipay extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			// Property.RS is a shared static that every handler here overwrites. The progress
			// dialog is dismissed before parsing, so no failure path below leaves it showing.
			Property.RS =  msg.getData().getString("result"); 
			Property.dialog.dismiss();
			// Null, empty and the values -100 to -103 all count as transport failure, and the
			// toast shows the raw value. Every handler in this file uses the same test.
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					// getString throws JSONException when a key is missing. The catch only prints
					// the stack trace, so the user sees nothing.
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					// Success: stop any polling round, then open AlipayActivity with the page URL,
					// the charge id from retdata, traidid and the amount.
					if("0002".equals(retcode)){
						if(timer!=null){
			                 searchCount=0;
							 recLen = 60;
							 Flags=1;
							 dialog.dismiss();
							 timer.cancel();
							 timer=null;
							 if(withtime!=null){
									withtime.cancel();
									withtime=null;
							}
						}
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String url =jsonObject1.getString("url");
						String chargeid =jsonObject1.getString("chargetraidid");
						Intent intent = new Intent();
						intent.setClass(context, AlipayActivity.class);
						Bundle bundle =new Bundle();
						bundle.putString("alipay", url);
						bundle.putString("traidid", traidid);
						bundle.putString("chargeid", chargeid);
						bundle.putString("successmoney", paymoney);
						intent.putExtras(bundle);
						startActivity(intent);
					}else if("5002".equals(retcode)){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String ret =jsonObject1.getString("ret");
						if("5002".equals(ret)){
							AlertDialogUtil.onStyleDialogContentOK(Withholding.this, "此版本插件暂停使用，请联系开发者更新版本");
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 联联支付交网络验证请求
	 */
	class ThreadInit implements Runnable{ 
		private Map<String, String> params;
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerInit.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 联联支付网络验证请求返回
	 */
	class HandlerInit extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			Property.RS =  msg.getData().getString("result"); 
			Property.dialog.dismiss();
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					// With retcode 0002 and ret 1, the partner fields are stored first, because
					// the construct methods and getRest read them.
					if(retcode.equals("0002")){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String ret =jsonObject1.getString("ret");
						if("1".equals(ret)){
							dt_url=jsonObject1.getString("notify_url");
							dingnumber=jsonObject1.getString("no_order");
							Md5_KEY=jsonObject1.getString("sign");
							User_number=jsonObject1.getString("oid_partner");
							dt_time=jsonObject1.getString("dt_order");
							constructRisk=jsonObject1.getString("risk_item");
							if(PaywayFlag == 2){
								if(timer!=null){
					                 searchCount=0;
									 recLen = 60;
									 Flags=1;
									 dialog.dismiss();
									 timer.cancel();
									 timer=null;
									 if(withtime!=null){
											withtime.cancel();
											withtime=null;
									}
								}
								// The order becomes JSON through BaseHelper, and
								// MobileSecurePayer.pay reports back to mHandler with code 1. The
								// boolean result is only logged, under MainBalanceNotEnough's
								// class name.
								String content4Pay = BaseHelper.toJSONString(constructPreCardPayOrder());
								Log.i(MainBalanceNotEnough.class.getSimpleName(), String.valueOf(content4Pay.length()));
								MobileSecurePayer msp = new MobileSecurePayer();
								boolean bRet = msp.pay(content4Pay, mHandler,
										1, Withholding.this, false);
								Log.i(MainBalanceNotEnough.class.getSimpleName(), String.valueOf(bRet));
							}else if(PaywayFlag == 3){
								if(timer!=null){
					                 searchCount=0;
									 recLen = 60;
									 Flags=1;
									 dialog.dismiss();
									 timer.cancel();
									 timer=null;
									 if(withtime!=null){
											withtime.cancel();
											withtime=null;
									}
								}
								String content4Pay = BaseHelper.toJSONString(constructPreCardPayOrders());
								Log.i(MainBalanceNotEnough.class.getSimpleName(), String.valueOf(content4Pay.length()));
								MobileSecurePayer msp = new MobileSecurePayer();
								boolean bRet = msp.pay(content4Pay, mHandler,
										1, Withholding.this, false);
								Log.i(MainBalanceNotEnough.class.getSimpleName(), String.valueOf(bRet));
							}
						}else{
							Toast.makeText(Withholding.this, "获取服务器信息失败", Toast.LENGTH_SHORT).show();
						}
					}else if("5002".equals(retcode)){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String ret =jsonObject1.getString("ret");
						if("5002".equals(ret)){
							AlertDialogUtil.onStyleDialogContentOK(Withholding.this, "此版本插件暂停使用，请联系开发者更新版本");
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * 获取实名信息请求
	 */
	class ThreadGetRename implements Runnable{ 
		private Map<String, String> params;
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerGetRename.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 获取实名信息请求返回，已实名时填入并锁定姓名和证件号
	 */
	class HandlerGetRename extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			Property.RS =  msg.getData().getString("result"); 
			Property.dialog.dismiss();
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					// This query reports success as 0004, not 0002. Each row is processed in turn,
					// so with several rows the last one decides the final field state.
					if(retcode.equals("0004")){
						JSONArray jsonArray =new JSONArray(retdata);
						for (int i = 0; i < jsonArray.length(); i++) {
						          jsonObject = jsonArray.getJSONObject(i);
						       ReName = jsonObject.getString("实名认证标志");
						        // A verified user gets name and ID filled from the server and
						        // locked. For an unverified user with PaywayFlag 3, the Intent's
						        // card holder data is filled and stays editable; other flags leave
						        // the fields as they are.
						        if(ReName.equals("1")){
						        	   String username =jsonObject.getString("姓名");
							  		   String userid =jsonObject.getString("证件号");
							  		   iv_main_bankname.setText(username);
							  		   iv_main_bankid.setText(userid);
							  		   iv_main_bankid.setEnabled(false);
							  		   iv_main_bankname.setEnabled(false);
						        }else if(PaywayFlag == 3){
						        	   iv_main_bankname.setText(card_name);
							  		   iv_main_bankid.setText(card_id);
							  		   iv_main_bankid.setEnabled(true);
							  		   iv_main_bankname.setEnabled(true);
						        }
						}
					}else if("5002".equals(retcode)){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String ret =jsonObject1.getString("ret");
						if("5002".equals(ret)){
							AlertDialogUtil.onStyleDialogContentOK(Withholding.this, "此版本插件暂停使用，请联系开发者更新版本");
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * 联联支付验签请求
	 */
	class ThreadYan implements Runnable{ 
		private Map<String, String> params;
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerYan.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 联联支付验签请求返回
	 */
	class HandlerYan extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			Property.RS =  msg.getData().getString("result"); 
			Property.dialog.dismiss();
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					// Verification result: ret 1 goes on to the order-status query, -1 opens
					// LianerrorActivity with the amount and trade id, and anything else shows a
					// generic failure toast.
					if(retcode.equals("0002")){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String ret =jsonObject1.getString("ret");
						if("1".equals(ret)){
							 // A new progress dialog is opened because the one for this request
							 // was dismissed above; HandlerRest dismisses it.
							 Property.Dialog(Withholding.this);
							 threadRest.setParams(getRest());
							 new Thread(threadRest).start();
						}else if("-1".equals(ret)){
							Intent intent = new Intent();
							intent.setClass(context, LianerrorActivity.class);
							Bundle bundle =new Bundle();
							bundle.putString("successmoney", paymoney);
							bundle.putString("_traidid", traidid);
							intent.putExtras(bundle);
							startActivity(intent);
						}else{
							Toast.makeText(Withholding.this, "获取服务器信息失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	
	/**
	 *获取订单信息请求
	 */
	class ThreadRest implements Runnable{ 
		private Map<String, String> params;
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerRest.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 获取订单信息网络验证请求返回
	 */
	class HandlerRest extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			Property.RS =  msg.getData().getString("result"); 
			Property.dialog.dismiss();
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					if(retcode.equals("0002")){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String ret =jsonObject1.getString("ret");
						// ret 1 opens LianResultActivity, 4 opens PayIngActivity, and any other
						// value opens LianerrorActivity. All three get the amount and trade id,
						// and none finishes this Activity.
						if("1".equals(ret)){
							Intent intent = new Intent();
							intent.setClass(context, LianResultActivity.class);
							Bundle bundle =new Bundle();
							bundle.putString("successmoney", paymoney);
							bundle.putString("_traidid", traidid);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if("4".equals(ret)){
							Intent intent = new Intent();
							intent.setClass(context, PayIngActivity.class);
							Bundle bundle =new Bundle();
							bundle.putString("successmoney", paymoney);
							bundle.putString("_traidid", traidid);
							intent.putExtras(bundle);
							startActivity(intent);
						}else{
							Intent intent = new Intent();
							intent.setClass(context, LianerrorActivity.class);
							Bundle bundle =new Bundle();
							bundle.putString("successmoney", paymoney);
							bundle.putString("_traidid", traidid);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	
	
	
	/**
	 * 添加代扣银行卡请求
	 */
	class ThreadWith implements Runnable{ 
		private Map<String, String> params; 
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerWith.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 添加代扣银行卡请求返回，成功后开始轮询绑卡状态
	 */
	class HandlerWith extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			Property.RS =  msg.getData().getString("result"); 
			Property.dialog.dismiss();
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					if(retcode.equals("0004")){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String ret =jsonObject1.getString("ret");
						String retstr =jsonObject1.getString("retstr");
						// Flags must be 1 before times starts, because its first tick, 1 ms later,
						// checks it to open the countdown dialog.
						if(ret.equals("1")){
							  Flags = 1;
							  times();
						}else{
							AlertDialogUtil.onStyleDialogContentOK(Withholding.this, retstr);
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 按订单支付请求
	 */
	class ThreadSuccess implements Runnable{ 
		private Map<String, String> params;
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerSuccess.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 按订单支付请求返回：已支付时显示余额，否则按支付方式继续支付
	 */
	class HandlerSuccess extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			Property.RS =  msg.getData().getString("result"); 
			Property.dialog.dismiss();
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				
				
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					if(retcode.equals("0004")){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String ret =jsonObject1.getString("ret");
						// ret 1 opens Result with the balances. The displayed credit is
						// maxCreditNow plus creditBalance, floored at 0 and shown to two decimals.
						// For example, 500 and -650.5 give -150.5, shown as "0.00"; 500 and 20.456
						// give "520.46".
						if(ret.equals("1")){
							String available_balance =jsonObject1.getString("accountBalance");
							String available_credit=jsonObject1.getString("creditBalance");
							String maxCreditNow=jsonObject1.getString("maxCreditNow");	
							float CreaditMoney=Float.parseFloat(maxCreditNow)+Float.parseFloat(available_credit);
							if(CreaditMoney<0){
								CreaditMoney=0;
							}
							Intent intent = new Intent();
							intent.setClass(Withholding.this, Result.class);
							Bundle bundle =new Bundle();
						    // The balance goes through float and back, so "12" is passed on as
						    // "12.0".
						    bundle.putString("_availableBalanceGame", String.valueOf(Float.parseFloat(available_balance)));
							bundle.putString("_availableCreditGame",String.format("%.2f",CreaditMoney));
							bundle.putString("_traidid", traidid);
			                intent.putExtras(bundle);
							startActivity(intent);
							
							
						}else if(ret.equals("2")){
							paymoney=jsonObject1.getString("payMoney");
							if(PaywayFlag==1){//支付宝
								Property.Dialog(Withholding.this);
								threadAlipay.setParams(GetAlipay());
								new Thread(threadAlipay).start();
							}else if(PaywayFlag==2){//连连支付
								Property.Dialog(Withholding.this);
								threadInit.setParams(geneInitParams());
				                new Thread(threadInit).start();
							}else if(PaywayFlag==3){
								Property.Dialog(Withholding.this);
								threadInit.setParams(geneInitParams());
								new Thread(threadInit).start();
							}
						}else if(ret.equals("3")){
							paymoney=jsonObject1.getString("payMoney");
							if(PaywayFlag==1){//支付宝
								Property.Dialog(Withholding.this);
								threadAlipay.setParams(GetAlipay());
								new Thread(threadAlipay).start();
							}else if(PaywayFlag==2){//连连支付
								Property.Dialog(Withholding.this);
								threadInit.setParams(geneInitParams());
								new Thread(threadInit).start();
							}else if(PaywayFlag==3){
								Property.Dialog(Withholding.this);
			                    threadInit.setParams(geneInitParams());
								new Thread(threadInit).start();
							}
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 获取个人信息（是否绑定代扣卡）请求
	 */
	class ThreadSearchOne implements Runnable{ 
		private Map<String, String> params;
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerSearchOne.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 获取个人信息请求返回：已绑定代扣卡则直接支付，否则先校验卡号
	 */
	class HandlerSearchOne extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			Property.RS =  msg.getData().getString("result"); 
			Property.dialog.dismiss();
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					if(retcode.equals("0004")){
						// The flag is taken from the last array row, since each pass of the loop
						// overwrites it.
						String GetWith = null;
						JSONArray jsonArray =new JSONArray(retdata);
						for (int i = 0; i < jsonArray.length(); i++) {
						          jsonObject = jsonArray.getJSONObject(i);
						          GetWith = jsonObject.getString("是否绑定代扣卡");
						}
						// An already bound card pays at once and ends any polling round. Otherwise
						// the typed card is first checked for withholding support.
						if(GetWith.equals("1")){
							Property.Dialog(Withholding.this);
							threadSuccess.setParams(getSuccess());
							new Thread(threadSuccess).start();
							if(timer!=null){
					            searchCount=0;
							    recLen = 60;
								Flags=1;
								dialog.dismiss();
								timer.cancel();
								timer=null;
								if(withtime!=null){
									withtime.cancel();
									withtime=null;
								}
							}
						}else{
							Property.Dialog(Withholding.this);
							threadYinCard.setParams(GetYinCard());
							new Thread(threadYinCard).start();
							
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * 查询代扣卡绑定状态请求
	 */
	class ThreadSearch implements Runnable{ 
		private Map<String, String> params;
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerSearch.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 查询代扣卡绑定状态请求返回
	 */
	class HandlerSearch extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			// Polling queries open no progress dialog, so none is dismissed here. A failed
			// transport still shows a toast on every tick.
			super.handleMessage(msg);
			Property.RS =  msg.getData().getString("result"); 
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					if(retcode.equals("0004")){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String ret =jsonObject1.getString("ret");
						// Bound: pay the order and end the round. Replies of -3, 0 or -1 end the
						// round and show retstr. Any other ret leaves polling running until the
						// next tick or the countdown stops it.
						if(ret.equals("1")){
							Property.Dialog(Withholding.this);
							threadSuccess.setParams(getSuccess());
							new Thread(threadSuccess).start();
							if(timer!=null){
					             searchCount=0;
							     recLen = 60;
							     Flags=1;
							     dialog.dismiss();
								 timer.cancel();
								 timer=null;
								 if(withtime!=null){
										withtime.cancel();
										withtime=null;
								}
							}
							
						}else if(ret.equals("-3")||ret.equals("0")){
							    if(timer!=null){
					                 searchCount=0;
									 recLen = 60;
									 Flags=1;
									 dialog.dismiss();
									 timer.cancel();
									 timer=null;
									 if(withtime!=null){
											withtime.cancel();
											withtime=null;
									}
								}
							    String retstr =jsonObject1.getString("retstr");
								AlertDialogUtil.onStyleDialogContentOK(Withholding.this, retstr);
						}else if(ret.equals("-1")){
							if(timer!=null){
				                 searchCount=0;
								 recLen = 60;
								 Flags=1;
								 dialog.dismiss();
								 timer.cancel();
								 timer=null;
								 if(withtime!=null){
										withtime.cancel();
										withtime=null;
								}
							}
							// The value is discarded, but getString still throws when reason is
							// missing, which skips the message dialog.
							jsonObject1.getString("reason");
							String retstr =jsonObject1.getString("retstr");
						    AlertDialogUtil.onStyleDialogContentOK(Withholding.this, retstr);
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 通过卡号是否支持代扣支付请求
	 */
	class ThreadYinCard implements Runnable{ 
		private Map<String, String> params;
        public void run() {
     	   String result= HttpApacheUtils.sendHttpClientPost("https://pay-api.example/inter_client/index",params,"utf-8") ;
 			Message msg =new Message();
 			Bundle b=new Bundle();
 			b.putString("result",result);
 			msg.setData(b);
 			handlerYinCard.sendMessage(msg);
       }
        public void setParams(Map<String, String> params) {  
            this.params = params; 
       } 
	}
	/**
	 * 通过卡号是否支持代扣支付网络验证请求返回
	 */
	class HandlerYinCard extends Handler{
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			Property.RS =  msg.getData().getString("result"); 
			Property.dialog.dismiss();
			if(Property.RS!=null&&!Property.RS.equals("")&&!Property.RS.equals("-100")&&!Property.RS.equals("-101")&&!Property.RS.equals("-102")&&!Property.RS.equals("-103")){
				try {
					JSONObject jsonObject = new JSONObject(Property.RS); 
					String retcode =jsonObject.getString("retcode");
					String retdata =jsonObject.getString("retdata");
					String retdesc =jsonObject.getString("retdesc");
					if(retcode.equals("0004")){
						JSONObject jsonObject1 = new JSONObject(retdata); 
						String isSupport =jsonObject1.getString("isSupport");
						// A supported card goes on to the add-card request. Any other isSupport
						// value asks the user to use another card.
						if(isSupport.equals("1")){
							  Property.Dialog(Withholding.this);
							  threadWith.setParams(GetUserWith());
							  new Thread(threadWith).start();
						}else{
							AlertDialogUtil.onStyleDialogContentOK(Withholding.this, "不支持此卡，请换张卡。");
						}
					}else{
						Toast.makeText(Withholding.this, retdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					Toast.makeText(Withholding.this,"哎呀，网络粗问题了，一会儿再试试-"+Property.RS,Toast.LENGTH_SHORT).show();
			}
		}
	}

}
