/*
 * Wires view behaviour for a page. setupRefresh configures the Activity's layout_refresh
 * PullRefreshLayout and attaches a RefreshActionListener for the given type. setupTouchFeedback
 * adds a pressed background, and disableTemporarily blocks a view for one second.
 */
package com.zalvelio.sportwatch.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.view.PullRefreshLayout;

public final class RefreshUtils {

	public static void setupRefresh(Activity pActivity, int type){
		PullRefreshLayout refreshLayout = (PullRefreshLayout)pActivity.findViewById(R.id.layout_refresh);
		refreshLayout.setHeaderLayout();
		refreshLayout.setHeaderIds();
		refreshLayout.setProgressBarId();
		refreshLayout.loadStrings();
		refreshLayout.setupHeader();
		refreshLayout.setOnRefreshListener(new RefreshActionListener(pActivity, refreshLayout, type));
	}

	public static void setupTouchFeedback(View view) {
		view.setOnTouchListener(new TitleTouchListener(view));
	}

	public static void disableTemporarily(View pView){
		pView.setEnabled(false);
		// Bound to the main looper, so the re-enable runs on the UI thread wherever this is called
		// from.
		Handler tempDisableHandler = new Handler(pView.getContext().getMainLooper());
		tempDisableHandler.postDelayed(new EnableViewTask(pView), 1000);
	}

}
