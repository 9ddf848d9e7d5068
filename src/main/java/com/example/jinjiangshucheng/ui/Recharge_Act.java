/*
 * Builds the recharge screen: it loads the available payment channels from the server, lets the
 * user pick one channel and type an amount, then starts that channel's payment flow.
 * getAllPayListAction fills two maps, payImagCharge (icon URLs plus a checked flag per channel)
 * and payCharge (rate strings per channel); both stay null until that request succeeds, and the
 * buy button, the text watcher and the icon clicks all read them. On buy, rechargeChannel sends
 * the amount down the first checked channel: the Alipay SDK on a background thread, WeChat by SDK
 * request or by web page, a separate activity for jdzf, or a third-party activity for playlaugh.
 * When the Alipay or playlaugh flow succeeds, the coins the server reported for that order are
 * added to AppContext.BALANCE and saved through UserInfoManager.
 */
package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.alipay.PayResult;
import com.example.jinjiangshucheng.bean.PayImage;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.RechargeRemindDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirolix.szfpaymentbycredit.main.Main;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that handles clicks on the four selectable channel icons itself; the other two icons
 * and the buy button get their own listeners in initContro.
 */
public class Recharge_Act extends BaseActivity implements OnClickListener {
	Handler handler = new Handler();
	private ImageView weixinpay_cb;
	private ImageView alipay_cb;
	private ImageView jd_pay;
	private ImageView wanlepay_cb;
	private ImageView liantong_cb;
	private ImageView yidongpay_cb;
	/**
	 * One dialog field is shared by every request flow; each flow replaces it with a new dialog,
	 * and closeDialog dismisses whichever one is current.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	private Intent intent;
	/**
	 * Coin amount ("point") from the Alipay order response, kept until the SDK result arrives in
	 * mHandler and is then added to the balance.
	 */
	private String alipayMoney;
	/**
	 * Coin amount ("jjPoint") from the playlaugh order response, added to the balance in
	 * onActivityResult when that activity returns RESULT_OK.
	 */
	private String jjCurrency;
	private TextView change_price_tv;
	private EditText money_et;
	private Button buy_bt;
	/**
	 * Trimmed text of the amount field, captured on each buy click.
	 */
	private String money;
	private IWXAPI api;
	/**
	 * Amount read by rechargeChannel and passed to every payment flow; it is reset to 0 before
	 * parsing, so unparsable input ends at 0.
	 */
	private double rechargeAmount;

	// 网络图片加载
	private ImageLoader mImageloader = ImageLoaderUtils.getImageLoader();
	private DisplayImageOptions options = ImageLoaderUtils.getAdOptions();

	private HttpHandler<String> httpHandler;
	private HttpHandler<String> aliPayHttpHandler;

	/**
	 * Gate for the buy button: the click handler clears it through setDoubleClickFlag, and
	 * TimeThread sets it back after two seconds.
	 */
	private boolean doubleClickFlag = true;
	/**
	 * Status string of the weixin entry from the pay list: "1" selects the web flow, "2" the SDK
	 * flow, and any other value shows a channel-offline toast.
	 */
	private String weixinPayType = "0";
	private HttpHandler<String> payListHandler;
	/**
	 * Keyed by alipay, weixin, jdzf, paywo, ydzf and playlaugh, and rebuilt on each successful
	 * pay-list load; it is null before the first one.
	 */
	private Map<String, PayImage> payImagCharge;
	/**
	 * Rate strings keyed like payImagCharge; getChargeMoney turns them into multipliers for the
	 * coin preview.
	 */
	private Map<String, String> payCharge;
	/**
	 * Message code that tags the Alipay SDK result sent to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw result string that PayTask.pay returned.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					T.show(Recharge_Act.this, "支付成功", Toast.LENGTH_SHORT);
					// Both values are parsed before BALANCE is assigned, so a non-integer in
					// either one goes to the catch and leaves the balance unchanged; for example,
					// "3000" added to "500" stores "3500".
					if (alipayMoney != null && !"".equals(alipayMoney)) {
						UserInfoManager infoManager = new UserInfoManager(
								Recharge_Act.this);
						try {
							Integer tempAlipayMoney = Integer
									.parseInt(alipayMoney);
							Integer tempBalance = Integer
									.parseInt(AppContext.BALANCE);
							
							AppContext.BALANCE = String
									.valueOf(tempAlipayMoney + tempBalance);
							// Saves the new in-memory balance for the current reader so it
							// outlasts this screen.
							infoManager.updateBalance(AppContext.READERID,
									AppContext.BALANCE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(Recharge_Act.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} 
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Only clears the flag; the matching reset is in TimeThread.
	 */
	private synchronized void setDoubleClickFlag() {
		this.doubleClickFlag = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);

