/*
 * Reads device identifiers from Android system services: the telephony device ID, ANDROID_ID, the
 * WLAN MAC and the line-1 phone number. getUniqueMess chains the first three as fallbacks, and the
 * other methods each return one source. The class holds no state beyond its two constants.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Scanner;

/**
 * 手机端码获取
 */
public class PhoneCodeUtils {

	/**
	 * File read by getWIFIMac; its first token is taken as the wlan0 MAC.
	 */
	public static final String fileAddressMac = "/sys/class/net/wlan0/address";
	/**
	 * When the Wi-Fi service reports exactly this value, getWIFIMac reads fileAddressMac instead.
	 */
	public static final String marshmallowMacAddress = "02:00:00:00:00:00";

	/** 获取固定的设备码：设备号，缺失时用ANDROID_ID，再缺失时用WLAN MAC */
	public static String getUniqueMess(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String tempDeviceid = tm.getDeviceId();

		// The fallback runs only for a null or empty device ID. ANDROID_ID is used whenever it is
		// non-null, even if empty, and the MAC is used only when ANDROID_ID is null.
		if (tempDeviceid == null || "".equalsIgnoreCase(tempDeviceid)) {
			String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (m_szAndroidID != null) {
				tempDeviceid = m_szAndroidID;
			} else {

				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

				String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();

				tempDeviceid = m_szWLANMAC;
			}
		}
		return tempDeviceid;
	}

	public static String getDevicesId(Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		String tempDeviceId = tm.getDeviceId();// 获取智能设备唯一编号

		// A null device ID becomes an empty string, so callers never get null from this method.
		if (tempDeviceId == null) {
			tempDeviceId = "";
		}
		return tempDeviceId;
	}

	public static String getAndroidId(Context mContext) {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** WLAN MAC；系统只给出固定值时读网卡地址文件 */
	public static String getWIFIMac(Context mContext) {
		WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String mac = wm.getConnectionInfo().getMacAddress();
		// Scanner.next returns the first whitespace-separated token of the file. If opening or
		// reading throws, mac keeps the reported value.
		if (marshmallowMacAddress.equals(mac)) {
			Scanner scanner = null;
			try {
				scanner = new Scanner(new File(fileAddressMac));
				mac = scanner.next();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (scanner != null) {
					scanner.close();
				}
			}
		}
		return mac;
	}

	public static String getPhoneNum(Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager returns null when the number is unavailable, and this method passes
		// that on.
		return tm.getLine1Number();
	}
}
