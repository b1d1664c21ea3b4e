/*
 * Shows how many characters remain in the share dialog's text box after each edit, as maxLength
 * minus the current length: with maxLength 140 and 25 characters typed, the counter reads 115.
 */
package com.zalvelio.sportwatch.view;

import android.text.Editable;
import android.text.TextWatcher;

final class ShareTextWatcher implements TextWatcher {
	final ShareDialog dialog;

	ShareTextWatcher(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		this.dialog.limitText.setText(
				new StringBuilder(String.valueOf(this.dialog.maxLength - s.toString().length()))
						.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
