package com.example.jinjiangshucheng.utils;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.jni.NativePwd;
import com.example.jinjiangshucheng.jni.NativeReadPwd;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 描述 : DES 加解密 of the chapter files (.jct) that WAFileUtil writes and reads. The key comes
 * from the native libraries, like the other DES users take it.
 */
public class WADESUtil {

	/**
	 * 加密; useReadKey picks the reading key (NativeReadPwd), else the general key (NativePwd).
	 * Null when encryption fails.
	 */
	public static byte[] encode(byte[] data, boolean useReadKey) {
		return doFinal(Cipher.ENCRYPT_MODE, data, useReadKey);
	}

	/**
	 * 解密, the reverse of encode with the same useReadKey. Null when the data is missing or does
	 * not decrypt with the key.
	 */
	public static byte[] decode(byte[] data, boolean useReadKey) {
		return doFinal(Cipher.DECRYPT_MODE, data, useReadKey);
	}

	private static byte[] doFinal(int mode, byte[] data, boolean useReadKey) {
		if (data == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, getKey(useReadKey));
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static SecretKey getKey(boolean useReadKey) throws Exception {
		String pwd;
		if (useReadKey) {
			if ("".equals(AppContext.NEWREADENCODE_PWD)) {
				AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
			}
			pwd = AppContext.NEWREADENCODE_PWD;
		} else {
			if ("".equals(AppContext.NEWENCODE_PWD)) {
				AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
			}
			pwd = AppContext.NEWENCODE_PWD;
		}
		// DES takes the first 8 bytes; a shorter key is filled up with zero bytes.
		byte[] keyBytes = pwd.getBytes(Charset.forName("UTF-8"));
		if (keyBytes.length < DESKeySpec.DES_KEY_LEN) {
			keyBytes = Arrays.copyOf(keyBytes, DESKeySpec.DES_KEY_LEN);
		}
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
	}
}
