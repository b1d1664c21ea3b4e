/*
 * Reacts to a yes/no result for its BleScanner: true starts the scan, while false posts result
 * code -2 with no device.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.callback.BoolCallback;

final class StateCallback implements BoolCallback
{
     final BleScanner owner;

     StateCallback(BleScanner bleScanner)
     {
         owner = bleScanner;
     }

     @Override
     public final void onResult(boolean opened)
     {
         if (opened)
         {
             owner.startScan();
         }
         else
         {
             owner.postResult(-2, null);
         }
     }
}
