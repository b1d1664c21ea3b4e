/*
 * On any message, clears the scroll view's fling flag and snaps the view to the item nearest its
 * last recorded scroll offset.
 */
package com.zalvelio.sportwatch.view;

import android.os.Handler;
import android.os.Message;

final class SnapHandler extends Handler {

	final SnapScrollView scrollView;
	
	SnapHandler(SnapScrollView scrollView)
	{
		this.scrollView = scrollView;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
	    scrollView.flinging = false;
	    scrollView.snapToNearestItem(scrollView.scrollY);
	}
}
