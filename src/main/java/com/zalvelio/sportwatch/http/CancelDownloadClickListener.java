package com.zalvelio.sportwatch.http;

import android.view.View;

final class CancelDownloadClickListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	CancelDownloadClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.manager.apkDownloader.cancel();
		dialog.manager.apkDownloader = null;
		dialog.dismiss();
	}
}
