/*
 * Handles the handshake reply from the watch. On success the returned string is shown in
 * MatchCodeDialog, and the user's answer goes to MatchResultListener. On -1 the user is told the
 * code could not be sent, the BLE link is reconnected and a new scan starts.
 */
package com.zalvelio.sportwatch.view;

import android.widget.Toast;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.dialog.UiHelper;

final class  MatchCodeCallback implements ResultCallback {
	final DeviceSearcher searcher;

	MatchCodeCallback(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public final void onCallback(int state, Object data) {
		// The cast happens before the state check, but the value is used only in the success
		// branch.
		String match = (String) data;
		UiHelper.dismissLoading();
		switch (state) {
		case -1:
			Toast.makeText(this.searcher.activity,
					R.string.match_code_send_fail, Toast.LENGTH_LONG).show();
			BleManager.getInstance().reconnect();
			Toast.makeText(searcher.activity, R.string.match_fail, Toast.LENGTH_LONG)
					.show();
			searcher.startSearch();
			break;
		case 0:
			MatchCodeDialog.showMatchCodeDialog(
					this.searcher.activity, match, new MatchResultListener(searcher));
			break;
		default:
            break;
		}
	}
}
