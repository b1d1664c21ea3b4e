/*
 * Close-button handler that dismisses the search dialog, which in turn triggers the result report
 * through SearchDismissListener.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

final class SearchCancelListener implements View.OnClickListener {
	final DeviceSearcher searcher;

	SearchCancelListener(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public final void onClick(View v) {
		this.searcher.searchDialog.dismissIfShowing();
	}
}
