/*
 * Finishes a comment deletion. When the server succeeds, it removes the comment from the share
 * adapter and from allLatest and myLatest where they are loaded. Any other outcome only shows a
 * failure toast.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.action.entity.ShareResult;
import com.zalvelio.sportwatch.ui.run.Comments;

final class DeleteCommentCallback implements ResultCallback {
	final DeleteCommentConfirmListener parent;
	/**
	 * The comment picked in the dialog, carried over from DeleteCommentConfirmListener. The local
	 * lists can then be updated without the server sending it back.
	 */
	private final Comments deleteComment;
	DeleteCommentCallback(DeleteCommentConfirmListener parent, Comments deleteComment) {
		this.parent = parent;
		this.deleteComment = deleteComment;
	}
	
	@Override
	public final void onResult(int code, String msg, Object data) {
		ShareResult result = (ShareResult) data;
		UiHelper.dismissLoading();
		// A null result counts as failure even when the code is 0.
		if (code == 0 && result != null) {
			parent.handler.owner.shareAdapter.removeComment(deleteComment);
			if (parent.handler.owner.allLatest != null) {
				parent.handler.owner.allLatest.removeComments(deleteComment);
			}
			if (parent.handler.owner.myLatest != null) {
				parent.handler.owner.myLatest.removeComments(deleteComment);
			}
		} else {
			UiHelper.showRequestFailToast(parent.handler.owner.activity);
		}
	}
}
