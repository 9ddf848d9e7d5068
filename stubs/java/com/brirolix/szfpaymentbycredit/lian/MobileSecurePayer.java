// Stands in for the LianLian secure-pay service (a billing service): there is none here, so every payment answers unpaid.
package com.brirolix.szfpaymentbycredit.lian;

import android.app.Activity;
import android.os.Handler;

/**
 * Hands a card-pay order to the LianLian pay service; its result comes back to the handler as
 * message what, obj = JSON text with ret_code / ret_msg / sign.
 */
public class MobileSecurePayer {

	/** Returns whether the pay service took the order; here it never does, and the result says unpaid. */
	public boolean pay(String order, Handler handler, int what, Activity activity, boolean isTestMode) {
		handler.obtainMessage(what, "{\"ret_code\":\"1006\",\"ret_msg\":\"支付服务不可用，未支付\"}").sendToTarget();
		return false;
	}
}
