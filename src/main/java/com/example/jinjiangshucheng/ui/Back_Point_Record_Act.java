/*
 * Shows the user's feedback-point balance and income and expense records, which are fetched from
 * the server one month at a time and added to a refreshable list. dateLine_month is a month offset
 * that starts at 0. The "load other months" button and the list's load-more callback both
 * decrement it and then call getBackPointRecords, which sends getLastMonth(offset) as dateLine. On
 * cancel, network failure or an unparseable body, a non-zero offset is incremented back, so a
 * retry asks for the same month again. Parsed records collect in rechargeList, which one adapter
 * shows, and completeLoad clears the static mState so another load-more can start.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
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

/**
 * @Title:  Back_Point_Record_Act.java
 * @Package com.example.jinjiangshucheng.ui
 * @Description: 回馈积分收支记录界面
 * 
 */
public class Back_Point_Record_Act extends  BaseActivity  implements JJRefreshRecyclerView.ILoadListener {
	private Button recharge_bt , network_refresh;//加载其他月份 / 重新连接的button
	private LoadingAnimDialog loadingAnimDialog = null;//加载框
	private HttpHandler<String> httpHandler;//http请求
	private LinearLayout load_error;//加载错误的layout
	private JJRefreshRecyclerView recyclerView;//自定义的列表
	private TextView back_point_record_tv , no_date_tv;
	/**
	 * Passed to Recharge_Pop_Adapter when the popup is built; nothing in this class changes it
	 * from 0.
	 */
	private int tag = 0;
	/**
	 * Holds the records of every month loaded so far, in load order, and the list adapter displays
	 * this same list; it is only trimmed when a response fails to parse.
	 */
	private List <BackPointInfo> rechargeList = new ArrayList<BackPointInfo>();
	private PopupWindow rechargePopupWindow;
	private View mContentView;
	private Recharge_Pop_Adapter recharge_Pop_Adapter;
	private ListView mRechargeListView;
	
	/**
	 * 0 means the first request; each extra month decrements it, and failed loads increment it
	 * back.
	 */
	private int dateLine_month = 0;
	/**
	 * Static, so its value is shared by every instance of this activity; loadmore only starts a
	 * request while it is STATE_NONE.
	 */
	public static int mState;
	public static final int STATE_REFRESH = 1;
	public static final int STATE_NONE = 0;
	
