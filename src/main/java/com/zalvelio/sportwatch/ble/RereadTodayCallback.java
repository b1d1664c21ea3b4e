package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

/**
 * For the C 04 request of sync step 3. Position 0 stores the watch's answer ('Y' true, 'N' false)
 * in rereadToday, which prepareFiles reads; anything else fails the sync unless stopped. Always
 * wakes the waiting sync thread.
 */
final class RereadTodayCallback
		implements
		ResultCallback<Boolean> {

	RereadTodayCallback(final WatchSyncTask owner) {
		this.owner = owner;
	}

	final WatchSyncTask owner;

	@Override
	public final void onCallback(final int position, final Boolean answer) {
		if (position == 0) {
			owner.rereadToday = answer != null && answer.booleanValue();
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
