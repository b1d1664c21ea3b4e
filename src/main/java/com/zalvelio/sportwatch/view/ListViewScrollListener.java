/*
 * Scroll listener for the pull-refresh list that first forwards every event to the user's own
 * scroll listener, then decides when to ask for the next page. onScrollStateChanged stores the
 * latest state on the list. When near the end, onScroll sets the loading flag, shows and resets
 * the footer, then calls the load-more listener.
 */
package com.zalvelio.sportwatch.view;

import android.widget.AbsListView;

final class ListViewScrollListener implements AbsListView.OnScrollListener {

	final PullRefreshAndLoadMoreListView listView;

	ListViewScrollListener(PullRefreshAndLoadMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.userScrollListener != null) {
			listView.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		int loadMoreThreshold = 2;
		// Count minus 2, so a load needs more than 2 items; e.g. 20 items, first visible 10 and 8
		// visible give 18 >= 18 and start a load.
		int adapterSize = listView.getAdapter() != null ? listView.getAdapter().getCount() - loadMoreThreshold : 0;
		// 当滑动到距列表末尾2项以内时加载更多
		if (listView.hasMore && !listView.isRefreshing() && !listView.isLoading && adapterSize > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - loadMoreThreshold) {
			// Marked loading first, so further scroll events do not ask for the same page again
			PullRefreshAndLoadMoreListView.setLoading(listView);
			// 尾部显示加载中
			listView.showFooter();
			listView.resetFooter();
			// 通知执行加载监听
			if (listView.loadMoreListener != null) {
				listView.loadMoreListener.onLoadMore();
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 记录滚动状态
		listView.scrollState = scrollState;
		if (listView.userScrollListener != null) {
			listView.userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
