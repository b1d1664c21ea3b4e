package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.view.OnRefreshListener;

final class RefreshAdapterListener implements OnRefreshListener {
	final RunFriendsFragment owner;
	RefreshAdapterListener(RunFriendsFragment owner) {
		this.owner = owner;
	}

	/**
	 * A refresh gesture is served by loadMore, not by a full reload.
	 */
	@Override
	public final void onRefresh() {
		owner.loadMore();
	}
}
