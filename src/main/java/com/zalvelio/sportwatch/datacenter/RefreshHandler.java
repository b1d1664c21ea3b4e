package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.RefreshCallback;

final class RefreshHandler implements RefreshCallback {
	
	final RunFriendsFragment fragment;
	
	
	RefreshHandler(RunFriendsFragment runFriendsFragment) {
		this.fragment = runFriendsFragment;
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh first hides the filter, then loads through SessionApi.addLoginListener
		// with ReloadCallback.
		fragment.hideFilter();
		SessionApi.addLoginListener(fragment.activity, new ReloadCallback(fragment));
	}
}
