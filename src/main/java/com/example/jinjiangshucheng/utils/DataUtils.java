package com.example.jinjiangshucheng.utils;

/**
 * 时间工具类
 */
public class DataUtils {

	/**
	 * 获取当前系统时间, e.g. "2015-08-01 21:05:09" (the format of the comment timing records).
	 */
	public static String getSystemTime() {
		return SystemWorkUtils.getCurrentDetailDateTime();
	}
}
