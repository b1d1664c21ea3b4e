/*
 * Puts the update dialog into its failure state after a download error. It sets the fail title,
 * relabels the confirm button as retry, keeps the progress bar visible, rewires both buttons and
 * shows the dialog again.
 */
package com.zalvelio.sportwatch.http;

import android.view.View;

import com.zalvelio.sportwatch.R;

final class DownloadFailRunnable implements Runnable{
	final UpdateDownloadCallback parent;
	
	DownloadFailRunnable(UpdateDownloadCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		UpdateDialog dialog = parent.dialog;
		dialog.titleView.setText(R.string.title_download_fail);
		dialog.ensureButton.setText(R.string.download_retry);
		dialog.progressBar.setVisibility(View.VISIBLE);
		// The listeners from the download state are replaced, so confirm now restarts the download
		// instead of hiding the dialog.
		dialog.ensureButton.setOnClickListener(new RetryDownloadListener(dialog));
		dialog.cancelButton.setOnClickListener(new CancelDownloadListener(dialog));
		dialog.show();
	}
}
