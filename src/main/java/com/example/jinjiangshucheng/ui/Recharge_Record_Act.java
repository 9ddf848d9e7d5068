/*
 * Shows the user's recharge history as a paged list and refreshes the stored account balance when
 * the screen opens. Records are fetched 20 at a time and appended to one shared list. The list's
 * loadmore callback moves offset forward by 20, and completeLoad unlocks the next page. When a
 * later page fails or is cancelled, offset steps back by 20 so the same page is requested again.
 * When the first page fails, the error panel is shown, and its refresh button retries. An error
 * code of "1047" on the first page shows the empty-record panel.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Recharge_Pop_Adapter;
import com.example.jinjiangshucheng.adapter.Recharge_Record_Adapter;
import com.example.jinjiangshucheng.bean.RechargeInfo;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recharge_Record_Act extends BaseActivity implements
		JJRefreshRecyclerView.ILoadListener {
	/**
	 * Values of mState: loadmore starts a request only in STATE_NONE and switches to STATE_REFRESH
	 * until completeLoad runs.
	 */
	public final static int STATE_NONE = 0;
	public final static int STATE_REFRESH = 1;
	/**
	 * Static, so every instance of this activity in the process shares one value; only loadmore
	 * and completeLoad change it.
	 */
	public static int mState = STATE_NONE;
	private JJRefreshRecyclerView xList;
	private LinearLayout load_error;
	private LinearLayout no_rechager_record_error;
	private ListView mRechargeListView;
	private PopupWindow rechargePopupWindow;
	private Recharge_Pop_Adapter recharge_Pop_Adapter;
	private View mContentView;
	/**
	 * Passed unchanged to Recharge_Pop_Adapter; nothing in this class changes it from 0.
	 */
	private int tag = 0;
	private Button network_refresh, recharge_err_back;
	private LoadingAnimDialog loadingAnimDialog;
	private RechargeInfo rechargeInfo;
	/**
	 * Every page's records are appended here; nothing in this class clears it.
	 */
	private List<RechargeInfo> rechargeList = new ArrayList<RechargeInfo>();
	/**
	 * Offset of the most recently requested page, moved in steps of 20 to match the "limit"
	 * parameter.
	 */
	private int offset = 0;
	/**
	 * Created on the first successful response, then reused with setDate for later pages.
	 */
	private Recharge_Record_Adapter recharge_Record_Adapter = null;
	private Intent intent;
	private Button recharge_bt;
	/**
	 * Handle of the latest records request, kept so the loading dialog's cancel listener can abort
	 * it.
	 */
	private HttpHandler<String> httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_record);
		setPageTitle();
		initContr();
		// The records request and the balance request run independently; neither waits for the
		// other.
		getConsumerRecords(offset);
		getUserBalance();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 获取会员充值记录列表
	private void getConsumerRecords(final int requestOffset) {
		// A new dialog is made for each request; closeDialog dismisses it and clears the field.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载"); // 加载框
		loadingAnimDialog.show();
		// Cancelling the dialog (for example with the back key) aborts the request and rolls back
		// state the same way onFailure does.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
					// Example: the page at offset 40 is cancelled, offset goes back to 20, and the
					// next loadmore asks for 40 again.
					if (offset > 0) {
						offset -= 20;
					} else {
						load_error.setVisibility(View.VISIBLE);
					}
					completeLoad();
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Token and paging values go in the query string, and versionCode goes in the POST body.
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("offset", String.valueOf(requestOffset));
		params.addQueryStringParameter("limit", "20");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(Recharge_Record_Act.this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.USER_RECHARGE_RECORD_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						// This reads the field offset rather than requestOffset. loadmore sets the
						// field before calling, so both hold the same page.
						if (offset > 0) {
							offset -= 20;
						} else {
							load_error.setVisibility(View.VISIBLE);
						}
						completeLoad();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONArray jsonArray = new JSONArray(
									responseInfo.result);
							// An empty array adds nothing, but the dialog is still closed and the
							// adapter is still refreshed below.
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									rechargeInfo = new RechargeInfo();
									rechargeInfo.setPayid(jsonObject
											.getString("payid"));
									rechargeInfo.setDatetime(jsonObject
											.getString("datetime"));
									rechargeInfo.setMoney(jsonObject
											.getString("money"));
									rechargeInfo.setPaytype(jsonObject
											.getString("paytype"));
									rechargeList.add(rechargeInfo);
								}
							}
							closeDialog();
							// The recharge button appears only after the first page has parsed as
							// an array.
							if (requestOffset==0) {
								recharge_bt.setVisibility(View.VISIBLE);
							}
							// 设置数据
							if (recharge_Record_Adapter == null) {
								recharge_Record_Adapter = new Recharge_Record_Adapter(
										Recharge_Record_Act.this, rechargeList);
								xList.setAdapter(recharge_Record_Adapter);
							} else {
								recharge_Record_Adapter.setDate(rechargeList);
								recharge_Record_Adapter.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							// A body that is not an array is parsed as an error object.
							// CodeUtils.bookStoreCode handles code and message and returns the
							// code compared below.
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.has("code")) {
									String errorCode = CodeUtils.bookStoreCode(
											Recharge_Record_Act.this,
											jsonObject.getString("code"),
											jsonObject.getString("message"),
											false);
									if ("1047".equals(errorCode)&&requestOffset==0) {
										no_rechager_record_error
												.setVisibility(View.VISIBLE);
									}
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							closeDialog();
							// Only later pages roll back here. A first-page parse failure leaves
							// offset at 0 and does not show load_error.
							if (requestOffset > 0) {
								offset -= 20;
							}
							e.printStackTrace();
						}
						// Runs on both the parsed and the error paths, so mState is always reset
						// and loadmore works again.
						completeLoad();
					}
				});

	}

	/**
	 * Skipped while the activity is finishing. Nulling the field stops a second call from
	 * dismissing the dialog again.
	 */
	private void closeDialog() {
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Looks up the views and routes the three buttons' clicks to onClick below. Registers this
	 * activity as the list's load listener.
	 */
	private void initContr() {
		recharge_bt = (Button) findViewById(R.id.recharge_bt);
		xList = (JJRefreshRecyclerView) findViewById(R.id.xList);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		no_rechager_record_error = (LinearLayout) findViewById(R.id.no_rechager_record_error);
		recharge_err_back = (Button) findViewById(R.id.recharge_err_back);
		xList.setInterface(this);
		recharge_bt.setOnClickListener(this);
		network_refresh.setOnClickListener(this);
		recharge_err_back.setOnClickListener(this);
	}

	/**
	 * The back arrow finishes the activity with the reverse slide animation.
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("充值记录");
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

	/**
	 * Builds the popup only when the field is null, with a width of a quarter of the screen and
	 * one entry, "充值". Each call sets the listeners again and shows the popup below the view v.
	 */
	protected void showSettingPopWindow(View v) {
		setTitlePic(R.drawable.title_arrow_pressed);
		// 一个自定义的布局，作为显示的内容
		if (rechargePopupWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(
					R.layout.popup_alert_unlogin, null);
			mRechargeListView = (ListView) mContentView
					.findViewById(R.id.lv_group);
			// 加载数据
			ArrayList<String> unlogin_groups = new ArrayList<String>();
			unlogin_groups.add("充值");
			recharge_Pop_Adapter = new Recharge_Pop_Adapter(this,
					unlogin_groups, tag);
			mRechargeListView.setAdapter(recharge_Pop_Adapter);

			// 创建PopupWindow实例,宽度为屏幕宽度的四分之一,高度自适应
			rechargePopupWindow = new PopupWindow(mContentView,
					getWindowManager().getDefaultDisplay().getWidth() / 4,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 设置好参数之后再show
		rechargePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		rechargePopupWindow.setFocusable(true);
		int xPos = 0;
		// Offset of 8dp below the anchor, converted to pixels.
		int yPos = DensityUtil.dip2px(this, 8f);
			rechargePopupWindow.showAsDropDown(v, xPos, yPos);
		rechargePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clearing the field means the next show rebuilds the popup and its list.
				setTitlePic(R.drawable.title_arrow);
				rechargePopupWindow.dismiss();
				rechargePopupWindow = null;

			}
		});
		mRechargeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the button clicks in onClick, choosing the popup entry also finishes this
				// activity.
				Intent intent = new Intent(Recharge_Record_Act.this,
						Recharge_Act.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				rechargePopupWindow.dismiss();
				rechargePopupWindow = null;

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh:
			// 判断网络
			if (!getNetworkType()) {
				load_error.setVisibility(View.VISIBLE);
				T.show(Recharge_Record_Act.this, getResources()
						.getString(R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				load_error.setVisibility(View.GONE);
				getConsumerRecords(offset);
				getUserBalance();
			}
			break;
		case R.id.recharge_bt:
			// Opens Recharge_Act and keeps this activity on the stack; the next case does the
			// same.
			intent = new Intent(this, Recharge_Act.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		case R.id.recharge_err_back:
			intent = new Intent(this, Recharge_Act.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		}
		// The base class receives the click after the cases here have handled it.
		super.onClick(v);
	}
	/**
	 * Saves the returned balance through UserInfoManager for AppContext.READERID and in
	 * AppContext.BALANCE. A response without "balance", a parse error, and a failure all leave the
	 * stored balance unchanged.
	 */
	protected void getUserBalance() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addBodyParameter(
				"versionCode",
				String.valueOf(NetworkUtil
						.checkAppVersion(Recharge_Record_Act.this)));
		http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.GET_USER_BALLANCE_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject.has("balance")) {
								String balance = jsonObject
										.getString("balance");
								UserInfoManager infoManager = new UserInfoManager(
										Recharge_Record_Act.this);
								infoManager.updateBalance(AppContext.READERID,
										balance);
								AppContext.BALANCE = balance;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	/**
	 * Example: with offset 0 and no load running, offset becomes 20 and rows 20–39 are requested.
	 * Further calls are ignored until completeLoad.
	 */
	@Override
	public void loadmore() {
		if (mState == STATE_NONE) {
			mState = STATE_REFRESH;
			offset += 20;
			getConsumerRecords(offset);
		}

	}

	/**
	 * Reached from every success, failure and cancel path of getConsumerRecords, so the list never
	 * stays stuck in its loading state.
	 */
	private void completeLoad() {
		mState = STATE_NONE;
		xList.loadComplete();
	}

	/**
	 * Required by ILoadListener; this screen does nothing with it.
	 */
	@Override
	public void initView(int page) {

	}
}
