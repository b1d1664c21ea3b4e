/*
 * Acts on the user's answer in the match code dialog. It first tells the watch to end the match
 * and ignores the reply. Then it either builds a watch record from the selected device's name and
 * saves it on the server, or reconnects and scans again when the user rejected the code.
 */
package com.zalvelio.sportwatch.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.BleActions;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.SessionApi;

final class MatchResultListener implements ToggleListener {
	final DeviceSearcher searcher;

	MatchResultListener(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public final void onToggle(boolean matched) {
		final DeviceSearcher searcher = this.searcher;
		BleActions.readBoolean(new EmptyCallback(searcher));
		if (matched) {
			// The BLE name is split on underscores: for "S2_1234", "S2" becomes the name and the
			// type, and "1234" becomes the uuid. A name with no underscore gives a one-element
			// array, so deviceInfo[1] would throw.
			String[] deviceInfo = searcher.selectedDevice.getName().split("_");
			WatchEntity watch = new WatchEntity();
			watch.setName(deviceInfo[0]);
			watch.setType(deviceInfo[0]);
			watch.setUuid(deviceInfo[1]);
			// Falls back to the fixed string ACME when no detail was set through setDetail.
			watch.setDetail(TextUtils.isEmpty(searcher.detail) ? "ACME"
					: searcher.detail);
			UiHelper.showLoading(searcher.activity);
			SessionApi.saveWatch(searcher.activity, watch,
					new MatchHttpCallback(searcher));
		} else {
			BleManager.getInstance().reconnect();
			Toast.makeText(searcher.activity, R.string.match_fail, Toast.LENGTH_LONG)
					.show();
			searcher.startSearch();
		}
	}
}
