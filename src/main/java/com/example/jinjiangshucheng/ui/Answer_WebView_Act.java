/*
 * Loads the url extra in a JavaScript-enabled WebView and exposes an ActivityAnswerScriptObject to
 * page scripts under the name fenreren. The listener given to that object maps the page's
 * back-to-reading and close actions to finish, and its login action to UserLogin_Act. The title
 * bar's back button also finishes.
 */
package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.jinjiangshucheng.Interface.ActivityAnswerListener;
import com.example.jinjiangshucheng.forum.javaobj.ActivityAnswerScriptObject;
import com.fenreren.reader.R;

/**
 * 购买后的幸运抽奖活动页（网页），页面通过 ActivityAnswerScriptObject 返回阅读、登录或关闭
 */
public class Answer_WebView_Act extends BaseActivity {

	private WebView webView;
	private String url;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_webview);
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("幸运抽奖");
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.answer_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new ActivityAnswerScriptObject(this, new ActivityAnswerListener() {
			@Override
			public void backread() {
				finish();
			}

			@Override
			public void doLoginAction() {
				startActivity(new Intent(Answer_WebView_Act.this, UserLogin_Act.class));
			}

			@Override
			public void finishAction() {
				finish();
			}
		}), "fenreren");
		// With no url extra, the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

}
