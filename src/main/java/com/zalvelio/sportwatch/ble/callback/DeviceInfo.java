/*
 * Pairs a BluetoothDevice with a display name. DeviceScanner leaves the name unset for devices it
 * queues for connection and fills it in from the device for other devices it reports.
 */
package com.zalvelio.sportwatch.ble.callback;

import android.bluetooth.BluetoothDevice;

public final class DeviceInfo
{
    
    private String name;

    public final String getName()
    {
        return name;
    }

    private BluetoothDevice device;

    public final void setDevice(BluetoothDevice device)
    {
        this.device = device;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final BluetoothDevice getDevice()
    {
        return device;
    }
}
