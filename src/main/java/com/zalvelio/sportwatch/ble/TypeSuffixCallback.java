/*
 * Appends the name read from the device to the waiting thread's deviceType and then wakes the
 * thread.
 */
package com.zalvelio.sportwatch.ble;

import android.text.TextUtils;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

final class TypeSuffixCallback implements ResultCallback {
    final ConnectThread thread;

    TypeSuffixCallback(ConnectThread connectThread) {
        this.thread = connectThread;
    }

    @Override
    public final void onCallback(int status, Object result) {
        String typeSuffix = (String) result;
        // Only a zero status with a non-empty result changes it; a model name M and result S give
        // M_S.
        if (status == 0 && !TextUtils.isEmpty(typeSuffix)) {
            this.thread.deviceType = this.thread.deviceType
                    + "_" + typeSuffix;
        }
        this.thread.notifyWaiter();
    }
}
