/*
 * Receives the answer to the set-time command: result 0 shows a success toast, anything else marks
 * the sync failed unless it is stopped, and either way answered is set and lock notified to
 * release waitForCallback.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.dialog.UiHelper;

final class SetTimeCallback
		implements
		ResultCallback {

	SetTimeCallback(final WatchSyncTask owner) {
		this.owner = owner;
	}

	final WatchSyncTask owner;

	@Override
	public final void onCallback(final int position, final Object info) {
		if (position == 0) {
			UiHelper.showToastRes(BleManager.getApplication(), R.string.setting_settime_succ);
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
