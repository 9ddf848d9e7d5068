// Stands in for xUtils' HTTP client (com.lidroid.xutils): a response body, from the network or from a cache.
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

public class ResponseInfo<T> {

	public final T result;

	/** The connection and the from-cache flag are taken as the app passes them; no app code reads them back. */
	public ResponseInfo(HttpURLConnection connection, T result, boolean resultFormCache) {
		this.result = result;
	}
}
