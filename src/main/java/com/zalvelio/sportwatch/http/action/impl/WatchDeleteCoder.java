/*
 * Removes a watch through "user.userWatch" with action "del", naming it by id, uuid, type and
 * name. Success carries no value, so callbackSuccess receives null.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除手环
 * 
 */
public final class WatchDeleteCoder extends BaseBusinessCoder<Void>{
	
	private int id;
	private String uuid;
	private String type;
	private String name;
	private WatchDeleteCoder(Context context) {
		super(context);
		setService("user.userWatch");
	}

	public static WatchDeleteCoder create(Context context, int id, String uuid, String type, String name){
		WatchDeleteCoder watchDeleteCoder = new WatchDeleteCoder(context);
		watchDeleteCoder.id = id;
		watchDeleteCoder.uuid = uuid;
		watchDeleteCoder.type = type;
		watchDeleteCoder.name = name;
		return watchDeleteCoder;
	}

	@Override
	protected final void onParseSuccessResponse(JSONObject jo) {
		callbackSuccess(null);
	}

	@Override
	protected final void onPrepareData(JSONObject jsonData) throws JSONException {
		// The int id is sent as text, so 12 becomes "12"; a null uuid, type or name drops that
		// key.
		jsonData.put("id",id+"");
		jsonData.put("uuid",uuid);
		jsonData.put("type",type);
		jsonData.put("name",name);
		jsonData.put("action","del");
	}
	
}