		// Order matters: initContro must bind the views before hideKeyBoard reads money_et's
		// window token and before the pay-list callback writes into the icon views.
		setPageTitle();

		initContro();

		hideKeyBoard();
		getAllPayListAction();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Requests the channel list, shows a loading dialog, and on success fills payCharge,
	 * payImagCharge, weixinPayType, the icons and the explanation text; on failure it shows the
	 * error panel from setNoDateAction.
	 */
	private void getAllPayListAction() {
		loadingAnimDialog = new LoadingAnimDialog(Recharge_Act.this,
				R.style.Dialog, "正在加载");
		loadingAnimDialog.show();

		// Cancelling the dialog also cancels the request and shows the error panel with its
		// refresh button.
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (payListHandler != null) {
					payListHandler.cancel(true);
					setNoDateAction();
				}
			}
		});

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));

		payListHandler = http.send(HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.GET_PAY_LIST), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// A reply that carries both "message" and "code" counts as a
							// server-side error and goes to CodeUtils; a normal reply instead
							// carries "payList" and "explainMessage".
							if (jsonObject.has("message")
									&& jsonObject.has("code")) {
								CodeUtils
										.bookStoreCode(
												Recharge_Act.this,
												jsonObject.getString("code"),
												jsonObject.getString("message"),
												false);
							} else {
								// 设置充值列表的显示和隐藏
								JSONObject payListObject = jsonObject
										.getJSONObject("payList");
								// The explanation text comes as HTML and is rendered with
								// Html.fromHtml.
								TextView charge_tips = (TextView) findViewById(R.id.other_money_tv);
								charge_tips
										.setText(Html
												.fromHtml(jsonObject
														.getString("explainMessage")));

								// The maps are replaced on every successful load, so a retry from
								// the error panel drops the earlier selection state.
								payCharge = new HashMap<String, String>();
								payImagCharge = new HashMap<String, PayImage>();
								// 设置支付宝图标和状态
								jsonObject = payListObject
										.getJSONObject("alipay");
								payCharge.put("alipay",
										jsonObject.getString("rate"));
								String alipayChoose = jsonObject
										.getString("choose");
								String alipayDefault = jsonObject
										.getString("default");
								// Only alipay is created checked, which makes it the preselected
								// channel; it gets its "choose" image, while the other channels
								// start on their "default" image.
								PayImage mPayImage1 = new PayImage(
										alipayDefault, true, alipayChoose);
								payImagCharge.put("alipay", mPayImage1);
								// setViewVisible reads payImagCharge.get("alipay") for this
								// channel, so the entry has to be put into the map first.
								setViewVisible(jsonObject.getString("status"),
										"alipay");
								ImageLoaderUtils.setImageBackGround(
										mImageloader, alipayChoose, alipay_cb,
										options);
								// 设置微信图标和状态
								jsonObject = payListObject
										.getJSONObject("weixin");
								String weiXinPayType = jsonObject
										.getString("status");
								// The weixin branch of setViewVisible does not read the map, so
								// calling it before the put is harmless here.
								setViewVisible(weiXinPayType, "weixin");
								payCharge.put("weixin",
										jsonObject.getString("rate"));
								String weixinChoose = jsonObject
										.getString("choose");
								String weixinDefault = jsonObject
										.getString("default");
								PayImage mPayImage2 = new PayImage(
										weixinDefault, false, weixinChoose);
								payImagCharge.put("weixin", mPayImage2);
								ImageLoaderUtils.setImageBackGround(
										mImageloader, weixinDefault,
										weixinpay_cb, options);
								// Stored for rechargeChannel, which picks the WeChat flow from
								// this status.
								weixinPayType = weiXinPayType;
								// 设置京东图标和状态
								jsonObject = payListObject.getJSONObject("jdzf");
								setViewVisible(jsonObject.getString("status"),
										"jdzf");
								payCharge.put("jdzf",
										jsonObject.getString("rate"));
								String jdzfChoose = jsonObject
										.getString("choose");
								String jdzfDefault = jsonObject
										.getString("default");
								PayImage mPayImage3 = new PayImage(jdzfDefault,
										false, jdzfChoose);
								payImagCharge.put("jdzf", mPayImage3);
								ImageLoaderUtils.setImageBackGround(
										mImageloader, jdzfDefault, jd_pay,
										options);
								// 设置联通图标和状态
								jsonObject = payListObject.getJSONObject("paywo");
								setViewVisible(jsonObject.getString("status"),
										"paywo");
								payCharge.put("paywo",
										jsonObject.getString("rate"));
								String paywoChoose = jsonObject
										.getString("choose");
								String paywoDefault = jsonObject
										.getString("default");
								PayImage mPayImage4 = new PayImage(paywoDefault,
										false, paywoChoose);
								payImagCharge.put("paywo", mPayImage4);
								ImageLoaderUtils.setImageBackGround(
										mImageloader, paywoDefault,
										liantong_cb, options);
								// 设置移动图标和状态
								jsonObject = payListObject.getJSONObject("ydzf");
								setViewVisible(jsonObject.getString("status"),
										"ydzf");
								payCharge.put("ydzf",
										jsonObject.getString("rate"));
								String ydzfChoose = jsonObject
										.getString("choose");
								String ydzfDefault = jsonObject
										.getString("default");
								PayImage mPayImage5 = new PayImage(ydzfDefault,
										false, ydzfChoose);
								payImagCharge.put("ydzf", mPayImage5);
								ImageLoaderUtils.setImageBackGround(
										mImageloader, ydzfDefault,
										yidongpay_cb, options);
								// 设置玩乐支付图标和状态
								jsonObject = payListObject
										.getJSONObject("playlaugh");
								setViewVisible(jsonObject.getString("status"),
										"playlaugh");
								payCharge.put("playlaugh",
										jsonObject.getString("rate"));
								String playlaughChoose = jsonObject
										.getString("choose");
								String playlaughDefault = jsonObject
										.getString("default");
								PayImage mPayImage6 = new PayImage(
										playlaughDefault, false, playlaughChoose);
								payImagCharge.put("playlaugh", mPayImage6);
								ImageLoaderUtils.setImageBackGround(
										mImageloader, playlaughDefault,
										wanlepay_cb, options);

							}
							// The dialog is closed on both the error-code branch and the normal
							// branch.
							closeDialog();
						} catch (JSONException e) {
							closeDialog();
							setNoDateAction();
							e.printStackTrace();
						}

					}

					// Network failure shows a toast and the error panel, then closes the dialog.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(
								Recharge_Act.this,
								Recharge_Act.this.getResources().getString(
										R.string.network_error), Toast.LENGTH_SHORT);
						setNoDateAction();
						closeDialog();
					}
				});

	}

	/**
	 * A status of "0" shows the channel's usage label; other status values leave the label as the
	 * layout has it. Only the alipay case also sets an icon, and it reads that icon from
	 * payImagCharge.
	 */
	private void setViewVisible(String status, String payChannel) {
		switch (payChannel) {
		case "alipay":
			if ("0".equals(status)) {
				findViewById(R.id.usage_alipay_tv).setVisibility(View.VISIBLE);
				ImageLoaderUtils.setImageBackGround(mImageloader, payImagCharge
						.get("alipay").getDefaults(), alipay_cb, options);
			}
			break;
		case "weixin":
			if ("0".equals(status)) {
				findViewById(R.id.usage_weixin_tv).setVisibility(View.VISIBLE);
			}
			break;
		case "jdzf":
			if ("0".equals(status)) {
				findViewById(R.id.usage_jd_tv).setVisibility(View.VISIBLE);
			}
			break;
		case "paywo":
			if ("0".equals(status)) {
				findViewById(R.id.usage_lt_tv).setVisibility(View.VISIBLE);
			}
			break;
		case "ydzf":
			if ("0".equals(status)) {
				findViewById(R.id.usage_yd_tv).setVisibility(View.VISIBLE);
			}
			break;
		case "playlaugh":
			if ("0".equals(status)) {
				findViewById(R.id.usage_wlf_tv).setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Binds the views and wires the amount watcher, the channel icons and the buy button.
	 */
	private void initContro() {
		weixinpay_cb = (ImageView) findViewById(R.id.weixinpay_cb);
		alipay_cb = (ImageView) findViewById(R.id.alipay_cb);
		jd_pay = (ImageView) findViewById(R.id.jd_pay);
		wanlepay_cb = (ImageView) findViewById(R.id.wanlepay_cb);
		liantong_cb = (ImageView) findViewById(R.id.liantong_cb);
		yidongpay_cb = (ImageView) findViewById(R.id.yidongpay_cb);
		money_et = (EditText) findViewById(R.id.money_et);
		buy_bt = (Button) findViewById(R.id.buy_bt);
		change_price_tv = (TextView) findViewById(R.id.change_price_tv);
		// Puts the cursor at the end of any text already in the amount field.
		setEditSection();

		// Shows a coin preview computed as round(amount × rate × 100); for example, "30" at rate
		// 0.98 gives round(2940.0) = 2940.
		money_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// payImagCharge is null until the pay list loads, so typing before then leaves the
				// preview as it is.
				if (payImagCharge != null) {
					if (payImagCharge.get("weixin").isChecked()) {
						// Only the weixin branch handles an empty field, by showing a placeholder;
						// in the other branches parseDouble("") throws, the catch runs and the
						// previous preview stays.
						if ("".equals(s.toString())) {
							change_price_tv.setText("元 购买***晋江币");
						} else {
							try {
								double i = Double.parseDouble(s.toString());
								change_price_tv.setText("元 购买"
										+ Math.round(i
												* getChargeMoney("weixin")
												* 100) + "晋江币");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (payImagCharge.get("alipay").isChecked()) {
						try {
							double i = Double.parseDouble(s.toString());
							change_price_tv.setText("元 购买"
									+ Math.round(i * 100
											* getChargeMoney("alipay"))
									+ "晋江币");
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (payImagCharge.get("jdzf").isChecked()) {
						try {
							double i = Double.parseDouble(s.toString());
							change_price_tv.setText("元 购买"
									+ Math.round(i * 100
											* getChargeMoney("jdzf")) + "晋江币");
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (payImagCharge.get("playlaugh").isChecked()) {
						try {
							double i = Double.parseDouble(s.toString());
							change_price_tv.setText("元 购买"
									+ Math.round(i * 100
											* getChargeMoney("playlaugh"))
									+ "晋江币");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// These four icons select a channel through the Activity's onClick; the two icons below do
		// not change the selection and only open another screen.
		weixinpay_cb.setOnClickListener(this);
		alipay_cb.setOnClickListener(this);
		jd_pay.setOnClickListener(this);
		wanlepay_cb.setOnClickListener(this);
		// Opens Recharge_ChinaTell_Act with the forward slide animation.
		yidongpay_cb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(Recharge_Act.this,
						Recharge_ChinaTell_Act.class);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);

			}
		});

		// Opens Recharge_ChinaMoile_Act with the forward slide animation.
		liantong_cb.setOnClickListener(new OnClickListener() {// 联通支付

					@Override
					public void onClick(View v) {
						intent = new Intent(Recharge_Act.this,
								Recharge_ChinaMoile_Act.class);
						startActivity(intent);
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);

					}
				});

		buy_bt.setOnClickListener(new OnClickListener() { // 点击充值

			@Override
			public void onClick(View v) {
				// While the flag is false, taps within two seconds of the last accepted one are
				// ignored.
				if (doubleClickFlag) {
					setDoubleClickFlag();
					money = money_et.getText().toString().trim();
					if ("".equals(money)) {
						T.show(Recharge_Act.this,
								getResources().getString(
										R.string.recharge_money_empty), Toast.LENGTH_SHORT);
					} else {
						// If parsing fails, the error toast is shown, the amount stays 0, and the
						// "amount too low" toast below is shown as well.
						rechargeAmount = 0;
						try {
							rechargeAmount = Double.parseDouble(money);
						} catch (Exception e) {
							T.show(Recharge_Act.this,
									getResources().getString(
											R.string.recharge_money_error), Toast.LENGTH_SHORT);
						}

						if (rechargeAmount > 0) {
							// Amounts of 500 or more need confirmation: the dialog shows the
							// amount with two decimals (500 becomes "500.00"), and rechargeChannel
							// runs only if the user chooses to continue.
							if (rechargeAmount >= 500) {
								DecimalFormat df = new DecimalFormat("#0.00");
								RechargeRemindDialog mRechargeRemindDialog = new RechargeRemindDialog(
										Recharge_Act.this,
										R.style.Dialog,
										String.valueOf(df
												.format(rechargeAmount)),
										new RechargeRemindDialog.isContinueCharge() {

											@Override
											public void isContinue(
													boolean flag) {
												if (flag) {
													rechargeChannel();
												}

											}
										});
								mRechargeRemindDialog
										.setContentView(R.layout.dialog_recharge_remind);
								mRechargeRemindDialog.show();
							} else {
								rechargeChannel();
							}
						} else {
							T.show(Recharge_Act.this,
									getResources().getString(
											R.string.recharge_money_low), Toast.LENGTH_SHORT);
						}
					}
					// The flag is restored two seconds after any submission, whether or not a
					// payment started.
					new TimeThread().start();
				}
			}
		});
	}

	/**
	 * Checks the channels in a fixed order (weixin, alipay, jdzf, playlaugh) and uses the first
	 * checked one; the icon clicks keep at most one of these checked, and if none is checked a
	 * toast is shown.
	 */
	private void rechargeChannel() {
		if (payImagCharge.get("weixin").isChecked()) {// 微信支付
			if ("1".equals(weixinPayType)) {
				payToWeiXinByHtml(rechargeAmount);
			} else if ("2".equals(weixinPayType)) {
				payToWeiXinBySdk(rechargeAmount);
			} else {
				T.show(this, "渠道暂时下线", Toast.LENGTH_SHORT);
			}
		} else if (payImagCharge.get("alipay").isChecked()) {// 支付宝支付
			payToAli(rechargeAmount);
		} else if (payImagCharge.get("jdzf").isChecked()) {// 京东支付
			payToJD(rechargeAmount);
		} else if (payImagCharge.get("playlaugh").isChecked()) {// 玩乐支付
			// Only playlaugh gets the amount as a two-decimal string (12.5 becomes "12.50"); the
			// other flows get the raw double, which String.valueOf turns into "12.5".
			double lianmoneys = Double.parseDouble(String
					.valueOf(rechargeAmount));
			DecimalFormat df = new DecimalFormat("#0.00");
			String zhuanmoney = df.format(lianmoneys);
			payByWanLeFu(zhuanmoney);
		} else {
			T.show(this,
					getResources().getString(R.string.recharge_type_empty), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Returns the channel's rate as a double, or 1 if payCharge is null or the rate can't be
	 * parsed; a missing key gives Double.valueOf(null), whose exception is caught here as well.
	 */
	private double getChargeMoney(String payChannel) {
		double chargeMoney = 1;
		try {
			if (payCharge != null) {
				String payChargeString = payCharge
						.get(payChannel);
				chargeMoney = Double.valueOf(payChargeString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chargeMoney;
	}

	/**
	 * The catch keeps a selection failure from stopping the caller.
	 */
	private void setEditSection() {
		try {
			money_et.setSelection(money_et.getText().toString().length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for an Alipay order for amount d, then hands the returned "payinfo" to the
	 * SDK through payToAliay; the dialog's cancel listener stops the order request.
	 */
	protected void payToAli(double d) { // 支付宝支付
		loadingAnimDialog = new LoadingAnimDialog(Recharge_Act.this,
				R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (payListHandler != null) {
					aliPayHttpHandler.cancel(true);
				}

			}
		});

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Token and price go in the query string; versionCode goes in the body, as in the other
		// requests.
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("price", String.valueOf(d));
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));

		aliPayHttpHandler = http.send(HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.ALIPAY_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							if (jsonObject.has("message")
									&& jsonObject.has("code")) {
								CodeUtils
										.bookStoreCode(
												Recharge_Act.this,
												jsonObject.getString("code"),
												jsonObject.getString("message"),
												false);
							} else {
								// The coin amount is stored before payment starts, so that
								// mHandler can credit it once the SDK reports success.
								alipayMoney = jsonObject.getString("point");
								String payinfo = jsonObject
										.getString("payinfo");
								payToAliay(payinfo);
							}
							closeDialog();
						} catch (JSONException e) {
							closeDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(
								Recharge_Act.this,
								Recharge_Act.this.getResources().getString(
										R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}

				});

	}

	/**
	 * Does nothing if no dialog is open or the activity is finishing; clearing the field makes
	 * repeated calls harmless.
	 */
	protected void closeDialog() {
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Gets signed WeChat order fields from the server and sends them as a PayReq through the
	 * WeChat SDK; cancelling the dialog cancels the request.
	 */
	protected void payToWeiXinBySdk(double d) {

		loadingAnimDialog = new LoadingAnimDialog(Recharge_Act.this,
				R.style.Dialog, "正在启动");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}

			}
		});

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("price", String.valueOf(d));// 通过这里来控制金额的数量

		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));

		httpHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.WEIXIN_PAY_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						try {
							// The dialog is closed before parsing, so a JSONException cannot leave
							// it open.
							closeDialog();
							JSONObject jsonObject = new JSONObject(arg0.result);
							// In this flow the presence of "code" alone marks an error reply,
							// unlike the pay-list and Alipay replies, which need both "code" and
							// "message".
							if (jsonObject.has("code")) {
								CodeUtils
										.bookStoreCode(
												Recharge_Act.this,
												jsonObject.getString("code"),
												jsonObject.getString("message"),
												false);
							} else {
								String appid = jsonObject.getString("appid");
								String noncestr = jsonObject
										.getString("noncestr");
								String package1 = jsonObject
										.getString("package");
								String prepayid = jsonObject
										.getString("prepayid");
								String timestamp = jsonObject
										.getString("timestamp");
								String sign = jsonObject.getString("sign");
								String partnerid = jsonObject
										.getString("partnerid");

								// The server's money value is stored in preferences under
								// "rechargeMoney" before the payment is sent.
								String rechargeMoney = jsonObject.getString("money");
								AppContext.putPreference("rechargeMoney",
										rechargeMoney);
								// The API object is built and registered with the appid from the
								// server on each order; sendPayReq relies on this field being set.
								api = WXAPIFactory.createWXAPI(
										Recharge_Act.this, appid, false);
								api.registerApp(appid);

								boolean isPaySupported;
								// The supported API level of the installed WeChat client is
								// compared against a fixed minimum; below it, only the install
								// prompt is shown.
								if (api.getWXAppSupportAPI() >= 0x22000001) {
									isPaySupported = true;
								} else {
									isPaySupported = false;
								}

								if (isPaySupported) {
									sendPayReq(appid, noncestr, package1,
											prepayid, timestamp, sign,
											partnerid);
								} else {
									T.show(Recharge_Act.this,
											"请先安装微信客户端！", Toast.LENGTH_SHORT);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(
								Recharge_Act.this,
								Recharge_Act.this.getResources().getString(
										R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}
				});

	}

	/**
	 * Web flow for WeChat: it needs a network connection and a login token, then opens
	 * WeiXinPay_Act with the payment URL, the amount and the app version; without a token it
	 * starts the login flow instead.
	 */
	protected void payToWeiXinByHtml(double d) {
		if (!getNetworkType()) {
			T.show(this, getResources()
					.getString(R.string.network_error), Toast.LENGTH_SHORT);
		} else {
			AppConfig appConfig = AppConfig.getAppConfig();
			String userToken = appConfig.getToken();
			if (userToken == null) {
				LoginAction();
			} else {
				Intent intent = new Intent(this, WeiXinPay_Act.class);
				String weixINPayUrl = appConfig
						.getRequestUrl(appConfig.WEIXIN_NEW_PAY_PROTOCOL);
				intent.putExtra("urlpath", weixINPayUrl);
				intent.putExtra("count", d);
				intent.putExtra("versionCode",
						String.valueOf(NetworkUtil.checkAppVersion(this)));
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}

		}
	}

	/**
	 * Copies the server-signed order fields unchanged into a PayReq and sends it through api, so
	 * payToWeiXinBySdk must have set api first.
	 */
	private void sendPayReq(String appid, String noncestr, String package1,
			String prepayid, String timestamp, String sign, String partnerid) {

		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.packageValue = package1;
		req.sign = sign;
		api.sendReq(req);

	}

	/**
	 * Sets up the shared title bar: only the back button shows, and it closes the screen.
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("充值");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes the screen with the reverse slide animation.
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}

		});
	}

	/**
	 * For the tapped channel icon, shows its "choose" image and sets the other three to their
	 * "default" image, marks that one channel checked, resets the amount to "30" and writes a
	 * fixed preview text. The checked flags are set before money_et.setText, so the text watcher
	 * then fires with the new channel and recomputes the preview from that channel's rate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixinpay_cb:
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("weixin").getChoose(), weixinpay_cb, options);
			ImageLoaderUtils.setImageBackGround(mImageloader, payImagCharge.get(
					"alipay").getDefaults(), alipay_cb, options);
			ImageLoaderUtils.setImageBackGround(mImageloader, payImagCharge.get(
					"jdzf").getDefaults(), jd_pay, options);
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("playlaugh").getDefaults(), wanlepay_cb,
					options);

			payImagCharge.get("weixin").setChecked(true);
			payImagCharge.get("alipay").setChecked(false);
			payImagCharge.get("jdzf").setChecked(false);
			payImagCharge.get("playlaugh").setChecked(false);
			change_price_tv.setText("元 购买2940晋江币");
			money_et.setText("30");
			setEditSection();
			break;
		case R.id.alipay_cb:
			ImageLoaderUtils.setImageBackGround(mImageloader, payImagCharge.get(
					"alipay").getChoose(), alipay_cb, options);
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("weixin").getDefaults(), weixinpay_cb, options);
			ImageLoaderUtils.setImageBackGround(mImageloader, payImagCharge.get(
					"jdzf").getDefaults(), jd_pay, options);
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("playlaugh").getDefaults(), wanlepay_cb,
					options);

			payImagCharge.get("weixin").setChecked(false);
			payImagCharge.get("jdzf").setChecked(false);
			payImagCharge.get("playlaugh").setChecked(false);
			payImagCharge.get("alipay").setChecked(true);
			change_price_tv.setText("元 购买2949晋江币");
			money_et.setText("30");
			setEditSection();
			break;
		case R.id.jd_pay:
			ImageLoaderUtils.setImageBackGround(mImageloader, payImagCharge.get(
					"jdzf").getChoose(), jd_pay, options);
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("weixin").getDefaults(), weixinpay_cb, options);
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("alipay").getDefaults(), alipay_cb, options);
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("playlaugh").getDefaults(), wanlepay_cb,
					options);
			payImagCharge.get("weixin").setChecked(false);
			payImagCharge.get("alipay").setChecked(false);
			payImagCharge.get("playlaugh").setChecked(false);
			payImagCharge.get("jdzf").setChecked(true);
			change_price_tv.setText("元 购买3000晋江币");
			money_et.setText("30");
			setEditSection();
			break;
		case R.id.wanlepay_cb:
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("playlaugh").getChoose(), wanlepay_cb, options);
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("weixin").getDefaults(), weixinpay_cb, options);
			ImageLoaderUtils.setImageBackGround(mImageloader, payImagCharge.get(
					"jdzf").getDefaults(), jd_pay, options);
			ImageLoaderUtils.setImageBackGround(
					mImageloader,
					payImagCharge
							.get("alipay").getDefaults(), alipay_cb, options);
			payImagCharge.get("playlaugh").setChecked(true);
			payImagCharge.get("weixin").setChecked(false);
			payImagCharge.get("jdzf").setChecked(false);
			payImagCharge.get("alipay").setChecked(false);
			change_price_tv.setText("元 购买2700晋江币");
			money_et.setText("30");
			setEditSection();
			break;
		}
	}

	/**
	 * Keeps the soft keyboard hidden on entry, both through the window's input mode and by hiding
	 * any keyboard open on money_et.
	 */
	public void hideKeyBoard() {
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(money_et.getWindowToken(), 0);
		}
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and sends its
	 * result string to mHandler under SDK_PAY_FLAG.
	 */
	protected void payToAliay(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(Recharge_Act.this);
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Opens JDPay_Act with the amount, a title and the JDPAY_PROTOCOL value, which is used as it
	 * is rather than passed through getRequestUrl; without a login token it starts the login flow
	 * instead.
	 */
	protected void payToJD(double d) {
		String userToken = AppConfig.getAppConfig().getToken();
		if (userToken == null) {
			LoginAction();
		} else {
			Intent intent = new Intent();
			intent.setClass(Recharge_Act.this, JDPay_Act.class);
			String jdPayUrl = AppConfig.getAppConfig().JDPAY_PROTOCOL;
			intent.putExtra("urlpath", jdPayUrl);
			intent.putExtra("count", d);
			intent.putExtra("forumtitle", "京东支付");
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		}
	}

	/**
	 * Asks the server for a signed playlaugh order and then opens the payment activity for a
	 * result. The dialog cannot be cancelled, and the request handle is not kept.
	 */
	protected void payByWanLeFu(String d) {
		loadingAnimDialog = new LoadingAnimDialog(Recharge_Act.this,
				R.style.Dialog, "正在启动");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());

		params.addQueryStringParameter("price", d);

		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));

		http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.WANLEFY__PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							// The dialog closes as soon as a reply arrives, so it is not left open
							// if parsing fails.
							closeDialog();
							JSONObject jsonObject = new JSONObject(arg0.result);
							if (jsonObject.has("code")) {
								CodeUtils
										.bookStoreCode(
												Recharge_Act.this,
												jsonObject.getString("code"),
												jsonObject.getString("message"),
												false);
							} else {
								String amount = jsonObject.getString("amount");
								String merchantid = jsonObject
										.getString("merchantid");
								String notifyurl = jsonObject
										.getString("notifyurl");
								String orderid = jsonObject
										.getString("orderid");
								String productdetail = jsonObject
										.getString("productdetail");
								String productname = jsonObject
										.getString("productname");
								String userid = jsonObject.getString("userid");
								String version = jsonObject
										.getString("version");
								String sign1 = jsonObject.getString("sign");
								// Kept for onActivityResult, which credits it only if the payment
								// activity returns RESULT_OK.
								jjCurrency = jsonObject.getString("jjPoint");
								Intent intent = new Intent();
								intent.setClass(Recharge_Act.this, Main.class);
								Bundle bundle = new Bundle();
								bundle.putString("version", version);
								bundle.putString("notifyurl", notifyurl);
								bundle.putString("orderid", orderid);
								// The remark is always sent empty; the other bundle fields come
								// straight from the server reply.
								bundle.putString("remark", "");
								bundle.putString("userid", userid);
								bundle.putString("amount", amount);
								bundle.putString("productdetail", productdetail);
								bundle.putString("productname", productname);
								bundle.putString("merchantid", merchantid);
								bundle.putString("sign", sign1);
								intent.putExtras(bundle);
								// Request code 0; onActivityResult does not check the request
								// code.
								startActivityForResult(intent, 0);
							}
						} catch (JSONException e) {
							// A reply missing any field is reported as a server error; the payment
							// activity is not started.
							T.show(Recharge_Act.this,
									getString(R.string.server_error), Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(
								Recharge_Act.this,
								Recharge_Act.this.getResources().getString(
										R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}
				});

	}

	/**
	 * Closes any dialog left open, then on RESULT_OK adds jjCurrency to the balance as doubles;
	 * for example, "2700" added to "500" stores "3200.0".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		closeDialog();
		/**
		 * 支付成功更改账户余额
		 */
		if (resultCode == RESULT_OK) {
			if (jjCurrency != null && !"".equals(jjCurrency)) {
				Double point = Double.parseDouble(jjCurrency);
				Double balance = Double.parseDouble(AppContext.BALANCE);
				String newBalance = String.valueOf(balance + point);
				AppContext.BALANCE = newBalance;
				UserInfoManager infoManager = new UserInfoManager(
						Recharge_Act.this);
				infoManager.updateBalance(AppContext.READERID, newBalance);
			}
		}
	}

	/**
	 * Sleeps 2000 ms on its own thread, then reopens the buy-button gate.
	 */
	private class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(2000);

				doubleClickFlag = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the load-error panel; its refresh button first checks the network, then hides the
	 * panel and reloads the pay list, which rebuilds both channel maps.
	 */
	private void setNoDateAction() {
		final LinearLayout load_error = (LinearLayout) findViewById(R.id.load_error);
		load_error.setVisibility(View.VISIBLE);
		Button network_refresh = (Button) findViewById(R.id.network_refresh);
		network_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!getNetworkType()) {
					T.show(
							Recharge_Act.this,
							getResources().getString(
									R.string.network_error),
							Toast.LENGTH_SHORT);
				} else {
					load_error.setVisibility(View.GONE);
					getAllPayListAction();
				}
			}
		});

	}
}
