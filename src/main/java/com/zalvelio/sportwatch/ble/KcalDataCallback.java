package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.file.TransferState;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

/**
 * For a day's kcal (C 07). Position 0 keeps the reply in the holder; readDayData asks again until
 * it is done. Anything else sets callbackDone, which abandons the day. Always wakes the waiting
 * sync thread.
 */
final class KcalDataCallback
		implements
		ResultCallback<TransferState> {

	KcalDataCallback(final WatchSyncTask owner, final DayDataHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	final WatchSyncTask owner;

	final DayDataHolder holder;

	@Override
	public final void onCallback(final int position, final TransferState kcal) {
		if (position == 0) {
			holder.kcalData = kcal;
		} else {
			owner.callbackDone = true;
		}

		synchronized (owner.lock) {
			owner.answered = true;
			owner.lock.notify();
		}
	}

}
