package com.zalvelio.sportwatch.http.action;

import com.loopj.android.http.a;

public final class HttpClientHolder {
	private static a client;
	private static HttpClientHolder instance;

	private HttpClientHolder() {
		client = new a();
	}

	public synchronized static HttpClientHolder getInstance() {
		if (instance == null) {
			instance = new HttpClientHolder();
		}
		return instance;
	}

	public static a getClient() {
		return client;
	}
}
