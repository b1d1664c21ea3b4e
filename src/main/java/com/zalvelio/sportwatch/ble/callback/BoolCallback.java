/*
 * Callback for a single boolean result; StateCallback starts a scan when it gets true.
 */
package com.zalvelio.sportwatch.ble.callback;

public interface BoolCallback
{
    void onResult(boolean result);
}
