/*
 * Two static entry points that build their actions, attach the caller's callback and enqueue them
 * through BleManager. The returned boolean only reports whether the queue accepted the action.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.ext.CheckS3ResetAction;
import com.zalvelio.sportwatch.ble.action.ext.SetS3TimeAction;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

public final class BleRequests {
	public static boolean checkS3Reset(ResultCallback<Boolean> callback){
		CheckS3ResetAction action = new CheckS3ResetAction();
		action.setCallback(callback);
		return BleManager.getInstance().executeAction(action);
	}
	
	public static boolean setS3Time(ResultCallback<Boolean> callback, int hours, int minutes, int seconds){
		// Hours, minutes and seconds pass to the action unchecked.
		SetS3TimeAction action = SetS3TimeAction.create(hours, minutes, seconds);
		action.setCallback(callback);
		return BleManager.getInstance().executeAction(action);
	}
}
