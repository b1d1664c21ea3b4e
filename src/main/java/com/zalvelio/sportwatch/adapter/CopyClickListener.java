/*
 * Copies the stored text to the system clipboard as a plain-text clip with no label. It then
 * dismisses the adapter's shared popup, which is the popup that holds this copy button.
 */
package com.zalvelio.sportwatch.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

final class CopyClickListener implements View.OnClickListener {
	
	final CommentListAdapter adapter;
	
	private final String text;

	CopyClickListener(CommentListAdapter adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager cmb = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText(null, text));
		if (adapter.popup != null) {
			adapter.popup.dismiss();
		}
	}

}
