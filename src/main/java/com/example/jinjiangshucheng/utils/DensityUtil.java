package com.example.jinjiangshucheng.utils;

import android.content.Context;

/**
 * dp 与 px 转换工具类
 */
public class DensityUtil {

	/**
	 * dp 转 px, rounded: at density 2, 8dp gives 16px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px 转 dp, rounded: at density 2, 20px gives 10dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
