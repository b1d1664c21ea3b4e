/*
 * Runs after a login attempt. On status 0 it posts the share built from the stored step count,
 * check-in and remark, and hands the caller's callback to that post. On any other status it
 * reports the status and message to the callback with null data.
 */
package com.zalvelio.sportwatch.http;

import android.content.Context;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;

final class LoginThenShareCallback implements ResultCallback {
	
	private final Context context;
	private final StepCount stepCount;
	private final StepCheckin stepCheckin;
	private final String remark;
	private final ResultCallback callback;
	
	LoginThenShareCallback(Context context, StepCount stepCount, StepCheckin stepCheckin, String remark, ResultCallback callback) {
		this.context = context;
		this.stepCount = stepCount;
		this.stepCheckin = stepCheckin;
		this.remark = remark;
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		Logger.debug("login state:" + status);
		if (status == 0) {
			SessionApi.postShare(context, stepCount, stepCheckin, remark, callback);
		}else {
			// A null callback is allowed, and the failure is then dropped without notice.
			if (callback != null) {
				callback.onResult(status, errorMessage, null);
			}
		}
	}
	
}
