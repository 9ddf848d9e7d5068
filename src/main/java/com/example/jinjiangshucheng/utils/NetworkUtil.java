package com.example.jinjiangshucheng.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态和应用版本工具类
 */
public class NetworkUtil {

	/** 无网络 */
	private static final int NETWORK_NONE = 0;
	/** WIFI网络 */
	private static final int NETWORK_WIFI = 1;
	/** 其他网络（移动网络等） */
	private static final int NETWORK_OTHER = 2;

	/**
	 * 获取当前网络类型: 0 no connected network, 1 Wi-Fi, 2 any other connected network.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		return NETWORK_OTHER;
	}

	/**
	 * 获取当前网络类型名称: "Wi-Fi", the mobile subtype name (e.g. "LTE"), or "无网络".
	 */
	public static String getCurrentNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "无网络";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "Wi-Fi";
		}
		String subtypeName = info.getSubtypeName();
		if (subtypeName == null || "".equals(subtypeName)) {
			return info.getTypeName();
		}
		return subtypeName;
	}

	/**
	 * 获取运营商名称, "" when there is none.
	 */
	public static String getProvider(Context context) {
		String provider = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				provider = tm.getNetworkOperatorName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provider == null ? "" : provider;
	}

	/**
	 * 获取应用版本号 (versionCode), 0 when the package cannot be read.
	 */
	public static int checkAppVersion(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo == null ? 0 : packageInfo.versionCode;
	}

	/**
	 * 获取应用版本名称 (versionName), "" when the package cannot be read.
	 */
	public static String checkAppVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo == null || packageInfo.versionName == null) {
			return "";
		}
		return packageInfo.versionName;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
