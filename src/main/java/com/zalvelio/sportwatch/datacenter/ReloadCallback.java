package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.http.ResultCallback;

final class ReloadCallback implements ResultCallback {
	final RunFriendsFragment owner;
	ReloadCallback(RunFriendsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String msg, Object data) {
		// Only success reloads share data. Any other code is ignored silently.
		switch (code) {
		case 0:
			owner.refreshShares();
			owner.preloadOtherTab();
			break;
		}
	}
}
