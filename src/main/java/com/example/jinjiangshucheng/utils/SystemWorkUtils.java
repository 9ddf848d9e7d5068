package com.example.jinjiangshucheng.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 系统相关工具类: SDK version, date and time formats, screen brightness and screen-off time.
 */
public class SystemWorkUtils {

	private static final String DETAIL_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String MONTH_FORMAT = "yyyy-MM";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取当前日期, e.g. "2015-08-01".
	 */
	public static String getCurrentDateTime() {
		return format(DATE_FORMAT, new Date());
	}

	/**
	 * 获取当前详细时间, e.g. "2015-08-01 21:05:09".
	 */
	public static String getCurrentDetailDateTime() {
		return format(DETAIL_FORMAT, new Date());
	}

	/**
	 * 获取当前时分, e.g. "21:05" (the reading page's clock).
	 */
	public static String getCurrentTime() {
		return format("HH:mm", new Date());
	}

	/**
	 * 时间戳(毫秒)转为详细时间, e.g. "2015-08-01 21:05:09".
	 */
	public static String changeTimeFormat(long time) {
		return format(DETAIL_FORMAT, new Date(time));
	}

	/**
	 * 时间戳(毫秒)转为年月, e.g. "2015-08". Matches getLastMonth(0) in the current month.
	 */
	public static String getLastDateTimeStyleTwo(long time) {
		return format(MONTH_FORMAT, new Date(time));
	}

	/**
	 * 相对本月的年月: 0 is this month, -1 the month before, e.g. "2015-07".
	 */
	public static String getLastMonth(int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, month);
		return format(MONTH_FORMAT, calendar.getTime());
	}

	/**
	 * 详细时间转为时间戳(毫秒); 0 when the text is not "yyyy-MM-dd HH:mm:ss".
	 */
	public static long getTimeFromStr(String time) {
		try {
			return new SimpleDateFormat(DETAIL_FORMAT, Locale.CHINA).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 详细时间转为秒级时间戳 (device time zone), e.g. "2015-08-01 00:00:00" in UTC+8 gives
	 * "1438358400", so the value sorts as text. Text that does not parse is returned as it is.
	 */
	public static String getTime(String time) {
		try {
			long millis = new SimpleDateFormat(DETAIL_FORMAT, Locale.CHINA).parse(time).getTime();
			return String.valueOf(millis / 1000);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 秒级时间戳转为日期, the reverse of getTime: "1438358400" gives "2015-08-01". Text that is not a
	 * number is returned as it is.
	 */
	public static String getDate(String seconds) {
		try {
			return format(DATE_FORMAT, new Date(Long.parseLong(seconds) * 1000));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	/**
	 * 剩余秒数转为时:分, e.g. 1740 gives "00:29".
	 */
	public static String formatToHours(long seconds) {
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		return String.format(Locale.CHINA, "%02d:%02d", hours, minutes);
	}

	/**
	 * 安装天数, e.g. "12天"; null when the package cannot be read.
	 */
	public static String getInstallTime(Context context) {
		try {
			long firstInstallTime = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
			long days = (System.currentTimeMillis() - firstInstallTime) / DAY_MILLIS;
			return days + "天";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Whether now has reached the start of the period from begin to end. A period whose end comes
	 * before its begin runs over midnight, so a time before the end also counts.
	 */
	public static boolean myCompareBeforeTime(int beginHour, int beginMinute, int endHour, int endMinute) {
		int now = nowMinutes();
		int begin = beginHour * 60 + beginMinute;
		int end = endHour * 60 + endMinute;
		if (begin <= end) {
			return now >= begin;
		}
		return now >= begin || now < end;
	}

	/**
	 * Whether now is still before the end of the period from begin to end, with the same
	 * midnight rule as myCompareBeforeTime.
	 */
	public static boolean myCompareEndTime(int endHour, int endMinute, int beginHour, int beginMinute) {
		int now = nowMinutes();
		int begin = beginHour * 60 + beginMinute;
		int end = endHour * 60 + endMinute;
		if (begin <= end) {
			return now < end;
		}
		return now < end || now >= begin;
	}

	/**
	 * 设置当前窗口亮度, brightness from 1 to 255.
	 */
	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness / 255.0f;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 窗口亮度跟随系统
	 */
	public static void setAutoBrightness(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 获取系统屏幕亮度 (0 to 255).
	 */
	public static int getScreenBrightness(Activity activity) {
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * 获取系统锁屏时间(毫秒)
	 */
	public static int getScreenOffTime(Activity activity) {
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0);
	}

	/**
	 * 设置系统锁屏时间(毫秒); needs the write-settings permission, without it nothing changes.
	 */
	public static void setScreenOffTime(int time, Activity activity) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, time);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	private static int nowMinutes() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
