package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

final class CallbackDispatchTask implements Runnable {

	CallbackDispatchTask(BleScanner localBleScanner, int status,
			DeviceInfo paramDeviceInfo) {
		owner = localBleScanner;
        this.status = status;
		listener = paramDeviceInfo;
	}

    private final int status;
    private final DeviceInfo listener;
    final BleScanner owner;

	public final void run() {
		// The listener is read at run time, so a listener removed before this runs receives
		// nothing.
		if (this.owner.searchListener != null) {
            this.owner.searchListener.onDeviceResult(this.status,
					this.listener);
		}
	}
}
