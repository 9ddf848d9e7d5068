/*
 * Shows, inside a titled screen, the web page whose address and title arrive as the intent extras
 * "urlpath" and "forumtitle". onCreate reads both extras, builds the title bar and finds the
 * views. It then loads the page only when the network check passes and an address is present.
 * WebView progress callbacks become messages for mHandler, which moves the progress bar and hides
 * it half a second after progress reaches 100. The back key steps through the WebView history
 * before closing the screen.
 */
package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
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

import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 论坛和意见反馈的ACT
 */
public class Forum_FeedBook_Act extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;

	// 请求路径
	private String urlPath = null;
	// 活动页面标题
	private String title = null;
	// 跟新进度条
	private static final int UPDATEPROGRESSBAR = 9;
	// 进度条消失
	private static final int PROGRESSBARGONE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		// The extras are read before setPageTitle because that method puts title into the title
		// bar.
		urlPath = getIntent().getExtras().getString("urlpath");
		title = getIntent().getExtras().getString("forumtitle");
		setPageTitle();
		// The views must be found here, before initWebView and onDestroy use webView and
		// progressBar.
		initContr();
		// With no network, or with a missing address, the WebView is left empty and only a toast
		// is shown.
		if (!getNetworkType()) {
			T.show(Forum_FeedBook_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
		} else if (urlPath != null) {
			initWebView();
		} else {
			T.show(Forum_FeedBook_Act.this, "无效的路径", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 加载控件
	 */
	private void initContr() {
		webView = (WebView) findViewById(R.id.forum_webview);
		progressBar = (ProgressBar) findViewById(R.id.forum_pb);
	}

	/**
	 * 初始化WebView的相关设置
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "HandlerLeak" })
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true); 
		settings.setSupportZoom(true);  
		// setDisplayZoomControls exists from API 11 on. On those versions pinch zoom stays enabled
		// and the on-screen zoom buttons are hidden.
		if(SystemWorkUtils.getAndroidSDKVersion()>=11){
			settings.setDisplayZoomControls(false);
		}
		webView.loadUrl(urlPath);
		// Returning true after loading the link in this same view keeps every followed link inside
		// the WebView rather than handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar is first set to full, then hidden 500 ms later so the full bar is
				// briefly visible. For example, 40 shows the bar and sets it to 40.
				if (newProgress == 100) {
					sendRefreshMsg(100);
					// This Handler attaches to the thread running the callback, and the delayed
					// message still goes through mHandler.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Message msg = Message.obtain();
							msg.what = PROGRESSBARGONE;
							mHandler.sendMessage(msg);
						}
					}, 500);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					sendRefreshMsg(newProgress);
				}
			}
		});
	}

	/**
	 * 发送消息更新进度条状态
	 * 
	 * @param newProgress
	 *            进度条状态
	 */
	private void sendRefreshMsg(int newProgress) {
		// The value travels under the key "process", which handleMessage reads back with a default
		// of 0.
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putInt("process", newProgress);
		msg.setData(bundle);
		msg.what = UPDATEPROGRESSBAR;
		mHandler.sendMessage(msg);
	}

	/**
	 * 接收消息更新UI
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATEPROGRESSBAR) {
				int process = msg.getData().getInt("process", 0);
				progressBar.setProgress(process);
			} else if (msg.what == PROGRESSBARGONE) {
				progressBar.setVisibility(View.GONE);
			}

		}
	};
	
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
		// Loading is stopped before the WebView is destroyed, and both run after the framework's
		// own teardown.
		webView.stopLoading();
		webView.destroy();
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);// 设置左边按钮图标
																// ，可以由用户自行添加图标
		setTitle(title);// 设置标题文字
		setTitleSize(20); // 设置标题大小
		setHideTopRightView(true);// 是否隐藏右边按钮
		setHideTopRightView2(true);// 是否隐藏中间按钮又边的按钮
		setHideTopRightView3(true);// 是否隐藏中间按钮左边的按钮

		// The top-left button closes the screen with the same reverse transition as the back key.
		setTopLeftViewClick(new View.OnClickListener() {// 监听事件
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.tran_pre_in,
								R.anim.tran_pre_out);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFin = false;
		// Back first walks the WebView history. Back with no history closes the page with the
		// reverse transition; both that and any other key return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// Returning true here consumes the key event, so the activity stays open while older
			// pages remain.
			webView.goBack(); // goBack()表示返回WebView的上一页面
			isFin = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			isFin = false;
		}
		return isFin;
	}

}
