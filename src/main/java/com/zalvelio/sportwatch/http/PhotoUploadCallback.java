/*
 * Once a photo upload succeeds, stores the uploaded bytes, encoded by BytesEncoder, as the cached
 * user's photo. It then persists the session and tells login listeners. The wrapped callback
 * receives the status and Boolean result in every case.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.http.digest.BytesEncoder;

final class PhotoUploadCallback implements ResultCallback {
	private final byte[] photoBytes;
	private final ResultCallback callback;
	
	PhotoUploadCallback(byte[] photoBytes, ResultCallback callback) {
		this.photoBytes = photoBytes;
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		Boolean result = (Boolean) data;
		if (status == 0 && AppSession.loginEntity != null) {
			// The photo comes from the bytes held since construction, not from the server
			// response.
			AppSession.loginEntity.getUser().setPhoto(BytesEncoder.encode(photoBytes));
			SessionApi.storeGhostLogin();
			SessionApi.notifyLoginListeners(status, errorMessage, AppSession.loginEntity);
		}
		if (callback != null) {
			callback.onResult(status, errorMessage, result);
		}
	}
	
}
