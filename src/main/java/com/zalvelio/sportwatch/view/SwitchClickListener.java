/*
 * Toggles the SwitchView on click through setOff or setOn, then reports the resulting checked
 * state to the listener, if one is set.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

final class SwitchClickListener implements View.OnClickListener
{
    final SwitchView switchView;
    
    SwitchClickListener(final SwitchView switchView) {
        this.switchView = switchView;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.switchView.checked) {
            this.switchView.setOff();
        }
        else {
            this.switchView.setOn();
        }
        if (this.switchView.listener != null) {
            this.switchView.listener.onSwitch(this.switchView, this.switchView.checked);
        }
    }
}
