/*
 * Ends the pull-to-refresh started for the watch list, then posts an updating-success toast when
 * the status is 0 and an updating-fail toast for any other status.
 */
package com.zalvelio.sportwatch.dialog;

import android.app.Activity;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.view.PullRefreshLayout;

final class WatchUpdateResultHandler implements ResultCallback {

	final RefreshActionListener parent;
	private final PullRefreshLayout layout;
	private final Activity activity;

	WatchUpdateResultHandler(RefreshActionListener pRefreshActionListener, PullRefreshLayout pRefreshLayout, Activity pActivity)
	{
		this.parent = pRefreshActionListener;
		this.layout = pRefreshLayout;
		this.activity = pActivity;
	}

	@Override
	public final void onResult(int pStatus, String pMsg, Object pData)
	{
		// Called first, so the header closes for both outcomes.
		this.layout.finishRefresh();
		// Only 0 counts as success; 1 and -1, for example, both show the failure toast.
		if (pStatus == 0)
			UiHelper.showToastRes(this.activity, R.string.updating_success);
		else
			UiHelper.showToastRes(this.activity, R.string.updating_fail);
	}
}
