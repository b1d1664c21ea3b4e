/*
 * Runs on BleManager's handler after notifyResult: hands state 0 and the stored result to the
 * action's callback, if set, then starts the connection's next action.
 */
package com.zalvelio.sportwatch.ble.action;

final class SuccessNotifier implements Runnable
{
    final BleAction owner;
    private final Object result;

    SuccessNotifier(BleAction bleAction, Object res)
    {
        owner = bleAction;
        result = res;
    }

    @Override
    public final void run()
    {
        if (owner.callback != null)
        {
            owner.callback.onCallback(0, result);
        }
        owner.connection.runNext();
    }
}
