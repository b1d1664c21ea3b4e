package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.view.OnLoadMoreListener;

final class RefreshAdapterListener implements OnLoadMoreListener {
	final RunFriendsFragment owner;
	RefreshAdapterListener(RunFriendsFragment owner) {
		this.owner = owner;
	}

	/**
	 * Asks the fragment for the next page when the list nears its end.
	 */
	@Override
	public final void onLoadMore() {
		owner.loadMore();
	}
}
