/*
 * Runs on BleManager's handler after a failure: gives state -1 and null to the action's callback,
 * if set, then runs the connection's next action.
 */
package com.zalvelio.sportwatch.ble.action;

final class FailureNotifier implements Runnable
{
     final BleAction owner;

     FailureNotifier(BleAction bleAction)
     {
         owner = bleAction;
     }

     @Override
     public final void run()
     {
         if (owner.callback != null)
         {
             owner.callback.onCallback(-1, null);
         }
         owner.connection.runNext();
     }
}
