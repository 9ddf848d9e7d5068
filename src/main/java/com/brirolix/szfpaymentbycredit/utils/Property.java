package com.brirolix.szfpaymentbycredit.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shared state of the credit-pay module: the last gateway reply, the waiting dialog, the values
 * sent with every gateway request, and the module's lookups and input checks.
 */
public class Property {
	/** Merchant number sent as merchantNo with every gateway request. */
	public static final String MERCHANTNO = "YOUR_MERCHANT_NO";
	/** Version of this module sent as cl_version; the gateway answers 5002 for a retired one. */
	public static final String cl_version = "1.0";
	/** The last gateway reply (or the -100 to -103 error text of HttpApacheUtils). */
	public static String RS;
	/** The waiting dialog shown while a gateway request runs; each reply handler dismisses it. */
	public static ProgressDialog dialog;

	/**
	 * The module finds its layouts, ids and styles by name, so it runs inside any host app that
	 * ships them.
	 */
	public static int getResourceId(Context context, String name, String type, String packageName) {
		return context.getResources().getIdentifier(name, type, packageName);
	}

	/** Shows the waiting dialog. */
	public static void Dialog(Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * A mobile number: 11 digits starting with 1. The four middle digits may be masked with "*",
	 * as Util.hidePhone shows a bound number and the screens check what they show.
	 */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{2}[\\d*]{4}\\d{4}");
	}

	/** An identity card number: 15 digits, or 17 digits and a check digit or X. */
	public static boolean isUserid(String userid) {
		return userid != null && userid.matches("\\d{15}|\\d{17}[\\dXx]");
	}
}
