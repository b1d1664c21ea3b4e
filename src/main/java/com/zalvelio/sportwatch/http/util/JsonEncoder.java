package com.zalvelio.sportwatch.http.util;

import com.google.gson.Gson;

public final class JsonEncoder {

	private static final Gson gson = new Gson();

	// A bean as JSON, by field names
	public static String encode(Object bean) {
		return gson.toJson(bean);
	}

	// The text of a JSON string value, quoted or not
	public static String decode(String json) {
		return gson.fromJson(json, String.class);
	}
}
