/*
 * Draws a ring whose stroke uses a rainbow sweep gradient, filled clockwise from the top, with a
 * percentage in the centre. Progress is given in degrees (0–360). An animated setProgress drives a
 * small state machine inside draw(). State 1 paints an empty ring. State 2 fills the ring in
 * proportion to elapsed time and repaints every 3 ms. State 3 paints the final value. onMeasure
 * decides the view size and moves the gradient's centre to the middle of the view.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.zalvelio.sportwatch.dialog.FontUtils;

public class CircleLoopView extends View {
	private Paint arcPaint;
	private Paint textPaint;
    private int viewWidth;  
    private int viewHeight;
    private int diameter;  
    /**
     * Draw state read by draw(): 0 before any progress is set, 1 just after an animated
     * setProgress, 2 while animating, 3 once the final value is showing.
     */
    private int state = 0;
    private long startTime;
    private long animDuration;
    private float progress = 0;
    @SuppressWarnings("unused")
    private final int maxValue = 100;
    /**
     * Width of the ring stroke in pixels. setStrokeWidth keeps it between 1 and maxSize.
     */
    private int strokeWidth = 10;
    private final int maxSize = 100;
    private int textSize = 18;
    private int textColor = Color.WHITE;
    private int fixedSize = -1;         // default for fullscreen
    
	public CircleLoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public CircleLoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	public CircleLoopView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		// draw text
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setTypeface(FontUtils.createLcdTypeface(getContext()));

		// draw arc
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
		int[] colors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,  
		        0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };  
		// The gradient is built around (0,0). onMeasure later moves it to the view centre. The
		// colour list starts and ends with the same red, so there is no visible seam at the join.
		SweepGradient shader = new SweepGradient(0, 0, colors, null);  
		arcPaint.setShader(shader);  
		arcPaint.setStyle(Paint.Style.STROKE);  
		arcPaint.setStrokeWidth(strokeWidth);  
	}
	
	/**
	 * Draws two 1px full circles half a stroke width inside and outside the arc rectangle to frame
	 * the band. Then it draws the progress arc from -90 degrees (the top), and then the text. With
	 * strokeWidth 10 the frames sit 5px inside and 5px outside the arc's path.
	 */
	private void drawProgress(Canvas canvas, RectF rectf, float progress) {
		// draw border
		Paint borderPaint = new Paint(arcPaint);
		borderPaint.setStrokeWidth(1);
		
		int borderWidth = strokeWidth / 2;
		RectF rectBorder1 = new RectF(rectf);
		rectBorder1.top = rectBorder1.top + borderWidth;
		rectBorder1.bottom = rectBorder1.bottom - borderWidth;
		rectBorder1.left = rectBorder1.left + borderWidth;
		rectBorder1.right = rectBorder1.right - borderWidth;
		RectF rectBorder2 = new RectF(rectf);
		rectBorder2.top = rectBorder2.top - borderWidth;
		rectBorder2.bottom = rectBorder2.bottom + borderWidth;
		rectBorder2.left = rectBorder2.left - borderWidth;
		rectBorder2.right = rectBorder2.right + borderWidth;
		canvas.drawArc(rectBorder1, -90, 360, false, borderPaint);
		canvas.drawArc(rectBorder2, -90, 360, false, borderPaint);

		// draw progress
		canvas.drawArc(rectf, -90, progress, false, arcPaint);  

		// draw text
		String text = formatPercent(progress);
		// Centres the text horizontally. The baseline is moved down by a quarter of the font
		// height, which places the text near the vertical middle of the view.
		float startX = (viewWidth - textPaint.measureText(formatPercent(progress))) / 2;
		float startY = viewHeight / 2;
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float dy = (fontMetrics.descent - fontMetrics.ascent) / 4;
		canvas.drawText(text, startX, startY + dy, textPaint);
	}
	
	/**
	 * Converts degrees to a whole percent, rounding toward zero: 180 gives "50%", 359 gives "99%".
	 */
	private static String formatPercent(float degrees) {
		int percent = (int) ((degrees / 360) * 100);
		return "" + percent + "%";
	}
	
	/**
	 * 
	 * @param progress 0 - 360
	 */
	public final void setProgress(float progress) {
		setProgress(progress, true);
	}
	
	/**
	 * The animation time scales with the target angle, at 3000 ms per full turn. For example, 180
	 * degrees takes 1500 ms, and the result is capped at 3000. A progress of 0 gives a duration of
	 * 0, so the first animating frame finishes at once. Without animation, state 3 draws the value
	 * on the next frame.
	 */
	public final void setProgress(float progress, boolean enableAnim) {
		if (enableAnim) {
			this.progress = progress;
			int refreshInterval = 3;
			animDuration = (long) ((float) this.progress / 360 * 3000);  		// progress is evenly distributed relative with 360 degree
			animDuration = Math.min(animDuration, 3000);
			state = 1;
			startTime = System.currentTimeMillis();
			postInvalidateDelayed(refreshInterval - 1);
		}
		else {
			this.progress = progress;
			state = 3;
			postInvalidate();
		}
	}
	
	/**
	 * Values of zero or below are ignored and anything above maxSize becomes maxSize. Only the
	 * paint changes, so the new width shows on the next redraw.
	 */
	public final void setStrokeWidth(int width) {
		if (width > 0) {
			strokeWidth = Math.min(maxSize, width);
			arcPaint.setStrokeWidth(strokeWidth);
		}
	}
	
	public final void setTextSize(int size) {
		if (size > 0) {
			textSize = Math.min(maxSize, size);
			textPaint.setTextSize(textSize);
		}
	}
	
	@Override  
    public void draw(Canvas canvas) {  
        super.draw(canvas);
        // Subtracting the stroke and 2px keeps the thick stroke inside the view. For a 200x300
        // view with stroke 10, the diameter is 188 and the square runs from (6,56) to (194,244),
        // using integer division.
        diameter = Math.min(viewHeight, viewWidth) - strokeWidth - 2;
        RectF rectf = new RectF((viewWidth - diameter) / 2, (viewHeight - diameter) / 2, (viewWidth - diameter) / 2 + diameter, (viewHeight - diameter) / 2 + diameter);
        
        switch (state) {
        	case 0: 	// init
        		drawProgress(canvas, rectf, 0);
        		break;
        	case 1:		// new progress
        		drawProgress(canvas, rectf, 0);
        		
        		// The first frame after setProgress always shows an empty ring, so the animation
        		// starts from zero.
        		state = 2;
        		postInvalidateDelayed(3);
        		break;
        	case 2: 	// animating
        		long duration = System.currentTimeMillis() - startTime;
        		if (duration >= animDuration) {
        			state = 3;
        			drawProgress(canvas, rectf, progress);
        		}
        		else {
	        		// Linear interpolation: with animDuration 1500 and 750 ms elapsed, a
	        		// 180-degree target shows 90 degrees.
	        		float degrees = ((float) duration / animDuration) * progress;
	        		drawProgress(canvas, rectf, degrees);
        		}
        		// This repost also happens on the frame that switches to state 3. That next frame
        		// goes to case 3, which does not repost, so the loop ends there.
        		postInvalidateDelayed(3);
        		break;
        	case 3:		// anim interrupted or end
            	state = 3;
        		drawProgress(canvas, rectf, progress);
            	break;
    	}
    }  
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// With fixedSize at -1 the view takes the spec sizes whatever their mode. Any other value
		// forces a square of that many pixels.
		if (fixedSize == -1) {			// fullscreen
			viewHeight = MeasureSpec.getSize(heightMeasureSpec);  
	        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		else {
			viewWidth = viewHeight = fixedSize;
		}
		// The gradient sweeps around the view's centre, where the ring is drawn.
		Matrix centre = new Matrix();
		centre.setTranslate(viewWidth / 2f, viewHeight / 2f);
		arcPaint.getShader().setLocalMatrix(centre);
		
        setMeasuredDimension(viewWidth, viewHeight);  
	}
}
