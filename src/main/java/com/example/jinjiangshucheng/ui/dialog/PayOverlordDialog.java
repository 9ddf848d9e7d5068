/*
 * Shows a dialog for spending reader balance on an author or novel, in one of two modes picked by
 * actionType: "1" offers overlord tickets from a list or a typed count, and any other value offers
 * nutrition as one, a typed count, or all. initContr wires only the views of the chosen mode, and
 * every choice is stored in overLordPos, which onClick checks before sending. The overlord path
 * first asks the server about pay status through checkPayStatus, may ask the user to confirm, then
 * posts a signed request in giveOverLord. The nutrition path posts directly from giveNutrition.
 * Results reach the caller through PaySuccessListener.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.CheckPayOverlordListener;
import com.example.jinjiangshucheng.adapter.Chapter_select_Adapter;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.request.CheckPayOverLordRequest;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both request paths share loadingAnimDialog, which closeDialog dismisses and clears, and
 * overLordPos, which is read again inside the response callbacks when the result arrives.
 */
public class PayOverlordDialog extends Dialog implements View.OnClickListener {

	private Context context;

	/**
	 * Holds the in-flight overlord request so a new giveOverLord call can cancel the earlier one;
	 * nutrition requests are not kept here.
	 */
	private HttpHandler<String> httpHandler;
	private String novelId;
	/**
	 * Picks which label the overlord signature uses ("authorid" for "1", "novelid" otherwise);
	 * only the one-argument constructor keeps this default.
	 */
	private String isAuthor = "1";
	private String actionType;
	private TextView num_nutrition_desc_tv, num_overlord_desc_tv;
	private EditText num_nutrition_et, num_overlord_et;
	private RelativeLayout num_nutrition_rl, num_overlord_rl;
	private TextView one_nutrition_tv, all_nutrition_tv, num_nutrition_tv,
			num_overlord_tv, act_title_tv;
	private Button ok_bt, cancle_bt;
	/**
	 * Null until the user makes a choice, which onClick uses to reject an OK press. Overlord mode
	 * uses 0 to 4 for list rows and 5 for the typed count; nutrition mode uses 1 for one, 2 for a
	 * typed count and 3 for all.
	 */
	private Integer overLordPos;
	private LoadingAnimDialog loadingAnimDialog;
	private View night_block_view;
	private ListView lv_group;
	private ArrayList<String> aList;
	private Chapter_select_Adapter chapter_select_Adapter;

	private LinearLayout nutrition_control_ll;
	private PaySuccessListener successListener;

	public PayOverlordDialog(Context context, int theme, String novelId,
			String isAuthor, String actionType,
			PaySuccessListener successListener) {
		super(context, theme);
		this.context = context;
		this.novelId = novelId;
		this.isAuthor = isAuthor;
		this.actionType = actionType;
		this.successListener = successListener;
	}

