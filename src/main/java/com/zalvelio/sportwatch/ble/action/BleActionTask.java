/*
 * Contract the connection drives for one watch command: it runs as a Runnable, supplies its type
 * and request bytes, and receives packets, timeouts and failures through callbacks.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.BleConnection;

public abstract interface BleActionTask<T> extends Runnable
{
    public abstract int getType();

    public abstract byte[] getRequest();

    /**
     * 在执行前 是否需要循环使用
     */
    public abstract boolean isLooping();

    public abstract void reset();

    public abstract void execute();

    public abstract void onData(byte[] buffer);

    public abstract void onTimeout();

    public abstract void onFailure();

    public abstract void setConnection(BleConnection connection);
}
