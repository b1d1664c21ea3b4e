package com.zalvelio.sportwatch.view;

import android.widget.TimePicker;

/**
 * Receives the time picker with the new hour and minute.
 */
public interface TimeChangeCallback
{
    void setChanged(final TimePicker p0, final int p1, final int p2);
}
