/*
 * Turns the model string read from the device into a model name through ModelLookup, stores it on
 * the waiting ConnectThread, and wakes the thread.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.ModelLookup;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

final class DeviceTypeCallback implements ResultCallback {
    final ConnectThread thread;

    DeviceTypeCallback(ConnectThread connectThread) {
        this.thread = connectThread;
    }

    @Override
    public final void onCallback(int status, Object result) {
        String model = (String) result;
        // On a nonzero status deviceType stays null, so the thread skips the name step and posts
        // nothing.
        if (status == 0) {
            this.thread.deviceType = ModelLookup
                    .getModelName(model);

            Logger.debug("t :" + model + ",type :" + this.thread.deviceType);

        }
        this.thread.notifyWaiter();
    }
}
