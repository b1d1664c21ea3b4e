package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.file.PackageMap;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

/**
 * For a day's step packets (C 02). Position 0 keeps the packets in the holder and clears readOk,
 * so readDayData goes on to fill gaps instead of reading the file again. Anything else sets
 * callbackDone, which abandons the day. Always wakes the waiting sync thread.
 */
final class DayDataCallback
		implements
		ResultCallback<PackageMap> {

	DayDataCallback(final WatchSyncTask owner, final DayDataHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	final WatchSyncTask owner;

	final DayDataHolder holder;

	@Override
	public final void onCallback(final int position, final PackageMap packages) {
		if (position == 0) {
			if (packages != null) {
				holder.dayData = packages;
				owner.readOk = false;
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
