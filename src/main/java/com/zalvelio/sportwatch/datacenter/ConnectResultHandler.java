/*
 * Acts on the device searcher's result for the home page: -1 and -2 drop unbound connections and
 * restart automatic connection, 0 opens the sync dialog, and any other value is ignored.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.view.SearchResultListener;
import com.zalvelio.sportwatch.view.SyncingDialog;

final class ConnectResultHandler implements SearchResultListener {

	final HomeFragment fragment;

	ConnectResultHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSearchResult(int result) {
		switch (result) {
		case -2:
		case -1:
			BleManager.getInstance().disconnectUnbound();
			BleManager.getInstance().autoConnect();
			break;
		case 0:
			SyncingDialog.showAndSync(fragment.activity, fragment.loginEntity);
			break;
		default:
			break;
		}
	}
}
