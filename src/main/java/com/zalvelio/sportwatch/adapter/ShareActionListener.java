/*
 * Callbacks a share list raises for user actions on a share or its comments: delete, comment,
 * reply and praise.
 */
package com.zalvelio.sportwatch.adapter;

import com.zalvelio.sportwatch.ui.run.Comments;
import com.zalvelio.sportwatch.ui.run.Praise;
import com.zalvelio.sportwatch.ui.run.Shares;

public interface ShareActionListener {
	void showDeleteCommentDialog(Comments comment, Shares info);
	
	void showCommentInput(Shares info);
	
	void showRevertInput(Shares info, Comments comment);
	
	/**
	 * add is true to give praise and false to withdraw it.
	 */
	void togglePraise(Shares info, Praise praise, boolean add);
	
	void showDeleteShareDialog(Shares info);
}
