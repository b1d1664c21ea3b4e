/*
 * Wraps a caller's callback so that a successful add-watch result is first appended to the shared
 * login entity's watch array. The new array is persisted and broadcast to login listeners. The
 * wrapped callback then gets the same status, message and watch, whether or not the request
 * succeeded.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.entity.WatchEntity;

final class AddWatchCallback implements ResultCallback {
	private final ResultCallback callback;
	
	AddWatchCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		WatchEntity result = (WatchEntity) data;
		if (status == 0 && AppSession.loginEntity != null) {
			WatchEntity[] watchs = AppSession.loginEntity.getWatch();
			if (watchs == null) {
				watchs = new WatchEntity[0];
			}
			// A null array counts as empty, so a first watch yields an array of length one that
			// holds just the result.
			WatchEntity[] newWatchs = new WatchEntity[watchs.length + 1];
			if (watchs.length > 0) {
				System.arraycopy(watchs, 0, newWatchs, 0, watchs.length);
			}
			newWatchs[watchs.length] = result;
			AppSession.loginEntity.setWatch(newWatchs);
			SessionApi.storeGhostLogin();
			SessionApi.notifyLoginListeners(0, null, AppSession.loginEntity);
		}
		if (callback != null) {
			callback.onResult(status, errorMessage, result);
		}
	}
	
}
