/*
 * Draws one day of per-minute step counts as a horizontally scrollable strip of bars, with a fixed
 * cursor line whose bubble shows the minute under it and that minute's step count. setStepData
 * builds one DayPillarState per minute, and draw, shifted by scrollOffset, lays out and animates
 * only the bars in view. After drawing, it sums the steps of those bars and reports the total to
 * the StepChangeListener. onTouchEvent either drags the cursor, when the press starts inside the
 * bubble's column, or scrolls the strip. A fling hands its velocity to PillarAnimThread, and a
 * short tap moves the cursor to the tap point.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DensityUtils;
import com.zalvelio.sportwatch.dialog.FontUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class DayStepPillarLayout extends View {
	//刻度宽度
	private static float pillarWidth = 20f;
	private Paint paint;
	private int touchSlop;
	private int longPressTimeout;
	private int minFlingVelocity;
	private long pressTime;
	
	private VelocityTracker velocityTracker;

	private final float animStartMillis = 700f;
	private final float animEndMillis = 1000f;
	private int viewWidth;
	private int viewHeight; // 高度
	
	/**
	 * The list index is the minute of the day, and bar i sits at x = i * pillarWidth in strip
	 * coordinates.
	 */
	private List<DayPillarState> pillars= new ArrayList<DayPillarState>();
	
	
	/**
	 * 	偏移的X距离  0 ~ -(pillarWidth * 24* 60  - viewWidth) 之间
	 */
	float scrollOffset;
	private final float minOffset = 0f;
	/**
	 * In view coordinates, not shifted by scrollOffset, so the cursor stays put while the strip
	 * scrolls beneath it.
	 */
	private float cursorX = 0f;

	private int labelMargin = 50;
	private StepChangeListener stepListener;
	private int maxValue = 0;
	private int stepCount = 0;
	/**
	 * Set by the first draw; setStepData only posts a redraw after that.
	 */
	private boolean drawn=false;
	private int padding;
	private float labelWidth = 0;
	private float textHeight = 30;
	private RectF bubbleRect=new RectF();
	/**
	 * Pixels kept free above the tallest bar, which reaches this y when its steps equal maxValue.
	 */
	private float barTopOffset=40;
	private final int lineGap= 20;

	public DayStepPillarLayout(Context context) {
		super(context);
		init();
	}

	public DayStepPillarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DayStepPillarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Per-bar draw state. pressed with time marks a grow animation in progress, and selected with
	 * animating marks it as finished so the bar is drawn at full height from then on.
	 */
	class DayPillarState{
		
		RectF bounds;
		
		int stepCount;
		
		boolean selected;
		boolean pressed;
		
		long time;	// 按下的时间
		
		boolean animating;	// 高度动画是否已播放完
		
		boolean dirty;	// 为 true 时不再重新计算高度
		
		final DayStepPillarLayout owner = DayStepPillarLayout.this;	// 所属的视图
		
		public DayPillarState(){}

	}
	
	/**
	 * Starts with zero height at the baseline; draw computes the real top later, because
	 * viewHeight may still be unknown here.
	 */
	private DayPillarState createPillar(int minute, int stepCount) {
		DayPillarState pillar = new DayPillarState();
		pillar.bounds=new RectF();
		pillar.stepCount=stepCount;
		pillar.bounds.left=0+minute*pillarWidth;
		pillar.bounds.right=0+(minute+1)*pillarWidth;
		pillar.bounds.top=getBaseY();
		pillar.bounds.bottom=getBaseY();
		return pillar;
	}

	/**
	 * Sizes the bars from the screen width and reads the platform touch thresholds used by
	 * onTouchEvent. textHeight and labelMargin (three times the 10dp padding) fix the bubble
	 * height and the space under the baseline for time labels.
	 */
	protected void init() {
		// 影响柱子的宽度
		pillarWidth = (float) (getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(getContext(), 40f))/60;
		paint = new Paint();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
		minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
		paint.setAntiAlias(true);
		textHeight = FontUtils.measureFontHeight((createLabelPaint()));
		padding=  (int)ResourceUtil.getDimensionPx(getContext(), R.dimen.dp10);
		labelMargin = padding*3;
	}

	/**
	 * forward is true when the finger ended to the right of where it went down.
	 */
	private void animateTo(int velocity, boolean forward) {
		// 通过线程执行动画
		new PillarAnimThread(this,  velocity, forward).start();
	}

	
	/**
	 * 判断是否全部展示在视图区域内
	 */
	private boolean isFullyVisible(RectF itemRect){
		// Compares strip coordinates with the visible window [|scrollOffset|, |scrollOffset| +
		// viewWidth].
		if (itemRect.left >= Math.abs(scrollOffset) && itemRect.right <= Math.abs(scrollOffset) + viewWidth) {
			return true;
		}
		return false;
	}
	

	private float getBaseY() {
		return viewHeight-labelMargin;
	}

	/**
	 * True when the bar straddles the right or the left edge of the visible window.
	 */
	private boolean isCrossingEdge(RectF itemRect){
		return (itemRect.left < Math.abs(scrollOffset) + viewWidth && itemRect.right > Math.abs(scrollOffset) + viewWidth) || (itemRect.left < Math.abs(scrollOffset) && itemRect.right > Math.abs(scrollOffset));
	}

	
	private Paint createLabelPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(ResourceUtil.getDimensionPx(getContext(), R.dimen.time_degree_text_size));
		paint.setColor(Color.WHITE);
		return paint;
	}

	/**
	 * 防止移动太右边或者太左边
	 */
	final boolean clampScroll(){
		// Keeps scrollOffset in [-(pillarWidth * 1440 - viewWidth), 0] and returns whether it had
		// to clamp. For example, with 16px bars and a 960px view the floor is -22080.
		if(scrollOffset < -pillarWidth * 24*60 +  viewWidth) {
			scrollOffset = -pillarWidth * 24*60 +  viewWidth;
		}else if (scrollOffset > minOffset) {
			scrollOffset = minOffset;
		}else{
			return false;
		}
		return true;
	}
	
	private void clampCursor() {
		if(cursorX < 0f) cursorX = 0f;
		if(cursorX > viewWidth) cursorX = viewWidth-1;
	}
	
	/**
	 * Sets the offset directly, with neither clampScroll nor an invalidate.
	 */
	public final void scrollToHour(int hour) {
		scrollOffset = -(hour*60*pillarWidth);
	}
	
	public final void setStepListener(StepChangeListener listener) {
		stepListener=listener;
	}
	
	/**
	 * One entry per minute. A null or short list is padded with zero-step pillars up to 1440. A
	 * longer list is kept whole. maxValue is the highest minute of this list.
	 */
	public final void setStepData(List<Integer> datas) {
		// New pillars start with animating false, so every bar in view replays its grow animation
		// after a data update.
		pillars.clear();
		int index=0;
		maxValue=0;
		if(datas != null) {
			index = datas.size();
			for (int i = 0; i < datas.size(); i++) {
				maxValue = Math.max(maxValue, datas.get(i));
				pillars.add(createPillar(i, datas.get(i)));
			}
		}
		if(index < 24 * 60){
			// 添加的是总分钟数
			for (int i = index; i < 24 * 60; i++) {
				pillars.add(createPillar(i,0));
			}
		}
		
		if(drawn)
			this.postInvalidateDelayed(5);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();
		// Everything up to restore is drawn in strip coordinates.
		canvas.translate(scrollOffset, 0f);
		int totalStepCount=0,itemCount=0;
		drawn=true;
		if (pillars.size() != 0) {
			boolean redraw = false;
			for (int i = 0; i < pillars.size(); i++) {
				DayPillarState pillar = pillars.get(i);
				// 如果已经在屏幕外了，就停止绘制
				if (pillar.bounds.right < Math.abs(scrollOffset)) {
					continue;
				}
				// Bars are added in increasing minute order, so the first bar past the right edge
				// ends the loop.
				if (pillar.bounds.left > Math.abs(scrollOffset) + viewWidth) {
					break;
				}
				
				RectF bounds = pillar.bounds;
				// 判断这根柱子是否在视野范围内
				boolean visible = isFullyVisible(bounds) || isCrossingEdge(bounds)
						|| (bounds.left < Math.abs(scrollOffset) && bounds.right > Math.abs(scrollOffset));
				if (visible) {

					totalStepCount+=pillar.stepCount;
					if(pillar.stepCount>0)
					itemCount++;
					
					// 每格刻度都要有两种交替颜色
					if(i % 2 == 0) {
						paint.setColor(Color.rgb(0, 255, 0));
					}else{
						paint.setColor(Color.rgb(0, 160, 0));
					}

					if (pillar.stepCount >= 0) {
						// 更新高度 
						if(!pillar.dirty) {
							// 修改当前的刻度的高度
							float topPercent = (pillar.stepCount / (float)pillar.owner.maxValue);
							// Maps steps onto [barTopOffset, baseY]. For example, with baseY 400,
							// 50 steps and maxValue 100: 0.5 * 360 + 40 = 220.
							pillar.bounds.top = (1.0f - topPercent)*(pillar.owner.getBaseY() - pillar.owner.barTopOffset)+pillar.owner.barTopOffset;
							pillar.bounds.bottom = pillar.owner.getBaseY();
						}

						RectF drawBounds = new RectF(pillar.bounds);
						// Grow animation: the bar rises to 110% of its height by animStartMillis,
						// settles back to 100% by animEndMillis, and then counts as finished.
						if (pillar.pressed && !pillar.selected) {
			
							long delta = System.currentTimeMillis() - pillar.time;
							if (delta > pillar.owner.animEndMillis) {
								pillar.selected = true;
								pillar.animating = true;
								pillar.pressed = false;
							} else if ((float) delta >= pillar.owner.animStartMillis) {
								// Settle phase. At delta 850 the top is bottom - 1.1h + (150 /
								// 300) * 0.1h = bottom - 1.05h.
								drawBounds.top = pillar.bounds.bottom - (pillar.bounds.height() * 1.1f)
										+ (delta - pillar.owner.animStartMillis)
										/ (pillar.owner.animEndMillis - pillar.owner.animStartMillis) * pillar.bounds.height()
										* 0.1f;
							} else {
								// Rise phase. At delta 350 the top is bottom - 0.5 * 1.1h = bottom
								// - 0.55h.
								drawBounds.top = pillar.bounds.bottom - (float) delta / pillar.owner.animStartMillis * pillar.bounds.height() *1.1f;
							}
							canvas.drawRect(drawBounds, pillar.owner.paint);

							redraw = true;
						} else if (!pillar.animating && pillar.owner.isCrossingEdge(pillar.bounds)) {
							drawBounds.top = drawBounds.bottom;
							canvas.drawRect(drawBounds, pillar.owner.paint);
						} else if (!pillar.animating && pillar.owner.isFullyVisible(pillar.bounds)) {
							// A bar that becomes fully visible for the first time starts its
							// animation here, at zero height. A bar cut by an edge stays flat
							// until it is fully in view.
							pillar.selected = false;
							pillar.pressed = true;
							pillar.time = System.currentTimeMillis();
							drawBounds.top = drawBounds.bottom;
							canvas.drawRect(drawBounds, pillar.owner.paint);
							redraw = true;
						} else {
							canvas.drawRect(drawBounds, pillar.owner.paint);
						}
					}
					
					// 绘制刻度和文字
					Paint tp = createLabelPaint();
					// Every 30th minute gets a 15px tick and every other 15th minute a 10px tick.
					if(i % 30 == 0) {
						canvas.drawLine(bounds.left, bounds.bottom, bounds.left, bounds.bottom+15, tp);
					}else if (i % 15 == 0) {
						canvas.drawLine(bounds.left, bounds.bottom, bounds.left, bounds.bottom+10, tp);
					}
					
					
					// Formats the minute as HH:mm, e.g. i = 90 gives "01:30".
					if(i % 30 == 0){
						StringBuffer sb=new StringBuffer();
						if(i / 60 >9){
							sb.append(i / 60);
						}else{
							sb.append("0" +i / 60);
						}
						sb.append(":");
						if(i%60 >9){
							sb.append(i%60);
						}else{
							sb.append("0"+i%60);
						}
						
						// The 00:00 label is left-aligned at x 0 so it is not cut off. Other
						// labels are centred on their tick.
						if(i == 0){
							canvas.drawText(sb.toString(), 0, bounds.bottom + labelMargin-10,tp);
						}else{
							float textLength = tp.measureText(sb.toString()); 
							canvas.drawText(sb.toString(), bounds.left - (textLength/2), bounds.bottom + labelMargin-10,tp);
						}
					}
					
					// 24:00
					if(i == pillars.size()-1){
						canvas.drawLine(bounds.right-1, bounds.bottom, bounds.right-1, bounds.bottom+15, tp);
						float textLength = tp.measureText("24:00");
						canvas.drawText("24:00",bounds.right - textLength, bounds.bottom + labelMargin-10,tp);
					}
					
				}
			}

			if (redraw) {
				this.postInvalidateDelayed(5);
			}
		}
		
			

		
		// From here on, drawing is in view coordinates: the cursor, the bubbles and the baseline.
		canvas.restore();
		
		// 绘制一条直线和矩形
		Paint linePaint = paint;
		linePaint.setColor(Color.WHITE);
		if(labelWidth == 0) {
			labelWidth = createLabelPaint().measureText("00:00")+padding*2;
		}
		canvas.drawLine(cursorX, textHeight, cursorX, getBaseY(), linePaint);
		// Centres the bubble on the cursor, and pins it to the right or left edge when it would
		// not fit.
		if(cursorX >labelWidth/2 && cursorX + labelWidth/2 < viewWidth){
			bubbleRect = new RectF(cursorX - labelWidth/2, 10, cursorX + labelWidth/2, 10+textHeight);
		}else if (cursorX + labelWidth/2 > viewWidth) {
			bubbleRect=new RectF(viewWidth-labelWidth, 10, viewWidth, 10 + textHeight);
		}else{
			bubbleRect=new RectF(0, 10, labelWidth, 10 + textHeight);
		}
		canvas.drawRoundRect(bubbleRect, 5, 5, linePaint);
		
		Paint tp=createLabelPaint();
		tp.setColor(Color.BLACK);
		int cur=0;
		// The minute under the cursor. For example, with cursorX 100, scrollOffset -1600 and 16px
		// bars: 1700 / 16 = 106, shown as "01:46".
		cur= (int) ((cursorX+Math.abs(scrollOffset))/pillarWidth);
		StringBuffer sb=new StringBuffer();
		if(cur / 60 >9){
			sb.append(cur/60);
		}else{
			sb.append("0" +cur/60);
		}
		sb.append(":");
		if(cur%60 >9){
			sb.append(cur%60);
		}else{
			sb.append("0"+cur%60);
		}
		
		canvas.drawText(sb.toString(), bubbleRect.left+padding, bubbleRect.bottom-5, tp);
		
		int step=0;
		// Guards against a cursor that maps past the last pillar.
		if (cur < pillars.size()) {
			DayPillarState pillar = pillars.get(cur);
			step = pillar.stepCount;
		}
		if(step!=0){
			String s=step+"";
			tp=createLabelPaint();
			tp.setTextSize(tp.getTextSize()-5);
			int h=FontUtils.measureFontHeight(tp);
			float textWidth = tp.measureText(s);
			float w = textWidth+ResourceUtil.getDimensionPx(getContext(), R.dimen.dp10);
			tp.setColor(Color.WHITE);
			float offY= textHeight*3;
			// Puts the step-count bubble lineGap to the right of the cursor, or mirrors it to the
			// left when it would pass the view's right edge.
			if(cursorX+lineGap+w<viewWidth){
				// 右边有空间
				canvas.drawLine(cursorX, offY, cursorX + lineGap, offY, tp);
				RectF rf = new RectF(cursorX + lineGap, offY-h/2, cursorX+lineGap+w, offY+h/2);
				canvas.drawRoundRect(rf, 5, 5, tp);
				tp.setColor(Color.BLACK);
				canvas.drawText(s, rf.left+(rf.width()-textWidth)/2, rf.bottom-5, tp);
			}else{
				// 右边没空间，就在左边绘制
				canvas.drawLine(cursorX-lineGap, offY, cursorX, offY, tp);
				RectF rf = new RectF(cursorX-lineGap-w, offY-h/2, cursorX-lineGap, offY+h/2);
				canvas.drawRoundRect(rf, 5, 5, tp);
				tp.setColor(Color.BLACK);
				canvas.drawText(s, rf.left+(rf.width()-textWidth)/2, rf.bottom-5, tp);
			}
		}
		
		
		// 绘制一条直线
		linePaint = paint;
		linePaint.setColor(Color.WHITE);
		// Baseline drawn in view coordinates across the visible width.
		canvas.drawLine(0 + scrollOffset, getBaseY(), 0 + viewWidth + 5, getBaseY(), linePaint);
		
		// 刷新同步总数据
		if(stepCount!=totalStepCount){
			stepCount=totalStepCount;
			if(stepListener!=null)
				stepListener.onStepChanged(stepCount,itemCount);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// viewWidth is latched from the first non-zero width spec, while the measured width below
		// is the whole strip.
		if(!measured || viewWidth == 0){
			measured = true;
			viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Reports the full strip width of 1440 bars rather than the visible width.
		setMeasuredDimension((int) (pillarWidth * 24*60), viewHeight);
	}

	private boolean measured=false;
	private boolean draggingBubble=false;
	private float downX=0;
	private float lastX=0;
	boolean touching;
	private boolean moved,scrolling;
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching=true;
			pressTime = System.currentTimeMillis();
			downX=event.getX();
			lastX = event.getX();
			// The drag target is the bubble's horizontal span, taken from the bubble top down to
			// the baseline, so grabbing the cursor line also works.
			RectF rect = new RectF(bubbleRect.left, bubbleRect.top, bubbleRect.right, getBaseY());
			if(rect.contains(event.getX(), event.getY())){
				draggingBubble=true;
			}
			scrolling=false;

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			velocityTracker.computeCurrentVelocity(1000);
			int initialVelocity = (int) velocityTracker.getXVelocity();
			initialVelocity = Math.abs(initialVelocity);
			// A fling needs both enough speed and an actual scroll in this gesture. Bubble drags
			// never set scrolling.
			if (initialVelocity > minFlingVelocity&& scrolling) {
				// 惯性滑动动画
				if(event.getX()>downX){
					animateTo(initialVelocity,true);
				}else if (event.getX()<downX) {
					animateTo(initialVelocity, false);
				}		

			} else {
				//如果移动的距离小于TouchSlop，则处理为点击事件
				if ((System.currentTimeMillis() - pressTime) < longPressTimeout&&!scrolling) {
					// Counts as a tap only when released before the long-press timeout with no
					// scroll, and then the cursor jumps to the release point.
					cursorX = event.getX();
					clampCursor();
					postInvalidateDelayed(3);
				}
			}
			// The tracker is released after each gesture; ACTION_DOWN obtains a new one on the
			// next touch.
			velocityTracker.recycle();
			velocityTracker = null;

			draggingBubble=false;
			lastX=0;
			moved =false;

			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger has moved touchSlop from lastX, moved stays true until ACTION_UP, so
			// later small steps still count.
			if (Math.abs(event.getX() - lastX) >= touchSlop) {
				moved = true;
			}
			if (moved) {
				boolean out = true;
				if (draggingBubble) {
					// 移动的是箭头
					if (stepListener != null)
						stepListener.onStepViewMove();
					float x = event.getX();
					// Moves left are applied freely. Moves right are applied only while the cursor
					// stays under viewWidth - 5.
					if (x < lastX) {
						cursorX -= lastX - x;
						clampCursor();
						lastX = x;
					} else if (cursorX + (x - lastX) < viewWidth - 5) {
						cursorX += x - lastX;
						clampCursor();
						lastX = x;
					} else {
						// lastX is not updated here, so a later move is measured from the last
						// accepted point.
						out = false;
					}
					if (!out)
						break;
				} else {
					float x = event.getX();
					// Finger motion maps one-to-one onto the offset, for example dragging right
					// 30px adds 30.
					scrollOffset += x - lastX;
					clampScroll();
					lastX = x;
					scrolling = true;
				}
				postInvalidateDelayed(3);
			}

			break;

		default:
			break;
		}

		// Consumes every event so the whole gesture keeps coming to this view.
		return true;
	}
}
