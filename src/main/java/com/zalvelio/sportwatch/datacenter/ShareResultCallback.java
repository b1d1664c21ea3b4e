/*
 * Reacts to the result of posting a share from ShareTextHandler. On success it shows a toast,
 * reloads the fragment's run data and schedules a list refresh 50 ms later. Otherwise it shows a
 * failure toast.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;

final class ShareResultCallback implements ResultCallback {
	final ShareTextHandler holder;
	ShareResultCallback(ShareTextHandler holder) {
		this.holder = holder;
	}
	
	@Override
	public final void onResult(int code, String msg, Object data) {
		Boolean flag = (Boolean) data;
		if (code == 0 && flag) {
			// The toast uses the application context.
			UiHelper.showToastRes(holder.fragment.activity.getApplicationContext(), R.string.share_success);
			holder.fragment.reloadRunData();
			holder.fragment.listView.refreshDelayed(50L);
		} else {
			UiHelper.showToastRes(holder.fragment.activity.getApplicationContext(), R.string.share_fail);
		}
	}
}
