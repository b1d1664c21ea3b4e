package com.zalvelio.sportwatch.http;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	CancelClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
