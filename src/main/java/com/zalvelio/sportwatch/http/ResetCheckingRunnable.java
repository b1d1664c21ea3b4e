package com.zalvelio.sportwatch.http;

final class ResetCheckingRunnable implements Runnable {
	final SyncManager owner;

	ResetCheckingRunnable(SyncManager owner) {
		this.owner = owner;
	}

	public final void run() {
		SyncManager.access$1600(owner);
	}
}
