/*
 * Reacts to the result of connecting to the device the user picked in the search dialog. State -1
 * reports failure, empties the device list and scans again. State 0 records the device and asks
 * the watch for a handshake, whose reply goes to MatchCodeCallback; other states only hide the
 * loading indicator.
 */
package com.zalvelio.sportwatch.view;

import android.widget.Toast;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.BleActions;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.dialog.UiHelper;

final class ConnectResultListener implements ConnectionListener {
	final DeviceSelectHandler selectHandler;

	ConnectResultListener(DeviceSelectHandler selectHandler) {
		this.selectHandler = selectHandler;
	}

	@Override
	public final void onConnect(int state, DeviceInfo info) {
		switch (state) {
		case -1:
			Toast.makeText(this.selectHandler.searcher.activity,
					R.string.connect_fail, Toast.LENGTH_LONG).show();
			this.selectHandler.searcher.searchDialog.clearDevices();
			this.selectHandler.searcher.startSearch();
			break;
		case 0:
			// Stored so MatchResultListener can later read this device's name once the user
			// confirms the match.
			this.selectHandler.searcher.selectedDevice = info;
			UiHelper.showLoading(this.selectHandler.searcher.activity);
			BleActions.getHandshake(
					new MatchCodeCallback(selectHandler.searcher));
			break;
		default:
            break;
		}
		// Runs for every state, hiding the indicator that DeviceSelectHandler showed before
		// connecting.
		UiHelper.dismissLoading();
	}
}
