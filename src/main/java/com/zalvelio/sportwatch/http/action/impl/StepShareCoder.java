/*
 * Posts a step summary to "user.shareByClient" with userid, platform "S" and remark. When a
 * StepCount is given, it also adds totalMetre 0, tableName "step_count" and a "content" string
 * holding the encoded StepCount, with the check-in's pSteps, pMetres and pTimes under "checkin"
 * when a StepCheckin is given too. A success response yields true.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.util.JsonEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享运动数据到社区
 * 
 */
public final class StepShareCoder extends BaseBusinessCoder<Boolean>{
	
	private StepCount stepCount;
	private StepCheckin stepCheckin;
	private String remark;
	private String userId;
	
	private StepShareCoder(Context context) {
		super(context);
		setService("user.shareByClient");
	}

	public static StepShareCoder create(Context context, StepCount stepCount, StepCheckin stepCheckin, String remark, String userId){
		StepShareCoder coder = new StepShareCoder(context);
		coder.stepCount = stepCount;
		coder.stepCheckin = stepCheckin;
		coder.remark = remark;
		coder.userId = userId;
		return coder;
	}

	@Override
	protected final void onParseSuccessResponse(JSONObject jsonData) {
		callbackSuccess(true);
	}

	@Override
	protected final void onPrepareData(JSONObject jsonData) throws JSONException {
		jsonData.put("userid", userId);
		jsonData.put("platform", "S");
		jsonData.put("remark", remark);
		// Without a StepCount no further keys are added, and stepCheckin is ignored even if it is
		// set.
		if(stepCount != null){
			jsonData.put("totalMetre", 0);
			jsonData.put("tableName", "step_count");
			String stepCountJsonContent = JsonEncoder.encode(stepCount);
			// The encoded text is parsed back into an object so that "checkin" can be added; text
			// that is not valid JSON throws JSONException out of this method.
			JSONObject stepCountJson = new JSONObject(stepCountJsonContent);
			if(stepCheckin != null){
				JSONObject stepCheckinJson = new JSONObject();
				stepCheckinJson.put("psteps", stepCheckin.getpSteps());
				stepCheckinJson.put("pmetres", stepCheckin.getpMetres());
				stepCheckinJson.put("ptimes", stepCheckin.getpTimes());
				stepCountJson.put("checkin", stepCheckinJson);
			}
			// Stored as a string, so the request holds JSON text in this key, not a nested object.
			jsonData.put("content", stepCountJson.toString());
		}
	}
}