	/**
	 * Leaves actionType, novelId and successListener null, so the dialog opens in nutrition mode
	 * and no success callback is made.
	 */
	public PayOverlordDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No content view is set here, so the findViewById calls in initContr depend on the caller
		// having set one before the dialog is shown.
		this.initContr();
	}

	private void initContr() {
		// 背景
		if (AppContext.isNightMode()) {
			night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
		ok_bt = (Button) findViewById(R.id.ok_bt);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		lv_group = (ListView) findViewById(R.id.lv_group);
		act_title_tv = (TextView) findViewById(R.id.act_title_tv);
		// Only the selected mode's views are looked up; fields for the other mode stay null, so
		// the reset helpers and click cases must match the mode.
		if ("1".equals(actionType)) {
			act_title_tv.setText("爱她就炸她霸王票");
			lv_group.setVisibility(View.VISIBLE);
			findViewById(R.id.overlord_view).setVisibility(View.VISIBLE);

			num_overlord_et = (EditText) findViewById(R.id.num_overlord_et);
			num_overlord_tv = (TextView) findViewById(R.id.num_overlord_tv);
			num_overlord_desc_tv = (TextView) findViewById(R.id.num_overlord_desc_tv);
			num_overlord_rl = (RelativeLayout) findViewById(R.id.num_overlord_rl);
			num_overlord_rl.setVisibility(View.VISIBLE);

			// Focusing the count field counts as choosing the typed-count option (5), so OK will
			// read the number from this field.
			num_overlord_et
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								overLordPos = 5;
								resetOverLordControllBg(overLordPos);

							}
						}
					});

			// The list order sets the position a tap stores in overLordPos, and giveOverLord maps
			// positions 0 to 4 to costs of 100, 500, 1000, 5000 and 10000.
			aList = new ArrayList<String>();
			aList.add(context.getResources().getString(
					R.string.dialog_overlord_torpedo_hundred));
			aList.add(context.getResources().getString(
					R.string.dialog_overlord_torpedo_five));
			aList.add(context.getResources().getString(
					R.string.dialog_overlord_torpedo_ten));
			aList.add(context.getResources().getString(
					R.string.dialog_overlord_torpedo_fifty));
			aList.add(context.getResources().getString(
					R.string.dialog_overlord_torpedo_xhundred));

			chapter_select_Adapter = new Chapter_select_Adapter(context, aList);
			lv_group.setAdapter(chapter_select_Adapter);

			num_overlord_tv.setOnClickListener(this);
			num_overlord_desc_tv.setOnClickListener(this);
			num_overlord_rl.setOnClickListener(this);

		} else {
			act_title_tv.setText("爱她就给她灌溉营养液");
			nutrition_control_ll = (LinearLayout) findViewById(R.id.nutrition_control_ll);
			one_nutrition_tv = (TextView) findViewById(R.id.one_nutrition_tv);
			all_nutrition_tv = (TextView) findViewById(R.id.all_nutrition_tv);
			num_nutrition_tv = (TextView) findViewById(R.id.num_nutrition_tv);
			num_nutrition_desc_tv = (TextView) findViewById(R.id.num_nutrition_desc_tv);
			num_nutrition_rl = (RelativeLayout) findViewById(R.id.num_nutrition_rl);
			num_nutrition_et = (EditText) findViewById(R.id.num_nutrition_et);

			// Focusing the typed nutrition field selects option 2, the same as tapping its row.
			num_nutrition_et
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								overLordPos = 2;
								resetControllBg(overLordPos);

							}
						}
					});
			nutrition_control_ll.setVisibility(View.VISIBLE);
			one_nutrition_tv.setOnClickListener(this);
			all_nutrition_tv.setOnClickListener(this);
			num_nutrition_tv.setOnClickListener(this);
			num_nutrition_desc_tv.setOnClickListener(this);
			num_nutrition_rl.setOnClickListener(this);
		}

		// Picking a list row replaces any typed count; clearing the field keeps a stale number
		// from being read later.
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					android.widget.AdapterView<?> parent,
					android.view.View view, int position, long id) {

				overLordPos = position;
				resetOverLordControllBg(overLordPos);
				num_overlord_et.setText("");

			}
		});

		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Choosing a fixed amount clears the typed count so it cannot be mistaken for the amount
		// later.
		case R.id.one_nutrition_tv:
			overLordPos = 1;
			resetControllBg(overLordPos);
			num_nutrition_et.setText("");
			break;
		case R.id.all_nutrition_tv:
			overLordPos = 3;
			resetControllBg(overLordPos);
			num_nutrition_et.setText("");
			break;

		case R.id.num_nutrition_tv:
		case R.id.num_nutrition_desc_tv:
		case R.id.num_nutrition_rl:
			overLordPos = 2;
			resetControllBg(overLordPos);
			break;

		case R.id.num_overlord_tv:
		case R.id.num_overlord_desc_tv:
		case R.id.num_overlord_rl:
			overLordPos = 5;
			resetOverLordControllBg(overLordPos);
			break;
		case R.id.ok_bt:
			if ("1".equals(actionType)) {
				// An overlord request with no choice made stops here with a toast, before any
				// network call.
				if (overLordPos == null) {
					T.show(context, context.getResources()
							.getString(R.string.overlord_no_type),
							Toast.LENGTH_SHORT);
					return;
				}

				// List choices always send a count of "1"; only option 5 reads the field, and an
				// empty field stops with a toast. For example, typing "3" sends "3".
				String numsOverlord = "1";
				if (overLordPos == 5) {
					numsOverlord = num_overlord_et.getText().toString();
					if (numsOverlord == null || numsOverlord.length() == 0) {
						T.show(context, "请输入深水鱼雷的数量!",
								Toast.LENGTH_SHORT);
						return;
					}
				}
				checkPayStatus(numsOverlord);
			} else {
				// giveNutrition does its own empty check for the typed count, so only "no choice
				// at all" is rejected here.
				if (overLordPos == null) {
					T.show(context, context.getResources()
							.getString(R.string.nutrition_no_type),
							Toast.LENGTH_SHORT);
					return;
				}

				giveNutrition();
			}
			break;
		case R.id.cancle_bt:
			this.dismiss();
			break;
		}
	}

	/********************************** 检查支付状态 ********************************************/
	private void checkPayStatus(final String numsOverlord) {
		// This loading dialog stays open into giveOverLord when no confirmation is needed, which
		// is why that method is called with showDialog false in that case.
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);

		CheckPayOverLordRequest.checkPayStatusAction(AppConfig.getAppConfig()
				.getToken(), context, new CheckPayOverlordListener() {

			@Override
			public void onPaySuccess(String status, String msg) {
				// Status "1" means the server sent a message to confirm first: the loading dialog
				// closes now, and only a positive answer goes on to giveOverLord with a fresh
				// loading dialog.
				if ("1".equals(status)) {
					CommonDialog commonDialog = new CommonDialog(context,
							R.style.Dialog, msg, "取消", "确认",
							new CommonDialog.UserChooseListener() {
								@Override
								public void choose(boolean action) {
									if (action)
										giveOverLord(numsOverlord, true);
								}
							});
					commonDialog.setContentView(R.layout.dialog_delete_bookmark);
					commonDialog.show();
					closeDialog();
				} else {
					giveOverLord(numsOverlord, false);
				}
			}

			@Override
			public void onPayFailure() {
				T.show(context, context.getResources().getString(
						R.string.network_error), Toast.LENGTH_SHORT);
				closeDialog();
			}

			@Override
			public void onJsonError(String errorJson) {
				errorAction(errorJson);
				closeDialog();
			}
		});

	}

	/**
	 * Clears all three nutrition options and then highlights only the one matching selectPos;
	 * values other than 1 to 3 leave none highlighted.
	 */
	private void resetControllBg(int selectPos) {
		num_nutrition_rl.setBackgroundColor(0x00ffffff);
		one_nutrition_tv.setBackgroundColor(0x00ffffff);
		all_nutrition_tv.setBackgroundColor(0x00ffffff);

		if (selectPos == 1) {
			one_nutrition_tv.setBackgroundColor(0xff3dd4a4);
		} else if (selectPos == 2) {
			num_nutrition_rl.setBackgroundColor(0xff3dd4a4);
		} else if (selectPos == 3) {
			all_nutrition_tv.setBackgroundColor(0xff3dd4a4);
		}

	}

	/**
	 * Only the typed-count row has a highlight here; for option 5 the list adapter is set again,
	 * which redraws the rows.
	 */
	private void resetOverLordControllBg(int selectPos) {
		num_overlord_rl.setBackgroundColor(0x00ffffff);
		if (selectPos == 5) {
			num_overlord_rl.setBackgroundColor(0xff3dd4a4);
			if (chapter_select_Adapter != null)
				lv_group.setAdapter(chapter_select_Adapter);
		}
	}

	/**
	 * Error code "1004" opens the login screen; any other code shows the server's message. A body
	 * with no "code" key shows nothing, and unparseable JSON is only logged.
	 */
	protected void errorAction(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("code")) {
				String errorCode = jsonObject.getString("code");
				if ("1004".equals(errorCode)) {
					loginAction();
				} else {
					T.show(context, jsonObject.getString("message"),
							Toast.LENGTH_SHORT);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 跳转到登陆界面 */
	private void loginAction() {
		Intent intent = new Intent(context, UserLogin_Act.class);
		context.startActivity(intent);
	}

	/**********************************************************************************************
	 * 
	 * 爱她就炸她霸王票
	 **********************************************************************************************/
	private void giveOverLord(String numsOverlord, boolean showDialog) {
		// Cancelling the previous handle keeps two overlord requests from both changing the
		// balance and calling the listener.
		if (httpHandler != null)
			httpHandler.cancel();

		final AppConfig appConfig = AppConfig.getAppConfig();
		if (showDialog) {
			loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
					"正在加载");
			loadingAnimDialog.show();
			loadingAnimDialog.setCancelable(false);
		}

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		StringBuilder signSb = new StringBuilder();
		// The signed string is token|novelId|label|option|0|0|0|0|count. For example, a typed
		// count of 3 by an author gives "token|id|authorid|4|0|0|0|0|3", because option 5 is sent
		// as 4.
		signSb.append(appConfig.getToken() + "|" + novelId + "|");
		if ("1".equals(isAuthor)) {
			Integer tempoverLordPos = overLordPos;
			if (tempoverLordPos == 5)
				tempoverLordPos = 4;
			signSb.append("authorid|" + tempoverLordPos + "|" + 0 + "|" + 0
					+ "|" + 0 + "|" + 0 + "|" + numsOverlord);
		} else {
			Integer tempoverLordPos = overLordPos;
			if (tempoverLordPos == 5)
				tempoverLordPos = 4;
			signSb.append("novelid|" + tempoverLordPos + "|" + 0 + "|" + 0
					+ "|" + 0 + "|" + 0 + "|" + numsOverlord);
		}

		try {
			// The key is fetched from native code once and cached in AppContext, so later calls
			// skip the native lookup.
			if ("".equals(AppContext.NEWREADENCODE_PWD)) {
				AppContext.NEWREADENCODE_PWD = new NativeReadPwd()
						.getNativeReadPwd();
			}
			String sign = PhpDes.encode(AppContext.NEWREADENCODE_PWD,
					signSb.toString());
			params.addBodyParameter("sign", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(context)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig
						.getRequestUrl(appConfig.PAY_OVERLORD_TICKETS_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject jsonObject = new JSONObject(info.result);
							// A "code" key marks an error body that CodeUtils handles; only bodies
							// without it are read as a result, and any missing field raises
							// JSONException.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(context, jsonObject
										.getString("code"), jsonObject
										.getString("message"), false);
							} else {
								String status = jsonObject.getString("status");
								String nickName = jsonObject
										.getString("nickName");
								String ticketName = jsonObject
										.getString("ticketName");
								String active = jsonObject.getString("active");
								String isShare = jsonObject.getString("share");
								String shareMessage = jsonObject
										.getString("shareMessage");

								// Status "200" lowers the cached balance by the option's cost. For
								// example, option 5 with "3" typed costs 3 × 10000 = 30000, so a
								// balance of 50000 becomes 20000. The new value is then written to
								// the database on a background thread.
								if ("200".equals(status)) {
									int cost = 0;
									if (overLordPos == 0) {
										cost = 100;
									} else if (overLordPos == 1) {
										cost = 500;
									} else if (overLordPos == 2) {
										cost = 1000;
									} else if (overLordPos == 3) {
										cost = 5000;
									} else if (overLordPos == 4) {
										cost = 10000;
									} else if (overLordPos == 5) {
										String tempOverlord = num_overlord_et
												.getText().toString();
										cost = Integer.valueOf(tempOverlord) * 10000;
									}
									double balance = Double
											.valueOf(AppContext.BALANCE);
									AppContext.BALANCE = String
											.valueOf(balance - cost);
									new Thread(new Runnable() {
										@Override
										public void run() {
											UserInfoManager infoManager = new UserInfoManager(
													context);
											infoManager.updateBalance(
													AppContext.READERID,
													AppContext.BALANCE);
										}
									}).start();
								}
								// Any result whose active value is not "1" shows the server
								// message.
								if (!"1".equals(active)) {
									T.show(context, jsonObject
											.getString("message"),
											Toast.LENGTH_SHORT);
								}

								// noMoney becomes "1" only when the server message contains the
								// fixed phrase checked here; the listener gets it together with
								// the raw server fields.
								String noMoney = "0";
								if (jsonObject.getString("message").contains(
										"余额不足")) {
									noMoney = "1";
								}
								if (successListener != null) {
									successListener.payOverLordSucc(noMoney,
											status, nickName, ticketName,
											active,
											jsonObject.getString("message"),
											isShare, shareMessage);
								}
							}
							// Both the loading dialog and this dialog close after any parsed
							// response, whether it reports success or not.
							closeDialog();
							dismiss();
						} catch (JSONException e) {
							T.show(context, context.getResources()
									.getString(R.string.server_error),
									Toast.LENGTH_SHORT);
							closeDialog();
							dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure only the loading dialog closes, so the user can
						// press OK again.
						closeDialog();
						T.show(context, context.getResources()
								.getString(R.string.network_error),
								Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * Clearing the field after dismissing makes repeat calls do nothing, which matters because
	 * several callbacks call this.
	 */
	protected void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**********************************************************************************************
	 * 给作者送营养液
	 **********************************************************************************************/
	private void giveNutrition() {
		// Only the typed count is checked for emptiness; options 1 and 3 need no input.
		if (overLordPos == 2) {
			String num_n = num_nutrition_et.getEditableText().toString();
			if (num_n == null || num_n.length() == 0) {
				T.show(context, "请输入要灌溉的数量!", Toast.LENGTH_SHORT);
				return;
			}

		} else if (overLordPos == 1) {

		}

		final AppConfig appConfig = AppConfig.getAppConfig();
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Each option signs a different count and scope: "1" with an empty scope for one, the
		// typed text for a typed count, and "0" with "ALL" for all. Unlike the overlord path, the
		// signature is built by SignUtils.
		if (overLordPos == 1) {
			params.addBodyParameter("sign", SignUtils.getSignedStrs(appConfig
					.getToken(), novelId, "1", ""));
		} else if (overLordPos == 2) {
			params.addBodyParameter("sign", SignUtils.getSignedStrs(appConfig
					.getToken(), novelId, num_nutrition_et.getEditableText()
					.toString(), ""));
		} else if (overLordPos == 3) {
			params.addBodyParameter("sign", SignUtils.getSignedStrs(appConfig
					.getToken(), novelId, "0", "ALL"));
		}
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(context)));
		http.send(HttpRequest.HttpMethod.POST, appConfig
				.getRequestUrl(appConfig.GIVE_NUTRITION_PAY_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject.has("code")) {
								CodeUtils
										.bookStoreCode(context, jsonObject
												.getString("code"), jsonObject
												.getString("message"), false);
							} else {
								String status = jsonObject.getString("status");
								if (jsonObject.has("message"))
									T.show(context, jsonObject
											.getString("message"),
											Toast.LENGTH_SHORT);

								// Only status "1" calls the listener and closes the dialog; any
								// other status has already shown its message and leaves the dialog
								// open for another try.
								if ("1".equals(status)) {
									int total = 0;
									// total falls back to 0 when the response lacks it; a
									// non-numeric value would throw NumberFormatException, which
									// the JSONException handler does not catch.
									if (jsonObject.has("total"))
										total = Integer.valueOf(jsonObject
												.getString("total"));

									String noMoney = "0";
									if (jsonObject.getString("message")
											.contains("余额不足")) {
										noMoney = "1";
									}
									if (successListener != null) {
										successListener.payNutritionSucc(total,
												noMoney);
									}
									dismiss();
								}
							}
							closeDialog();
						} catch (JSONException e) {
							T.show(context, context.getResources()
									.getString(R.string.server_error),
									Toast.LENGTH_SHORT);
							closeDialog();
							dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						T.show(context, context.getResources()
								.getString(R.string.network_error),
								Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * The caller gets raw server strings. noMoney is "1" when the message contains the fixed
	 * phrase and "0" otherwise, and payNutritionSucc is called only for status "1".
	 */
	public interface PaySuccessListener {
		void payOverLordSucc(String noMoney, String status, String nickName,
				String ticketName, String active, String message, String isShare,
				String shareMessage);

		void payNutritionSucc(int total, String noMoney);
	}
}
