/*
 * Works through the scanner's connect queue one device at a time while the scanner is running: it
 * connects, then reads the model and then the name. Each step waits until its callback calls
 * notifyWaiter. The callbacks write connected and deviceType, which the loop reads after each
 * wait. A device that connects and yields a model is stored under its address and posted with
 * status 1. When the queue is empty the scanner is told, and the thread sleeps until notifyWaiter
 * or reset wakes it.
 */
package com.zalvelio.sportwatch.ble;

import android.text.TextUtils;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

final class ConnectThread extends Thread {
    final BleScanner owner;
    private Object lock;
    boolean connected;
    String deviceType;
    // set under lock by notifyWaiter, so a wake-up that comes before the wait is kept
    private boolean woken;

    public ConnectThread(BleScanner scanner) {
        this.lock = new Object();
        this.connected = false;
        this.owner = scanner;
    }

    // Blocks until a callback or reset() calls notifyWaiter()
    private void waitForNotify() {
        synchronized (this.lock) {
            try {
                while (!this.woken) {
                    this.lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The flag is cleared after waking, so each notify releases one wait; an interrupt
            // also ends the wait and clears the flag.
            this.woken = false;
        }
    }

    final void notifyWaiter() {
        synchronized (this.lock) {
            this.woken = true;
            this.lock.notify();
        }
    }

    /**
     * Empties the queue and wakes the thread, so a step waiting on a callback goes on at once.
     */
    public final void reset() {
        this.owner.connectQueue.clear();
        this.connected = false;
        this.deviceType = null;
        notifyWaiter();
    }

    public final void run() {
        while (this.owner.running) {
            Logger.debug("ConnectThread run .... size:"
                    + this.owner.connectQueue.size());

            if (this.owner.connectQueue.size() > 0) {
                DeviceInfo device = this.owner.connectQueue
                        .pollFirst();

                Logger.debug("device:" + device.getDevice().getAddress());

                // Cleared first so a callback that leaves them unchanged cannot expose the
                // previous device's outcome.
                this.connected = false;
                this.deviceType = null;

                BleManager.getInstance().connect(device,
                        new ConnectResultListener(this));

                waitForNotify();

                if (this.connected) {
                    BleActions
                            .getDeviceModel(new DeviceTypeCallback(this));
                    waitForNotify();
                }

                Logger.debug("before  type :" + this.deviceType);
                if (!TextUtils.isEmpty(this.deviceType)) {

                    BleActions.getDeviceName(new TypeSuffixCallback(this));
                    waitForNotify();
                    // deviceType holds the model name, plus "_" and the name if that read
                    // succeeded.
                    device.setName(this.deviceType);
                    this.owner.connectedDevices.put(device.getDevice()
                            .getAddress(), device);
                    this.owner.postResult(1, device);
                }
                Logger.debug(" type:" + this.deviceType);
                continue;
            }

            BleScanner.onQueueEmpty(this.owner);

            waitForNotify();
        }
    }
}
