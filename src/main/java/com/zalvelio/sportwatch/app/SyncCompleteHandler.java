package com.zalvelio.sportwatch.app;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the pages that a sync stored new data: HomeFragment and DataCenterFragment register for
 * this broadcast.
 */
public final class SyncCompleteHandler {

	public static final String ACTION_SYNC_SUCCESS = "com.zalvelio.sportwatch.sync_success";

	// after the server's rows are stored (SyncManager)
	public static void notifySyncComplete() {
		Context context = AppContext.getContext();
		context.sendBroadcast(new Intent(ACTION_SYNC_SUCCESS).setPackage(context.getPackageName()));
	}

	// after the watch's days are stored (WatchSyncTask)
	public static void onSyncComplete() {
		notifySyncComplete();
	}
}
