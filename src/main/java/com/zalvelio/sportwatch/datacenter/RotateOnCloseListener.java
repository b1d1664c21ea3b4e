/*
 * Turns the drawer arrow from 180 back to 0 degrees over 200 ms when the drawer closes.
 */
package com.zalvelio.sportwatch.datacenter;

import android.view.animation.RotateAnimation;
import android.widget.SlidingDrawer;

/**
 * 关闭SlidingDrawer旋转动画
 */
final class RotateOnCloseListener implements SlidingDrawer.OnDrawerCloseListener{
	private final DataCenterFragment fragment;
	
	RotateOnCloseListener(DataCenterFragment f){
		this.fragment=f;
	}
	@Override
	public void onDrawerClosed() {
		// The pivot is the icon centre, 0.5 of its own width and height. Fill-after keeps the
		// final angle so the arrow does not snap back.
		RotateAnimation animation=new RotateAnimation(180, 0.0f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(200);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		fragment.arrowIcon.startAnimation(animation);
	}

}
