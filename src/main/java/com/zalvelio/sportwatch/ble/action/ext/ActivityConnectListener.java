/*
 * Closes the pointer-time page whenever the shared connection listener reports state -1. It sets
 * RESULT_CANCELED first, so the page's caller receives a failed result and not a success.
 */
package com.zalvelio.sportwatch.ble.action.ext;

import android.app.Activity;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;

final class ActivityConnectListener implements ConnectionListener {
	ActivityConnectListener(WatchS3PointerTimeSetActivity watchS3PointerTimeSetActivity) {
		activity = watchS3PointerTimeSetActivity;
	}
	
	final WatchS3PointerTimeSetActivity activity;

	@Override
	public final void onConnect(int state, DeviceInfo deviceInfo) {
		if (state == -1) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}
}
