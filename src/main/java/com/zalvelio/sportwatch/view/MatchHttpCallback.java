/*
 * Handles the server's reply to saving the matched watch. State 0 sets the session result to 0 and
 * closes the search dialog, which triggers the result report. Any other state reconnects BLE,
 * shows a match failure and scans again.
 */
package com.zalvelio.sportwatch.view;

import android.widget.Toast;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;

final class MatchHttpCallback implements ResultCallback {
	final DeviceSearcher searcher;

	MatchHttpCallback(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public final void onResult(int state, String message, Object data) {
		UiHelper.dismissLoading();
		switch (state) {
		case 0:
			this.searcher.searchResult = 0;
			// Dismissing fires SearchDismissListener, so searchResult must already be 0 here for
			// the listener to see success.
			searcher.searchDialog.dismissIfShowing();
			break;
		default:
			BleManager.getInstance().reconnect();
			Toast.makeText(searcher.activity, R.string.match_fail, Toast.LENGTH_LONG)
					.show();
			searcher.startSearch();
			break;
		}
	}
}
