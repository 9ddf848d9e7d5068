// Stand-in for the ad SDK's SdkLog: logs only in debug mode.
package xz.ax.core;

import android.util.Log;

public class SdkLog {
	private static boolean debug;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void log(String message) {
		if (debug) {
			Log.d("AdSdk", message);
		}
	}
}
