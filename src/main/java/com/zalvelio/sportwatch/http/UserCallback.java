/*
 * After a successful user fetch, replaces the user inside the session login entity, persists it
 * and notifies login listeners. It then forwards the outcome and the user to the wrapped callback,
 * even on failure.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.entity.User;

final class UserCallback implements ResultCallback {
	private final ResultCallback callback;
	
	UserCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		User result = (User) data;
		if (status == 0 && AppSession.loginEntity != null) {
			AppSession.loginEntity.setUser(result);
			SessionApi.storeGhostLogin();
			SessionApi.notifyLoginListeners(status, errorMessage, AppSession.loginEntity);
		}
		if (callback != null) {
			callback.onResult(status, errorMessage, result);
		}
	}
	
}
