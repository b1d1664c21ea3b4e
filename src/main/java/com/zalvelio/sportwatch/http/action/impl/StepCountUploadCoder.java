/*
 * Uploads step-count records to "sync.syncTable" as table "step_count". Column names come from
 * StepCount.getField(), and each record becomes one eleven-value row in "items". The factory
 * copies the caller's list, so later edits to it are not sent. On success the response's numeric
 * "data" becomes the holder's time, or 0 when it is missing or not a number.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.action.entity.UploadResultHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StepCountUploadCoder extends BaseBusinessCoder<UploadResultHolder>{
	
	private List<StepCount> stepCounts = new ArrayList<StepCount>();
	private StepCountUploadCoder(Context context) {
		super(context);
		setService("sync.syncTable");
	}

	public static StepCountUploadCoder create(Context context, List<StepCount> stepCounts){
		StepCountUploadCoder coder = new StepCountUploadCoder(context);
		// A null list throws NullPointerException here; an empty list yields an empty items array.
		coder.stepCounts.addAll(stepCounts);
		return coder;
	}

	@Override
	protected final void onParseSuccessResponse(JSONObject jsonData) {
		UploadResultHolder holder = new UploadResultHolder();
		holder.setTime(jsonData.optLong("data", 0));
		holder.setSuccess(true);
		callbackSuccess(holder);
	}

	@Override
	protected final void onPrepareData(JSONObject jsonData) {
		String[] fieldList = StepCount.getField();
		JSONArray fieldArray = new JSONArray();
		for (int i = 0; i < fieldList.length; i++) {
			fieldArray.put(fieldList[i]);
		}
		
		JSONArray itemsArray = new JSONArray();
		for (int j = 0; j < this.stepCounts.size(); j++) {
			// Values go in this fixed order: watch id, day, time zone (the reverse of the check-in
			// rows), step detail, total steps, minutes, kcal and metres, sport goal, start time
			// and end time.
			JSONArray item = new JSONArray();
			item.put(stepCounts.get(j).getWatchId());
			item.put(stepCounts.get(j).getDay());
			item.put(stepCounts.get(j).getTimeZone());
			item.put(stepCounts.get(j).getStepDetail());
			item.put(stepCounts.get(j).getTotalStep());
			item.put(stepCounts.get(j).getTotalMinute());
			item.put(stepCounts.get(j).getTotalKcal());
			item.put(stepCounts.get(j).getTotalMetre());
			item.put(stepCounts.get(j).getSportGoal());
			item.put(stepCounts.get(j).getStartTime());
			item.put(stepCounts.get(j).getEndTime());
			itemsArray.put(item);
		}
		try {
			jsonData.put("tableName", "step_count");
			jsonData.put("fields", fieldArray);
			jsonData.put("items", itemsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
