/*
 * Click handler used after a successful download: it asks the manager's downloader to install the
 * APK, then dismisses the update dialog.
 */
package com.zalvelio.sportwatch.http;

import android.view.View;

final class InstallListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	InstallListener(UpdateDialog dialog) {
		 this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		 dialog.manager.apkDownloader.install();
         dialog.dismiss();
	}

}
