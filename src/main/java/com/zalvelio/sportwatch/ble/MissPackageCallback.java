package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For re-read step packets (C 03). Position 0 merges them into the holder's packets through put,
 * so their keys join the key list that readDayData checks. Anything else sets callbackDone, which
 * abandons the day. Always wakes the waiting sync thread.
 */
final class MissPackageCallback
		implements
		ResultCallback<HashMap<String, List<Integer>>> {

	MissPackageCallback(final WatchSyncTask owner, final DayDataHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	final WatchSyncTask owner;

	final DayDataHolder holder;

	@Override
	public final void onCallback(final int position, final HashMap<String, List<Integer>> packages) {
		if (position == 0) {
			if (packages != null && holder.dayData != null) {
				for (Map.Entry<String, List<Integer>> entry : packages.entrySet()) {
					holder.dayData.put(entry.getKey(), entry.getValue());
				}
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
