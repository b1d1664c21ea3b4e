/*
 * Runs an LE device search. search clears earlier finds, then either asks for Bluetooth to be
 * enabled or starts scanning at once. startScan posts state 0 and schedules a CleanupTask after
 * SCAN_PERIOD (20 s). When cleanup runs, it stops the scan and finishes only if connectQueue is
 * empty. Otherwise ConnectThread drains the queue, and onQueueEmpty finishes later. Finishing
 * posts state 2 when devices were found and 3 when none were, through CallbackDispatchTask on the
 * main handler.
 */
package com.zalvelio.sportwatch.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.zalvelio.sportwatch.ble.callback.DeviceCallback;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 设备搜索类
 * 
 */
public final class BleScanner {

	protected BleScanner() {
		// 启动线程
		this.scanThread.start();
	}
	
	final void postResult(int scanStateCode, DeviceInfo result) {
		BleManager.getHandler().post(new CallbackDispatchTask(this, scanStateCode, result));
	}
	
	private void stopIfNoPending(boolean success) {
		if (this.connectQueue.size() <= 0) {
			finishScan(success);
		}
	}

	/**
	 * Stops the radio scan first, then reports code 2 or 3 to the listener.
	 */
	final void finishScan(boolean hasResult) {
		// 停止搜索
		stopLeScan();
		if (hasResult) {
			postResult(2, null);
		} else {
			postResult(3, null);
		}
	}

	// The scan period is over: stop scanning, and finish once no found watch waits to be identified
	static void cleanup(BleScanner scanner) {
		scanner.stopLeScan();
		// When entries remain, this flag defers finishing to onQueueEmpty.
		scanner.waitingForQueue = scanner.connectQueue.size() > 0;
		scanner.stopIfNoPending(!scanner.foundDevices.isEmpty());
	}

	// The connect thread has gone through every found watch
	static void onQueueEmpty(BleScanner scanner) {
		// Finishes only if cleanup deferred it. Clearing the flag keeps a second empty-queue event
		// from finishing again.
		if (scanner.waitingForQueue) {
			scanner.waitingForQueue = false;
			scanner.finishScan(!scanner.foundDevices.isEmpty());
		}
	}

	final void startScan() {
		this.waitingForQueue = false;
		this.bluetoothAdapter = BleManager.getInstance().getAdapter();

		this.handler.postDelayed(new CleanupTask(this), SCAN_PERIOD);

		this.scanning = true;
		// Leftovers from an earlier search are dropped before new finds arrive.
		this.connectQueue.clear();

		postResult(0, null);
		// 开始扫描新设备
		this.bluetoothAdapter.startLeScan(leScanCallback);
	}

	/**
	 * @title stopLeScan:停止扫描
	 */
	private void stopLeScan() {
		this.scanning = false;
		if (this.bluetoothAdapter != null) {
			// 停止搜索
			this.bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	public final void shutdown() {
		// running false plus the notify lets the connect thread wake and leave its loop.
		this.running = false;
		this.connectQueue.clear();
		scanThread.notifyWaiter();
	}

	protected final void search(DeviceCallback callback) {
		// 设置监听
		this.searchListener = callback;
		if (scanning) {
			// 正在搜索，停止
			stopLeScan();
		}
		// 清除已发现的设备
		foundDevices.clear();
		// 判断蓝牙是否可用
		if (!BleManager.getInstance().isBluetoothEnabled()) {
			// 打开蓝牙（不可用）
			BleManager.getInstance().requestEnable(new StateCallback(this));
		} else {
			// 开始搜索
			startScan();
		}
	}

	protected final void cancelSearch() {
		this.handler.removeMessages(0);
		// Reports code 3 right away only when no device waits in the queue.
		stopIfNoPending(false);
		this.scanThread.reset();
	}

	DeviceCallback searchListener;

	List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();

	private BluetoothAdapter bluetoothAdapter;

	private boolean scanning = false;
	private boolean waitingForQueue = false;

	private BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanner(this);

	LinkedList<DeviceInfo> connectQueue = new LinkedList<DeviceInfo>();
	boolean running = true;
	Map<String, DeviceInfo> connectedDevices = new HashMap<String, DeviceInfo>();
	
	/**
	 * new Handler() binds to the looper of the thread that builds the scanner, so that thread must
	 * have a looper.
	 */
	private Handler handler = new Handler();
	
	// 监听线程
	ConnectThread scanThread = new ConnectThread(this);
	// 扫描超时时间（ms）
	private static final long SCAN_PERIOD = 20000L;
}
