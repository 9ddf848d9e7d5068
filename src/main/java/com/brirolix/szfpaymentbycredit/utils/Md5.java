package com.brirolix.szfpaymentbycredit.utils;

import java.security.MessageDigest;

/**
 * MD5 of a request, sent as encryptData.
 */
public class Md5 {

	/** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
