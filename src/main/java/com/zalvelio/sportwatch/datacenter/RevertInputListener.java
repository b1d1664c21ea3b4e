/*
 * Sends a reply to an existing comment. It posts the text under the share with the logged-in user
 * as author. The answered comment's login id and nickname are sent as the target, and the answer
 * goes to RevertPostCallback.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.ui.run.Comments;
import com.zalvelio.sportwatch.ui.run.Shares;
import com.zalvelio.sportwatch.view.InputCompleteListener;

final class RevertInputListener implements InputCompleteListener {
	final ShareActionHandler handler;
	private final Shares info;
	/**
	 * The comment being answered; only its login id and nickname are sent.
	 */
	private final Comments comment;
	RevertInputListener(ShareActionHandler handler, Shares info, Comments comment) {
		this.handler = handler;
		this.info = info;
		this.comment = comment;
	}

	@Override
	public final void onInputComplete(String text) {
		User user = handler.owner.loginEntity.getUser();
		UiHelper.showLoading(handler.owner.activity);
		SessionApi.replyToComment(handler.owner.activity, user.getLoginId(), user.getNickName(), info.getId() + "", comment.getLoginId(), comment.getNickName(), text, new RevertPostCallback(this));
	}
}
