/*
 * Copies each picker change into the activity's hour, minute and second fields, which
 * ConfirmClickListener reads when the user confirms.
 */
package com.zalvelio.sportwatch.ble.action.ext;

import com.zalvelio.sportwatch.view.TimeChangedListener;

final class TimePickListener implements TimeChangedListener {
	TimePickListener(WatchS3PointerTimeSetActivity watchS3PointerTimeSetActivity) {
		activity = watchS3PointerTimeSetActivity;
	}
	
	final WatchS3PointerTimeSetActivity activity;

	@Override
	public final void onTimeChanged(int hour, int minute, int second) {
		activity.hour = hour;
		activity.minute = minute;
		activity.second = second;
	}
}
