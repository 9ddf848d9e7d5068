/*
 * Shows the web page from the intent's "alipay" extra in an in-app WebView with JavaScript on, and
 * finishes when the red close icon is tapped. It registers with SysApplication, so a later exit()
 * finishes it too.
 */
package com.brirolix.szfpaymentbycredit.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brirolix.szfpaymentbycredit.utils.Property;
import com.brirolix.szfpaymentbycredit.utils.SysApplication;

/**
 * Pays the rest of an order (successmoney) on the Alipay web page the gateway gave for it (extra
 * "alipay").
 */
public class AlipayActivity extends Activity implements View.OnClickListener {
	Context context;
	private ImageView iv_red_close;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// The layout is looked up by name in the host package; if the host lacks it the id is 0
		// and inflation fails.
		setContentView(Property.getResourceId(context, "szf_activity_alipay", "layout", context.getPackageName()));
		SysApplication.getInstance().addActivity(this);
		WebView webView = (WebView) findViewById(Property.getResourceId(context, "szf_alipay", "id",
				context.getPackageName()));
		webView.getSettings().setJavaScriptEnabled(true);
		// A default WebViewClient keeps links and redirects loading inside this WebView instead of
		// handing them to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("alipay"));
		iv_red_close = (ImageView) findViewById(Property.getResourceId(context, "iv_red_close", "id",
				context.getPackageName()));
		iv_red_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_red_close) {
			finish();
		}
	}
}
