/*
 * Turns the drawer arrow from 0 to 180 degrees over 200 ms when the drawer opens.
 */
package com.zalvelio.sportwatch.datacenter;

import android.view.animation.RotateAnimation;
import android.widget.SlidingDrawer;

/**
 * 打开SlidingDrawer旋转动画
 */
final class RotateOnOpenListener implements SlidingDrawer.OnDrawerOpenListener{
	private final DataCenterFragment fragment;
	
	RotateOnOpenListener(DataCenterFragment f){
		this.fragment=f;
	}
	@Override
	public void onDrawerOpened() {
		// The pivot is the icon centre, 0.5 of its own width and height. Fill-after holds the
		// arrow at 180 degrees until the close animation turns it back.
		RotateAnimation animation=new RotateAnimation(0, 180f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(200);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		fragment.arrowIcon.startAnimation(animation);
	}

}
