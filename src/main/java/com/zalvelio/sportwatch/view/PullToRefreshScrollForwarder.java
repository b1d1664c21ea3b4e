/*
 * Passes scroll events on to the list's own scroll listener, if one is set, and uses the same
 * events to decide whether the pull-to-refresh gesture is allowed.
 */
package com.zalvelio.sportwatch.view;

import android.widget.AbsListView;

/**
 * 转发滚动事件，并仅在列表位于顶部时允许下拉
 */
final class PullToRefreshScrollForwarder implements AbsListView.OnScrollListener {
	final PullToRefreshListView listView;

	PullToRefreshScrollForwarder(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		// Recomputed on every scroll event, so pulling stops being allowed as soon as the first
		// row scrolls out of view.
		if (firstVisibleItem == 0)// 第一项可见时才允许下拉
			listView.pullEnabled = true;
		else
			listView.pullEnabled = false;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
