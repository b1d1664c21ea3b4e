/*
 * A RelativeLayout holding a left panel (child 0) and a content panel (child 1). When expanded,
 * touches inside the content's visible rectangle are consumed in dispatchTouchEvent, and a press
 * or release within 200 ms of the last ACTION_DOWN closes the panel through SlidingAnimTask. When
 * collapsed, ACTION_UP is handed straight to the content view. dispatchTouchEvent and onTouchEvent
 * share downTime, lastX and expanded, and both need contentView, which is set only in the first
 * onMeasure.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 侧滑布局
 */
public class SlidingLayout extends RelativeLayout {

	private int unusedC = 0, unusedD = 0;// not used
	private int screenWidth, touchSlop;
	// 是否已经测量过
	boolean measured = false;
	// 是否展开
	boolean expanded;
	// leftView
	View leftView;
	// contentView
	View contentView;
	// 触碰到的View
	View pressedView;
	// 最后滑动的位置
	private float lastX, downX, downY;
	// 是否在动画中
	boolean animating;
	// 速度
	private VelocityTracker velocityTracker;
	// 时间
	private long downTime = 0L;
	// 处理器
	private Handler handler;

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler(context.getMainLooper());
		screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// 动画每帧之间的短暂停顿
	static void sleepShortly() {
		// Blocks the calling thread for 10 ms and only logs an interrupt, so it must not run on
		// the UI thread.
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void animateSlide() {
		// Clears expanded before starting the task, so the touch code treats the layout as closed
		// while the task runs.
		expanded = false;
		new SlidingAnimTask(this).execute();
	}

	// 清除触碰到的View的按下和焦点状态
	static void clearPressedState(SlidingLayout layout) {
		// Also removes focusability, so the view cannot take focus again until something sets it
		// back.
		if (layout.pressedView != null) {
			layout.pressedView.setPressed(false);
			layout.pressedView.setFocusable(false);
			layout.pressedView.setFocusableInTouchMode(false);
		}
	}

	private void recycleTracker() {
		// Recycled only when a tap closes the panel; the next event obtains a new tracker.
		velocityTracker.recycle();
		velocityTracker = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		// Every event is recorded, whatever its action.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(motionevent);
		boolean flag = true;
		switch (motionevent.getAction()) {
			default:
				break;

			case MotionEvent.ACTION_DOWN: {
				downX = motionevent.getX();
				downY = motionevent.getY();
				downTime = System.currentTimeMillis();
				lastX = motionevent.getX();
				int i = (int) motionevent.getY();
				Rect rect = new Rect();
				boolean globalVisibleRect = contentView.getGlobalVisibleRect(rect);
				boolean insideContent = false;
				// The hit test compares the event's X and Y with the content's global visible
				// rectangle.
				if (expanded && globalVisibleRect && (float) rect.left <= lastX && (float) rect.right >= lastX && rect.top <= i && rect.bottom >= i) {
					insideContent = true;
					if (System.currentTimeMillis() - downTime < 200L) {
						animateSlide();
						recycleTracker();
					}
				}
				// Consumed events reach neither the children nor onTouchEvent.
				if (insideContent) {
					return flag;
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				lastX = motionevent.getX();
				int i = (int) motionevent.getY();
				Rect rect = new Rect();
				boolean globalVisibleRect = contentView.getGlobalVisibleRect(rect);
				boolean insideContent = false;
				if (expanded && globalVisibleRect && (float) rect.left <= lastX && (float) rect.right >= lastX && rect.top <= i && rect.bottom >= i) {
					insideContent = true;
					if (System.currentTimeMillis() - downTime < 200L) {
						animateSlide();
						recycleTracker();
					}
				}
				if (insideContent) {
					return flag;
				}
				// When collapsed, the release goes to the content view directly and is reported as
				// handled.
				if (!expanded) {
					contentView.dispatchTouchEvent(motionevent);
					return flag;
				}
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				Rect rect = new Rect();
				int i = (int) motionevent.getY();
				boolean globalVisibleRect = contentView.getGlobalVisibleRect(rect);
				boolean insideContent = false;
				if (expanded && globalVisibleRect && (float) rect.left <= lastX && (float) rect.right >= lastX && rect.top <= i && rect.bottom >= i) {
					insideContent = true;
				}
				if (insideContent) {
					return flag;
				}
				break;
			}
		}
		flag = super.dispatchTouchEvent(motionevent);
		return flag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are measured and the two panels are chosen only on the first pass; later passes
		// keep the same views.
		if (!measured) {
			measured = true;
			for (int k = 0; k < getChildCount(); k++) {
				measureChild(getChildAt(k), widthMeasureSpec, heightMeasureSpec);
			}
			leftView = getChildAt(0);
			contentView = getChildAt(1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		System.out.println("dispatchTouchEvent event.getAction() :" + event.getAction());
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:{
				lastX = event.getX();
				int i = (int) event.getY();
				Rect rect = new Rect();
				boolean globalVisibleRect = contentView.getGlobalVisibleRect(rect);
				// 手指点在最右侧的view上才关闭
				if (expanded && globalVisibleRect && lastX >= rect.left && lastX <= rect.right && i >= rect.top && i <= rect.bottom) {
					// Same 200 ms rule as dispatchTouchEvent, for a release that reaches this
					// method.
					if (System.currentTimeMillis() - downTime < 200L) {
						animateSlide();
						recycleTracker();
					}
					break;
				}
				if (!expanded) {
					// When collapsed, the release is handed to the content view and reported as
					// handled.
					contentView.dispatchTouchEvent(event);
					break;
				}
				// 已展开且点在内容区外时交给父类处理
			}
			default:
				flag = super.onTouchEvent(event);
				break;
		}
		return flag;
	}
}
