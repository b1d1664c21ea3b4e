/*
 * Handles the step count download result. On code 0 it stores the holder's data on the SyncManager
 * and reports the step done; any other code aborts the whole sync.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.http.action.entity.DataHolder;

final class StepCountDownloadCallback implements ResultCallback {
	final SyncManager owner;

	StepCountDownloadCallback(SyncManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String message, Object data) {
		// The cast runs before the code is checked, so even a failure result must carry a
		// DataHolder or null.
		DataHolder holder = (DataHolder) data;
        Logger.debug("downloadStepCountData onResult");
		if (code == 0) {
			owner.downloadedStepCounts = holder.getDatas();
			owner.onCallbackDone();
			return;
		}
        Logger.debug("downloadStepCountData fail");
		owner.abortSync();
	}
}
