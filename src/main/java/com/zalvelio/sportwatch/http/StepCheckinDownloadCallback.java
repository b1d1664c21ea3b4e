package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.http.action.entity.DataHolder;

final class StepCheckinDownloadCallback implements ResultCallback {
	final SyncManager owner;

	StepCheckinDownloadCallback(SyncManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String message, Object context) {
		DataHolder holder = (DataHolder) context;
        Logger.debug("downloadStepCheckinData onResult");
		if (code == 0){
			owner.unsyncedStepCheckins = holder.getDatas();
			SyncManager.access$1200(owner);
			return;
		}
        Logger.debug("downloadStepCheckinData fail");
		SyncManager.access$1600(owner);
	}
}
