/*
 * Restores the background-download button and restarts the manager's existing downloader after a
 * failure, so the dialog stays open to show progress.
 */
package com.zalvelio.sportwatch.http;

import android.view.View;

final class RetryDownloadListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	RetryDownloadListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.showBackgroundDownloadButton();
		dialog.manager.apkDownloader.download();
	}
}
