/*
 * Runnable that hands the sync outcome to the SyncManager's listener, if one is set, and then asks
 * the owner to clear the listener.
 */
package com.zalvelio.sportwatch.http;

final class SyncNotifyRunnable implements Runnable {
	final SyncManager owner;
	private final boolean synced;

	SyncNotifyRunnable(SyncManager owner, boolean synced) {
		this.owner = owner;
		this.synced = synced;
	}

	public final void run() {
		if (owner.listener != null){
			owner.listener.onSync(synced);
		}
		owner.clearListener();
	}
}
