/*
 * Lists the user's "月石" income and expense records one year at a time, loading 20 rows per
 * request. getBackPointRecords sends the token, year, offset and limit, then appends the parsed
 * rows to rechargeList, shows the balance and refreshes the adapter. When a year yields no more
 * rows, offset resets and isNull makes the next load-more ask for the previous year. The static
 * mState flag blocks overlapping load-more requests until completeLoad clears it. A popup entry
 * opens the recharge screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Back_Point_Record_Adapter;
import com.example.jinjiangshucheng.adapter.Recharge_Pop_Adapter;
import com.example.jinjiangshucheng.bean.BackPointInfo;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Borax_Record_Act extends BaseActivity implements
		JJRefreshRecyclerView.ILoadListener {
	private JJRefreshRecyclerView xList;
	private LinearLayout load_error;
	private Button network_refresh;
	/**
	 * Passed to the popup adapter as given.
	 */
	private int tag = 0;
	private View mContentView;
	private ListView mRechargeListView;
	private PopupWindow rechargePopupWindow;
	private List<BackPointInfo> rechargeList = new ArrayList<BackPointInfo>();
	private LoadingAnimDialog loadingAnimDialog;
	private HttpHandler<String> httpHandler;
	private TextView back_point_record_tv;
	private Button recharge_bt;
	private TextView no_date_tv;
	private Recharge_Pop_Adapter recharge_Pop_Adapter;
	/**
	 * Offset of the next request within the current year. It grows by 20 on each successful
	 * response and is reset to 0 when a year runs out or another year is chosen.
	 */
	private int offset = 0;
	private int limit = 20;
	/**
	 * Replaced by the current calendar year in initContr before the first request. After that it
	 * changes only when a request succeeds.
	 */
	private int year = 0;
	/**
	 * Set when the current year has no more rows and year is above 2010, so that loadmore asks for
	 * year - 1.
	 */
	private boolean isNull = false;
	private Back_Point_Record_Adapter recharge_Record_Adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_point_record);
		setPageTitle();
		initContr();
		// initContr must run first: the request reads year and hides recharge_bt and no_date_tv.
		getBackPointRecords(year,offset);
	}

	/**
	 * 友盟统计
	 */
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

	private void getBackPointRecords(final int years,final int offests) {
		recharge_bt.setVisibility(View.GONE);
		no_date_tv.setVisibility(View.GONE);
		// A new dialog is created for each request. closeDialog dismisses it and clears the field.
		loadingAnimDialog = new LoadingAnimDialog(Borax_Record_Act.this,R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// Cancelling the dialog aborts the request. It shows the error panel if nothing has loaded
		// yet and ends the load-more state.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
					if (rechargeList == null || rechargeList.size() == 0) {
						load_error.setVisibility(View.VISIBLE);
					}
					completeLoad();
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("year",String.valueOf(years));
		params.addQueryStringParameter("offset", String.valueOf(offests));
		params.addQueryStringParameter("limit", String.valueOf(limit));
		// versionCode goes in the body, while the other values go in the query string.
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(Borax_Record_Act.this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST,appConfig.getRequestUrl(appConfig.USER_BORAX_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						closeDialog();
						if (rechargeList == null || rechargeList.size() == 0) {
							load_error.setVisibility(View.VISIBLE);
						}
						completeLoad();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Adopts the requested year only on success, so a failed request for an
						// earlier year keeps the old one.
						year = years;
						// Advances by the fixed page size of 20 before the response is parsed.
						offset = offset + 20;
						isNull = false;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							if ("200".equals(jsonObject.getString("code"))) {
								JSONObject jsonObject1 = jsonObject.getJSONObject("data");
								String backBalance = jsonObject1.getString("balance");
								// The balance is also stored in a static field of AppContext.
								AppContext.BORAX = backBalance;
								back_point_record_tv.setText("月石余额："+backBalance);
								JSONArray jsonArray = jsonObject1.getJSONArray("coinsList");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject2 = jsonArray.getJSONObject(i);
										BackPointInfo backPointInfo = new BackPointInfo();
										backPointInfo.setBackPoint(jsonObject2.getString("number"));
										backPointInfo.setDateline(jsonObject2.getString("dateline"));
										backPointInfo.setOrderType(jsonObject2.getString("orderType"));
										rechargeList.add(backPointInfo);
									}
									xList.setVisibility(View.VISIBLE);
								} else {
									// Empty page with nothing loaded: offer "加载其他年份" and say the
									// year has no records. Empty page after earlier rows: reset
									// offset. Above 2010, flag the year as exhausted; for example,
									// 2015 running out makes the next loadmore request 2014 from
									// offset 0.
									if(rechargeList == null || rechargeList.size() == 0){
										recharge_bt.setVisibility(View.VISIBLE);
										no_date_tv.setText(year+"年暂无收支记录~");
										no_date_tv.setVisibility(View.VISIBLE);
									}else{
										offset = 0;
										if(year > 2010){
											isNull = true;
											T.show(Borax_Record_Act.this, year+"年已无更多收支情况，请上拉加载更多年份的数据", Toast.LENGTH_SHORT);
										}else{
											T.show(Borax_Record_Act.this, "已无更多数据", Toast.LENGTH_SHORT);
											closeDialog();
										}
									}
								}
								//设置适配器
								if(recharge_Record_Adapter == null){
									recharge_Record_Adapter = new Back_Point_Record_Adapter(Borax_Record_Act.this, rechargeList);
									xList.setAdapter(recharge_Record_Adapter);
								}else{
									recharge_Record_Adapter.setDate(rechargeList);
									recharge_Record_Adapter.notifyDataSetChanged();
								}
							} else {
								// 错误码处理
								CodeUtils.bookStoreCode(Borax_Record_Act.this,jsonObject.getString("code"),jsonObject.getString("message"),false);
								closeDialog();
							}
							closeDialog();
						} catch (JSONException e) {
							closeDialog();
							e.printStackTrace();
						}
						completeLoad();
					}
				});
	}

	/**
	 * 关闭加载进度框
	 */
	private void closeDialog() {
		// Skips the dismiss while the activity is finishing. Clearing the field makes repeated
		// calls do nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initContr() {
		Calendar cal = Calendar.getInstance();
	    year = cal.get(Calendar.YEAR);//获取年份
		xList = (JJRefreshRecyclerView) findViewById(R.id.xList);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		back_point_record_tv = (TextView) findViewById(R.id.back_point_record_tv);
		recharge_bt = (Button) findViewById(R.id.recharge_bt);
		recharge_bt.setText("加载其他年份");
		no_date_tv = (TextView) findViewById(R.id.no_date_tv);
		xList.setInterface(this);
		// The activity is the click listener, so both buttons are routed through onClick below.
		network_refresh.setOnClickListener(this);
		recharge_bt.setOnClickListener(this);
	}

	/**
	 * 设置页面标题
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("月石收支记录");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Borax_Record_Act.this.finish();
				Borax_Record_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
	
	/**
	 * Builds the popup lazily with a quarter of the screen width. Dismissing it clears the field
	 * so the next call rebuilds it. Picking its single entry opens Recharge_Act and finishes this
	 * screen.
	 */
	protected void showSettingPopWindow(View v) {
		setTitlePic(R.drawable.title_arrow_pressed);
		if (null == rechargePopupWindow) {
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
			mRechargeListView = (ListView) mContentView.findViewById(R.id.lv_group);

			ArrayList<String> unlogin_groups = new ArrayList<String>();
			unlogin_groups.add("充值");
			recharge_Pop_Adapter = new Recharge_Pop_Adapter(this, unlogin_groups, tag);
			mRechargeListView.setAdapter(recharge_Pop_Adapter);
			rechargePopupWindow = new PopupWindow(mContentView, getWindowManager().getDefaultDisplay().getWidth()/4, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A background drawable together with focusable lets the popup close on an outside touch
		// or the back key.
		rechargePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		rechargePopupWindow.setFocusable(true);
		rechargePopupWindow.showAsDropDown(v, 0, DensityUtil.dip2px(this,8));
		rechargePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTitlePic(R.drawable.title_arrow);
				rechargePopupWindow.dismiss();
				rechargePopupWindow = null;
			}
		});
		mRechargeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Borax_Record_Act.this, Recharge_Act.class);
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
			// Without a network the error panel stays visible and a toast is shown. Otherwise the
			// same year and offset are retried.
			if (!getNetworkType()) {
				load_error.setVisibility(View.VISIBLE);
				T.show(Borax_Record_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				break;
			}
			load_error.setVisibility(View.GONE);
			getBackPointRecords(year,offset);
			break;
		case R.id.recharge_bt://加载其他年份
			// Asks for the previous year from offset 0. year itself moves back only if that
			// request succeeds.
			offset = 0;
			getBackPointRecords(year-1,offset);
			break;
		}
		super.onClick(v);
	}
	
	@Override
	public void loadmore() {
		// Starts a request only when no load-more is in flight. completeLoad clears the flag on
		// success, failure or cancel.
		if (mState == STATE_NONE) {
			mState = STATE_REFRESH;
			if(isNull){
				getBackPointRecords(year-1,offset);
			}else{
				getBackPointRecords(year,offset);
			}
		}
	}

	@Override
	public void initView(int type) {
		
	}
	
	private void completeLoad() {
		mState = STATE_NONE;
		xList.loadComplete();
	}

	/**
	 * Static, so the flag is shared by every instance of this screen. The value 0 equals
	 * STATE_NONE.
	 */
	public static int mState = 0;
	// 当着状态
	public final static int STATE_NONE = 0;
	public final static int STATE_REFRESH = 1;
}
