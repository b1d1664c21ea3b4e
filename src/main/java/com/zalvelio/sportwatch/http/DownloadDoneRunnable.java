/*
 * Posted to the manager's handler after a finished download; it dismisses the update dialog, then
 * asks the downloader to install the APK.
 */
package com.zalvelio.sportwatch.http;

final class DownloadDoneRunnable implements Runnable {
	final UpdateDownloadCallback parent;
	
	DownloadDoneRunnable(UpdateDownloadCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		parent.dialog.dismiss();
		parent.dialog.manager.apkDownloader.install();
	}
}
