// Stand-in for the push SDK family's com.ta.utdid2 StringUtils (empty-text check).
package com.ta.utdid2.android.utils;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
