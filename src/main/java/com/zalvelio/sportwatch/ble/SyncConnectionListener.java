/*
 * Watches the link during a sync: status -1 while running marks the task failed, posts the error
 * and notifies lock without setting answered, so waitForCallback returns through its failed check.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;

final class SyncConnectionListener
		implements
		ConnectionListener {

	SyncConnectionListener(final WatchSyncTask owner) {
		this.owner = owner;
	}

	final WatchSyncTask owner;

	@Override
	public final void onConnect(final int status, final DeviceInfo device) {
		if (status == -1) {
			if (owner.isRunning()) {
				owner.failed = true;

				owner.isAborted();
				synchronized (owner.lock) {
					owner.lock.notify();
				}
			}
		}
	}

}
