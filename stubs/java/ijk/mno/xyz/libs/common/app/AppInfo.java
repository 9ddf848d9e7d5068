// Stand-in for the offer-wall SDK's AppInfo: no offer-wall SDK is set up here, so there is no app key.
package ijk.mno.xyz.libs.common.app;

import android.content.Context;

public class AppInfo {
	public static String getAppKey(Context context) {
		return null;
	}
}
