/*
 * Handles the page's confirm button. It shows a loading indicator, then sends the hour, minute and
 * second currently held in the activity's fields to the watch. SetTimeCallback later dismisses the
 * loading indicator and closes the page.
 */
package com.zalvelio.sportwatch.ble.action.ext;

import android.view.View;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.BleRequests;
import com.zalvelio.sportwatch.dialog.UiHelper;

final class ConfirmClickListener implements View.OnClickListener {
	ConfirmClickListener(WatchS3PointerTimeSetActivity watchS3PointerTimeSetActivity) {
		activity = watchS3PointerTimeSetActivity;
	}
	
	final WatchS3PointerTimeSetActivity activity;

	@Override
	public final void onClick(View v) {
		Logger.info("btn click mHour :"+activity.hour+" ,mMin :"+activity.minute+",mSecond :"+activity.second);
		UiHelper.showLoading(activity);
		BleRequests.setS3Time(new SetTimeCallback(this), activity.hour, activity.minute, activity.second);
	}
}
