/*
 * Runnable that calls finishRefresh on the pull-refresh layout when run.
 */
package com.zalvelio.sportwatch.view;

final class RefreshRunnable implements Runnable {
	
	final PullRefreshLayout layout;

	RefreshRunnable(PullRefreshLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void run() {
		layout.finishRefresh();
	}
}
