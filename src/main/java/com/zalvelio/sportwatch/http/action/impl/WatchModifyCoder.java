/*
 * Updates a watch through "user.userWatch" with action "mod", sending id, uuid, type, name and the
 * new detail. As with deletion, success is reported with null.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手环
 * 
 */
public final class WatchModifyCoder extends BaseBusinessCoder<Void>{
	
	private int id;
	private String uuid;
	private String type;
	private String name;
	private String detail;
	private WatchModifyCoder(Context context) {
		super(context);
		setService("user.userWatch");
	}

	public static WatchModifyCoder create(Context context, int id, String uuid, String type, String name, String detail){
		WatchModifyCoder watchModifyCoder = new WatchModifyCoder(context);
		watchModifyCoder.id = id;
		watchModifyCoder.uuid = uuid;
		watchModifyCoder.type = type;
		watchModifyCoder.name = name;
		watchModifyCoder.detail = detail;
		return watchModifyCoder;
	}

	@Override
	protected final void onParseSuccessResponse(JSONObject jo) {
		callbackSuccess(null);
	}

	@Override
	protected final void onPrepareData(JSONObject jsonData) throws JSONException {
		// The id goes out as text, so 5 becomes "5"; a null uuid, type, name or detail drops that
		// key, since JSONObject.put removes a name given a null value.
		jsonData.put("id",id+"");
		jsonData.put("uuid",uuid);
		jsonData.put("type",type);
		jsonData.put("name",name);
		jsonData.put("detail",detail);
		jsonData.put("action","mod");
	}

}
