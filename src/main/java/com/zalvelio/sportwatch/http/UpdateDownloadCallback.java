/*
 * Bridges downloader events to the update dialog. Success, progress and failure changes to the
 * dialog are posted through the version checker's handler instead of touching the views directly.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.http.action.DownloadCallback;
import com.zalvelio.sportwatch.dialog.UiHelper;

final class UpdateDownloadCallback implements DownloadCallback {
	final UpdateDialog dialog;
	
	UpdateDownloadCallback(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess() {
		// 下载成功后关闭当前页面，并进入安装界面
		dialog.manager.handler.post(new DownloadDoneRunnable(this));
	}

	@Override
	public final void onProgress(int progess) {
		dialog.manager.handler.post(new ProgressUpdateRunnable(this, progess));
	}

	@Override
	public final void onFinished(boolean isCanceled) {
		// A cancel only shows a toast; a failure shows a toast, then reopens the dialog in its
		// retry state.
		if(isCanceled) {
			UiHelper.showToastRes(dialog.context, R.string.download_canceled);
		}else {
			UiHelper.showToastRes(dialog.context, R.string.download_fail);
			
			dialog.manager.handler.post(new DownloadFailRunnable(this));
		}
	}
}
