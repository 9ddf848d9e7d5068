/*
 * Shows a paged list of feedback entries fetched with the user's token, below a header for writing
 * new feedback. The header holds the content, user-number and device-model fields and is added to
 * the list as its first row. getFeedBackContentReq posts token, offset and limit and appends the
 * returned items. loadmore advances offset by limit and uses the static mState flag so no new page
 * starts while one is pending; completeLoad clears that flag. The top-right button checks the
 * fields, builds one text and passes it to submitToServer, and tapping a row opens that entry's
 * reply list.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.FeedBack_Adapter;
import com.example.jinjiangshucheng.bean.FeedBackInfo;
import com.example.jinjiangshucheng.forum.ui.Board_List_Act;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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

public class FeedBack_Act extends BaseActivity {
    /**
     * 空闲状态
     */
    public static final int STATE_NONE = 0;
    /**
     * 刷新状态
     */
    public static final int STATE_REFRESH = 1;
    private LoadingAnimDialog loadingAnimDialog;
	private EditText feedback_content,userNum_et,Type_et;
	private JJRefreshRecyclerView feedback_listview;
	private View view_feedback_header_layout;
	private TextView tv_forum;
	private FeedBack_Adapter feedBack_Adapter;
	/**
	 * Static, so all instances of this activity share it; loadmore only proceeds when it is
	 * STATE_NONE, and completeLoad sets it back.
	 */
	public static int mState = STATE_NONE;
	private List<FeedBackInfo> feedBackInfosList = new ArrayList<FeedBackInfo>();
	private Intent intent;
	/**
	 * 偏移量
	 */
	private int offset = 0;
	/**
	 * 限制数
	 */
	private int limit = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setPageTitle();
		initContr();
		 // Prefills the user number only when AppContext.READERID is non-empty; otherwise the
		 // field is left for the user to type.
		 if (!"".equals(AppContext.READERID)) {
			userNum_et.setText(AppContext.READERID);
		}
		 setAndroidType();
		// With a network but no token, LoginAction runs instead of the list request, so the list
		// is not fetched here.
		if(getNetworkType()){
			if(appConfig.getToken()==null){
				LoginAction();
			}else{
				getFeedBackContentReq();
			}
		}else{
			T.show(this, R.string.network_error, Toast.LENGTH_SHORT);
		}
	}
	
	private void setAndroidType(){
		try {
			// Gives the model name, three spaces, then the OS release; the submit button folds
			// this text into what it sends.
			Type_et.setText(Build.MODEL+"   "+Build.VERSION.RELEASE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		// Repeated on each resume so the field follows AppContext.READERID whenever the screen
		// returns to the front.
		if (!"".equals(AppContext.READERID)) {
			userNum_et.setText(AppContext.READERID);
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setPageTitle(){
		this.setCustomTitle();
		this.setHideTopLeftView(false);
		this.setTopLeftViewBM(R.drawable.btn_style_goback_button);
		
		this.setTitle("问题反馈");
		this.setTitleSize(20);

		this.setHideTopRightView(true);
		this.setHideTopRightView2(true);
		this.setHideTopRightView3(true);
		
		
		this.setHideTopRightView5(false);
		this.setTopRightViewBM5(R.drawable.btn_style_commit_feedback_button);
		this.setTopRightViewClick5(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A network type of 0 is treated as no connection, and nothing is sent.
				if(NetworkUtil.getNetworkType(FeedBack_Act.this)== 0){
					T.showLong(FeedBack_Act.this, getResources().getString(R.string.network_error));
				}else{
					// Without a token the login screen opens instead of submitting, and the typed
					// text stays in the fields.
					if(BaseActivity.appConfig.getToken()!=null){
						String submit_info = feedback_content.getText().toString().trim();
						String userNumInfo= userNum_et.getText().toString().trim();
						String TypeInfo=Type_et.getText().toString().trim();
						// The user number is checked before the content, so when both are empty
						// only the user-number message shows.
						if(userNumInfo!=null&&!"".equals(userNumInfo)){
							if(submit_info!=null&&!"".equals(submit_info)){
								//提交内容,把客户号和机型信息拼接在这里
								String submitInfo;
								// With user number 123, device text D and content hi, the sent
								// text is 客户号:123     D%_&hi; with an empty device field, the
								// device part and its spaces are left out.
								if(TypeInfo!=null&&!"".equals(TypeInfo)){
									submitInfo = "客户号:"+userNumInfo+"     "+TypeInfo+"%_&"+submit_info;
								}else{
									submitInfo = "客户号:"+userNumInfo+"%_&"+submit_info;
								}
								submitToServer(submitInfo);
							}
							else{
								T.show(FeedBack_Act.this, FeedBack_Act.this.getResources().getString(R.string.setting_feedback_empty), Toast.LENGTH_SHORT);
							}
						}else{
							T.show(FeedBack_Act.this, FeedBack_Act.this.getResources().getString(R.string.feedback_input_usernum_empty), Toast.LENGTH_SHORT);
						}
					}else{
						intent = new Intent(FeedBack_Act.this,UserLogin_Act.class);
						startActivity(intent);
					}
				}
			}
		});
		
		this.setTopLeftViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});
		
	}
	private void initContr(){
		feedback_listview =(JJRefreshRecyclerView) findViewById(R.id.feedback_listview);
		// Inflated without a parent because the list attaches it as a header; the three input
		// fields are looked up inside this header, not in the activity layout.
		view_feedback_header_layout = getLayoutInflater().inflate(R.layout.view_feedback_header_layout, null);
		feedback_content = (EditText)view_feedback_header_layout.findViewById(R.id.feedback_content);
		userNum_et = (EditText)view_feedback_header_layout.findViewById(R.id.userNum_et);
		Type_et =(EditText)view_feedback_header_layout.findViewById(R.id.Type_et);
		tv_forum=(TextView)findViewById(R.id.feedback_forum);
		feedback_listview.addHeaderView(view_feedback_header_layout);
		feedBack_Adapter=new FeedBack_Adapter(this, feedBackInfosList);
		feedback_listview.setAdapter(feedBack_Adapter);
		feedback_listview.setInterface(new JJRefreshRecyclerView.ILoadListener() {
			
			@Override
			public void loadmore() {
				// Offset moves before the request, so the request asks for the next page: with
				// limit 10, the second page is sent offset 10.
				if (mState == STATE_NONE) {
                    mState = STATE_REFRESH;
                    offset += limit;
                    if(getNetworkType()){
                    	getFeedBackContentReq();
                    }else{
                    	T.show(FeedBack_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
                    	// Moves the offset back and resets the flag so a later scroll tries the same page again.
                    	offset -= limit;
                    	completeLoad();
                    }
				}
				
			}
			
			@Override
			public void initView(int type) {
				
			}
		});
		feedback_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
		    Intent intent=new Intent();
			intent.setClass(FeedBack_Act.this, FeedBack_Reply_List_Act.class);
			// Position 0 is the header view, so positions are shifted by one: the row at position
			// 1 maps to feedBackInfosList index 0.
			intent.putExtra("id",feedBackInfosList.get(arg2-1).getId());
			intent.putExtra("title",feedBackInfosList.get(arg2-1).getSubject());
			intent.putExtra("content",feedBackInfosList.get(arg2-1).getBody());
			startActivity(intent);
			FeedBack_Act.this.overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
			}
		});
		tv_forum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent goBoardListIntent = new Intent(FeedBack_Act.this,Board_List_Act.class);
				// Opens the forum board with id "30", passing its name under the extras boardId
				// and boardname.
				goBoardListIntent.putExtra("boardId", "30");
				goBoardListIntent.putExtra("boardname", "手机客户端讨论区");
				startActivity(goBoardListIntent);
				FeedBack_Act.this.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
	}
	/**
	 * 获取反馈列表
	 */
	private void getFeedBackContentReq(){
		// The dialog can be cancelled by the user; success, failure and parse errors all close it
		// through completeLoad.
		loadingAnimDialog=new LoadingAnimDialog(this,R.style.Dialog, "获取数据中");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(true);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
		params.addBodyParameter("offset",String.valueOf(offset));
		params.addBodyParameter("limit", String.valueOf(limit));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_FEEDBACH_LIST_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Loading state is cleared before parsing, so a new page can be requested
						// even if parsing fails.
						completeLoad();
						try {
							JSONArray jsonArray = new JSONArray(responseInfo.result);
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									FeedBackInfo feedBackInfo=new FeedBackInfo();
									feedBackInfo.setId(jsonObject.getString("id"));
									feedBackInfo.setBody(jsonObject.getString("body"));
									feedBackInfo.setAuthor(jsonObject.getString("author"));
									feedBackInfo.setIdate(jsonObject.getString("idate"));
									feedBackInfo.setNofeeds(jsonObject.getString("nofeeds"));
									feedBackInfo.setSubject(jsonObject.getString("subject"));
									// Rows are appended to the same list the adapter holds, so
									// earlier pages stay and new ones follow them.
									feedBackInfosList.add(feedBackInfo);
								}
								// The adapter is already set in initContr, so this branch only
								// builds one if the field is null.
								if (feedBack_Adapter == null) {
									feedBack_Adapter = new FeedBack_Adapter(FeedBack_Act.this,feedBackInfosList);
									feedback_listview.setAdapter(feedBack_Adapter);
								} else {
									feedBack_Adapter.setData(feedBackInfosList);
									feedBack_Adapter.notifyDataSetChanged();
								}
								} else {
									// An empty page past the first means the end was reached, and
									// offset is moved back so the next scroll asks for the same
									// page again; an empty first page shows no message.
									if (offset > 0) {
										T.show(FeedBack_Act.this, "没有更多数据了", Toast.LENGTH_SHORT);
										offset -= limit;
									} 
								}
						} catch (JSONException e) {
							e.printStackTrace();
							completeLoad();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the step loadmore made, so the failed page is requested again on
						// the next scroll.
						offset -= limit;
						completeLoad();
						T.show(FeedBack_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
					}
				});
	}
	/**
	 * 结束加载
	 *
	 */
	private void completeLoad() {
        // Clears the paging flag, tells the list the load is over and closes any dialog; used on
        // the success, failure and offline paths alike.
        mState = STATE_NONE;
        feedback_listview.loadComplete();
        closeLoadingDialog();
    }
	private void submitToServer(String submit_info){
		// The version name comes from the package manager; if the lookup fails it stays empty and
		// is sent that way.
		PackageManager packageManager = getPackageManager();
		int oldVersion = 0;
		String oldVerName = "";
		try {
			PackageInfo Info = packageManager.getPackageInfo(getPackageName(), 0);
			oldVerName = Info.versionName;
			oldVersion = Info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		loadingAnimDialog=new LoadingAnimDialog(this,R.style.Dialog, "正在提交中");
		loadingAnimDialog.show();
		// Cannot be cancelled, so the user waits until the submit succeeds or fails.
		loadingAnimDialog.setCancelable(false);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// token and vernum go in the query string, while the feedback text goes in the POST body.
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("vernum", String.valueOf(oldVerName));
		params.addBodyParameter("content", submit_info);
		http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.USERFEEDBACK_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(FeedBack_Act.this, FeedBack_Act.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
						closeLoadingDialog();
                    }

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						closeLoadingDialog();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0.result);
							// A reply carrying "code" is passed with its message to
							// CodeUtils.bookStoreCode; a reply without it counts as accepted, so
							// its message is shown and the content field is cleared for the next
							// entry.
							if(jsonObject.has("code")){
								CodeUtils.bookStoreCode(FeedBack_Act.this,jsonObject.getString("code"),jsonObject.getString("message"), false);
							}else{
								T.show(FeedBack_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
								feedback_content.setText("");
							}
						} catch (JSONException e) {
							closeLoadingDialog();
							e.printStackTrace();
							T.show(FeedBack_Act.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT);
						}
					}
				});
	}

	private void closeLoadingDialog() {
		// Checks isFinishing so no dismiss is attempted on a closing activity, and nulls the field
		// so a repeated call does nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}

	}
}
