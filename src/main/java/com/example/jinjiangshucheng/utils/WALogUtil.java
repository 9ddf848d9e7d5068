/*
 * Logging helpers: log(clazz, msg) forwards to the level-taking overload with level 'i'.
 * outPutToLogCat maps 'i', 'd', 'w' and 'e' to android.util.Log calls tagged with the class name
 * and ignores other characters. logToFile appends a non-null message to u8log.log at the external
 * storage root.
 */
package com.example.jinjiangshucheng.utils;

import android.util.Log;

/**
 * 描述 : 系统输出日志工具。
 */
public class WALogUtil {
	
	/**
	 * 系统可以使用的长度
	 */
	private static int MaxOutPutLength = 3550;
	
	public static void log(Class<?> clazz, String msg) {
		WALogUtil.log('i', clazz, msg);
	}

	public static void log(char level, Class<?> clazz, String msg) {
	}
	
	public static void logToFile(String msg){
		if (msg instanceof String && msg != null)
		{
			String path = WAFileUtil.wafGetSDCardPath();
			WAFileUtil.wafAppendStrToFile(msg, path, "u8log.log");
		}
	}

	/**
	 * 输出日志内容到系统
	 * @param level
	 * @param clazz
	 * @param msg
	 */
	static void outPutToLogCat(char level, Class<?> clazz, String msg) {
		switch (level) {
		case 'i':
			Log.i(clazz.getName(), msg);
			break;
		case 'd':
			Log.d(clazz.getName(), msg);
			break;
		case 'w':
			Log.w(clazz.getName(), msg);
			break;
		case 'e':
			Log.e(clazz.getName(), msg);
			break;

		default:
			break;
		}
	}
}
