/*
 * Cancel-button handler for the share popup; the null check covers a tap before show has created
 * the window.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

final class ShareCancelListener implements View.OnClickListener {
	final SharePopup popup;

	ShareCancelListener(SharePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (this.popup.popupWindow != null) {
			this.popup.popupWindow.dismiss();
		}
	}
}
