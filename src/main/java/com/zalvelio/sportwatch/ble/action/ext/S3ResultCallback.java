/*
 * Routes the outcome of the "PR" check. Status 0 with true hands the checker to AsistActivity as
 * its controller and opens that page. Status 0 with false reports success at once. Any other
 * status, or a null result, reports failure to the checker.
 */
package com.zalvelio.sportwatch.ble.action.ext;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.AsistActivity;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

import android.content.Intent;

final class S3ResultCallback implements ResultCallback {
	S3ResultCallback(S3ResultChecker s3ResultChecker) {
		owner = s3ResultChecker;
	}

	final S3ResultChecker owner;

	@Override
	public final void onCallback(int status, Object s3Result) {
		// The cast assumes the action reports a Boolean, as CheckS3ResetAction does.
		Boolean pointerMode = (Boolean) s3Result;
		Logger.info("checkS3IsResultState onCallback status:" + status + " t :" + pointerMode);
		if (status == 0 && pointerMode != null) {
			if (pointerMode) {//true-插针场景
				AsistActivity.setController(owner);
				Intent intent = new Intent(BleManager.getApplication(), AsistActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 从非Activity的Context启动
				BleManager.getApplication().startActivity(intent);
			} else {//false-非插针场景
				owner.notifyResult(true);
			}
		} else {
			owner.notifyResult(false);
		}
	}
}
