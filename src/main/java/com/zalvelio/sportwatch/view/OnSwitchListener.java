package com.zalvelio.sportwatch.view;

/**
 * Notified with the switch and its state after a user toggle.
 */
public interface OnSwitchListener
{
    void onSwitch(final SwitchView p0, final boolean p1);
}
