// Stand-in for the ad SDK's PermissionChecker: whether the app holds a permission.
package xz.ax.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
	public static boolean check(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
