/*
 * Receives the watch clock reading for step 0: result 0 stores it as watchTime, anything else
 * marks the sync failed unless stopped, and every answer sets answered and notifies lock to wake
 * the sync thread.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.file.ResultInfo;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

final class TimeInfoCallback
		implements
		ResultCallback {

	TimeInfoCallback(final WatchSyncTask owner) {
		this.owner = owner;
	}

	final WatchSyncTask owner;

	@Override
	public final void onCallback(final int position, final Object info) {
		ResultInfo resultInfo = (ResultInfo) info;

		if (position == 0) {
			owner.watchTime = resultInfo;

		} else {
			if (!owner.stopped) {
				owner.failed = true;
			}
		}

		synchronized (owner.lock) {
			owner.answered = true;
			owner.lock.notify();
		}
	}

}
