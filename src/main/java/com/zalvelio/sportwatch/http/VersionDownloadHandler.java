/*
 * Receives the version.xml download for a VersionChecker. The library writes the response to the
 * file path given to the constructor. On failure it releases the checker's guard, reports failure
 * and shows a toast. On success it posts follow-up work to the checker's main-thread handler.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.loopj.android.http.FileHttpResponseHandler;

final class VersionDownloadHandler extends FileHttpResponseHandler {
	final VersionChecker checker;

	VersionDownloadHandler(VersionChecker checker, String filepath) {
		super(filepath);
		this.checker = checker;
	}

	@Override
	public final void onStart() {
		super.onStart();
        Logger.debug("check new version onDownloadStart");
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
        Logger.debug("check new version onDownloadFail");
		// Without this reset, every later checkNewVersion call would return early.
		checker.checking = false;
		checker.notifyCheckEnd(false);
		UiHelper.showToastRes(checker.activity, R.string.check_version_fail);
	}

	@Override
	public final void onSuccess() {
		super.onSuccess();
		Logger.debug("check new version onDownloadSuccess");
		// Posting through the checker's handler runs the follow-up on the activity's main looper.
		checker.handler.post(new ReleaseTask(this));
	}
}
