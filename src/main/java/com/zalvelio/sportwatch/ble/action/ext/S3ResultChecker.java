package com.zalvelio.sportwatch.ble.action.ext;

import android.app.Activity;
import android.content.Intent;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.BleRequests;
import com.zalvelio.sportwatch.ble.callback.ActivityController;

/**
 * 查询手表拨针是否成功
 */
public final class S3ResultChecker implements ActivityController {
	// 回调接口
	private S3ResultListener callback;

	// 是否正在等待回调的状态
	private static boolean resultPending = false;

	/**
	 * Used both for startActivityForResult and as getRequestCode, so the page's result can be routed
	 * back to this checker.
	 */
	private final int requestCode = 888;

	@Override
	public final int getRequestCode() {
		return requestCode;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode) {
		notifyResult(resultCode == Activity.RESULT_OK);
	}

	/**
	 * Clears the pending flag after the callback so the next check can run.
	 */
	void notifyResult(boolean success) {
		if (callback != null) {
			callback.onResult(success);
		}
		resultPending = false;
	}

	@Override
	public final void bindActivity(Activity activity) {
		Intent intent = new Intent(activity, WatchS3PointerTimeSetActivity.class);

		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * resultPending is static. While any checker is waiting, calls on every instance return
	 * without a callback.
	 */
	public final void checkState(S3ResultListener callback) {
		if (resultPending) {
			return;
		}
		resultPending = true;
		this.callback = callback;
		Logger.info("checkS3IsResultState");
		// not queued (no link): no callback will come, so the caller hears now
		if (!BleRequests.checkS3Reset(new S3ResultCallback(this))) {
			notifyResult(false);
		}
	}

}
