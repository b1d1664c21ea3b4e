package com.zalvelio.sportwatch.ble.callback;

import android.app.Activity;

/**
 * Binds an activity and receives status changes as from/to pairs.
 */
public abstract interface ActivityController
{
    public abstract void bindActivity(Activity activity);

    public abstract int getStatus();

    public abstract void onStatusChanged(int from, int to);
}
