/*
 * Central singleton for the watch's Bluetooth work. Construction builds the gatt connection
 * manager, scanner, enable helper and action queue. init must run first for anything that reads
 * the stored Application or the shared main handler. Actions enter the queue through
 * executeAction, and dispatchCharacteristic feeds incoming characteristics back into the same
 * queue. The login-based methods pass the stored LoginEntity to SessionManager and do nothing
 * while it is unset. release stops everything and clears the instance, so the next getInstance
 * builds fresh helpers.
 */
package com.zalvelio.sportwatch.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleActionTask;
import com.zalvelio.sportwatch.ble.callback.BoolCallback;
import com.zalvelio.sportwatch.ble.callback.DeviceCallback;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.callback.LoginHandler;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.http.SyncManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙操作入口
 * 
 * @title BleManager
 * 
 */
public final class BleManager {
	
	/**
	 * Set only by init. getAdapter, getApplication and the enable flow depend on it.
	 */
	private static Application app;
	
	/**
	 * Main-looper handler created in init and shared by package classes such as ConnectDispatcher
	 * and reconnect to post work onto the UI thread.
	 */
	static Handler handler;

	private static BleManager instance;
	// 蓝牙操作队列
	private ActionQueue actionQueue;
	// 开启蓝牙
	private BluetoothEnabler enabler;
	// 连接
	GattManager gatt;
	// 搜索
	private BleScanner scanner;
	// 数据同步池
	private ExecutorService executor;
	// 登录信息
	private LoginEntity loginEntity;

	/**
	 * All fields start null, so every check passes and all four helpers are built. Building the
	 * BleScanner also starts its connect thread.
	 */
	private BleManager() {
		if (gatt == null)
			gatt = new GattManager();

		if (scanner == null)
			scanner = new BleScanner();

		if (enabler == null)
			enabler = new BluetoothEnabler();

		if (actionQueue == null) {
			actionQueue = new ActionQueue();
		}
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance. After release clears
	 * the instance, the next call creates a new one.
	 */
	public synchronized static BleManager getInstance() {
		if (instance == null) {
			instance = new BleManager();
		}
		return instance;
	}
	
	public static void init(Application app){
		BleManager.app = app;
		// Bound to the main looper, so anything posted here runs on the UI thread.
		BleManager.handler = new Handler(BleManager.app.getMainLooper());
	}
	
	public static Application getApplication(){
		return app;
	}
	
	public static Handler getHandler() {
		return handler;
	}

	/**
	 * @title getAdapter:获取蓝牙适配器
	 */
	protected static BluetoothAdapter getAdapter() {
		return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}
	
	public final static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = getAdapter();
		// A null adapter means the device has no Bluetooth, and that case reports false.
		return adapter != null && adapter.isEnabled();
	}
	
	public static void disconnectAll() {
		SessionManager.getInstance().disconnectAll();
	}

	/**
	 * @title dispatchCharacteristic:分发特征值
	 */
	protected final synchronized void dispatchCharacteristic(BluetoothGattCharacteristic characteristic) {
		// 处理特征值
		this.actionQueue.onCharacteristic(characteristic);
	}

	/**
	 * @title connect:连接
	 */
	public final void connect(DeviceInfo deviceInfo, ConnectionListener callback) {
		// The caller's listener is wrapped so that the gatt stops connecting and the result is
		// delivered on the main thread.
		this.gatt.connect(deviceInfo, new ConnectDispatcher(this, callback));
	}

	/**
	 * @title requestEnable:请求开启
	 */
	protected final void requestEnable(BoolCallback callback) {
		this.enabler.start(callback);
	}

	/**
	 * @title startScan:搜索设备
	 */
	public final void startScan(DeviceCallback callback) {
		Logger.info("startSearch...");
		this.scanner.search(callback);
	}

	/**
	 * @title sync:同步数据
	 */
	public final void sync(LoginHandler listener) {
		// A null listener is ignored. When not connected, the listener gets status -5 at once and is
		// not registered.
		if (listener != null) {
			if (!isConnected()) {
				listener.onSyncFailed(-5);
				return;
			}
			WatchSyncTask.getInstance().addListener(listener);
		}
	}

	/**
	 * @title setLoginEntity:设置LoginEntity
	 */
	public final void setLoginEntity(LoginEntity loginEntity) {
		this.loginEntity = loginEntity;
	}

	/**
	 * @title executeAction:入队操作
	 */
	protected final  <T> boolean executeAction(BleActionTask<T> task) {
		// 入队
		return this.actionQueue.enqueue(task);
	}

	/**
	 * @title getEnabler:获取蓝牙操作辅助类
	 */
	protected final BluetoothEnabler getEnabler() {
		return this.enabler;
	}
	
