/*
 * Delivers one progress code and message to every registered LoginHandler on the handler thread;
 * code 0, posted only when a sync succeeds, also clears the listeners.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.LoginHandler;

final class ProgressNotifier implements Runnable
{
	private final int code;
	private final String message;
	final WatchSyncTask owner;

	ProgressNotifier(WatchSyncTask owner, int code, String message)
	{
		this.owner = owner;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run()
	{
		for (LoginHandler listener : owner.listeners)
		{
			listener.onSyncProgress(code, message);
		}

		if (code == 0)
		{
			if (owner.listeners != null)
				owner.listeners.clear();
		}
	}
}
