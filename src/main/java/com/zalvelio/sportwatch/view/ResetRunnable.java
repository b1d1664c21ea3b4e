/*
 * Runnable that finishes a refresh by calling the list's onRefreshComplete when it runs.
 */
package com.zalvelio.sportwatch.view;

final class ResetRunnable implements Runnable {
	final PullToRefreshListView listView;

	ResetRunnable(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		this.listView.onRefreshComplete();
	}
}
