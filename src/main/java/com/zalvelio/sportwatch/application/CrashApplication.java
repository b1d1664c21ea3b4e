/*
 * Sets up process-wide services when the app starts: the app context, then the BLE manager, then
 * the SQLCipher native libraries, all before any activity runs.
 */
package com.zalvelio.sportwatch.application;

import android.app.Application;

import com.zalvelio.sportwatch.app.AppContext;
import com.zalvelio.sportwatch.ble.BleManager;

import net.sqlcipher.database.SQLiteDatabase;

public class CrashApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.init(this);
		BleManager.init(this);
		SQLiteDatabase.loadLibs(this);
	}
}
