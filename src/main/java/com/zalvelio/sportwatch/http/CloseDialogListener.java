/*
 * Click handler that only dismisses the update dialog and leaves any downloader untouched.
 */
package com.zalvelio.sportwatch.http;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	final UpdateDialog dialog;

	CloseDialogListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
