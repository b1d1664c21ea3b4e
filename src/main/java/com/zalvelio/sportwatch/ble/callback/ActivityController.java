package com.zalvelio.sportwatch.ble.callback;

import android.app.Activity;

/**
 * Starts its activity from AsistActivity and receives that activity's result.
 */
public abstract interface ActivityController
{
    public abstract void bindActivity(Activity activity);

    public abstract int getRequestCode();

    public abstract void onActivityResult(int requestCode, int resultCode);
}
