/*
 * On success, replaces the session's whole watch list with the returned array, persists it and
 * notifies listeners, then forwards to the wrapped callback. Unlike the other wrappers, it is
 * typed on WatchEntity arrays, so its data needs no cast.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.entity.WatchEntity;

final class WatchArrayCallback implements ResultCallback<WatchEntity[]> {
	private final ResultCallback callback;
	
	WatchArrayCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, WatchEntity[] data) {
		WatchEntity[] result = data;
		if (status == 0 && AppSession.loginEntity != null) {
			AppSession.loginEntity.setWatch(result);
			SessionApi.storeGhostLogin();
			SessionApi.notifyLoginListeners(status, errorMessage, AppSession.loginEntity);
		}
		if (callback != null) {
			callback.onResult(status, errorMessage, result);
		}
	}
	
}
