// Stand-in for the ad SDK's PackageHelper: the installed version code (0 if unknown).
package xz.ax.util;

import android.content.Context;

public class PackageHelper {
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
