package com.zalvelio.sportwatch.ble;

import static com.zalvelio.sportwatch.http.ServerTestBase.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInWatch;

/**
 * Runs the app's Bluetooth code against the stand-in watch, which Robolectric's Bluetooth shadows
 * put in place of a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WatchTestBase {

	protected static final String SUFFIX = "0011223344556677";
	protected Application app;
	protected StandInWatch watch;

	@Before
	public void installWatch() {
		app = RuntimeEnvironment.getApplication();
		watch = StandInWatch.install(app, "S2", SUFFIX);
	}

	@After
	public void releaseBluetooth() {
		BleManager.getInstance().release();
	}

	protected DeviceInfo device() {
		DeviceInfo info = new DeviceInfo();
		info.setDevice(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
				.getRemoteDevice(StandInWatch.ADDRESS));
		info.setName(watch.getName());
		return info;
	}

	/** Connects the watch as the app's scanner would once it knows the watch's name. */
	protected DeviceInfo connect() {
		return connect(device());
	}

	protected DeviceInfo connect(DeviceInfo info) {
		final int[] state = { 1 };
		BleManager.getInstance().connect(info, (status, deviceInfo) -> state[0] = status);
		waitFor(() -> state[0] != 1);
		assertEquals(0, state[0]);
		return info;
	}

	/** One action's outcome, with the main looper run until it comes. */
	protected static final class Outcome<T> implements ResultCallback<T> {
		volatile boolean done;
		int state;
		T result;

		@Override
		public void onCallback(int state, T result) {
			this.state = state;
			this.result = result;
			done = true;
		}

		Outcome<T> await() {
			waitFor(() -> done);
			return this;
		}
	}
}
