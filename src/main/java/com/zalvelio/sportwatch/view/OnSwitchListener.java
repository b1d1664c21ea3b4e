/*
 * Callback receiving the SwitchView and its checked state after a toggle.
 */
package com.zalvelio.sportwatch.view;

public interface OnSwitchListener
{
    void onSwitch(final SwitchView switchView, final boolean checked);
}
