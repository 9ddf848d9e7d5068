package com.example.jinjiangshucheng.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class RequestPermissionsUtil {

	/** requestCode of the system dialog; the activity's onRequestPermissionsResult gets it back */
	private static final int REQUEST_CODE = 1;

	/**
	 * Each permission already granted is reported through succeed. The others are requested from
	 * the system at once, and each of them is reported through fail with REQUEST_CODE; the
	 * outcome arrives in the activity's onRequestPermissionsResult.
	 */
	public static void needPermission(Activity activity, String[] permissions,
			PermissionsResultListener listener) {
		List<String> deniedList = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
				listener.succeed(permission);
			} else {
				deniedList.add(permission);
			}
		}
		if (deniedList.size() > 0) {
			ActivityCompat.requestPermissions(activity,
					deniedList.toArray(new String[deniedList.size()]), REQUEST_CODE);
			for (String permission : deniedList) {
				listener.fail(permission, REQUEST_CODE);
			}
		}
	}

	public interface PermissionsResultListener {
		void succeed(String permissions);

		void fail(String permissions, int flag);
	}
}
