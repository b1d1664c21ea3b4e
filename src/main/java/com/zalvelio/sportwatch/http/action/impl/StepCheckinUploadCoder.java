/*
 * Uploads step check-in records to the "sync.syncTable" service in table form: tableName
 * "step_checkin", a "fields" array of column names from StepCheckin.getField(), and an "items"
 * array with one value array per record. The factory copies the caller's list, so later changes to
 * that list do not reach the request. On success the response's numeric "data" becomes the
 * holder's time.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.action.entity.UploadResultHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StepCheckinUploadCoder extends BaseBusinessCoder<UploadResultHolder>{
	
	private List<StepCheckin> stepCheckins = new ArrayList<StepCheckin>();
	private StepCheckinUploadCoder(Context context) {
		super(context);
		setService("sync.syncTable");
	}

	public static StepCheckinUploadCoder create(Context context, List<StepCheckin> stepCheckins){
		StepCheckinUploadCoder coder = new StepCheckinUploadCoder(context);
		// addAll throws NullPointerException on a null list; an empty list sends an empty items
		// array.
		coder.stepCheckins.addAll(stepCheckins);
		return coder;
	}

	@Override
	protected final void onParseSuccessResponse(JSONObject jsonData) {
		UploadResultHolder holder = new UploadResultHolder();
		// Falls back to 0 when "data" is missing or not a number.
		holder.setTime(jsonData.optLong("data", 0));
		holder.setSuccess(true);
		callbackSuccess(holder);
	}

	@Override
	protected final void onPrepareData(JSONObject jsonData) {
		String[] fieldList = StepCheckin.getField();
		JSONArray fieldArray = new JSONArray();
		for (int i = 0; i < fieldList.length; i++) {
			fieldArray.put(fieldList[i]);
		}
		
		JSONArray itemsArray = new JSONArray();
		for (int j = 0; j < this.stepCheckins.size(); j++) {
			// Rows carry only values, with no keys, in this fixed order: watch id, time zone, day,
			// then pTimes, pSteps and pMetres.
			JSONArray item = new JSONArray();
			item.put(stepCheckins.get(j).getWatchId());
			item.put(stepCheckins.get(j).getTimeZone());
			item.put(stepCheckins.get(j).getDay());
			item.put(stepCheckins.get(j).getpTimes());
			item.put(stepCheckins.get(j).getpSteps());
			item.put(stepCheckins.get(j).getpMetres());
			itemsArray.put(item);
		}
		try {
			jsonData.put("tableName", "step_checkin");
			jsonData.put("fields", fieldArray);
			jsonData.put("items", itemsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
