/*
 * A tap on someone else's comment is forwarded to the adapter's callback so it can open reply
 * input for that share and comment. Taps are ignored while no callback has been set on the
 * adapter.
 */
package com.zalvelio.sportwatch.adapter;

import android.view.View;

import com.zalvelio.sportwatch.ui.run.Comments;
import com.zalvelio.sportwatch.ui.run.Shares;

final class CommentReplyClickListener implements View.OnClickListener {
	
	
	final CommentListAdapter adapter;
	
	private final Shares shares;
	
	private final Comments comments;
	
	private final int position;

	CommentReplyClickListener(CommentListAdapter adapter, Shares share, Comments comment, int position) {
		
		this.adapter = adapter;
		
		this.shares = share;
		
		this.comments = comment;
		
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.callback != null) {
			adapter.callback.showRevertInput(shares, comments);
		}
	}

}
