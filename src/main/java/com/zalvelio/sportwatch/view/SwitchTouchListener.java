/*
 * Gives the SwitchView press feedback. On touch down the icon and the content background drop to
 * alpha 80 of 255, and on release or cancel both return to full opacity.
 */
package com.zalvelio.sportwatch.view;

import android.view.MotionEvent;
import android.view.View;

final class SwitchTouchListener implements View.OnTouchListener
{
    final SwitchView switchView;
    
    SwitchTouchListener(final SwitchView switchView) {
        this.switchView = switchView;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.switchView.iconView.setImageAlpha(80);
                this.switchView.contentView.getBackground().setAlpha(80);
                // Returning false on every action leaves the event unconsumed, so the click
                // listener still receives the tap.
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.switchView.iconView.setImageAlpha(255);
                this.switchView.contentView.getBackground().setAlpha(255);
                return false;
            }
            default: {
                return false;
            }
        }
    }
}
