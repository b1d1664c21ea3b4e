package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.file.ActionInfo;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

import java.util.Map;

/**
 * For a day's check-in records (C 05) and the ones read again (C 06). Position 0 adds them to the
 * day's map and clears dataReady, so readHourlyData goes on to fill gaps instead of reading the
 * file again. Anything else sets callbackDone, which abandons the day. Always wakes the waiting
 * sync thread.
 */
final class HourlyDataCallback
		implements
		ResultCallback<Map<String, ActionInfo>> {

	HourlyDataCallback(final WatchSyncTask owner, final Map<String, ActionInfo> records) {
		this.owner = owner;
		this.records = records;
	}

	final WatchSyncTask owner;

	final Map<String, ActionInfo> records;

	@Override
	public final void onCallback(final int position, final Map<String, ActionInfo> result) {
		if (position == 0) {
			if (result != null) {
				records.putAll(result);
				owner.dataReady = false;
			}
		} else {
			owner.callbackDone = true;
		}

		synchronized (owner.lock) {
			owner.answered = true;
			owner.lock.notify();
		}
	}

}
