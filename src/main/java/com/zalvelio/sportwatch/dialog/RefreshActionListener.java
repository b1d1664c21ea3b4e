package com.zalvelio.sportwatch.dialog;

import android.app.Activity;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.OnRefreshListener;
import com.zalvelio.sportwatch.view.PullRefreshLayout;

final class RefreshActionListener implements OnRefreshListener{

	private final Activity activity;
	private final PullRefreshLayout layout;
	private final int type;

	RefreshActionListener(Activity pActivity, PullRefreshLayout pReFreshLayout, int type)
	{
		this.activity = pActivity;
		this.layout = pReFreshLayout;
		this.type = type;
	}

	@Override
	public final void onRefresh()
	{
		// Offline ends the refresh at once, so the indicator does not keep spinning.
		if(!DensityUtils.isNetworkAvailable(activity)){
			layout.finishRefresh();
			UiHelper.showToastRes(activity, R.string.connectServError);
		}else{
			// 0 updates user info, 1 sport records, 2 the watch list and 3 the sport summary.
			switch(type){
			case 0:
				SessionApi.loadUserExtend(this.activity, new UpdateResultHandlerA(this, this.layout, this.activity));
				break;
			case 1:
				SessionApi.loadUser(this.activity, new UpdateResultHandlerB(this, this.layout, this.activity));
				break;
			case 2:
				SessionApi.loadWatches(this.activity, new WatchUpdateResultHandler(this, this.layout, this.activity));
				break;
			case 3:
				SessionApi.loadUserExtend(this.activity, new UpdateResultHandlerC(this, this.layout, this.activity));
				break;
			// An unknown type still ends the refresh so the layout is not left loading.
			default:
				layout.finishRefresh(); break;
			}
		}
	}
}
