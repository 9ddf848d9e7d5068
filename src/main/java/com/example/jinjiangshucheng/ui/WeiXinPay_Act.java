/*
 * Runs a WeChat-pay recharge page in a WebView, loading the "urlpath" extra after filling its
 * [usertoken], [count] and [versionCode] placeholders. The page calls back through a
 * JDPayScriptObject registered as "fenreren", whose listener handles login, close, error and
 * payment success. On success the cached balance is raised, saved and broadcast. Links that are
 * not http or https are handed to the system as ACTION_VIEW intents and the activity closes. The
 * loading dialog opened in onCreate is closed when the page reaches full progress or when an exit
 * path runs.
 */
package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.JDPayListener;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.forum.javaobj.JDPayScriptObject;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 微信支付界面
 */
public class WeiXinPay_Act extends Activity {
	private WebView webView;
	private String urlPath = null;
	/**
	 * Recharge amount from the "count" extra; if the extra is absent, getDouble returns 0.
	 */
	private double count=0;
	private String mergeUrlPath=null;
	private LoadingAnimDialog loadingAnimDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forum);
		// getExtras() must not be null here, so the activity has to be started with its extras
		// set.
		urlPath = getIntent().getExtras().getString("urlpath");
		count = getIntent().getExtras().getDouble("count");
		initContr();
		
		showLoadingDialog();

		if (urlPath != null) {
			initWebView();
		} else {
			T.show(this, "无效的路径", Toast.LENGTH_SHORT);
		}

	}
	
	private void showLoadingDialog(){
		loadingAnimDialog = new LoadingAnimDialog(this,
				R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// Cancelling the dialog aborts the payment page: the WebView is destroyed and the activity
		// closes.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (webView != null) {
					webView.destroy();
					WeiXinPay_Act.this.finish();
				}
			}
		});
		
		
	}
	
	
	private void closeDialog(){
		if(loadingAnimDialog != null && !WeiXinPay_Act.this.isFinishing()){
			loadingAnimDialog.dismiss();
			loadingAnimDialog=null;
		}
		
	}
	
	/**
	 * 获得path
	 * 
	 * @return
	 */
	private String getCurUrlPath() {
		// Placeholders are replaced literally. Because count is a double, an amount of 6 appears
		// as "6.0" in the URL.
		mergeUrlPath = urlPath.replace("[usertoken]", AppConfig.getAppConfig().getToken());
		mergeUrlPath = mergeUrlPath.replace("[count]", String.valueOf(count));
		mergeUrlPath = mergeUrlPath.replace("[versionCode]", String.valueOf(NetworkUtil.checkAppVersion(WeiXinPay_Act.this)));
		return mergeUrlPath;
	}

	/**
	 * 实例化控件
	 */
	private void initContr() {
		webView = (WebView) findViewById(R.id.forum_webview);
	}

	@SuppressLint({"SetJavaScriptEnabled","NewApi","HandlerLeak"})
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		JDPayScriptObject  javaScriptObject = new  JDPayScriptObject(this, new JDPayListener() {
			@Override
			public void goLoginAction() {
				closeDialog();
				// The "isRecharge" extra marks this as a WeChat recharge for the login screen, and
				// this activity closes right after starting it.
				Intent intent = new Intent(WeiXinPay_Act.this,
						UserLogin_Act.class);
				intent.putExtra("isRecharge", "wxpay");
				startActivityForResult(intent, 1000);
				WeiXinPay_Act.this.overridePendingTransition(
						R.anim.tran_next_in, R.anim.tran_next_out);
				WeiXinPay_Act.this.finish();
			}

			@Override
			public void finishAction() {
				WeiXinPay_Act.this.finish();
				WeiXinPay_Act.this.overridePendingTransition(
						R.anim.tran_next_in, R.anim.tran_next_out);
			}

			@Override
			public void doPaySucc(String money) {
				try {
					// Both values are parsed as integers, so a balance of "50" plus money "30"
					// gives "80". A non-integer string such as "30.5" throws, so only the toast
					// below is shown and the balance stays unchanged.
					int moneyInt = Integer.valueOf(money);
					int curBalance = Integer.valueOf(AppContext.BALANCE);
					AppContext.BALANCE = String.valueOf(moneyInt
							+ curBalance);
					UserInfoManager infoManager = new UserInfoManager(WeiXinPay_Act.this);
					infoManager.updateBalance(AppContext.READERID,
							AppContext.BALANCE);
					
					// 发送通知通知我的界面更新余额(新的余额在AppContext中)
					Intent refreshUserCenter = new Intent(
							"com.fenreren.reader.noticeRefreshUserCenterBalance");
					sendBroadcast(refreshUserCenter);

				} catch (Exception e) {
					T.show(WeiXinPay_Act.this, "金额计算异常", Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
			}

			@Override
			public void doErrorMsg(String errMsg) {
				T.showLong(WeiXinPay_Act.this, errMsg);
				closeDialog();
				WeiXinPay_Act.this.finish();
			}
		});
		
		// Page script reaches the listener above through the name "fenreren".
		webView.addJavascriptInterface(javaScriptObject, "fenreren");
		
		
		webView.loadUrl(getCurUrlPath());

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Any non-http(s) scheme is passed to the system. The activity finishes in the
				// finally block whether or not the launch succeeded.
				if ((url.startsWith("http:") || url.startsWith("https:")) == false) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						WeiXinPay_Act.this.startActivity(intent);
					}catch(Exception e){
					T.show(WeiXinPay_Act.this, "支付异常!",
								Toast.LENGTH_SHORT);
						e.printStackTrace();
					}finally{
						closeDialog();
						WeiXinPay_Act.this.finish();
					}
					// Returning true tells the WebView not to load this URL itself.
					return true;
				}
				
				closeDialog();
				// Returning false lets the WebView load http(s) pages normally.
				return false;
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {// 载入进度改变而触发
				super.onProgressChanged(view, newProgress);
				// Full progress is taken as the page being ready, so the dialog is dropped here.
				if (newProgress == 100) {
					closeDialog();
				}
			}
		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog's cancel listener may already have destroyed this WebView before this runs.
		try {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
