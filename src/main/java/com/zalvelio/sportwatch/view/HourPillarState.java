/*
 * Holds the drawing state of one pillar in a DayHourStepPillarLayout: step count, bounds, time and
 * flags for selection, press, animation and redraw, all starting false. It also has a scale fixed
 * at 0.1 for the object's lifetime.
 */
package com.zalvelio.sportwatch.view;

import android.graphics.RectF;

final class HourPillarState
{
    boolean animating;
    boolean dirty;
    final float scale;
    boolean selected;
    int stepCount;
    boolean pressed;
    RectF bounds;
    final DayHourStepPillarLayout layout;
    long time;
    
    private HourPillarState(final DayHourStepPillarLayout layout) {
        this.layout = layout;
        this.selected = false;
        this.pressed = false;
        this.animating = false;
        this.dirty = false;
        this.scale = 0.1f;
    }
    
    HourPillarState(final DayHourStepPillarLayout layout, final byte unused) {
        this(layout);
    }
}
