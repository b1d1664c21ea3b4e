/*
 * Swallows the Back key inside this layout, for both key down and key up, while every other key is
 * dispatched as usual.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {

	public InterceptLinearLayout(Context context) {
		super(context);	
		
	}

	public InterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true reports the event as handled, so it is not dispatched to the children.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.dispatchKeyEvent(event);
	}
}
