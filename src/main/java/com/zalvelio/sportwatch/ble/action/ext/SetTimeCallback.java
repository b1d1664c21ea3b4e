/*
 * Closes the pointer-time page once the set-time request finishes, after dismissing the loading
 * indicator shown on confirm. The result is RESULT_OK only when status is 0 and the action
 * reported true, and RESULT_CANCELED otherwise.
 */
package com.zalvelio.sportwatch.ble.action.ext;

import android.app.Activity;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.dialog.UiHelper;

final class SetTimeCallback implements ResultCallback {
	SetTimeCallback(ConfirmClickListener confirmClickListener) {
		confirmClick = confirmClickListener;
	}
	
	final ConfirmClickListener confirmClick;

	@Override
	public final void onCallback(int status, Object res) {
		Boolean timeOk  = (Boolean) res;
		UiHelper.dismissLoading();
		if (status == 0) {
			// timeOk is unboxed here, so the action must supply a non-null Boolean whenever status
			// is 0.
			if (timeOk) {
				confirmClick.activity.setResult(Activity.RESULT_OK);
				confirmClick.activity.finish();
			} else {
				confirmClick.activity.setResult(Activity.RESULT_CANCELED);
				confirmClick.activity.finish();
			}
		}else{
			confirmClick.activity.setResult(Activity.RESULT_CANCELED);
			confirmClick.activity.finish();
		}
	}

	
}
