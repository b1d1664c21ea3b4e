/*
 * BleManager.reconnect posts this with a 500 ms delay, and it calls reconnect again, so the check
 * repeats.
 */
package com.zalvelio.sportwatch.ble;

final class AutoReconnectRunnable implements Runnable {
	
	final BleManager manager;

	AutoReconnectRunnable(BleManager manager) {
		this.manager = manager;
	}

	public final void run() {
		this.manager.reconnect();
	}
}
