/*
 * On a successful removal, rebuilds the session's watch array without the watch whose id matches
 * the removed entity. The new array is persisted and login listeners are notified. The wrapped
 * callback always receives the outcome.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.entity.WatchEntity;

final class RemoveWatchCallback implements ResultCallback {
	private final ResultCallback callback;
	private final WatchEntity entity;
	
	RemoveWatchCallback(WatchEntity entity, ResultCallback callback) {
		this.entity = entity;
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		Void result = (Void) data;
		if (status == 0 && AppSession.loginEntity != null) {
			WatchEntity[] watchs = AppSession.loginEntity.getWatch();
			if (watchs != null && watchs.length > 0) {
				// The new array is one shorter, and the loop copies each non-matching watch until
				// it is full; with watches A, B and C and B removed, A and C are copied and the
				// loop stops after C.
				WatchEntity[] newWatchs = new WatchEntity[watchs.length - 1];
				int pos = 0;
				for (int i=0;i<watchs.length;i++) {
					// Ids are compared with equals, so each cached watch needs a non-null id.
					if (!watchs[i].getId().equals(entity.getId())) {
						newWatchs[pos++] = watchs[i];
					}
					if (pos == newWatchs.length) {
						break;
					}
				}
				AppSession.loginEntity.setWatch(newWatchs);
				SessionApi.storeGhostLogin();
				SessionApi.notifyLoginListeners(0, null, AppSession.loginEntity);
			}
		}
		if (callback != null) {
			callback.onResult(status, errorMessage, result);
		}
	}
	
}
