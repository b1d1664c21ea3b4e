/*
 * A tap on the user's own comment is forwarded to the adapter's callback, which shows the delete
 * dialog for that comment and its share; the tap does nothing while no callback is set.
 */
package com.zalvelio.sportwatch.adapter;

import android.view.View;

import com.zalvelio.sportwatch.ui.run.Comments;
import com.zalvelio.sportwatch.ui.run.Shares;

final class CommentDeleteClickListener implements View.OnClickListener {

	final CommentListAdapter adapter;
	
	private final Comments comments;
	
	private final Shares shares;

	CommentDeleteClickListener(CommentListAdapter adapter, Comments comment, Shares share) {
		
		this.adapter = adapter;
		
		this.comments = comment;
		
		this.shares = share;
	}

	@Override
	public void onClick(View v) {
		if (adapter.callback != null) {
			adapter.callback.showDeleteCommentDialog(comments, shares);
		}
	}

}
