/*
 * Shows a paged list of public messages fetched from the server and opens a detail page for a
 * tapped row. onResume and the retry button clear the list, reset the offset to 0 and call
 * getPublicSms as a first load; loadmore from the refresh list moves the offset forward by 20 and
 * calls it as a later page. Each request shows a loading dialog, posts the token with offset and
 * limit 20, and parses the rows into receiveSmsList, which backs the adapter. mState lets only one
 * load-more request run at a time, and completeLoad resets it after both success and failure.
 */
package com.example.jinjiangshucheng.noticecenter;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.NoticeCenterInfo;
import com.example.jinjiangshucheng.noticecenter.adapter.Notice_Center_Index_ListView_Adapter;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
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
 * 这个是通知中心的收信(新公告)
 */
public class Notice_Center_Public_Sms_List_Act extends BaseActivity implements AdapterView.OnItemClickListener, JJRefreshRecyclerView.ILoadListener{

	private LinearLayout no_comment_record_error;// 无记录相关
	private LinearLayout load_error;// 网络错误相关
	private ImageView no_date_iv;// 无数据显示
	private TextView no_date_tv;// 无数据显示
	private Button network_refresh;
		protected JJRefreshRecyclerView receive_sms_lv;//新收信
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Backing list handed to the adapter; rows from every page are appended here, so it must be
	 * cleared before any reload from offset 0.
	 */
	private List<NoticeCenterInfo> receiveSmsList =  new ArrayList<NoticeCenterInfo>();//新收信列表集合
	public static final String REFRESH_RECEIVER_MESSAGE = "refresh_reciver_message_reciver";

	/**
	 * Offset of the page last requested, in steps of 20; for example, two loadmore calls from 0
	 * leave it at 40.
	 */
	private int receiveOffset = 0;

