/*
 * On click, shows a toast about downloading in the background and dismisses the update dialog; the
 * download started earlier is not cancelled.
 */
package com.zalvelio.sportwatch.http;

import android.view.View;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.UiHelper;

final class BackgroundDownloadListener implements View.OnClickListener {
	final UpdateDialog dialog;
	BackgroundDownloadListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		UiHelper.showToastRes(dialog.context, R.string.tips_background_download);
		dialog.dismiss();
	}
}
