package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.DeviceCallback;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.callback.LoginHandler;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.WatchEntity;

/**
 * Keeps the phone on the user's bound watch: finds it with a scan, connects it and syncs it.
 */
final class SessionManager implements DeviceCallback, ConnectionListener, LoginHandler {

	private static SessionManager instance;

	private LoginEntity loginEntity;
	// whether the watch found by autoConnect is synced once connected
	private boolean syncWhenConnected;

	static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	final void setLoginEntity(LoginEntity loginEntity) {
		this.loginEntity = loginEntity;
	}

	final void autoConnect() {
		connectBoundWatch(true);
	}

	final void autoConnectUnsynced() {
		connectBoundWatch(false);
	}

	final void performSync() {
		BleManager.getInstance().sync(this);
	}

	final void disconnectUnbound() {
		DeviceInfo device = BleManager.getInstance().getConnectedDevice();
		if (device != null && !isBound(device.getName())) {
			BleManager.getInstance().resetAll();
		}
	}

	final void disconnectAll() {
		BleManager.getInstance().stopScan();
		BleManager.getInstance().resetAll();
	}

	final void stop() {
		loginEntity = null;
		instance = null;
	}

	private void connectBoundWatch(boolean sync) {
		syncWhenConnected = sync;
		DeviceInfo device = BleManager.getInstance().getConnectedDevice();
		if (device != null && isBound(device.getName())) {
			onConnect(0, device);
		} else {
			BleManager.getInstance().startScan(this);
		}
	}

	// A bound watch is named type_uuid, as the scanner reports it
	private boolean isBound(String name) {
		WatchEntity[] watches = loginEntity == null ? null : loginEntity.getWatch();
		if (name == null || watches == null) {
			return false;
		}
		for (WatchEntity watch : watches) {
			if (name.equals(watch.getType() + "_" + watch.getUuid())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onDeviceResult(int resultCode, DeviceInfo deviceInfo) {
		if (resultCode != 1 || !isBound(deviceInfo.getName())) {
			return;
		}
		BleManager.getInstance().stopScan();
		DeviceInfo connected = BleManager.getInstance().getConnectedDevice();
		if (connected != null && deviceInfo.getName().equals(connected.getName())) {
			// The scan's link is this watch. It was reported before it had its name, so the
			// screens hear of it again; it is kept, since a sync may already run on it.
			BleManager.getInstance().gatt.announce();
			onConnect(0, connected);
		} else {
			BleManager.getInstance().connect(deviceInfo, this);
		}
	}

	@Override
	public final void onConnect(int state, DeviceInfo deviceInfo) {
		if (state == 0 && syncWhenConnected) {
			performSync();
		}
	}

	@Override
	public final LoginEntity getLoginEntity() {
		return loginEntity;
	}

	// a background sync has no screen to report to
	@Override
	public final void onSyncProgress(int resultCode, String debugMsg) {
	}

	@Override
	public final void onSyncFailed(int resultCode) {
	}
}
