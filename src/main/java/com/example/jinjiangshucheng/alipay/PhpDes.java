package com.example.jinjiangshucheng.alipay;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES in the form the server's PHP side uses: CBC with PKCS5 padding, the first 8 bytes of the key
 * string as key and as IV, the cipher text in Base64.
 */
public class PhpDes {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String key, String data) throws Exception {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/** Callers such as BatchManage_Act catch only JSONException around it: no checked exception. */
	public static String decodeValue(String key, String data) {
		try {
			byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
			return new String(bytes, UTF8);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = new byte[8];
		byte[] given = key.getBytes(UTF8);
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, 8));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(keyBytes));
		return cipher;
	}
}
