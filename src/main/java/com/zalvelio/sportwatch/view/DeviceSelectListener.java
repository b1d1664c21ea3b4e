/*
 * Callback through which the search dialog reports the device the user picked.
 */
package com.zalvelio.sportwatch.view;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

public interface DeviceSelectListener {
	public abstract void onDeviceSelected(DeviceInfo info);
}
