package com.zalvelio.sportwatch.view;

import android.widget.TimePicker;

/**
 * Callback receiving an hour and minute, with the TimePicker, possibly null.
 */
public interface TimeChangeCallback
{
    void onTimeChanged(final TimePicker picker, final int hour, final int minute);
}
