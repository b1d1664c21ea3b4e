/*
 * A tap on a share's comment button is forwarded to the adapter's callback to open comment input
 * for that share; the tap does nothing while no callback is set.
 */
package com.zalvelio.sportwatch.adapter;

import android.view.View;

import com.zalvelio.sportwatch.ui.run.Shares;

final class ShareClickListener implements View.OnClickListener {

	final CommentListAdapter adapter;
	
	private final Shares shares;
	
	private final int position;

	ShareClickListener(CommentListAdapter adapter, Shares share, int position) {
		
		this.adapter = adapter;
		
		this.shares = share;
		
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		if (adapter.callback != null) {
			adapter.callback.showCommentInput(shares);
		}
	}

}
