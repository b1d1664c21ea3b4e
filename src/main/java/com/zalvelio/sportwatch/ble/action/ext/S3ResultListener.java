/*
 * Receives the final pointer-setting outcome reported by S3ResultChecker.
 */
package com.zalvelio.sportwatch.ble.action.ext;

/**
 * 手表拨针结果回调
 */
public interface S3ResultListener {
	/**
	 * isOk is also true when the check found that the watch needed no pointer setting.
	 */
	void onResult(boolean isOk);
}
