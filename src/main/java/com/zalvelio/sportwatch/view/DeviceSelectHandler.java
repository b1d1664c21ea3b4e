/*
 * Starts a connection when the user picks a device, showing a loading indicator and marking the
 * session result as -1, then hands the outcome to ConnectResultListener.
 */
package com.zalvelio.sportwatch.view;

import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.dialog.UiHelper;

final class DeviceSelectHandler implements DeviceSelectListener {
	final DeviceSearcher searcher;

	DeviceSelectHandler(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public final void onDeviceSelected(DeviceInfo info) {
		UiHelper.showLoading(this.searcher.activity);
		this.searcher.searchResult = -1;
		BleManager.getInstance().connect(info,
				new ConnectResultListener(this));
	}
}
