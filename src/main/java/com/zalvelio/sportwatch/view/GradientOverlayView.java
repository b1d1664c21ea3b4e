/*
 * Paints a full-size bitmap over its area using a paint that carries a vertical linear gradient
 * shader. The bitmap is built lazily on the first draw that has a usable size and is reused on
 * every later draw.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.LinearLayout;

final class GradientOverlayView extends LinearLayout {

	final DrumPicker picker;
	private Paint paint;
	private Bitmap overlayBitmap;
	
	GradientOverlayView(DrumPicker picker, Context paramContext)
	{
		super(paramContext);
		this.picker = picker;
		this.paint = new Paint();
	}
	
	@Override
	protected final void onDraw(Canvas canvas)
	{
	    // A bitmap cannot be created with a zero width or height, so drawing waits until layout
	    // has given the view a size.
	    if ((getWidth() <= 0) || (getHeight() <= 0)) {
	      return;
	    }
	    // The bitmap is built once and kept, so a later change in view size does not rebuild it.
	    if (overlayBitmap == null) {
	      float density = DisplayUtils.getScaledDensity(getContext());
	      overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	      Canvas bitmapCanvas = new Canvas(overlayBitmap);
	      // The gradient runs from the top edge down to 60 scaled units. With a density of 2 it
	      // spans 120 pixels, and CLAMP holds the end color below that point.
	      this.paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 60 * density, 0, 0, Shader.TileMode.CLAMP));
	      
	      Paint strokePaint = new Paint();

	      strokePaint.setColor(Color.DKGRAY);
	      strokePaint.setStrokeWidth(4.0F);
	      strokePaint.setStyle(Paint.Style.STROKE);
	      strokePaint.setAlpha(100);
	      bitmapCanvas.rotate(180.0F, overlayBitmap.getWidth() / 2, overlayBitmap.getHeight() / 2);
	    }
	    canvas.drawBitmap(overlayBitmap, 0.0F, 0.0F, paint);
	}
}
