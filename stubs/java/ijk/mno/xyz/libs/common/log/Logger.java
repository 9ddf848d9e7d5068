// Stand-in for the offer-wall SDK's Logger: writes to the Android log.
package ijk.mno.xyz.libs.common.log;

import android.util.Log;

public class Logger {
	private static final String TAG = "OfferWall";

	public static void error(String format, Object... args) {
		Log.e(TAG, String.format(format, args));
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void logException(Throwable e) {
		Log.e(TAG, "", e);
	}
}
