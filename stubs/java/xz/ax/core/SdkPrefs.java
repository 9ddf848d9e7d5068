// Stand-in for the ad SDK's SdkPrefs: keeps the app id and channel in its own preferences.
package xz.ax.core;

import android.content.Context;

public class SdkPrefs {
	private static final String PREFS = "ad_sdk";

	public static void setAppId(Context context, String appId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("appId", appId).apply();
	}

	public static void setChannel(Context context, String channel) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("channel", channel).apply();
	}
}
