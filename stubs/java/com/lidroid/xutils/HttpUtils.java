// Stands in for xUtils' HTTP client (com.lidroid.xutils): sends requests with HttpURLConnection on a background pool.
package com.lidroid.xutils;

import com.lidroid.config.FrameWorkConfig;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final int conTimeOut = FrameWorkConfig.getConTimeOut();
	private final int soTimeOut = FrameWorkConfig.getSoTimeOut();

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, conTimeOut, soTimeOut);
		handler.start(EXECUTOR);
		return handler;
	}

	/** Saves the body of a GET of url to the file target; the callback gets that file. */
	public HttpHandler<java.io.File> download(String url, String target, RequestCallBack<java.io.File> callBack) {
		HttpHandler<java.io.File> handler = new HttpHandler<java.io.File>(HttpMethod.GET, url, null, callBack, conTimeOut, soTimeOut);
		handler.saveTo(new java.io.File(target));
		handler.start(EXECUTOR);
		return handler;
	}
}
