/*
 * Records the outcome of a connect attempt on the waiting ConnectThread and then wakes that
 * thread.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.listener.ConnectionListener;

final class ConnectResultListener implements ConnectionListener {
    final ConnectThread thread;

    ConnectResultListener(ConnectThread connectThread) {
        this.thread = connectThread;
    }

    @Override
    public final void onConnect(int status,
                                com.zalvelio.sportwatch.ble.callback.DeviceInfo deviceInfo) {

        // Status -1 clears connected and 0 sets it; any other status leaves the flag as it was but
        // still wakes the thread.
        switch (status) {
            case -1:
                this.thread.connected = false;
                break;
            case 0:
                this.thread.connected = true;
                break;
        }

        this.thread.notifyWaiter();
    }

}
