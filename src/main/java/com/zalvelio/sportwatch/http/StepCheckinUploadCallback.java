/*
 * Handles the server reply to a step check-in upload during a sync. Success stores the returned
 * time on the SyncManager and signals the step done. Anything else aborts the sync.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.http.action.entity.UploadResultHolder;

final class StepCheckinUploadCallback implements ResultCallback {
	final SyncManager owner;

	StepCheckinUploadCallback(SyncManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String message, Object context) {
		UploadResultHolder holder = (UploadResultHolder) context;
		// Code 0 alone is not enough: the holder must also exist and report success.
		if (code == 0 && holder != null && holder.isSuccess()) {
			owner.stepCheckinSyncTime = holder.getTime();
			owner.onCallbackDone();
			return;
		}
		owner.abortSync();
	}
}
