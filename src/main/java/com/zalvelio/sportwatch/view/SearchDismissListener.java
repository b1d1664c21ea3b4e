/*
 * Reports the session's searchResult each time the search dialog is dismissed, however it was
 * closed.
 */
package com.zalvelio.sportwatch.view;

import android.content.DialogInterface;

final class SearchDismissListener implements DialogInterface.OnDismissListener {
	final DeviceSearcher searcher;

	SearchDismissListener(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.searcher.notifySearchResult();
	}
}
