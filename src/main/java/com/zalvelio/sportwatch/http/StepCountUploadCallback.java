/*
 * Handles the server reply to a step count upload during a sync. Success stores the returned time
 * on the SyncManager and signals the step done. Anything else aborts the sync.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.http.action.entity.UploadResultHolder;

final class StepCountUploadCallback implements ResultCallback {
	final SyncManager owner;

	StepCountUploadCallback(SyncManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String message, Object context) {
		UploadResultHolder holder = (UploadResultHolder) context;
		// The check needs code 0, a non-null holder and a success flag before the time is kept.
		if (code == 0 && holder != null && holder.isSuccess()) {
			owner.stepCountSyncTime = holder.getTime();
			owner.onCallbackDone();
			return;
		}
		owner.abortSync();
	}
}
