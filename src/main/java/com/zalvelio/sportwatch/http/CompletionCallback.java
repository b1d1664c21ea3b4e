/*
 * Ignores the result's code, message and data and only tells the owning SyncManager that one step
 * finished.
 */
package com.zalvelio.sportwatch.http;

final class CompletionCallback implements ResultCallback {
	final SyncManager owner;

	CompletionCallback(SyncManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String message, Object data) {
		owner.onCallbackDone();
	}
}
