/*
 * Handles a pull-to-refresh gesture for one page. When offline, it stops the refresh at once and
 * posts a connection-error toast. When online, it starts the load that the type code selects and
 * hands the layout and Activity to a result handler. Unknown types just stop the refresh.
 */
package com.zalvelio.sportwatch.dialog;

import android.app.Activity;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.OnRefreshListener;
import com.zalvelio.sportwatch.view.PullRefreshLayout;

final class RefreshActionListener implements OnRefreshListener{

	private final Activity activity;
	private final PullRefreshLayout layout;
	/**
	 * Set once at construction from the type passed to RefreshUtils.setupRefresh.
	 */
	private final int type;

	RefreshActionListener(Activity pActivity, PullRefreshLayout pRefreshLayout, int type)
	{
		this.activity = pActivity;
		this.layout = pRefreshLayout;
		this.type = type;
	}

	@Override
	public final void onRefresh()
	{
		if(!DensityUtils.isNetworkAvailable(activity)){
			layout.finishRefresh();
			UiHelper.showToastRes(activity, R.string.connectServError);
		}else{
			// 0 reloads reminder and plan settings, 1 the profile, 2 the watch list, 3 the sport summary.
			switch(type){
			case 0:
				SessionApi.loadUserExtend(this.activity, new UserExtendUpdateResultHandler(this, this.layout, this.activity));
				break;
			case 1:
				SessionApi.loadUser(this.activity, new UserUpdateResultHandler(this, this.layout, this.activity));
				break;
			case 2:
				SessionApi.loadWatches(this.activity, new WatchUpdateResultHandler(this, this.layout, this.activity));
				break;
			case 3:
				// Makes the same request as type 0, but its result goes to a different handler.
				SessionApi.loadUserExtend(this.activity, new SummaryUpdateResultHandler(this, this.layout, this.activity));
				break;
			default:
				layout.finishRefresh(); break;
			}
		}
	}
}
