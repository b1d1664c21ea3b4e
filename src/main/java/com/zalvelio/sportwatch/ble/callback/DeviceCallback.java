/*
 * Receives a result code together with the DeviceInfo describing the device.
 */
package com.zalvelio.sportwatch.ble.callback;

public abstract interface DeviceCallback
{
    public abstract void onDeviceResult(int resultCode, DeviceInfo deviceInfo);
}
