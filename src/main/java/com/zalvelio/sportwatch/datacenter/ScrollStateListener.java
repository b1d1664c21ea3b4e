/*
 * Hides the fragment's filter whenever the share list changes scroll state, such as when scrolling
 * starts or stops. Per-frame scroll positions are ignored.
 */
package com.zalvelio.sportwatch.datacenter;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
	final RunFriendsFragment owner;
	ScrollStateListener(RunFriendsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView v, int scrollState) {
		owner.hideFilter();
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
