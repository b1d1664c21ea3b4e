/*
 * Callback the list's scroll listener fires when another page should load.
 */
package com.zalvelio.sportwatch.view;

public interface OnLoadMoreListener {

	void onLoadMore();
}
