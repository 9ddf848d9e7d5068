package com.example.jinjiangshucheng.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备系统信息
 */
public class AndroidSystemUtils {

	/**
	 * CPU 架构: the device's preferred ABI, e.g. "arm64-v8a".
	 */
	public static String getArchType(Context context) {
		if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
			return Build.SUPPORTED_ABIS[0];
		}
		return System.getProperty("os.arch");
	}
}
