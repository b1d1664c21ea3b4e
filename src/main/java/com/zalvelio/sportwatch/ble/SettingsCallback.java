/*
 * Answers every settings command: a nonzero code marks the sync failed unless stopped, and each
 * answer sets answered and wakes the waiting sync thread.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

final class SettingsCallback implements ResultCallback
{
	final WatchSyncTask owner;

	SettingsCallback(WatchSyncTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCallback(int code, Object result)
	{
		if (code != 0)
		{
			if (!owner.stopped)
				owner.failed = true;
		}
		
		synchronized (owner.lock)
		{
			owner.answered = true;
			owner.lock.notify();
		}
	}
}
