/*
 * Posts the text typed into the comment dialog as a new comment on its share. The comment is
 * signed with the logged-in user's login id and nickname, and the reply goes to
 * CommentPostCallback.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.ui.run.Shares;
import com.zalvelio.sportwatch.view.InputCompleteListener;

final class CommentInputListener implements InputCompleteListener {
	final ShareActionHandler handler;
	private final Shares info;
	CommentInputListener(ShareActionHandler handler, Shares info) {
		this.handler = handler;
		this.info = info;
	}

	@Override
	public final void onInputComplete(String text) {
		User user = handler.owner.loginEntity.getUser();
		// CommentPostCallback dismisses this indicator once the server answers.
		UiHelper.showLoading(handler.owner.activity);
		// The share id is sent as a string.
		SessionApi.commentShare(handler.owner.activity, user.getLoginId(), user.getNickName(), info.getId() + "", text, new CommentPostCallback(this));
	}
}
