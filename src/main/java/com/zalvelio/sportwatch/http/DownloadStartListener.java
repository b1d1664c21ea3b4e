/*
 * Starts the APK download when the user confirms a new version. It builds the URL and the file
 * name, creates the downloader on the version checker, switches the dialog to a progress layout
 * and starts downloading.
 */
package com.zalvelio.sportwatch.http;

import android.view.View;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.http.action.ApkDownloader;

final class DownloadStartListener implements View.OnClickListener {
	final UpdateDialog dialog;
	private final String fileUrl;
	private final String version;
	
	DownloadStartListener(UpdateDialog dialog, String url, String version) {
		this.dialog = dialog;
		this.fileUrl = url;
		this.version = version;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		String downloadUrl = "http://www.watchstore.example/sport_android/" + fileUrl;
		// The save name is the part of the path before its first dot, plus the version and ".apk";
		// for "sport.apk" and version "2.1" it is "sport2.1.apk". A path with no dot makes indexOf
		// return -1, and substring throws.
		String saveName = fileUrl.substring(0, fileUrl.indexOf("."));
		saveName += version + ".apk";
		dialog.manager.apkDownloader = new ApkDownloader(dialog.context, saveName, downloadUrl);
		dialog.titleView.setText(R.string.title_newversion);
		dialog.detailView.setVisibility(View.GONE);
		dialog.progressBar.setMax(100);
		dialog.progressBar.setProgress(dialog.manager.apkDownloader.getProgress());
		dialog.progressBar.setVisibility(View.VISIBLE);
		dialog.showBackgroundDownloadButton();
		dialog.cancelButton.setText(R.string.btn_cancel_download);
		dialog.cancelButton.setOnClickListener(new CancelDownloadListener(dialog));
		// The listener is set before download() so that progress, success and failure events reach
		// this dialog.
		dialog.manager.apkDownloader.setListener(new UpdateDownloadCallback(dialog));
		
		// The dialog was dismissed at the start of the click and is shown again here in its
		// download layout.
		dialog.show();
		dialog.manager.apkDownloader.download();
	}
}
