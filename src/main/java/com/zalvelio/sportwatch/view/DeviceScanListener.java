/*
 * Maps scan states from BleManager onto the search dialog: -2 means Bluetooth could not be turned
 * on and closes the dialog, 0 marks the start of the scan, 1 delivers one found device, and 2
 * marks the end of the scan.
 */
package com.zalvelio.sportwatch.view;

import android.widget.Toast;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.callback.DeviceCallback;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

final class DeviceScanListener implements DeviceCallback {
	final DeviceSearcher searcher;

	DeviceScanListener(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public final void onDeviceResult(int state, DeviceInfo info) {
		switch (state) {
		case -2:
			Toast.makeText(
					this.searcher.activity,
					R.string.bluetooth_open_fail, Toast.LENGTH_LONG).show();
			this.searcher.searchDialog.dismissIfShowing();
			break;
		case 0:
			this.searcher.searchDialog.startSearch();
			break;
		case 1:
			// Only devices accepted by the host's isEzonUnBoundDevice check are listed; the rest
			// are dropped without notice.
			if (this.searcher.deviceHelper.isEzonUnBoundDevice(info)) {
				this.searcher.searchDialog.addDevice(info);
			}
			break;
		case 2:
			this.searcher.searchDialog.showSearchDone();
			break;
		default:
			break;
		}
	}
}
