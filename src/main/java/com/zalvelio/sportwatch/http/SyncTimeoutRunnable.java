/*
 * Aborts the owning SyncManager's sync whenever this runnable is run.
 */
package com.zalvelio.sportwatch.http;

final class SyncTimeoutRunnable implements Runnable {
	final SyncManager owner;

	SyncTimeoutRunnable(SyncManager owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.abortSync();
	}
}
