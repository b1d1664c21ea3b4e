/*
 * Receives an action's outcome: the notifiers pass state 0 with the result, or -1 with null.
 */
package com.zalvelio.sportwatch.ble.callback;

public interface ResultCallback<T>
{
    void onCallback(int state, T result);
}
