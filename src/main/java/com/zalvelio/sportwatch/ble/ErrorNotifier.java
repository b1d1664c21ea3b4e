package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.LoginHandler;

/**
 * Reports an abort through onSyncFailed, then drops all listeners, so later error posts reach
 * nobody.
 */
final class ErrorNotifier implements Runnable
{
	final WatchSyncTask owner;
	private final int code;
	private final String message;

	ErrorNotifier(WatchSyncTask owner, int code)
	{
		this.owner = owner;
		this.code = code;
		this.message = null;
	}

	@Override
	public void run()
	{
		for (LoginHandler listener : owner.listeners)
		{
			listener.onSyncFailed(code);
		}

		if (owner.listeners != null)
			owner.listeners.clear();
	}
}
