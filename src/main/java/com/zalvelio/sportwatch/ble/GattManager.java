package com.zalvelio.sportwatch.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The GATT link to one watch: connect, find the app's characteristic and turn its notifications
 * on, then hand every notification to BleManager. Results go to the caller of connect and to the
 * registered listeners: 0 once connected, -1 when the attempt fails or the link drops.
 */
final class GattManager extends BluetoothGattCallback {

	static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
	static final UUID CHARACTERISTIC = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
	static final UUID NOTIFY_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic characteristic;
	private DeviceInfo device;
	private ConnectionListener connecting;
	private boolean connected = false;
	// a reconnect() cycle is pending on the link it started on; its reset leaves a link made later alone
	private boolean reconnectPending = false;
	private BluetoothGatt reconnecting;

	final synchronized void connect(DeviceInfo deviceInfo, ConnectionListener callback) {
		close();
		device = deviceInfo;
		connecting = callback;
		gatt = deviceInfo.getDevice().connectGatt(BleManager.getApplication(), false, this);
	}

	// The caller of connect has its result; later changes go to the listeners only
	final synchronized void stopConnecting() {
		connecting = null;
	}

	// A new listener also hears at once of a link that is already up
	final void register(ConnectionListener listener) {
		DeviceInfo up = null;
		synchronized (this) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
				up = connected ? device : null;
			}
		}
		if (up != null) {
			listener.onConnect(0, up);
		}
	}

	final synchronized void unregister(ConnectionListener listener) {
		listeners.remove(listener);
	}

	final synchronized BluetoothGatt getBluetoothGatt() {
		return gatt;
	}

	final synchronized BluetoothGattCharacteristic getCharacteristic() {
		return characteristic;
	}

	final synchronized boolean isConnected() {
		return connected;
	}

	final synchronized DeviceInfo getConnectedDevice() {
		return connected ? device : null;
	}

	// Drops the link without telling anyone
	final synchronized void close() {
		BluetoothGatt closing = gatt;
		gatt = null;
		characteristic = null;
		connected = false;
		if (closing != null) {
			closing.disconnect();
			closing.close();
		}
	}

	final synchronized void reset() {
		if (!reconnectPending || reconnecting == gatt) {
			close();
			connecting = null;
			device = null;
		}
		reconnectPending = false;
		reconnecting = null;
	}

	// reconnect() starts waiting on the current link, or goes on waiting on the one it started on
	final synchronized void waitToReset() {
		if (!reconnectPending) {
			reconnectPending = true;
			reconnecting = gatt;
		}
	}

	// The caller hears at once (ConnectDispatcher moves it to the main thread); listeners on the main thread
	private void report(BluetoothGatt from, final int status) {
		ConnectionListener caller;
		final List<ConnectionListener> told;
		final DeviceInfo info;
		synchronized (this) {
			if (from != gatt) {
				return;
			}
			connected = status == 0;
			caller = connecting;
			connecting = null;
			told = new ArrayList<ConnectionListener>(listeners);
			info = device;
		}
		Logger.debug("gatt connect state " + status);
		if (caller != null) {
			caller.onConnect(status, info);
		}
		tell(told, status, info);
	}

	// Tells the listeners again of the link that is up, e.g. once the scan has named its watch
	final void announce() {
		final List<ConnectionListener> told;
		final DeviceInfo info;
		synchronized (this) {
			if (!connected) {
				return;
			}
			told = new ArrayList<ConnectionListener>(listeners);
			info = device;
		}
		tell(told, 0, info);
	}

	private static void tell(final List<ConnectionListener> told, final int status, final DeviceInfo info) {
		BleManager.getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (ConnectionListener listener : told) {
					listener.onConnect(status, info);
				}
			}
		});
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
		if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
			g.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
			report(g, -1);
			synchronized (this) {
				if (g == gatt) {
					close();
				}
			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt g, int status) {
		BluetoothGattService service = g.getService(SERVICE);
		BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(CHARACTERISTIC);
		if (status != BluetoothGatt.GATT_SUCCESS || c == null || !g.setCharacteristicNotification(c, true)) {
			report(g, -1);
			return;
		}
		synchronized (this) {
			characteristic = c;
		}
		BluetoothGattDescriptor descriptor = c.getDescriptor(NOTIFY_DESCRIPTOR);
		if (descriptor == null) {
			report(g, 0);
		} else {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			g.writeDescriptor(descriptor);
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
		report(g, status == BluetoothGatt.GATT_SUCCESS ? 0 : -1);
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
		BleManager.getInstance().dispatchCharacteristic(c);
	}
}
