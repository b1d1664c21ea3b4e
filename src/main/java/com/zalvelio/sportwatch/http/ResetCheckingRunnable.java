package com.zalvelio.sportwatch.http;

final class ResetCheckingRunnable implements Runnable {
	final SyncManager owner;

	ResetCheckingRunnable(SyncManager owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.abortSync();
	}
}
