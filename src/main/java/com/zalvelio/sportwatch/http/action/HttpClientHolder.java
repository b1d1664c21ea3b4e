/*
 * Lazily creates one AsyncHttpClient that every request shares. Callers must call getInstance
 * before getClient, because the client is only built inside the private constructor.
 */
package com.zalvelio.sportwatch.http.action;

import com.loopj.android.http.AsyncHttpClient;

public final class HttpClientHolder {
	private static AsyncHttpClient client;
	private static HttpClientHolder instance;

	private HttpClientHolder() {
		client = new AsyncHttpClient();
	}

	public synchronized static HttpClientHolder getInstance() {
		if (instance == null) {
			instance = new HttpClientHolder();
		}
		return instance;
	}

	public static AsyncHttpClient getClient() {
		return client;
	}
}
