package com.zalvelio.sportwatch.ble.callback;

import com.zalvelio.sportwatch.entity.LoginEntity;

/**
 * Supplies login data and receives login errors and status codes.
 */
public abstract interface LoginHandler
{
    public abstract LoginEntity getLoginEntity();

    public abstract void onLoginError(int resultCode, String debugMsg);

    public abstract void onLoginStatus(int resultCode);
}
