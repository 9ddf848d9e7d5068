// Stand-in for the ad SDK's ErrorReporter: logs the error.
package xz.ax.util;

import android.util.Log;

public class ErrorReporter {
	public static void report(Throwable throwable) {
		Log.w("AdSdk", throwable);
	}
}
