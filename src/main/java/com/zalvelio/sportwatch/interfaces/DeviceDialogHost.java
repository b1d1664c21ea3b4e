/*
 * Gives the Activity that hosts device dialogs and answers isEzonUnBoundDevice for a DeviceInfo.
 */
package com.zalvelio.sportwatch.interfaces;

import android.app.Activity;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

public interface DeviceDialogHost {

	 Activity getDialogActivity();

	boolean isEzonUnBoundDevice(DeviceInfo deviceInfo);

}
