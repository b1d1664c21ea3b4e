/*
 * Holds the drawing state of one pillar in a DayStepPillarLayout: the step count, its on-screen
 * bounds, a time value and flags for selection, press, animation and redraw, with every flag
 * starting false.
 */
package com.zalvelio.sportwatch.view;

import android.graphics.RectF;

final class DayPillarState
{
    boolean animating;
    boolean dirty;
    boolean selected;
    int stepCount;
    boolean pressed;
    RectF bounds;
    final DayStepPillarLayout layout;
    long time;
    
    private DayPillarState(final DayStepPillarLayout layout) {
        this.layout = layout;
        this.selected = false;
        this.pressed = false;
        this.animating = false;
        this.dirty = false;
    }
    
    DayPillarState(final DayStepPillarLayout layout, final byte unused) {
        this(layout);
    }
}
