package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;

final class ReloadCallback implements ResultCallback {
	final RunFriendsFragment owner;
	ReloadCallback(RunFriendsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String msg, Object data) {
		// Serves the one pull that added it; later login notices must not reload the feed
		SessionApi.removeLoginListener(this);
		// Only success reloads share data. Any other code is ignored silently.
		switch (code) {
		case 0:
			owner.refreshShares();
			owner.preloadOtherTab();
			break;
		}
	}
}
