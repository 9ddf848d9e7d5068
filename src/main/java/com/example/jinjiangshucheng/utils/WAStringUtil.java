package com.example.jinjiangshucheng.utils;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述 : 字符串工具类 (cache keys, MD5, text encodings of the WA* file helpers).
 */
public class WAStringUtil {

	private static final String[] ENCODINGS = { "GBK", "UTF-8" };

	/**
	 * 获取唯一字符串: the MD5 of the text, usable as a cache file name.
	 */
	public static String wafGetUniqueStr(String str) {
		return getMD5(str);
	}

	/**
	 * 32 位小写 MD5, e.g. "abc" gives "900150983cd24fb0d6963f7d28e17f72".
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 获取字符串的编码: the first of GBK and UTF-8 that carries the text unchanged, else GBK (the chapter files are GBK, as BookPageFactory reads them).
	 */
	public static String getEncoding(String str) {
		for (String encoding : ENCODINGS) {
			try {
				if (str.equals(new String(str.getBytes(encoding), encoding))) {
					return encoding;
				}
			} catch (java.io.UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return ENCODINGS[0];
	}

	/**
	 * 根据字节获取编码: a byte order mark decides; else bytes that form valid UTF-8 are UTF-8, and
	 * any others are read as GBK.
	 */
	public static String getCodeString(byte[] bytes) {
		if (bytes.length >= 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE) {
			return "UTF-16LE";
		}
		if (bytes.length >= 2 && bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF) {
			return "UTF-16BE";
		}
		try {
			Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "GBK";
		}
	}
}
