/*
 * Handles a refresh that returns no payload. On success the current session login entity is
 * persisted and broadcast with a zero status; then the wrapped callback receives the original
 * outcome.
 */
package com.zalvelio.sportwatch.http;

final class RefreshCallback implements ResultCallback {
	
	private final ResultCallback callback;

	RefreshCallback(ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		Void result = (Void) data;
		if (status == 0 && AppSession.loginEntity != null) {
			SessionApi.storeGhostLogin();
			SessionApi.notifyLoginListeners(0, null, AppSession.loginEntity);
		}
		if (callback != null) {
			callback.onResult(status, errorMessage, result);
		}
	}
}
