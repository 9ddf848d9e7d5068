/*
 * Reports the device's connectivity and this app's own version, reading fresh from Android system
 * services on each call with no shared state. getNetworkType and getCurrentNetworkType both go
 * through getActiveNetworkInfo and treat a missing or unconnected network as none. checkAppVersion
 * and checkAppVersionName both go through getPackageInfo and turn a failed lookup into 0 or "".
 */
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
	 * 获取当前网络类型：0 无网络，1 WIFI网络，2 其他已连接的网络
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that exists but is not yet connected counts as none, so callers get 0 rather
		// than 1 or 2.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		// Any connected network other than Wi-Fi, mobile or otherwise, gives 2.
		return NETWORK_OTHER;
	}

	/**
	 * 获取当前网络类型名称："Wi-Fi"、移动网络子类型名（如 "LTE"），无网络时为 "无网络"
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
		// When a connection reports no subtype, the type name (such as "MOBILE") is returned
		// instead.
		if (subtypeName == null || "".equals(subtypeName)) {
			return info.getTypeName();
		}
		return subtypeName;
	}

	/**
	 * 获取运营商名称，没有时为 ""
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
		// A missing telephony service or a caught exception leaves provider null, which becomes
		// "", so callers need no null check.
		return provider == null ? "" : provider;
	}

	/**
	 * 获取应用版本号（versionCode），读不到包信息时为 0
	 */
	public static int checkAppVersion(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo == null ? 0 : packageInfo.versionCode;
	}

	/**
	 * 获取应用版本名称（versionName），读不到包信息时为 ""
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
		// This can be null when no network is active, which is why both callers test for null.
		return cm.getActiveNetworkInfo();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks only for the basic package fields, which include versionCode and
			// versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
