/*
 * A tap on the delete label, which is shown only on the user's own shares, opens the callback's
 * delete-share dialog; the tap is ignored when no callback is set.
 */
package com.zalvelio.sportwatch.adapter;

import android.view.View;

import com.zalvelio.sportwatch.ui.run.Shares;

final class ShareDeleteListener implements View.OnClickListener {
	
	final CommentListAdapter adapter;
	
	private final Shares shares;

	ShareDeleteListener(CommentListAdapter adapter, Shares share) {
		
		this.adapter = adapter;
		
		this.shares = share;
	}

	@Override
	public void onClick(View v) {
		if (adapter.callback != null) {
			adapter.callback.showDeleteShareDialog(shares);
		}
	}

}
