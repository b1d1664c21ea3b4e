/*
 * Runs on the main handler. It forwards only statuses -1 and 0 to the listener, together with the
 * device the gatt manager reports as connected at run time. Other statuses and a null listener are
 * skipped.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.listener.ConnectionListener;

final class ConnectResultRunnable implements Runnable {
	
	final ConnectDispatcher dispatcher;

	private final int status;

	private final ConnectionListener callback;

	ConnectResultRunnable(ConnectDispatcher dispatcher, int status, ConnectionListener callback) {
		this.dispatcher = dispatcher;
		this.status = status;
		this.callback = callback;
	}

	public final void run() {
		switch (this.status) {
			case -1:
				if (this.callback != null) {
					this.callback.onConnect(-1, this.dispatcher.manager.gatt.getConnectedDevice());
				}
				break;
			case 0:
				if (this.callback != null) {
					this.callback.onConnect(0, this.dispatcher.manager.gatt.getConnectedDevice());
				}
				break;
		}
	}
}
