/*
 * Posted by reconnect when the queue reports not ready, this resets the manager's gatt connection.
 */
package com.zalvelio.sportwatch.ble;

final class ScanStopRunnable implements Runnable {
	
	final BleManager manager;

	ScanStopRunnable(BleManager manager) {
		this.manager = manager;
	}

	public final void run() {
		this.manager.gatt.reset();
	}
}
