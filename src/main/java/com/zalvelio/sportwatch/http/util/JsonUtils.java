package com.zalvelio.sportwatch.http.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the server's JSON onto the entities by field name; keys without a field are ignored.
 */
public final class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * The value as text: numbers and nested objects or arrays as their JSON text, null when the key
	 * is missing or JSON null.
	 */
	public static String stringTypeValue(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return null;
		}
		return json.opt(key).toString();
	}

	/**
	 * Null when the text is null or does not fit the class.
	 */
	public static <T> T toObject(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, clazz);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Positional rows: each item is an array in the order of fields, whose names are the entity's
	 * field names with the first letter in upper case ("WatchId" for watchId).
	 */
	public static <T> List<T> toObject(JSONArray items, JSONArray fields, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		JsonArray rows = JsonParser.parseString(items.toString()).getAsJsonArray();
		for (int i = 0; i < rows.size(); i++) {
			JsonArray row = rows.get(i).getAsJsonArray();
			JsonObject bean = new JsonObject();
			for (int j = 0; j < fields.length() && j < row.size(); j++) {
				String name = fields.optString(j);
				bean.add(name.substring(0, 1).toLowerCase() + name.substring(1), row.get(j));
			}
			list.add(gson.fromJson(bean, clazz));
		}
		return list;
	}
}
