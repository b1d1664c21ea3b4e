/*
 * Gives a view pressed feedback: a half-transparent background on press, and none after release or
 * cancel.
 */
package com.zalvelio.sportwatch.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.zalvelio.sportwatch.R;

final class TitleTouchListener implements View.OnTouchListener {

	private final View view;

	TitleTouchListener(View pView)
	{
		this.view = pView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.view.setBackgroundResource(R.drawable.title_click_half_tran);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.view.setBackground(null);
		}
		// Returning false leaves the event to the view's own click handling.
		return false;
	}
}
