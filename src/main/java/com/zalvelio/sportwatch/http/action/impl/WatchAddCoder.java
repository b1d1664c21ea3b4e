/*
 * Registers a watch through "user.userWatch" with action "add", sending uuid, type, name and
 * detail. The response's "data" object is turned into a WatchEntity and passed to callbackSuccess.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加手环
 * 
 */
public final class WatchAddCoder extends BaseBusinessCoder<WatchEntity> {
	
	private String uuid;
	private String type;
	private String name;
	private String detail;
	
	private WatchAddCoder(Context context) {
		super(context);
		setService("user.userWatch");
	}

	public static WatchAddCoder create(Context context, String uuid, String type, String name, String detail){
		WatchAddCoder watchAddCoder = new WatchAddCoder(context);
		watchAddCoder.uuid = uuid;
		watchAddCoder.type = type;
		watchAddCoder.name = name;
		watchAddCoder.detail = detail;
		return watchAddCoder;
	}

	@Override
	protected final void onParseSuccessResponse(JSONObject jo) {
		// optJSONObject gives null when "data" is absent or not an object; the entity is then
		// still delivered with its default values.
		JSONObject jsonData = jo.optJSONObject("data");
		WatchEntity entity = new WatchEntity();
		if(jsonData != null){
			// Missing keys give 0 for id and "" for the string fields, per the opt methods.
			entity.setId(jsonData.optInt("id"));
			entity.setUuid(jsonData.optString("uuid"));
			entity.setType(jsonData.optString("type"));
			entity.setName(jsonData.optString("name"));
			entity.setUpdateTime(jsonData.optString("updateTime"));
			entity.setDetail(jsonData.optString("detail"));
		}
		callbackSuccess(entity);
	}

	@Override
	protected final void onPrepareData(JSONObject jsonData) throws JSONException {
		// A null argument drops its key, since JSONObject.put removes a name given a null value.
		jsonData.put("uuid", uuid);
		jsonData.put("type", type);
		jsonData.put("name", name);
		jsonData.put("action", "add");
		jsonData.put("detail", detail);
	}
}
