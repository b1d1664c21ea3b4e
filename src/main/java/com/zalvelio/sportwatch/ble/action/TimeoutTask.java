/*
 * Posted 2000 ms after a loop ends; if the action still has not reported, it clears it from the
 * connection and runs the next action.
 */
package com.zalvelio.sportwatch.ble.action;

final class TimeoutTask implements Runnable
{
     final BleAction owner;

     TimeoutTask(BleAction bleAction)
     {
         owner = bleAction;
     }

     @Override
     public final void run()
     {
         if (!owner.finished)
         {
             owner.connection.clearCurrentAction();
             owner.connection.runNext();
         }
     }
}
