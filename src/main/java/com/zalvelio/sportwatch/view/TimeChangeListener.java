/*
 * Forwards each TimePicker change, with its hour and minute, to the CustomChoseTextView's
 * callback; when no callback is set, the change is dropped.
 */
package com.zalvelio.sportwatch.view;

import android.widget.TimePicker;

final class TimeChangeListener implements TimePicker.OnTimeChangedListener
{
    final CustomChoseTextView textView;
    
    TimeChangeListener(final CustomChoseTextView textView) {
        this.textView = textView;
    }
    
    @Override
    public final void onTimeChanged(final TimePicker timePicker, final int hour, final int minute) {
        if (this.textView.callback != null) {
            this.textView.callback.onTimeChanged(timePicker, hour, minute);
        }
    }
}
