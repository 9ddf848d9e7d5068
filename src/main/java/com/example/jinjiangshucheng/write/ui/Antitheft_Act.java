/*
 * Lets an author view and change a work's anti-theft settings: a VIP purchase ratio, a duration, a
 * protection type and a tip text. The current ratio, duration and type index come in through the
 * Intent, and the server then supplies the tip, explanation, warning and the option lists the
 * drop-down picker shows. Labels on screen carry units ("%", "小时") or "无", and submitReplace and
 * getProtectType turn them back into the raw values that are signed and posted. Leaving by the
 * back arrow or back key compares those values with the ones passed in and asks before dropping
 * edits; backValue returns result 300 with an isUpdate flag.
 */
package com.example.jinjiangshucheng.write.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.write.adapter.AntitheftTypePopAdapter;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Antitheft_Act extends BaseActivity implements View.OnClickListener{
	private RelativeLayout vip_buy_rl;
	private RelativeLayout antitheft_time_rl;
	private RelativeLayout antitheft_type_rl;
	private EditText antitheft_tips_et;
	private TextView vip_buy_tv;
	private TextView antitheft_time_tv;
	private TextView antitheft_type_tv;
	private TextView antitheft_explain_tv;
	private TextView antitheft_warning_tv;
	private PopupWindow myPopupWindow;
	private View mContentView;
	private ListView myListView;
	private AntitheftTypePopAdapter antitheftPopAdapter;
	private LinearLayout load_error;
	private Button network_refresh;
	/**
	 * Handle of the load request only; the cancel listener uses it to abort loading. The submit
	 * request keeps no handle.
	 */
	private HttpHandler httpHandle;
	/**
	 * Shared by the load and submit paths; closeDialog nulls it and each request makes a new one.
	 */
	private LoadingAnimDialog loadingAnimDialog;

	/**
	 * novelId signs both requests; buyRatio, duration and protectType keep the Intent values
	 * unchanged so finishAction can compare the current screen values against them.
	 */
	private String novelId;
	private String buyRatio;//防盗比例
	private String notice;//提示
	/**
	 * Server options plus a trailing "无"; null until a load succeeds, and in that case the picker
	 * opens empty.
	 */
	private ArrayList<String> buyratioList;
	private String duration;//时间
	private ArrayList<String> durationList;
	/**
	 * Index string into protecttypeList, e.g. "1" selects the second server label.
	 */
	private String protectType;
	private ArrayList<String> protecttypeList;
	private String protectMessage;
	/**
	 * Starts empty so finishAction can still compare it with the tip box when loading never
	 * succeeded.
	 */
	private String protectnotice = "";//防盗提示
	/**
	 * Raw ratio and duration derived from the labels by submitReplace; they are stale or null
	 * until it runs.
	 */
	private String submitDuration;
	private String submitBuyRatio;
	
	/**
	 * Backs the popup adapter and is reused by all three pickers, so it is cleared on each dismiss
	 * before another picker fills it.
	 */
	private ArrayList<String> dataList = new ArrayList<>();
	/**
	 * Set only from a submit reply; it is returned to the caller and lets the back key leave
	 * without the unsaved-edits check.
	 */
	boolean isUpdate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_antitheft_layout);
		setPageTitle();
		init();
		getIntentData();
		loadAntitheftData();
	}
	//从服务器获取防盗设置数据
	private void loadAntitheftData() {
		// Cancelling the loading dialog aborts the request and shows the error panel, whose
		// refresh button calls this method again.
		loadingAnimDialog = new LoadingAnimDialog(Antitheft_Act.this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				httpHandle.cancel();
				load_error.setVisibility(View.VISIBLE);
				closeDialog();
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Token and work id go through SignUtils into one sign parameter, so novelId must already
		// be read from the Intent.
		params.addBodyParameter("sign", SignUtils.getSignedStr(AppConfig.getAppConfig().getToken(), novelId));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandle = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().SET_NOVEL_ANTITHEFT), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A reply with a code field is handed to CodeUtils; only a reply without it
					// carries the settings.
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(Antitheft_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
					}else {
						protectnotice = jsonObject.getString("protectnotice");
						antitheft_tips_et.setText(protectnotice);
						
						protectMessage = jsonObject.getString("protectMessage");
						antitheft_explain_tv.setText(protectMessage);
						
						notice = jsonObject.getString("notice");
						antitheft_warning_tv.setText(notice);
						
						JSONArray buyratio = jsonObject.getJSONArray("buyratio");
						buyratioList = new ArrayList<>();
						for(int i = 0 ; i < buyratio.length(); i++){
							buyratioList.add(buyratio.getString(i));
						}
						// The appended "无" is the no-protection choice; picking it shows "无",
						// which submitReplace turns back into "0".
						buyratioList.add("无");
						
						JSONArray duration = jsonObject.getJSONArray("duration");
						durationList = new ArrayList<>();
						for(int i = 0 ; i < duration.length(); i++){
							durationList.add(duration.getString(i));
						}
						durationList.add("无");
						
						JSONArray protecttype = jsonObject.getJSONArray("protecttype");
						protecttypeList = new ArrayList<>();
						for(int i = 0;i < protecttype.length();i++){
							protecttypeList.add(protecttype.getString(i));
						}
						// protectType is parsed as an index into the server list, so "2" shows the
						// third label; unlike the other two lists this one gets no "无" entry.
						antitheft_type_tv.setText(protecttypeList.get(Integer.valueOf(protectType)));	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both the settings path and a caught JSON error, closing the loading
				// dialog in either case.
				closeDialog();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure keeps the labels taken from the Intent and shows the retry
				// panel.
				load_error.setVisibility(View.VISIBLE);
				closeDialog();
			}
		});
	}
	/**
	 * Shows the caller's current settings with units: buyratio "30" reads "30%", duration "24"
	 * reads "24小时", and "0" in either reads "无".
	 */
	private void getIntentData() {
		Intent mIntent = getIntent();
		novelId = mIntent.getStringExtra("novelid");
		buyRatio = mIntent.getStringExtra("buyratio");
		duration = mIntent.getStringExtra("duration");
		protectType = mIntent.getStringExtra("protecttype");
		
		if ("0".equals(buyRatio)) {
			vip_buy_tv.setText("无");
		}else {
			vip_buy_tv.setText(buyRatio + "%");
		}
		if ("0".equals(duration)) {
			antitheft_time_tv.setText("无");
		}else {
			antitheft_time_tv.setText(duration + "小时");
		}
	}
	private void init() {
		vip_buy_rl = (RelativeLayout)findViewById(R.id.vip_buy_rl);
		antitheft_time_rl = (RelativeLayout)findViewById(R.id.antitheft_time_rl);
		antitheft_type_rl = (RelativeLayout) findViewById(R.id.antitheft_type_rl);
		antitheft_tips_et = (EditText) findViewById(R.id.antitheft_tips_et);
		vip_buy_tv = (TextView) findViewById(R.id.vip_buy_tv);
		antitheft_time_tv = (TextView) findViewById(R.id.antitheft_time_tv);
		antitheft_type_tv = (TextView) findViewById(R.id.antitheft_type_tv);
		antitheft_explain_tv = (TextView) findViewById(R.id.antitheft_explain_tv);
		antitheft_warning_tv = (TextView)findViewById(R.id.antitheft_warning_tv);
		load_error = (LinearLayout)findViewById(R.id.load_error);
		network_refresh = (Button)findViewById(R.id.network_refresh);
		
		vip_buy_rl.setOnClickListener(this);
		antitheft_time_rl.setOnClickListener(this);
		antitheft_type_rl.setOnClickListener(this);
		network_refresh.setOnClickListener(this);
	}

	/**
	 * The right button 6 reads 提交 and submits; the back arrow goes through the unsaved-edits check
	 * in finishAction.
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("防盗设置");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView6(false);
		setTopRightView6Title("提交");
		setTopRightViewTitleSize(18);
		
		setTopRightViewClick6(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitAntitheftInfo();
			}
		});
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finishAction();
			}
		});
	}
	private void finishAction() {
		//有未提交的修改时提示是否发布
		submitReplace();
		// submitReplace runs just before this so the raw values reflect the labels, e.g. "30%"
		// becomes "30" and equals a passed-in buyratio of "30"; any difference in ratio, duration,
		// type index or tip opens a dialog to publish or exit.
		if (buyRatio.equals(submitBuyRatio) && duration.equals(submitDuration) && protectType.equals(getProtectType()) && protectnotice.equals(antitheft_tips_et.getText().toString())) {
			backValue();
		}else {
			CommonDialog finishDialog = new CommonDialog(this, R.style.Dialog,"您的修改尚未保存发布，是否修改并发布",
					"退出","发布",new CommonDialog.UserChooseListener() {

				@Override
				public void choose(boolean b) {
					if (b) {
						submitAntitheftInfo();
					} else {
						backValue();
					}
				}
			});
			finishDialog.setContentView(R.layout.dialog_delete_bookmark);
			finishDialog.show();
		}
	}
	/**
	 * The dialog is not cancellable, so the user waits for the reply.
	 */
	private void submitAntitheftInfo() {//防盗提交
		loadingAnimDialog = new LoadingAnimDialog(Antitheft_Act.this, R.style.Dialog, "正在提交");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		
		submitReplace();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		// Signs token, work id, raw ratio, raw duration, type index and tip text together;
		// submitReplace above must run first or ratio and duration would be stale or null.
		params.addBodyParameter("sign", SignUtils.getSignedStrs(AppConfig.getAppConfig().getToken(), novelId,submitBuyRatio,submitDuration,getProtectType(),antitheft_tips_et.getText().toString()));
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().SAVE_NOVEL_ANTITHEFT), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(Antitheft_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
					}else {
						String status = jsonObject.getString("status");
						// Only status "1" marks the change as saved; any other status shows the
						// server message and still leaves.
						if ("1".equals(status)) {
							isUpdate = true;
						}else {
							isUpdate = false;
						}
						T.show(Antitheft_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}
					// A reply that parses, including one with a code field, ends with backValue; a
					// JSON error or network failure keeps the page open for another try.
					closeDialog();
					backValue();
				} catch (JSONException e) {
					e.printStackTrace();
					closeDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
			}
		});
	}
	/**
	 * Reverses the display formatting: strips "%" or "小时" and maps "无" to "0", e.g. "12小时" gives
	 * "12".
	 */
	private void submitReplace() {
		if ("无".equals(vip_buy_tv.getText().toString())) {
			submitBuyRatio = "0";
		}else {
			submitBuyRatio = vip_buy_tv.getText().toString().replace("%", "");
		}
		if ("无".equals(antitheft_time_tv.getText().toString())){
			submitDuration = "0";
		}else {
			submitDuration = antitheft_time_tv.getText().toString().replace("小时", "");
		}
	}
	/**
	 * Returns the index of the displayed type as a string, such as "2". Returns "" if the text
	 * matches no entry, and the type passed in while the list has not loaded.
	 */
	private String getProtectType() {
		String protect = antitheft_type_tv.getText().toString();
		if (protecttypeList == null) {
			return protectType;
		}
		for (int i = 0; i < protecttypeList.size(); i++) {
			if (protecttypeList.get(i).equals(protect)) {
				protect = String.valueOf(i);
				return protect;
			}
		}
		return protect = "";
	}
	private void closeDialog() {
		// Skipped while the activity is finishing; nulling the field makes a second call do
		// nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.vip_buy_rl:
			// Type 1 is ratio, 2 duration, 3 protection type; the number picks both the source
			// list and how onItemClick formats the choice.
			showBookShelfUpWindow(v, 1);
			break;
		case R.id.antitheft_time_rl:
			showBookShelfUpWindow(v, 2);
			break;
		case R.id.antitheft_type_rl:
			showBookShelfUpWindow(v, 3);
			break;
		case R.id.network_refresh:
			// Reloads and hides the error panel; a later failure shows it again.
			loadAntitheftData();
			load_error.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the popup only when none is open, filling dataList from this type's list; the width
	 * is the stored screen width minus 120dp.
	 */
	private void showBookShelfUpWindow(View v,final int type) {
		if (myPopupWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
			myListView = (ListView) mContentView.findViewById(R.id.lv_group);
			if (type == 1 && buyratioList != null) {
				dataList.addAll(buyratioList);
			}else if (type == 2 && durationList != null) {
				dataList.addAll(durationList);
			}else if (type == 3 && protecttypeList != null) {
				dataList.addAll(protecttypeList);
			}
			antitheftPopAdapter = new AntitheftTypePopAdapter(this, dataList, type);
			myListView.setAdapter(antitheftPopAdapter);
			myPopupWindow = new PopupWindow(mContentView, AppContext.getIntPreference("android_screen_w", 0) -  DensityUtil.dip2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 需要设置一下此参数，点击外边可消失
		myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置此参数获得焦点，否则无法点击
		myPopupWindow.setFocusable(true);
		myPopupWindow.showAsDropDown(v, 0 , DensityUtil.dip2px(this, 0));
		// 弹窗消失时清空数据
		myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dropping the window and clearing dataList lets the next tap rebuild it with the
				// right type's options.
				myPopupWindow = null;
				dataList.clear();
			}
		});
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == 1) {
					String typeName = dataList.get(position);
					// dataList holds raw server values, so the unit is added here, e.g. "50" shows
					// "50%".
					if ("无".equals(dataList.get(position))) {
						vip_buy_tv.setText("无");
					}else {
						vip_buy_tv.setText(typeName + "%");
					}
				} else if (type == 2) {
					String typeName = dataList.get(position);
					if ("无".equals(dataList.get(position))) {
						antitheft_time_tv.setText("无");
					}else {
						antitheft_time_tv.setText(typeName + "小时");
					}
				}else if (type == 3) {
					String typeName = dataList.get(position);
					// Type labels are shown as they are; getProtectType later turns the label back
					// into its index.
					antitheft_type_tv.setText(typeName);
				}
				// dismiss also fires the dismiss listener, which does the same reset.
				myPopupWindow.dismiss();
				myPopupWindow = null;
				dataList.clear();
			}
		});
	}
	protected void loginAction() {
		// Starts the login screen on top without finishing this one.
		Intent loginLogin = new Intent(this,UserLogin_Act.class);
		startActivity(loginLogin);
	}
	private void backValue() {
		// Result code 300 carries isUpdate back to the caller; it is true only after a submit
		// answered with status "1".
		Intent intent = new Intent(this, Author_Novel_Detail_Act.class);
		intent.putExtra("isUpdate", isUpdate);
		setResult(300, intent);
		finish();
		// Applied after finish so the exit uses the slide-back animation.
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back event is taken over: once saved it leaves at once, otherwise
		// finishAction checks for edits; repeated back events and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isUpdate) {
				backValue();
			}else {
				finishAction();
			}
			ret = true;
		}else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
