/*
 * Stand-in for the SlidingMenu library class com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (not
 * served by any registry). No sliding, touch or drawing: a FrameLayout with a content layer and,
 * above it, a menu layer that is shown (VISIBLE) or hidden (GONE). It has only the methods
 * MainActivity calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private final FrameLayout contentLayer;
	private final FrameLayout menuLayer;
	private int mode;
	private int touchModeAbove;
	private int shadowDrawableRes;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		contentLayer = new FrameLayout(context);
		menuLayer = new FrameLayout(context);
		// Touches on the shown menu do not fall through to the content.
		menuLayer.setClickable(true);
		menuLayer.setVisibility(View.GONE);
		addView(contentLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menuLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sliding mode (0, left): stored only. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Touch mode of the content: stored only. */
	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	/** Setup without arguments: nothing to do here. */
	public void j() {
	}

	/** Setup without arguments: nothing to do here. */
	public void i() {
	}

	/** Shadow drawable resource: stored only, nothing is drawn. */
	public void setShadowDrawable(int drawableRes) {
		this.shadowDrawableRes = drawableRes;
	}

	/** Fade degree: stored only. */
	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	/**
	 * Attach to the activity: moves the children of the window's content frame
	 * (android.R.id.content) into this view's content layer and puts this view in that frame.
	 * The style argument is ignored.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
		while (frame.getChildCount() > 0) {
			View child = frame.getChildAt(0);
			frame.removeViewAt(0);
			contentLayer.addView(child);
		}
		frame.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Set the menu: inflates the layout into the menu layer, replacing an earlier menu. */
	public void setMenu(int layoutResId) {
		menuLayer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menuLayer, true);
	}

	/** Show the menu. */
	public void showMenu() {
		menuLayer.setVisibility(View.VISIBLE);
	}

	/** Show the content (hide the menu). */
	public void showContent() {
		menuLayer.setVisibility(View.GONE);
	}

	/** Show the content (hide the menu); there is no animation either way. */
	public void showContent(boolean animate) {
		menuLayer.setVisibility(View.GONE);
	}
}
