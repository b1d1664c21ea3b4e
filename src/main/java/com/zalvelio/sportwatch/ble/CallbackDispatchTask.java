/*
 * Holds a status and device so they can be handed later to the owning scanner's search listener
 * when the task runs.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

final class CallbackDispatchTask implements Runnable {

	CallbackDispatchTask(BleScanner scanner, int status,
			DeviceInfo device) {
		owner = scanner;
        this.status = status;
		this.device = device;
	}

    private final int status;
    private final DeviceInfo device;
    final BleScanner owner;

	public final void run() {
		// The listener is read at run time; if none is set, the result is dropped.
		if (this.owner.searchListener != null) {
            this.owner.searchListener.onDeviceResult(this.status,
					this.device);
		}
	}
}
