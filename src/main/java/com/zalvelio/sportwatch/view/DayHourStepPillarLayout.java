/*
 * Draws up to 24 hourly step counts as a bar chart, with a draggable vertical cursor that shows
 * the hour under it and that hour's count. setData builds one Pillar per hour and records the
 * day's highest count. draw scales every bar against that count, animates each bar rising by
 * re-posting invalidations, and paints the hour ticks, the cursor, its hour label and a count
 * bubble. onTouchEvent moves the shared touchX cursor and, on a short tap over a bar with steps,
 * passes that bar's index to the listener.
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
import com.zalvelio.sportwatch.dialog.FontUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class DayHourStepPillarLayout extends View {
	/**
	 * Total length in milliseconds of a bar's rise animation: for the first animPhaseTime ms the
	 * bar grows to 110% of its height, and for the remaining 150 ms it settles back to 100%.
	 */
	private final float animDuration = 500;
	private final float animPhaseTime = 350;
	private Paint paint = new Paint();
	private int viewHeight;
	private List<Pillar> pillars = new ArrayList<Pillar>();
	private int contentWidth;
	private float touchX = 0;
	/**
	 * Static, so every instance shares the width most recently set by initView. Example: a 1080 px
	 * screen at density 3 gives (1080 - 120) / 24 = 40 px per bar.
	 */
	private static int pillarWidth = 20;

	/**
	 * Space below the baseline for the hour labels; getBaseY subtracts it from the measured
	 * height.
	 */
	private int labelOffset = 50;
	/**
	 * Highest count from the latest setData; draw divides by it to scale bar heights.
	 */
	private int maxValue = 0;

	private int lastStepTotal = 0;
	/**
	 * Set by the first draw; until then setData does not post a redraw, because the first layout
	 * pass draws anyway.
	 */
	private boolean hasDrawn = false;

	/**
	 * Width of the cursor's hour label box, worked out once on the first draw.
	 */
	private float labelWidth = 0;
	private float rowHeight = 30;
	private RectF hourLabelRect = new RectF();
	/**
	 * Gap above the tallest bar: a bar whose count equals maxValue has its top here.
	 */
	private float topPadding = 40;
	private int valueGap = 20;

	private PillarListener listener;
	private boolean isPressed = false;
	private int touchSlop;
	private int longPressTimeout;
	private float downX = 0f;
	private float lastX = 0f;
	private boolean isLocked = false;
	private boolean isDragging = false;

	private long downTime;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private int spacing;

	public DayHourStepPillarLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public DayHourStepPillarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DayHourStepPillarLayout(Context context) {
		super(context);
		initView();
	}

	/**
	 * Places a bar in its column, so position 3 at width 40 spans 120 to 160. Top and bottom both
	 * start at the baseline, giving zero height until draw sizes the bar.
	 */
	private Pillar createPillar(int position, int stepCount) {
		Pillar pillar = new Pillar();
		pillar.bounds = new RectF();
		pillar.stepCount = stepCount;
		pillar.bounds.left = position * pillarWidth;
		pillar.bounds.right = (position + 1) * pillarWidth;
		pillar.bounds.top = getBaseY();
		pillar.bounds.bottom = getBaseY();
		return pillar;
	}

	private void initView() {
		// Screen width minus 40dp, rounded to the nearest pixel; dividing it by 24 gives one
		// column per hour.
		int w = (getContext().getResources().getDisplayMetrics().widthPixels
				- (int) (getContext().getResources().getDisplayMetrics().density * 40 + 0.5f));
		pillarWidth = w / 24;

		final ViewConfiguration config = ViewConfiguration
				.get(getContext());
		touchSlop = config.getScaledTouchSlop();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
		minFlingVelocity = ViewConfiguration.get(getContext())
				.getScaledMinimumFlingVelocity();

		paint.setAntiAlias(true);
		// Height of one line of label text; it places the cursor label and the count bubble, which
		// sits three rows down.
		rowHeight = FontUtils.measureFontHeight(this.createTextPaint());
		valueGap = ResourceUtil.getDimension(getContext(), R.dimen.dp10) * 2;
		spacing = ResourceUtil.getDimension(getContext(), R.dimen.dp10);
		labelOffset = spacing * 3;
	}

	public final void setListener(PillarListener listener) {
		this.listener = listener;
	}

	private float getBaseY() {
		return viewHeight - labelOffset;
	}

	/**
	 * Replaces all bars. A null or short list is padded with zero-count bars up to 24, while a
	 * longer list keeps every entry even though onMeasure only makes room for 24 columns.
	 */
	public final void setData(List<Integer> data) {
		pillars.clear();
		int ln = 0;
		// Each day is scaled against its own highest hour.
		maxValue = 0;

		if (data != null) {
			ln = data.size();
			for (int i = 0; i < data.size(); i++) {
				maxValue = Math.max(maxValue, data.get(i));
				pillars.add(createPillar(i, data.get(i)));
			}
		}

		if (ln < 24) {
			for (int i = ln; i < 24; i++)
				pillars.add(createPillar(i, 0));
		}
		if (hasDrawn) {
			postInvalidateDelayed(5);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is taken from the spec as is, but width is fixed at 24 columns whatever the spec
		// says.
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		contentWidth = pillarWidth * 24;
		setMeasuredDimension(contentWidth, viewHeight);
	}

	private Paint createTextPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(ResourceUtil.getDimension(getContext(),
				R.dimen.time_degree_text_size));
		paint.setColor(Color.WHITE);
		return paint;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		boolean needRefresh = false;
		int countSteps = 0;
		hasDrawn = true;
		if (pillars.size() != 0) {
			for (int i = 0; i < pillars.size(); i++) {
				Pillar p = pillars.get(i);
				countSteps += p.stepCount;
				int step = p.stepCount;
				if (i % 2 == 0) {
					paint.setColor(Color.rgb(0, 255, 0));
				} else {
					paint.setColor(Color.rgb(0, 160, 0));
				}

				boolean isPressAnim = false;
				// While dirty is false, the bar is re-sized on every frame. Its top is (1 -
				// count/max) * (baseY - topPadding) + topPadding. Example: baseY 300, topPadding
				// 40, count 50 of max 100 gives 0.5 * 260 + 40 = 170, halfway up.
				if (p.stepCount >= 0) {
					if (!p.dirty) {
						float ratio = 1.0f - (float) p.stepCount
								/ maxValue;
						p.bounds.top = ratio
								* (getBaseY() - topPadding)
								+ topPadding;
						p.bounds.bottom = getBaseY();
					}
					RectF bounds = new RectF(p.bounds);
					// A fresh bar (not pressed, not animating) first takes the else-if branch,
					// which starts its timer and draws it at zero height. Later frames come here
					// until animDuration passes; then animating is set, and from that point the
					// final branch draws the bar at rest.
					if (p.pressed && !p.selected) {
						// grow past full height, then settle back
						long time = System.currentTimeMillis() - p.time;
						if (time > animDuration) {
							p.selected = true;
							p.animating = true;
							p.pressed = false;
						} else {
							if (time >= animPhaseTime) {
								// Example at 425 ms: ratio = 75 / 150 = 0.5, so top = bottom -
								// 1.1h + 0.05h = bottom - 1.05h.
								float ratio = (time - animPhaseTime)
										/ (animDuration - animPhaseTime);
								bounds.top = p.bounds.bottom
										- p.bounds.height() * 1.1f + ratio
										* p.bounds.height() * 0.1f;
							} else {
								// Example at 175 ms: ratio = 0.5, so the bar stands at 0.55 of its
								// full height.
								float ratio = time / animPhaseTime;
								bounds.top = p.bounds.bottom - ratio
										* p.bounds.height() * 1.1f;
							}
						}
						canvas.drawRect(bounds, paint);
						isPressAnim = true;
					} else if (!p.animating) {
						isPressAnim = true;
						p.selected = false;
						p.pressed = true;
						p.time = System.currentTimeMillis();
						bounds.top = bounds.bottom;
						canvas.drawRect(bounds, paint);
					} else
						canvas.drawRect(bounds, paint);

				}
				// Any bar still animating keeps needRefresh true, so frames keep being posted
				// every 5 ms until every bar has settled.
				if (!needRefresh)
					needRefresh = isPressAnim;

				Paint textPaint = createTextPaint();
				RectF bounds = p.bounds;
				// Labels mark hours 0, 6, 12 and 18. The first label is left-aligned at x = 0; the
				// others are centered on the bar's left edge. The i < 9 check zero-pads hours 0
				// and 6.
				if (i % 6 == 0) {
					StringBuffer buf = new StringBuffer();
					if (i < 9) {
						buf.append("0");
					}
					buf.append(i).append(":00");

					if (i == 0) {
						canvas.drawText(buf.toString(), 0, bounds.bottom
								+ labelOffset - 10, textPaint);
					} else
						canvas.drawText(buf.toString(), bounds.left
								- textPaint.measureText(buf.toString()) / 2,
								bounds.bottom + labelOffset - 10, textPaint);

					// 画竖刻度
					canvas.drawLine(bounds.left, bounds.bottom, bounds.left,
							15 + bounds.bottom, textPaint);// 垂直
				}
				// The last bar gets a closing tick and an end label, right-aligned by the width of
				// a five-character time string.
				if (i == pillars.size() - 1) {
					canvas.drawLine(bounds.right - 1, bounds.bottom,
							bounds.right - 1, 15 + bounds.bottom, textPaint);// 垂直
					canvas.drawText("23:59",
							bounds.right - textPaint.measureText("24:00"),
							bounds.bottom + labelOffset - 10, textPaint);
				}
			}

			if (needRefresh) {
				postInvalidateDelayed(5);
			}
		}

		paint.setColor(Color.WHITE);
		int dp10 = ResourceUtil.getDimension(getContext(), R.dimen.dp10);
		if (labelWidth == 0) {
			labelWidth = dp10 * 2
					+ createTextPaint().measureText(
							"00"
									+ ResourceUtil.getString(getContext(),
											R.string.text_hour));
		}
		// 固定布局， 计算偏移
		canvas.drawLine(touchX, rowHeight, touchX, getBaseY(), paint);
		// The label box is centered on the cursor when it fits; otherwise it is pinned to the
		// right or left edge. Example: labelWidth 100, contentWidth 960, touchX 930 gives 980 >
		// 960, so the box spans 860 to 960.
		if (touchX > labelWidth / 2
				&& touchX + labelWidth / 2 < contentWidth) {
			hourLabelRect = new RectF(touchX - labelWidth / 2, 10, touchX
					+ labelWidth / 2, 10 + rowHeight);
		} else if (touchX + labelWidth / 2 > contentWidth) {
			hourLabelRect = new RectF(contentWidth - labelWidth, 10,
					contentWidth, 10 + rowHeight);
		} else {
			hourLabelRect = new RectF(0, 10, labelWidth, 10 + rowHeight);
		}
		canvas.drawRoundRect(hourLabelRect, 5, 5, paint);

		// Column under the cursor. Example: touchX 130 at width 40 gives hour 3.
		int hour = (int) (touchX / pillarWidth);
		Paint paintText = this.createTextPaint();
		paintText.setColor(Color.BLACK);
		StringBuffer buffer = new StringBuffer();
		int hourOfDay = hour % 24;
		buffer.append(hourOfDay).append(
				ResourceUtil.getString(getContext(),R.string.text_hour));
		
		int xOffset = 0;
		// A single-digit hour is shifted right by half a digit width so it stays centered in a box
		// sized for two digits.
		if(hourOfDay < 10){
			xOffset = (int)(this.createTextPaint().measureText("0") / 2);
		}
		canvas.drawText(buffer.toString(), hourLabelRect.left + spacing + xOffset,
				hourLabelRect.bottom - 5, paintText);

		int step = 0;
		// A cursor past the last bar shows no count.
		if (hour >= pillars.size()) {
			step = 0;
		} else {
			step = pillars.get(hour).stepCount;
		}
		
		// The bubble is drawn only for nonzero counts. It sits right of the cursor at the end of a
		// valueGap-long connector, unless it would run past contentWidth, in which case it is
		// mirrored to the left.
		if(step != 0){
			String stepText = new StringBuilder(String.valueOf(step)).toString();
			Paint stepPaint = this.createTextPaint();
			stepPaint.setTextSize(stepPaint.getTextSize() - 5);
			int height = FontUtils.measureFontHeight(stepPaint);
			float textWidth = stepPaint.measureText(stepText);
			// Bubble width is the text width plus 10dp, and the text is centered inside it.
			float bubbleWidth = textWidth + ResourceUtil.getDimension(getContext(),
					R.dimen.dp10);
			stepPaint.setColor(Color.WHITE);
			
			if(touchX  + valueGap + bubbleWidth < contentWidth){ //空间充足画在右边
				canvas.drawLine(touchX, 3 * rowHeight, touchX + valueGap, 3 * rowHeight, stepPaint);
				RectF rectf = new RectF(touchX + valueGap, 3 * rowHeight - height/2, touchX
						+ valueGap + bubbleWidth, 3 * rowHeight + height/2);
				canvas.drawRoundRect(rectf, 5, 5, stepPaint);
				stepPaint.setColor(Color.BLACK);
				canvas.drawText(stepText, rectf.left + (rectf.width() - textWidth) / 2,
						rectf.bottom - 5, stepPaint);
			}else{ //画在左边
				canvas.drawLine(touchX - valueGap, 3 * rowHeight, touchX, 3 * rowHeight, stepPaint);
				RectF rectf = new RectF(touchX - valueGap - bubbleWidth, 3 * rowHeight - height/2, touchX
						- valueGap, 3 * rowHeight + height/2);
				canvas.drawRoundRect(rectf, 5, 5, stepPaint);
				stepPaint.setColor(Color.BLACK);
				canvas.drawText(stepText, rectf.left + (rectf.width() - textWidth) / 2,
						rectf.bottom - 5, stepPaint);
			}
		}
		
		paint.setColor(Color.WHITE);
		canvas.drawLine(0, getBaseY(), contentWidth + 5, getBaseY(), paint);
		if (lastStepTotal != countSteps) {
			lastStepTotal = countSteps;
		}
	}

	/**
	 * Negative positions become 0, and positions beyond contentWidth become contentWidth - 1.
	 */
	private void clampPosition() {
		if (touchX < 0) {
			touchX = 0;
		}
		if (touchX > contentWidth) {
			touchX = contentWidth - 1;
		}
	}

	private void notifyMove() {
		if (listener != null)
			listener.onMove();
	}

	/**
	 * Always returns true, so the view receives the whole gesture, even while isLocked makes it
	 * ignore events.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isLocked) {
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(ev);

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				downX = ev.getX();
				lastX = ev.getX();
				touchX = ev.getX();
				clampPosition();
				isPressed = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// 防抖动处理
				if ((Math.abs(ev.getX() - lastX)) >= touchSlop) {
					isDragging = true;
				}
				if (isDragging) {
					boolean isAtEdge = false;
					if (isPressed) {
						notifyMove();
						float currentX = ev.getX();
						// The cursor moves by the finger's change in x, not to the finger, so it
						// keeps its offset from where the drag began. A rightward step that would
						// reach contentWidth is dropped: lastX is not updated and no redraw is
						// posted.
						if (currentX < lastX) {
							touchX = touchX - (lastX - currentX);
							clampPosition();
							lastX = currentX;
						} else {
							if (touchX + (currentX - lastX) < contentWidth) {
								touchX = touchX + (currentX - lastX);
								clampPosition();
								lastX = currentX;
							} else
								isAtEdge = true;
						}
					}
					if (!isAtEdge) {
						postInvalidateDelayed(3);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = Math.abs((int) velocityTracker.getXVelocity());
				float currentX = ev.getX();
				if (currentX < 0) {
					currentX = 0;
				}
				// A release sooner than the long-press timeout counts as a tap, even after a quick
				// drag. The cursor jumps to the finger, and the listener gets the column index
				// only if that column has steps.
				if(System.currentTimeMillis() - downTime < longPressTimeout){
					touchX = ev.getX();
					clampPosition();
					postInvalidateDelayed(3);
					int clickPos = (int) (currentX / pillarWidth);
					if (listener != null && clickPos < pillars.size()
							&& pillars.get(clickPos).stepCount > 0) {
						listener.onStepClick(clickPos);
					}
				}
				// The listener hears of a move on every release. The tracker is then recycled and
				// the drag state reset, so the next ACTION_DOWN starts fresh.
				notifyMove();
				velocityTracker.recycle();
				velocityTracker = null;
				isPressed = false;
				lastX = 0f;
				isDragging = false;
				break;
			}

		}
		return true;
	}

	/**
	 * State for one hour: its bounds in view coordinates, its count, its animation flags and the
	 * start time of its rise animation in milliseconds.
	 */
	private class Pillar {
		RectF bounds;
		int stepCount;
		boolean dirty;
		private boolean pressed = false;

		private long time = 0;
		private boolean animating = false;
		private boolean selected = false;
	}

}
