/*
 * Gives DrumPicker a standalone View to paint on: each onDraw runs the base View draw, then passes
 * the picker, this view and the canvas to DrumPicker.drawCenterMask.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Plain view whose drawing is handed entirely to DrumPicker.drawCenterMask.
 */
final class DrumPickerCanvasView extends View
{
    final DrumPicker picker;
    
    DrumPickerCanvasView(final DrumPicker picker, final Context context) {
        super(context);
        this.picker = picker;
    }
    
    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        DrumPicker.drawCenterMask(this.picker, this, canvas);
    }
}