	private Back_Point_Record_Adapter recharge_Record_Adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_point_record);
		setPageTitle();
		
		initContr();
		
		getBackPointRecords();
	}
	
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);  //统计
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//统计
	}
	
	/**
	 * @Title: getBackPointRecords
	 * @Description:获取回馈积分收支记录
	 * @return void
	 */
	private void getBackPointRecords() {
		
		// Hide the empty-month views first, because only the success path decides whether they
		// show again.
		recharge_bt.setVisibility(View.GONE);
		no_date_tv.setVisibility(View.GONE);
		
		// A new dialog is made for each request; closeDialog dismisses it and clears the field.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, 
				"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog aborts the request and then rolls back the same way
				// onFailure does.
				if (httpHandler != null) {
					httpHandler.cancel(true);
					
					//取消时,非首月则还原月份
					if(dateLine_month == 0){
						load_error.setVisibility(View.VISIBLE);
					}else{
						dateLine_month++;
					}
					completeLoad();
				}
			}
		});
		
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",appConfig.getToken());
		
		// With offset 0 the first month is requested; after two load-mores the offset is -2 and
		// getLastMonth(-2) is sent.
		params.addQueryStringParameter("dateLine",SystemWorkUtils.getLastMonth(dateLine_month));
		//核对版本号
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.USER_BACK_POINT_PROTOCOL),
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						// On the first month there is nothing to show, so the error layout with
						// its reconnect button appears; later months only undo the decrement.
						if(dateLine_month == 0){
							load_error.setVisibility(View.VISIBLE);
						}else{
							dateLine_month++;
						}
						completeLoad();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Size before this response, so the catch block can remove exactly the
						// records this body added.
						final int oldSize = rechargeList.size();
						
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								// getString throws JSONException when the key is missing, so an
								// error body such as one with code and message falls through to
								// the catch block.
								String backBalance = jsonObject.getString("backBalance");
								AppContext.BACKPOINT = backBalance;
								String backLimit = jsonObject.getString("backLimit");
								
								back_point_record_tv.setText("回馈积分余额："+backBalance+"（其中限时积分 "+backLimit+"点）");
								setTextFormat(backBalance, backLimit);
								
								JSONArray jsonArray = jsonObject.getJSONArray("records");
								int length = jsonArray.length();
								if(length > 0){
									for(int i=0;i<jsonArray.length();i++){
										JSONObject jsonObject1 = jsonArray.getJSONObject(i);
										
										BackPointInfo backPointInfo = new BackPointInfo();
										backPointInfo.setBackPoint(jsonObject1.getString("backPoint"));
										backPointInfo.setDateline(jsonObject1.getString("dateline"));
										String duedate = "";
										if(jsonObject1.has("duedate")){
											duedate = jsonObject1.getString("duedate");
										}
										// An all-zero date becomes "无使用时限", a real date such as
										// 2020-01-31 00:00:00 becomes "…到期", and a missing duedate
										// stays empty.
										if("0000-00-00 00:00:00".equals(duedate)){
											backPointInfo.setDuedate("无使用时限");
										}else if(!"".equals(duedate)){
											backPointInfo.setDuedate(duedate+"到期");
										}else{
											backPointInfo.setDuedate(duedate);
										}
										backPointInfo.setOrderType(jsonObject1.getString("orderType"));
										
										rechargeList.add(backPointInfo);
									}
									recyclerView.setVisibility(View.VISIBLE);
								}else{
									// An empty month with nothing loaded yet shows the button and
									// a message. At offset -2 it names the range from
									// getLastMonth(-2) to getLastMonth(0). If earlier months
									// already filled the list, only a toast appears.
									if(rechargeList == null || rechargeList.size()==0){
										recharge_bt.setVisibility(View.VISIBLE);
										if(dateLine_month == 0){
											no_date_tv.setText(
												SystemWorkUtils.getLastMonth(0)+"月份暂无收支记录~");
										}else{
											no_date_tv.setText(
													SystemWorkUtils.getLastMonth(dateLine_month)+"~"+SystemWorkUtils.getLastMonth(0)+"月份暂无收支记录~");
										}
										no_date_tv.setVisibility(View.VISIBLE);
									}else{
										T.show(Back_Point_Record_Act.this, SystemWorkUtils.getLastMonth(dateLine_month)+"月份暂无收支记录~", Toast.LENGTH_SHORT);
									}
								}
								
									
								closeDialog();
								
								// The adapter is created once; later responses pass it the same
								// list again and refresh it.
								if(recharge_Record_Adapter == null){
									recharge_Record_Adapter = new Back_Point_Record_Adapter(Back_Point_Record_Act.this,rechargeList);
									recyclerView.setAdapter(recharge_Record_Adapter);
								}else{
									recharge_Record_Adapter.setDate(rechargeList);
									recharge_Record_Adapter.notifyDataSetChanged();
								}
								
							} catch (JSONException e) {
								// Parse the body again to read a server error: code 1004 calls
								// LoginAction, and any code shows its message. A body without a
								// message throws again and is only logged.
								try {
									JSONObject jsonObject2 = new JSONObject(responseInfo.result);
									if(jsonObject2.has("code")){
										String errorCode = jsonObject2.getString("code");
										//未登录错误码
										if("1004".equals(errorCode)){
											LoginAction();  
										}
										//错误
										T.show(Back_Point_Record_Act.this, jsonObject2.getString("message"), Toast.LENGTH_SHORT);
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								
								// Drop records parsed from this body and undo the month step.
								while(rechargeList.size() > oldSize){
									rechargeList.remove(rechargeList.size() - 1);
								}
								// At offset 0 no decrement happened, so there is nothing to undo.
								if(dateLine_month != 0){
									dateLine_month++;
								}
								closeDialog();
								e.printStackTrace();
							}
							// Runs after both success and parse failure so the list's loading
							// footer ends and mState allows the next load-more.
							completeLoad();
					}
		});
	}
	
	/**
	 * @Title: setTextFormat
	 * @Description:设置文字格式颜色
	 * @param backBalance
	 * @param backLimit
	 * @return void
	 */
	protected void setTextFormat(String backBalance, String backLimit) {
		try {
			// The header text is "回馈积分余额：" (7 chars), then the balance, then "（其中限时积分 " (8 chars),
			// then the limit. With balance "120" and limit "30": i=10, j=18, k=20. So chars 7–9
			// ("120") and 18–19 ("30") are colored black.
			int i = 7, j, k;
			i = backBalance.length() + i;
			j = i + 8;
			k = j + backLimit.length();
		
			Spannable span = new SpannableString( back_point_record_tv.getText() );
			span.setSpan(new ForegroundColorSpan(Color.BLACK), 7, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			span.setSpan(new ForegroundColorSpan(Color.BLACK), j, k, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			back_point_record_tv.setText(span);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void closeDialog(){
		// Skipped while the activity is finishing. Clearing the field makes a second call do
		// nothing.
		if (loadingAnimDialog != null && !Back_Point_Record_Act.this.isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	private void initContr(){
		recyclerView = (JJRefreshRecyclerView) findViewById(R.id.xList);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		back_point_record_tv = (TextView) findViewById(R.id.back_point_record_tv);
		recharge_bt = (Button) findViewById(R.id.recharge_bt);
		recharge_bt.setText("加载其他月份");
		no_date_tv = (TextView) findViewById(R.id.no_date_tv);
		
		// Lets the list call loadmore when the user pulls for more.
		recyclerView.setInterface(this);
		
		// Both buttons are handled by this activity's onClick below.
		network_refresh.setOnClickListener(this);
		recharge_bt.setOnClickListener(this);
	}
	
	/**
	 * @Title: setPageTitle
	 * @Description:设置标题相关
	 * @return void
	 */
	private void setPageTitle(){
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("回馈积分收支记录");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
	
		setTopLeftViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Back_Point_Record_Act.this.overridePendingTransition(
						 R.anim.tran_pre_in,
						 R.anim.tran_pre_out);
			}
		});
	}
	
	/**
	 * Builds a one-item "充值" popup, a quarter of the screen wide, under the given view. Dismissing
	 * it nulls the window, so the next call inflates a fresh one.
	 */
	protected void showSettingPopWindow(View v) {
		
		setTitlePic(R.drawable.title_arrow_pressed);
		
		if (rechargePopupWindow == null) {
			
			mContentView = LayoutInflater.from(this).inflate(
					R.layout.popup_alert_unlogin, null);
			
			mRechargeListView = (ListView) mContentView.findViewById(R.id.lv_group);
			
			ArrayList<String> unlogin_groups = new ArrayList<String>();
			unlogin_groups.add("充值");
			recharge_Pop_Adapter = new Recharge_Pop_Adapter(Back_Point_Record_Act.this, 
					unlogin_groups,tag);
			mRechargeListView.setAdapter(recharge_Pop_Adapter);
			
			rechargePopupWindow = new PopupWindow(mContentView,
					getWindowManager().getDefaultDisplay().getWidth() / 4,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// A background drawable together with focus lets a touch outside the popup or the back key
		// dismiss it.
		rechargePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		rechargePopupWindow.setFocusable(true);

		rechargePopupWindow.showAsDropDown(v, 0,DensityUtil.dip2px(Back_Point_Record_Act.this, 8.0F));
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Choosing the item opens the recharge screen and closes this one.
				Intent intent = new Intent(Back_Point_Record_Act.this, Recharge_Act.class);
				startActivity(intent);
				finish();
				Back_Point_Record_Act.this.overridePendingTransition(
						R.anim.tran_next_in,
						R.anim.tran_next_out);
				
				rechargePopupWindow.dismiss();
				rechargePopupWindow = null;
			}
			
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.network_refresh://网络重新连接
				// Retry only when a network is available; otherwise keep the error layout and show
				// a toast.
				if(!getNetworkType()){
					load_error.setVisibility(View.VISIBLE);
					T.show(Back_Point_Record_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				}else{
					load_error.setVisibility(View.GONE);
					getBackPointRecords();
				}
				break;
			case R.id.recharge_bt:
				// Unlike loadmore, the button does not check mState before moving to another
				// month.
				dateLine_month -- ;
				getBackPointRecords();
				break;
		}
		// Ids not handled above are passed on to the base class.
		super.onClick(v);
	}

	@Override
	public void initView(int type) {
		
	}

	@Override
	public void loadmore() {
		// Ignores load-more while a request is running, so the offset moves by one per request.
		if(mState == STATE_NONE){
			mState = STATE_REFRESH;
			dateLine_month -- ;
			// 获取数据
			getBackPointRecords();
		}
	}
	
	private void completeLoad(){
		// Called on every end of a request (success, failure, cancel) to reopen load-more and stop
		// the list's loading state.
		mState = STATE_NONE;
		recyclerView.loadComplete();
	}
}
