package com.example.jinjiangshucheng.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Handler of the Alipay demo screen (AliPayActivity). Nothing posts to it: the demo's pay(View) is
 * empty.
 */
public class PayHandler extends Handler {

	public PayHandler(Activity activity) {
	}
}
