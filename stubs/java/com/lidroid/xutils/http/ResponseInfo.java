// Stands in for xUtils' HTTP client (com.lidroid.xutils): a response body, from the network or from a cache.
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

public class ResponseInfo<T> {

	public final HttpURLConnection connection;
	public final T result;
	public final boolean resultFormCache;

	public ResponseInfo(HttpURLConnection connection, T result, boolean resultFormCache) {
		this.connection = connection;
		this.result = result;
		this.resultFormCache = resultFormCache;
	}
}