	public final void unregister(ConnectionListener listener) {
		if (this.gatt != null) {
			this.gatt.unregister(listener);
		}
	}
	
	public final void register(ConnectionListener listener) {
		this.gatt.register(listener);
	}

	/**
	 * @title getBluetoothGatt:获取gatt
	 */
	protected final BluetoothGatt getBluetoothGatt() {
		return this.gatt.getBluetoothGatt();
	}

	/**
	 * @title getCharacteristic:获取characteristic
	 */
	protected final BluetoothGattCharacteristic getCharacteristic() {
		return this.gatt.getCharacteristic();
	}

	/**
	 * @title getExecutor:获取同步数据线程池
	 */
	public final ExecutorService getExecutor() {
		// The pool is rebuilt when it is missing or shut down. For example, after release calls
		// shutdownNow, the next call gets a new cached pool.
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}

	/**
	 * @title release:释放所有资源（所有内容管理类）
	 */
	public final void release() {
		// Teardown order: stop the session, then shut down and drop the queue, close the gatt, end
		// the scanner thread, and stop the sync task, the pool and SyncManager. The instance is
		// cleared last.
		SessionManager.getInstance().stop();
		if (actionQueue != null) {
			// 释放队列
			this.actionQueue.shutdown();
			this.actionQueue = null;
		}
		if (gatt != null) {
			// 释放gatt
			this.gatt.close();
		}
		if (scanner != null) {
			// 释放搜索
			this.scanner.shutdown();
		}
		// 停止同步任务线程
		WatchSyncTask.getInstance().stop();
		if (executor != null) {
			// 停止所有线程
			executor.shutdownNow();
		}
		SyncManager.getInstance().stop();
		if(handler!=null){
			// Drops pending messages with what 0 from the shared main handler.
			handler.removeMessages(0);
		}
		instance = null;
	}

	/**
	 * @title stopScan:取消搜索
	 */
	public final void stopScan() {
		this.scanner.cancelSearch();
	}

	/**
	 * @title reconnect:自动重连
	 */
	public final void reconnect() {
		// Runs every 500 ms. While the queue reports ready, AutoReconnectRunnable calls this
		// method again. Once the queue reports not ready, ScanStopRunnable resets the gatt and the
		// cycle stops.
		if (!this.actionQueue.isReady()) {
			handler.postDelayed(new ScanStopRunnable(this), 500);
		}else{
			handler.postDelayed(new AutoReconnectRunnable(this), 500);
		}
	}

	/**
	 * @title isConnected:判断是否连接
	 */
	public final synchronized boolean isConnected() {
		return this.gatt.isConnected();
	}

	/**
	 * @title getConnectedDevice:获取连接上的设备
	 */
	public final DeviceInfo getConnectedDevice() {
		return this.gatt.getConnectedDevice();
	}
    
	/**
	 * @title autoConnect:自动连接
	 */
	public final void autoConnect() {
		// The entity is pushed to SessionManager before each call, so SessionManager always works
		// with the latest one set here.
		if (this.loginEntity != null) {
			System.out.println("autoConnect");
			SessionManager.getInstance().setLoginEntity(this.loginEntity);
			SessionManager.getInstance().autoConnect();
		}
	}
	
	/**
	 * @title disconnectUnbound:断开连接
	 */
	public final void disconnectUnbound() {
		if (this.loginEntity != null) {
			System.out.println("disconnectUnBoundDevice");
			SessionManager.getInstance().setLoginEntity(this.loginEntity);
			SessionManager.getInstance().disconnectUnbound();
		}
	}

	/**
	 * @title resetAll:重置所有操作
	 */
	public final void resetAll() {
		// The gatt connection is reset before the queued actions are cleared.
		this.gatt.reset();
		this.actionQueue.clear();
	}
    
	/**
	 * @title performSync:直接同步或自动连接同步
	 */
	public final void performSync() {
		// With a login entity set, a connected watch syncs directly and an unconnected one goes
		// through autoConnect instead.
		if (this.loginEntity != null) {
			if (isConnected()) {
				System.out.println("performSync");
				SessionManager.getInstance().setLoginEntity(this.loginEntity);
				SessionManager.getInstance().performSync();
			} else {
				System.out.println("performSync autoConnect");
				autoConnect();
			}
		}
	}

	/**
	 * @title autoConnectUnsynced:自动连接（不同步）
	 */
	public final void autoConnectUnsynced() {
		if (this.loginEntity != null) {
			System.out.println("autoConnectUnSync");
			SessionManager.getInstance().setLoginEntity(this.loginEntity);
			SessionManager.getInstance().autoConnectUnsynced();
		}
	}
}
