/*
 * Wraps the caller's connection listener. On any connect report, it stops the gatt connecting on
 * the reporting thread, then posts a ConnectResultRunnable to the main handler to deliver the
 * status.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;

final class ConnectDispatcher implements ConnectionListener {
	
	final BleManager manager;
	// 完成后的事件处理
	private final ConnectionListener callback;

	ConnectDispatcher(BleManager manager, ConnectionListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void onConnect(int status, DeviceInfo deviceInfo) {
		// 停止连接
		manager.gatt.stopConnecting();
		// 在主线程回调结果
		BleManager.handler.post(new ConnectResultRunnable(this, status, callback));
	}
}
