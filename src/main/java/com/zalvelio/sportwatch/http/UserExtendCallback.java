/*
 * On a zero status with a session present, swaps the session's UserExtend for the returned one,
 * persists the login and notifies listeners. The wrapped callback gets the status, message and
 * result either way.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.entity.UserExtend;

final class UserExtendCallback implements ResultCallback {
	private final ResultCallback callback;
	
	UserExtendCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		UserExtend result = (UserExtend) data;
		if (status == 0 && AppSession.loginEntity != null) {
			AppSession.loginEntity.setUserExtend(result);
			SessionApi.storeGhostLogin();
			SessionApi.notifyLoginListeners(status, errorMessage, AppSession.loginEntity);
		}
		if (callback != null) {
			callback.onResult(status, errorMessage, result);
		}
	}
	
}
