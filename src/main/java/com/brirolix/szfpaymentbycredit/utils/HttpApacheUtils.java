package com.brirolix.szfpaymentbycredit.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POSTs to the payment gateway. The reply body is returned as text; a failure is returned as
 * one of the codes the screens test for: "-100" the gateway answered with an HTTP error, "-101"
 * the form could not be encoded, "-102" the gateway did not answer in time, "-103" it could not be
 * reached.
 */
public class HttpApacheUtils {

	public static String sendHttpClientPost(String path, Map<String, String> params, String encoding) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding));
			}
			byte[] body = form.toString().getBytes(encoding);
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "-100";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return new String(reply.toByteArray(), encoding);
		} catch (UnsupportedEncodingException e) {
			return "-101";
		} catch (SocketTimeoutException e) {
			return "-102";
		} catch (Exception e) {
			return "-103";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
