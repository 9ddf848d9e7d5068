package com.brirolix.szfpaymentbycredit.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Phone display, the customer-service contacts (telephone, QQ) and typed text put into a JSON string.
 */
public class Util {

	/** Masks the four middle digits of an 11-digit number: 13800000001 shows as 138****0001. */
	public static String hidePhone(String phone) {
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** Opens the dialer with the number. */
	public static void telPhone(String number, Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * Opens the app of the package (QQ). Throws when it is not installed; the callers then ask the
	 * user to install it.
	 */
	public static void lineQQ(String packageName, Activity activity) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			throw new IllegalStateException(packageName + " not installed");
		}
		activity.startActivity(intent);
	}

	/** The text as it stands between the quotes of a JSON string: quotes, backslashes and controls escaped. */
	public static String jsonText(String s) {
		String q = JSONObject.quote(s);
		return q.substring(1, q.length() - 1);
	}
}
