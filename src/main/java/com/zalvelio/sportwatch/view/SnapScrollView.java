/*
 * Vertical scroll view over equal-height items that settles on whole items. Releasing a touch
 * without a fling snaps at once. Otherwise each scroll change made while no finger is down
 * restarts a 50 ms handler message, so the snap runs once scrolling has been quiet for that long.
 * Snapping moves to the nearest item boundary, records the index and notifies the listener.
 * setCurrentItem only records a target, and the next draw scrolls to it.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 重写了ScrollView,目的是:当滚动停止时从新定位滚动的位置
 */
public class SnapScrollView extends ScrollView {

	private static final String TAG = SnapScrollView.class.getSimpleName();
	/**
	 * Must be positive, because snapping and the pending-scroll index both divide by it.
	 */
	private int itemHeight = -1;
	boolean flinging = false;
	private OnItemSelectedListener listener = null;
	private Handler handler = null;
	int scrollY = 0;
	private boolean touching = false;
	boolean pendingScroll = false;
	int targetScrollY = 0;
	int currentIndex  = 0;

	
	public SnapScrollView(Context context, int itemHeight) {
		super(context);
		this.itemHeight = itemHeight;
		this.handler = new SnapHandler(this);
	}

	/**
	 * With itemHeight 40 and scrollY 95, d is 2 and r is 15, so the view scrolls back 15 to 80 and
	 * selects item 2. At scrollY 105, r is 25, so d becomes 3 and the view scrolls forward 15 to
	 * 120. A remainder of exactly half stays on the lower item.
	 */
	final void snapToNearestItem(int scrollY){
        int d = scrollY / itemHeight;
        int r = (scrollY % itemHeight);
        if(r > itemHeight/2){
            d += 1;
        }
        smoothScrollBy(0, d * itemHeight - scrollY);
        this.currentIndex = d;
        if(listener != null){
            listener.onItemSelected(d);
        }
    }

    public final void setCurrentItem(int item){
    	// Item 3 with itemHeight 40 gives a target offset of 120.
    	targetScrollY = itemHeight*item;
    	currentIndex = item;
        pendingScroll = true;
    }


    public final void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.listener = listener;
    }
    
	@Override
	public void fling(int velocityY) {
		super.fling(velocityY);
        // super.onTouchEvent raises this during ACTION_UP, so flinging is already true when that
        // handler checks it, and the immediate snap is skipped.
        flinging = true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        System.out.println("onDraw.........");
        if(pendingScroll){
            pendingScroll = false;
            smoothScrollTo(0, targetScrollY);
            if(listener != null){
            	listener.onItemSelected(targetScrollY/itemHeight);
            }
        }

		super.onDraw(canvas);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		this.scrollY = t;
        if (!touching) {
        	// Clearing the pending message first means only the last scroll change in a burst
        	// leads to a snap.
        	this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, 50);
        }
        
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean rs =  super.onTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new press clears the fling state, and touching suppresses the delayed snap while
            // the finger drags the view.
            flinging = false;
            touching = true;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        	touching = false;
        	if(!flinging){
                snapToNearestItem(getScrollY());
        	}
            break;
        }
		return rs;
	}
	
}
