/*
 * Keeps a match-code dialog's confirm button enabled only while its code field is non-empty,
 * checking after every edit. Until the first edit, the button keeps whatever state the layout gave
 * it.
 */
package com.zalvelio.sportwatch.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class MatchCodeTextWatcher implements TextWatcher {

	final MatchCodeDialog dialog;  //定义的匹配对话框

	MatchCodeTextWatcher(MatchCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s))   //如果为空，我们设置的确认键不可用，否则可用
		{
			dialog.confirmButton.setEnabled(false);
		} else {
			dialog.confirmButton.setEnabled(true);
		}
	}

	/**
	 * Both hooks are empty, since only the final text after an edit decides the button state.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before, int end) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int end) {
	}

}
