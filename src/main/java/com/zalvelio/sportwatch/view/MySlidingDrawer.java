/*
 * Stops the user from dragging the drawer: intercepting always returns false, so touches stay with
 * the children and the drawer's own drag tracking never starts.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

/**
 * 拦截触屏滑动事件, 实现不能滑动SlidingDrawer
 *
 */
public class MySlidingDrawer extends SlidingDrawer {

    public MySlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;//控制SlidingDrawer是否响应触屏事件
    }

}