	private EditText nickName_et, reply_content_et;
	private Notice_Center_Index_ListView_Adapter receiveSms_ListView_Adapter;
	public boolean FROMRECIVE = true;
	public boolean FROMSEND = false;
	private String titleValue;
	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	/**
	 * Static, so the value is shared by every instance of this activity; it is STATE_REFRESH while
	 * a load-more request is pending.
	 */
	public static int mState = STATE_NONE;// 刷新状态 默认STATE_NONE
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Handle of the latest request, kept so the dialog's cancel listener can cancel it.
	 */
	private HttpHandler<String> httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_center_public_sms_index);
		titleValue = getIntent().getStringExtra("titleValue");
		setPageTitle();
		initContr();
	}

	/**
	 * 注册用于接收刷新消息用的广播
	 */
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(REFRESH_RECEIVER_MESSAGE);
		//注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Cleared before reloading so the first-load branch builds its adapter from fresh rows
		// instead of appending to old ones. The reload starts again from offset 0.
		if (receiveSmsList != null){
			receiveSmsList.clear();
		}
		receiveOffset = 0;
		getPublicSms(receiveOffset,true,0);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}



	private void setPageTitle(){
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		//设置中间标题
		setTitle(titleValue);
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);

		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
	
	private void initContr(){
		no_comment_record_error = (LinearLayout)findViewById(R.id.no_comment_record_error);
		no_date_iv = (ImageView)findViewById(R.id.no_date_iv);
		no_date_tv = (TextView)findViewById(R.id.no_date_tv);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh = (Button) findViewById(R.id.network_refresh);

		receive_sms_lv = (JJRefreshRecyclerView) findViewById(R.id.receive_sms_lv);
		// Registers this activity as the list's load listener, so scrolling to the end calls
		// loadmore below.
		receive_sms_lv.setInterface(this);

		receive_sms_lv.setOnItemClickListener(this);

		network_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				load_error.setVisibility(View.GONE);
				receiveSmsList.clear();
				receiveOffset = 0;
				getPublicSms(receiveOffset,true,0);
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Bounds check, because the list may be shorter than the tapped position, for example
		// after a reload has cleared it.
		if (receiveSmsList.size() > position) {
			NoticeCenterInfo noticeCenterInfo = receiveSmsList.get(position);
			Intent intent = new Intent(this,NoticeSmsDetail_Act.class);
			// The subject is passed under the "titleValue" key, alongside the message id and class
			// type.
			intent.putExtra("titleValue",noticeCenterInfo.getNoticeContent());
			intent.putExtra("smsId",noticeCenterInfo.getNoticeId());
			intent.putExtra("smsClassType",noticeCenterInfo.getSmsClassType());
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		super.onClick(v);
	}

	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(nickName_et.getWindowToken(), 0); // 强制隐藏键盘
			imm.hideSoftInputFromWindow(reply_content_et.getWindowToken(), 0); // 强制隐藏键盘
		}
	}

	/**
	 * realpage is sent as the offset; isFirstLoad chooses between building a new adapter and
	 * refreshing the existing one, and between the empty-page view and the "no more data" toast.
	 */
	private void getPublicSms(int realpage,final boolean isFirstLoad,int pos){
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// Back cannot dismiss the dialog; the listener below cancels the pending request if the
		// dialog is cancelled.
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", appConfig.getToken());
		params.addBodyParameter("type", "public");
		// Paging goes in the query string while the token, type and version go in the POST body.
		params.addQueryStringParameter("offset", String.valueOf(realpage));
		params.addQueryStringParameter("limit", "20");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_RECEIVE_SMS_LIST),
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeDialog();
				// Rolls the offset back so the failed page is asked for again; for example, a
				// failed load at 40 returns it to 20, and the next loadmore asks for 40 again. At
				// 0 it stays 0.
				if (receiveOffset > 0) {
					receiveOffset -= 20;
				}
				// Clears mState and ends the list's loading state, so loadmore can fire again
				// after an error.
				reSetListView();
				load_error.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The stored received-message count is reset to 0 on every successful response,
				// before the body is parsed.
				AppContext.putIntPreference("receivedInnerMess_counts", 0);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					//有服务器json数据码
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(Notice_Center_Public_Sms_List_Act.this,jsonObject.getString("code"), jsonObject.getString("message"), false);
					}else {
						load_error.setVisibility(View.GONE);
						// getInt throws JSONException if "count" is missing, which lands in the
						// catch below and shows the server-error toast.
						Integer count = jsonObject.getInt("count");
						if (null != count && count > 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("allSms");
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									NoticeCenterInfo publicSmsInfo = new NoticeCenterInfo();
									// jsonObject is reused for each row; the outer object is no
									// longer needed once "count" and "allSms" have been read.
									jsonObject = jsonArray.getJSONObject(i);
									publicSmsInfo.setNoticeId(jsonObject.getString("smsId"));
									publicSmsInfo.setNoticeTitle(jsonObject.getString("sendName"));
									publicSmsInfo.setNoticeContent(jsonObject.getString("smsSubject"));
									publicSmsInfo.setNoticeDate(jsonObject.getString("smsDate"));
									publicSmsInfo.setReview(jsonObject.getString("review"));
									publicSmsInfo.setSmsClassType(jsonObject.getString("smsClassType"));
									publicSmsInfo.setTextTpye("text");
									publicSmsInfo.setNoticeType(NoticeCenterIndex_Act.TYPE_INNERMESSAGE_VALUE);
									receiveSmsList.add(publicSmsInfo);
								}
								// Appends only for a later page with an existing adapter. From
								// onResume (offset 0, isFirstLoad true) a new adapter is built
								// over the cleared list; from loadmore at offset 20 the existing
								// adapter is refreshed.
								if (receiveOffset != 0 && receiveSms_ListView_Adapter != null && !isFirstLoad) {
									receiveSms_ListView_Adapter.setDate(receiveSmsList);
									receiveSms_ListView_Adapter.notifyDataSetChanged();
								} else {
									receiveSms_ListView_Adapter = new Notice_Center_Index_ListView_Adapter(Notice_Center_Public_Sms_List_Act.this, receiveSmsList);
									receive_sms_lv.setAdapter(receiveSms_ListView_Adapter);

								}
							}
						} else {
							// A count of 0 on the first load shows the empty-record view; on a
							// later page it only shows a "no more data" toast.
							if (isFirstLoad){//数据为空，显示无数据界面
								no_comment_record_error.setVisibility(View.VISIBLE);
								no_date_iv.setBackgroundResource(R.drawable.notice_message_icon);
								no_date_tv.setText("暂时没有短信");
							}else {
								com.example.jinjiangshucheng.utils.T.show(Notice_Center_Public_Sms_List_Act.this,getString(R.string.notice_center_no_more_date), Toast.LENGTH_SHORT);
							}
						}
					}
				} catch (JSONException e) {
					com.example.jinjiangshucheng.utils.T.show(Notice_Center_Public_Sms_List_Act.this,getString(R.string.server_error), Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
				// Runs after both the parsed path and the JSON-error path, so the list always
				// leaves its loading state.
				reSetListView();
				closeDialog();
			}
		});
	}
	private void closeDialog() {
		// Nulling the field makes repeated calls do nothing, and the isFinishing check skips the
		// dismiss while the activity is closing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	public void reSetListView() {
		completeLoad();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView(int resID) {
		//当前活动无效
	}


	@Override
	public void loadmore() {
		// Ignores the call while a page request is pending, so the offset cannot move forward
		// twice for one response.
		if (mState == STATE_NONE) {
			mState = STATE_REFRESH;
			receiveOffset += 20;
			getPublicSms(receiveOffset,false,0);
		}
	}

	/**
	 * 加载更多完成
	 */
	private void completeLoad() {
		// Reset here instead of in each callback, so success and failure both reach it through
		// reSetListView.
		mState = STATE_NONE;
		receive_sms_lv.loadComplete();
	}
}
