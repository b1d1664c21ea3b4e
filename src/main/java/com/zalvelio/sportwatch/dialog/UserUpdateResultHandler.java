/*
 * Handles the reply to a user update by finishing the given pull-to-refresh layout and showing a
 * toast that reports success or failure.
 */
package com.zalvelio.sportwatch.dialog;

import android.app.Activity;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.view.PullRefreshLayout;

final class UserUpdateResultHandler implements ResultCallback {

	final RefreshActionListener parent;
	private final PullRefreshLayout layout;
	private final Activity activity;

	/**
	 * Neither the layout nor the activity may be null, since onResult uses them directly.
	 */
	UserUpdateResultHandler(RefreshActionListener pRefreshActionListener, PullRefreshLayout pRefreshLayout, Activity pActivity)
	{
		this.parent = pRefreshActionListener;
		this.layout = pRefreshLayout;
		this.activity = pActivity;
	}

	@Override
	public final void onResult(int pStatus, String pMsg, Object pData)
	{
		// The indicator ends first, then a toast reports the outcome. Only status 0 counts as
		// success.
		this.layout.finishRefresh();
		if (pStatus == 0)
			UiHelper.showToastRes(this.activity, R.string.updating_success);
		else
			UiHelper.showToastRes(this.activity, R.string.updating_fail);
	}
}
