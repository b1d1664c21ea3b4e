/*
 * On a zero status, makes the returned login entity the session's, persists it and notifies login
 * listeners before the wrapped callback runs. A failure leaves the session unchanged and goes
 * straight to the wrapped callback.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.entity.LoginEntity;

final class LoginEntityCallback implements ResultCallback {
	private final ResultCallback callback;
	
	LoginEntityCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		LoginEntity result = (LoginEntity) data;
		if (status == 0) {
			AppSession.loginEntity = result;
			SessionApi.storeGhostLogin();
			SessionApi.notifyLoginListeners(status, errorMessage, result);
		}
		if (callback != null) {
			callback.onResult(status, errorMessage, result);
		}
	}
	
}
