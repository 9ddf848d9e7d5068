// Stands in for xUtils' HTTP client (com.lidroid.xutils): one running request; cancel() stops its delivery and then calls onCancelled, on every call, as xUtils does.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.config.FrameWorkConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

public class HttpHandler<T> implements Runnable {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int conTimeOut;
	private final int soTimeOut;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;
	private java.io.File target;

	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
			int conTimeOut, int soTimeOut) {
		this.method = method;
		this.url = url;
		this.params = params == null ? new RequestParams() : params;
		this.callBack = callBack;
		this.conTimeOut = conTimeOut;
		this.soTimeOut = soTimeOut;
	}

	/** Makes this a download: the body is written to the file, which is then the result. */
	public void saveTo(java.io.File file) {
		target = file;
	}

	public void start(Executor executor) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callBack.onStart();
				}
			}
		});
		executor.execute(this);
	}

	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (RuntimeException e) {
				// the request's thread is still opening the connection (the JDK's disconnect may throw then); the flag still stops the delivery
			}
		}
		callBack.onCancelled();
	}

	public void cancel(boolean mayInterruptIfRunning) {
		cancel();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		String requestUrl = url;
		String query = RequestParams.encode(params.getQueryStringParams());
		if (query.length() > 0) {
			requestUrl += (requestUrl.contains("?") ? "&" : "?") + query;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			connection = conn;
			conn.setConnectTimeout(conTimeOut);
			conn.setReadTimeout(soTimeOut);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				byte[] body;
				if (params.getFileParams().isEmpty()) {
					body = RequestParams.encode(params.getBodyParams()).getBytes("UTF-8");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				} else {
					String boundary = "----xutils" + System.nanoTime();
					body = multipart(boundary);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				}
				conn.setDoOutput(true);
				// The whole body is built in memory and written in one step with no upload
				// progress, unlike xUtils, whose multipart entity calls the callback's onLoading
				// while it sends.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			if (target != null && status < 300) {
				// The body is copied to the file in one step with no download progress, unlike
				// xUtils, which calls the callback's onLoading as bytes arrive.
				java.nio.file.Files.copy(conn.getInputStream(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				deliver(requestUrl, new ResponseInfo<T>(conn, (T) target, false), null);
				return;
			}
			String text = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
			if (status >= 300) {
				deliver(requestUrl, null, new HttpException(status, conn.getResponseMessage()));
			} else {
				deliver(requestUrl, new ResponseInfo<T>(conn, (T) text, false), null);
			}
		} catch (IOException | RuntimeException e) {
			deliver(requestUrl, null, new HttpException(e));
		}
	}

	private void deliver(final String requestUrl, final ResponseInfo<T> info, final HttpException error) {
		if (cancelled) {
			return;
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				if (error == null) {
					if (target == null) {
						FrameWorkConfig.saveErrorRep(requestUrl, String.valueOf(info.result), FrameWorkConfig.SUCCESS_CODE);
					}
					callBack.onSuccess(info);
				} else {
					FrameWorkConfig.saveErrorRep(requestUrl, error.getMessage(), FrameWorkConfig.FAIL_CODE);
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}

	/** Text parts, then file parts, each in its own form-data section. */
	private byte[] multipart(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (org.apache.http.NameValuePair pair : params.getBodyParams()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n\r\n")
					.getBytes("UTF-8"));
			out.write((pair.getValue() == null ? "" : pair.getValue()).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (java.util.Map.Entry<String, java.io.File> file : params.getFileParams().entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
					+ file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(java.nio.file.Files.readAllBytes(file.getValue().toPath()));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
