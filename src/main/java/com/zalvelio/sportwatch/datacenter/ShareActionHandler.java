/*
 * Carries out the share list's user actions for RunFriendsFragment. Each action first hides the
 * filter. It then opens a confirm or input dialog whose listener makes the server call, except
 * praise, which calls the server directly. Results come back through the matching callback
 * classes, which update the share adapter and the cached feeds.
 */
package com.zalvelio.sportwatch.datacenter;

import android.text.TextUtils;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.adapter.ShareActionListener;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.ui.run.Comments;
import com.zalvelio.sportwatch.ui.run.Praise;
import com.zalvelio.sportwatch.ui.run.Shares;
import com.zalvelio.sportwatch.view.InputDialog;
import com.zalvelio.sportwatch.view.ShowMsgDialog;

final class ShareActionHandler implements ShareActionListener {
	final RunFriendsFragment owner;
	ShareActionHandler(RunFriendsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void showDeleteCommentDialog(Comments comment, Shares info) {
		owner.hideFilter();
		// Confirming this dialog hands the comment and its share to DeleteCommentConfirmListener,
		// which sends the delete request.
		ShowMsgDialog msgDialog = new ShowMsgDialog(owner.activity);
		msgDialog.setTitle(ResourceUtil.getString(owner.activity, R.string.del_comment_title));
		msgDialog.setMessage(ResourceUtil.getString(owner.activity, R.string.del_comment_msg));
		msgDialog.setCallback(new DeleteCommentConfirmListener(this, comment, info));
		msgDialog.show();
	}

	@Override
	public final void showCommentInput(Shares info) {
		owner.hideFilter();
		InputDialog dialog = new InputDialog(owner.activity);
		dialog.setTitle(owner.getString(R.string.comment));
		dialog.setHint(owner.getString(R.string.hint_comment));
		dialog.setInputListener(new CommentInputListener(this, info));
		dialog.show();
	}
	
	@Override
	public final void showRevertInput(Shares info, Comments comment) {
		owner.hideFilter();
		InputDialog dialog = new InputDialog(owner.activity);
		dialog.setTitle(owner.getString(R.string.comment_revert));
		// The hint fills a format string with the answered comment's nickname.
		dialog.setHint(String.format(owner.getString(R.string.comment_revert_format), comment.getNickName()));
		dialog.setInputListener(new RevertInputListener(this, info, comment));
		dialog.show();
	}

	@Override
	public final void togglePraise(Shares info, Praise praise, boolean isZan) {
		owner.hideFilter();
		UiHelper.showLoading(owner.activity);
		// A null or empty nickname is sent as an empty string.
		String name = owner.loginEntity.getUser().getNickName();
		name = TextUtils.isEmpty(name) ? "" : name;
		// No dialog here; PraiseResultCallback dismisses the indicator shown above.
		SessionApi.setSharePraise(owner.activity, owner.loginEntity.getUser().getLoginId(), name, info.getId() + "", isZan, new PraiseResultCallback(this, info, praise, isZan));
	}
	
	@Override
	public final void showDeleteShareDialog(Shares info) {
		owner.hideFilter();
		// Uses the fragment's own delete dialog, whereas comment deletion builds its ShowMsgDialog
		// here.
		owner.showDeleteDialog(new DeleteShareConfirmListener(this, info));
	}
}
