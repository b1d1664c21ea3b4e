/*
 * Runs when the user confirms the delete-comment dialog. It shows the loading indicator and asks
 * the server to delete the comment from its share. The same comment is passed to
 * DeleteCommentCallback so it can update the local lists.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.ui.run.Comments;
import com.zalvelio.sportwatch.ui.run.Shares;
import com.zalvelio.sportwatch.view.OnEnsureListener;

final class DeleteCommentConfirmListener implements OnEnsureListener {
	final ShareActionHandler handler;
	private final Comments deleteComment;
	private final Shares info;
	DeleteCommentConfirmListener(ShareActionHandler handler, Comments deleteComment, Shares info) {
		this.handler = handler;
		this.deleteComment = deleteComment;
		this.info = info;
	}
	@Override
	public final void onEnsure() {
		UiHelper.showLoading(handler.owner.activity);
		// The share id is sent as a string, alongside the comment's own id.
		SessionApi.deleteComment(handler.owner.activity, deleteComment.getId(), info.getId() + "", new DeleteCommentCallback(this, deleteComment));
	}
}
