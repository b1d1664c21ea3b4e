/*
 * Asks the user to turn on Bluetooth. start stores the callback and, unless a request is already
 * pending, registers the manager's enabler with AsistActivity and launches that activity.
 * bindActivity starts the system enable request with code 999. onActivityResult clears the pending
 * flag and reports whether the adapter is now enabled.
 */
package com.zalvelio.sportwatch.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.zalvelio.sportwatch.ble.callback.ActivityController;
import com.zalvelio.sportwatch.ble.callback.BoolCallback;

public final class BluetoothEnabler implements ActivityController {

	private BoolCallback callback;

	private boolean requested = false;
	
	protected BluetoothEnabler() {
	}

	@Override
	public final int getRequestCode() {
		// Request code for the enable-Bluetooth activity result. onActivityResult ignores every
		// other code.
		return 999;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode) {
		if (requestCode == getRequestCode()) {
			this.requested = false;
			if (BleManager.getInstance().isBluetoothEnabled()) {
				// The result comes from the adapter's state, not from resultCode.
				this.callback.onResult(true);
			} else {
				this.callback.onResult(false);
			}
		}
	}

	@Override
	public final void bindActivity(Activity ctx) {
		ctx.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), getRequestCode());
	}

	/**
	 * @title start:打开蓝牙
	 */
	public final void start(BoolCallback callback) {
		this.callback = callback;
		// A second call while a request is pending only replaces the callback, so only the last
		// caller hears the result.
		if (!this.requested) {
			this.requested = true;
			AsistActivity.setController(BleManager.getInstance().getEnabler());
			Intent asistIntent = new Intent(BleManager.getApplication(), AsistActivity.class);
			asistIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BleManager.getApplication().startActivity(asistIntent);
		}
	}
}
