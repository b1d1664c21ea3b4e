/*
 * Dims the background of the top bar's right text button to alpha 80 of 255 while pressed, and
 * restores 255 on release or cancel.
 */
package com.zalvelio.sportwatch.view;

import android.view.MotionEvent;
import android.view.View;

final class TopBarTouchListener implements View.OnTouchListener
{
    final CustomTopBar topBar;
    
    TopBarTouchListener(final CustomTopBar topBar) {
        this.topBar = topBar;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.topBar.rightTextButton.getBackground().setAlpha(80);
                // Returning false keeps the event unconsumed, so the button's own click handling
                // still runs.
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.topBar.rightTextButton.getBackground().setAlpha(255);
                return false;
            }
            default: {
                return false;
            }
        }
    }
}
