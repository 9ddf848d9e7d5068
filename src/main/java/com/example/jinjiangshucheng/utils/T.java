/*
 * Shows centered toasts built on a custom TextView with 18-size text and 30/10 padding. While the
 * whole_dn_mode preference read through AppContext is false, the background comes from the
 * custom_toast color resource and the text is opaque white; when it is true, a fixed color pair is
 * used. One static Toast field is shared by all methods. Every show method except showQuit nulls
 * it right after showing, which makes each call build a fresh toast; showQuit keeps its toast
 * there for hideToast to cancel.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class T {
	/**
	 * Set only between a showQuit call and the next hideToast or other show call; accessed without
	 * locking, so calls are expected on one thread.
	 */
	private static Toast toast;

	public static void showShort(Context mContext, CharSequence message) {
		// As other methods clear the field after showing, this branch runs on every call unless
		// showQuit left a toast. In that case the old toast is reused with its duration, and only
		// its text changes.
		if (toast == null) { // 只有toast==null时才重新创建，否则只需更改提示文字
			// makeText sets the duration; its own view is swapped for the TextView below.
			toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);

			toast.setGravity(Gravity.CENTER, 0, 0);
			
			TextView tv = new TextView(mContext);
			tv.setText(message);
			tv.setTextSize(18);
			tv.setPadding(30, 10, 30, 10);
			
			// A false preference uses the resource background with white text; true uses the fixed
			// pair.
			if (!AppContext.getBPreference("whole_dn_mode")) {
				tv.setBackgroundColor(mContext.getResources().getColor(R.color.custom_toast));
				tv.setTextColor(0xffffffff);
			} else {
				tv.setBackgroundColor(0xff436566);
				tv.setTextColor(0xff788f8a);
			}
			toast.setView(tv);
		} else {
			((TextView) toast.getView()).setText(message);
		}
		
		toast.show();
		// Clearing the field means hideToast cannot cancel this toast, and the next call creates
		// another.
		toast = null;
	}

	public static void showShort(Context mContext, int message) {
		if (toast == null) { // 只有toast==null时才重新创建，否则只需更改提示文字
			// The int is a string resource id, resolved by makeText and by setText.
			toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
			
			toast.setGravity(Gravity.CENTER, 0, 0);

			TextView tv = new TextView(mContext);
			tv.setText(message);
			tv.setTextSize(18);
			tv.setPadding(30, 10, 30, 10);
			if (!AppContext.getBPreference("whole_dn_mode")) {
				tv.setBackgroundColor(mContext.getResources().getColor(R.color.custom_toast));
				tv.setTextColor(0xffffffff);
			} else {
				tv.setBackgroundColor(0xff436566);
				tv.setTextColor(0xff788f8a);
			}
			toast.setView(tv);
		} else {
			((TextView) toast.getView()).setText(message);
		}

		toast.show();
		toast = null;
	}

	public static void showLong(Context mContext, CharSequence message) {
		if (toast == null) { // 只有toast==null时才重新创建，否则只需更改提示文字
			toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
			
			toast.setGravity(Gravity.CENTER, 0, 0);

			TextView tv = new TextView(mContext);
			tv.setText(message);
			tv.setTextSize(18);
			tv.setPadding(30, 10, 30, 10);
			if (!AppContext.getBPreference("whole_dn_mode")) {
				tv.setBackgroundColor(mContext.getResources().getColor(R.color.custom_toast));
				tv.setTextColor(0xffffffff);
			} else {
				tv.setBackgroundColor(0xff436566);
				tv.setTextColor(0xff788f8a);
			}
			toast.setView(tv);
		} else {
			((TextView) toast.getView()).setText(message);
		}
		toast.show();
		toast = null;
	}

	public static void showLong(Context mContext, int message) {
		if (toast == null) { // 只有toast==null时才重新创建，否则只需更改提示文字
			toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
			
			toast.setGravity(Gravity.CENTER, 0, 0);

			TextView tv = new TextView(mContext);
			tv.setText(message);
			tv.setTextSize(18);
			tv.setPadding(30, 10, 30, 10);
			if (!AppContext.getBPreference("whole_dn_mode")) {
				tv.setBackgroundColor(mContext.getResources().getColor(R.color.custom_toast));
				tv.setTextColor(0xffffffff);
			} else {
				tv.setBackgroundColor(0xff436566);
				tv.setTextColor(0xff788f8a);
			}
			toast.setView(tv);
		} else {
			((TextView) toast.getView()).setText(message);
		}
		toast.show();
		toast = null;
	}

	public static void show(Context mContext, CharSequence message, int duration) {
		if (toast == null) { // 只有toast==null时才重新创建，否则只需更改提示文字
			// duration goes straight to makeText, usually Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
			toast = Toast.makeText(mContext, message, duration);
			
			toast.setGravity(Gravity.CENTER, 0, 0);

			TextView tv = new TextView(mContext);
			tv.setText(message);
			tv.setTextSize(18);
			tv.setPadding(30, 10, 30, 10);
			if (!AppContext.getBPreference("whole_dn_mode")) {
				tv.setBackgroundColor(mContext.getResources().getColor(R.color.custom_toast));
				tv.setTextColor(0xffffffff);
			} else {
				tv.setBackgroundColor(0xff436566);
				tv.setTextColor(0xff788f8a);
			}
			toast.setView(tv);
		} else {
			((TextView) toast.getView()).setText(message);
		}
		toast.show();
		toast = null;
	}

	public static void show(Context mContext, int message, int duration) {
		if (toast == null) { // 只有toast==null时才重新创建，否则只需更改提示文字
			// Same as the CharSequence overload, with message read as a string resource id.
			toast = Toast.makeText(mContext, message, duration);
			
			toast.setGravity(Gravity.CENTER, 0, 0);

			TextView tv = new TextView(mContext);
			tv.setText(message);
			tv.setTextSize(18);
			tv.setPadding(30, 10, 30, 10);
			if (!AppContext.getBPreference("whole_dn_mode")) {
				tv.setBackgroundColor(mContext.getResources().getColor(R.color.custom_toast));
				tv.setTextColor(0xffffffff);
			} else {
				tv.setBackgroundColor(0xff436566);
				tv.setTextColor(0xff788f8a);
			}
			toast.setView(tv);
		} else {
			((TextView) toast.getView()).setText(message);
		}
		toast.show();
		toast = null;
	}

	public static void showQuit(Context mContext, CharSequence message, int duration) {
		if (toast == null) { // 只有toast==null时才重新创建，否则只需更改提示文字
			// Built like show, but the field keeps the toast afterward.
			toast = Toast.makeText(mContext, message, duration);
			
			toast.setGravity(Gravity.CENTER, 0, 0);

			TextView tv = new TextView(mContext);
			tv.setText(message);
			tv.setTextSize(18);
			tv.setPadding(30, 10, 30, 10);
			if (!AppContext.getBPreference("whole_dn_mode")) {
				tv.setBackgroundColor(mContext.getResources().getColor(R.color.custom_toast));
				tv.setTextColor(0xffffffff);
			} else {
				tv.setBackgroundColor(0xff436566);
				tv.setTextColor(0xff788f8a);
			}
			toast.setView(tv);
		} 
		// Left in the field so that hideToast can cancel it before its duration runs out.
		toast.show();
	}

	/**
	 * Cancels and clears the held toast; it does nothing when the field is null, which is the case
	 * after any show method other than showQuit.
	 */
	public static void hideToast() throws Exception {
		if (toast != null) {
			toast.cancel();

			toast = null;
		}
	}
}
