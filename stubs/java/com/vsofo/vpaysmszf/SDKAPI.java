// Stand-in for the vsofo SMS billing SDK's SDKAPI: no SMS billing here, so every payment answers unpaid (state 101, this phone cannot pay).
package com.vsofo.vpaysmszf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SDKAPI {
	public static final int STATE_CANNOT_PAY = 101;

	public static void startPay(Activity activity, String url, String code, final IPayResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(STATE_CANNOT_PAY, "本机无法使用短信支付", "");
			}
		});
	}
}
