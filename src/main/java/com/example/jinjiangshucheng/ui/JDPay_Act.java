/*
 * Hosts a payment web page in a WebView and bridges it to the app. onCreate reads the URL
 * template, amount and title from the intent extras. It loads the page only when a network is
 * available and the template is present. The page's script reaches the app through the object
 * registered as "fenreren", which lets it open login, close the screen, or report a paid amount
 * that is added to the cached and stored balance. Load progress flows from the WebChromeClient
 * through mHandler to the progress bar, and a login result code of 8001 reloads the page with the
 * fresh token.
 */
package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.JDPayListener;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.forum.javaobj.JDPayScriptObject;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 京东充值
 */
public class JDPay_Act extends BaseActivity {
	
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * URL template from the intent; getCurUrlPath fills in its [usertoken] and [count]
	 * placeholders each time the page is loaded.
	 */
	private String urlPath = null;
	private double count = 0;
	private String mergeUrlPath = null;
	private String title = null;
	/**
	 * Message codes read by mHandler: the first carries a progress value in its bundle, the second
	 * hides the bar.
	 */
	private static final int UPDATEPROGRESSBAR=9;  
	private static final int PROGRESSBARGONE=10;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		urlPath = getIntent().getExtras().getString("urlpath");
		count = getIntent().getExtras().getDouble("count");
		title = getIntent().getExtras().getString("forumtitle");
		setPageTitle();
		initContr();
		// Without a network only a toast is shown, and the WebView is left unconfigured and empty.
		if (!getNetworkType()) {
			T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
		} else {
			if (urlPath != null) {
				initWebView();
			} else {
				T.show(JDPay_Act.this, "无效的路径", Toast.LENGTH_SHORT);
			}
		}
	}
	
	private String getCurUrlPath() {
		// The URL is rebuilt from the template on every call rather than cached, so a reload after
		// login picks up the token current at that moment.
		mergeUrlPath = urlPath.replace("[usertoken]", AppConfig.getAppConfig().getToken());
		// String.valueOf on a double keeps the fraction, so a count of 50 yields "50.0" in the
		// URL.
		mergeUrlPath = mergeUrlPath.replace("[count]", String.valueOf(count));
		return mergeUrlPath;
	}
	
	private void initContr() {
		webView = (WebView) findViewById(R.id.forum_webview);
		progressBar = (ProgressBar) findViewById(R.id.forum_pb);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "HandlerLeak" })
	private void initWebView() {
	    WebSettings settings = webView.getSettings();  
	    settings.setJavaScriptEnabled(true);  
	    settings.setBuiltInZoomControls(true);  
	    settings.setSupportZoom(true);  
	    if(SystemWorkUtils.getAndroidSDKVersion()>=11) {  
	        settings.setDisplayZoomControls(false);  
	    }
        // These callbacks are invoked from page script through the object exposed below under the
        // name "fenreren".
        JDPayScriptObject javaScriptObject = new JDPayScriptObject(this, new JDPayListener() {
			
			@Override
			public void goLoginAction() {
				Intent intent = new Intent(JDPay_Act.this, UserLogin_Act.class);
				intent.putExtra("isRecharge", "jdpay");
				// The request code 1000 is not checked on return; onActivityResult reacts to
				// result code 8001 alone.
				startActivityForResult(intent, 1000);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}

			@Override
			public void finishAction() {
				finish();
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}

			@Override
			public void doErrorMsg(String msg) {
				
			}

			@Override
			public void doPaySucc(String money) {
				try {
					// Both the paid amount and the cached balance must parse as whole numbers. For
					// example, BALANCE "120" plus money "30" stores "150". A value such as "30.5"
					// throws here, before BALANCE is touched, so only the toast below appears.
					int moneyInt = Integer.valueOf(money);
					int curBalance = Integer.valueOf(AppContext.BALANCE);
					AppContext.BALANCE = String.valueOf((curBalance + moneyInt));
					UserInfoManager infoManager = new UserInfoManager(JDPay_Act.this);
					infoManager.updateBalance(AppContext.READERID, AppContext.BALANCE);
					// This broadcast lets other screens that show the balance refresh it.
					Intent refreshUserCenter = new Intent("com.fenreren.reader.noticeRefreshUserCenterBalance");
					sendBroadcast(refreshUserCenter);
				} catch (Exception e) {
					T.show(JDPay_Act.this, "金额计算异常", Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
			}
		});
        webView.addJavascriptInterface(javaScriptObject, "fenreren");
        webView.loadUrl(getCurUrlPath());
        webView.setWebViewClient(new WebViewClient(){        		  

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		boolean result = false;
        		// Non-web schemes are handed to whichever app handles them through ACTION_VIEW,
        		// and returning true stops the WebView from trying to load them itself. http and
        		// https links return false and load in place.
        		if (!url.startsWith("http:") && !url.startsWith("https:")) {
        			try {
            			Intent intent = new Intent(Intent.ACTION_VIEW,  
        					       Uri.parse(url));  
            			startActivity(intent);
					} catch (Exception e) {
						T.show(JDPay_Act.this, "支付异常!", Toast.LENGTH_SHORT);
						e.printStackTrace();
					}
        			result = true;
        		}
        		return result;
            }  
        });
        webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar is filled first and hidden 500 ms later, so the finished state
				// stays visible briefly.
				if(newProgress==100){  
					sendRefreshMsg(100);
		            new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
				            Message msg = Message.obtain(); 
							msg.what = PROGRESSBARGONE;
				    	    mHandler.sendMessage(msg); 
						}
					}, 500);
		        }else{  
		            // The bar is shown again here because an earlier completed load hid it.
		            progressBar.setVisibility(View.VISIBLE);  
		            sendRefreshMsg(newProgress);
		        }  	
			}
		});
	}
	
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The WebView is stopped and destroyed along with the activity; any failure is only
			// printed.
			webView.stopLoading();
			webView.destroy();
			webView = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle(title);
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed. A held key repeats with a count above zero, so only the
			// first press opens the exit dialog.
			if (event.getRepeatCount() == 0) {
				showDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void sendRefreshMsg(int process) {
        Message msg = Message.obtain();  
        Bundle bundle = new Bundle();
        bundle.putInt("process", process);  
        msg.setData(bundle); 
		msg.what = UPDATEPROGRESSBAR;
	    mHandler.sendMessage(msg); 
	}
	
	/**
	 * This handler is created on the main thread while the activity is constructed, so its updates
	 * to the bar run on that thread.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==UPDATEPROGRESSBAR){  
            	int process = msg.getData().getInt("process", 0);
            	progressBar.setProgress(process);
            }else if(msg.what==PROGRESSBARGONE) {
            	progressBar.setVisibility(View.GONE);
            }
        }
    };
    
    private void showDialog () {
    	CommonDialog commonDialog = new CommonDialog(JDPay_Act.this, R.style.Dialog, "是否退出", "否", "是", new CommonDialog.UserChooseListener() {
			@Override
			public void choose(boolean action) {
				// Only a true choice closes the screen; the other button just dismisses the
				// dialog.
				if (action) {
					finish();
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}
			}
		});
		commonDialog.setContentView(R.layout.dialog_delete_bookmark);
		commonDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Any request that returns 8001 reloads the page with the template refilled, which picks
    	// up the new token.
    	if (resultCode == 8001) {
    		webView.loadUrl(getCurUrlPath());
    	}
    }

}
