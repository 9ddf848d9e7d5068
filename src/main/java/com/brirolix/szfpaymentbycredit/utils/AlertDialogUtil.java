package com.brirolix.szfpaymentbycredit.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The module's message box.
 */
public class AlertDialogUtil {

	/** A message with one OK button that closes it. */
	public static void onStyleDialogContentOK(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
	}
}
