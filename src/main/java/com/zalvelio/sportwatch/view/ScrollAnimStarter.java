/*
 * Runnable that starts a ScrollDownTask to animate the list header from its current headerOffset
 * to maxOffset, with maxOffset truncated to int.
 */
package com.zalvelio.sportwatch.view;

final class ScrollAnimStarter implements Runnable {
	final PullToRefreshListView listView;

	ScrollAnimStarter(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		new ScrollDownTask(this.listView).execute(new Integer[] {
				Integer.valueOf(this.listView.headerOffset),
				Integer.valueOf((int)this.listView.maxOffset) });
	}
}
