package com.zalvelio.sportwatch.ble.callback;

import com.zalvelio.sportwatch.entity.LoginEntity;

/**
 * Listens to a watch sync: supplies its login data and receives its progress and failure codes.
 */
public abstract interface LoginHandler
{
    public abstract LoginEntity getLoginEntity();

    public abstract void onSyncProgress(int resultCode, String debugMsg);

    public abstract void onSyncFailed(int resultCode);
}
