/*
 * Handles each Bluetooth LE scan hit for a BleScanner and reports each device once, using
 * owner.foundDevices to skip repeats. A device already in owner.connectedDevices is posted with
 * its stored DeviceInfo. One named "EZON SPORT" is queued for connection and the scan thread is
 * woken. Any other device is posted with its name, and every post uses code 1.
 */
package com.zalvelio.sportwatch.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

final class DeviceScanner implements BluetoothAdapter.LeScanCallback
{
     final BleScanner owner;

     DeviceScanner(BleScanner bleScanner)
     {
         owner = bleScanner;
     }

     @Override
     public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
     {
         if (device == null)
         {
             return;
         }
         // Skipping devices already seen stops repeated advertisements from posting or queueing
         // the same device twice.
         if (!owner.foundDevices.contains(device))
         {
             owner.foundDevices.add(device);
         }
         else
         {
             return;
         }
         if (owner.connectedDevices.get(device.getAddress()) != null)
         {
             owner.postResult(1,
                     owner.connectedDevices.get(device.getAddress()));
         }
         else
         {
             // A null device name fails equalsIgnoreCase, so unnamed devices go to the report
             // branch.
             if ("EZON SPORT".equalsIgnoreCase(device.getName()))
             {
                 DeviceInfo deviceInfo = new DeviceInfo();
                 deviceInfo.setDevice(device);
                 owner.connectQueue.add(deviceInfo);
                 owner.scanThread.notifyWaiter();
             }
             else
             {
                 DeviceInfo deviceInfo = new DeviceInfo();
                 deviceInfo.setName(device.getName());
                 deviceInfo.setDevice(device);
                 owner.postResult(1, deviceInfo);
             }
         }

     }
}
