/*
 * Ends a login attempt. It clears the logging-in state and, on a zero status, adopts and persists
 * the login entity. It then notifies login listeners of success or failure alike and clears the
 * pending listeners.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.entity.LoginEntity;

final class LoginStateCallback implements ResultCallback {
	
	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		LoginEntity loginEntity = (LoginEntity) data;
		SessionApi.resetLoggingIn();
		Logger.debug("login state:" + status);
		if (status == 0) {
			AppSession.loginEntity = loginEntity;
			SessionApi.storeGhostLogin();
		}
		// Listeners hear failures too, unlike the wrapper callbacks, which notify only on success.
		SessionApi.notifyLoginListeners(status, errorMessage, loginEntity);
		SessionApi.clearPendingListeners();
	}
}
