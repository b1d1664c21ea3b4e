/*
 * Applies a praise toggle once the server accepts it. The same update, keyed by share id with the
 * current user's login id and nickname, goes to the share adapter and to allLatest and myLatest
 * where loaded, so every view agrees.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.ui.run.Praise;
import com.zalvelio.sportwatch.ui.run.Shares;

final class PraiseResultCallback implements ResultCallback {
	final ShareActionHandler handler;
	private final Shares info;
	private final Praise praise;
	/**
	 * Carries the add flag from togglePraise: true adds the user's praise and false removes it.
	 */
	private final boolean isZan;
	PraiseResultCallback(ShareActionHandler handler, Shares info, Praise praise, boolean isZan) {
		this.handler = handler;
		this.info = info;
		this.praise = praise;
		this.isZan = isZan;
	}

	@Override
	public final void onResult(int code, String msg, Object data) {
		// Closes the indicator opened in togglePraise, whatever the outcome.
		UiHelper.dismissLoading();
		// Success depends on the code alone; the response data is not read.
		if (code == 0) {
			handler.owner.shareAdapter.updatePraise(info.getId(), handler.owner.loginEntity.getUser().getLoginId(), handler.owner.loginEntity.getUser().getNickName(), praise, isZan);
			if (handler.owner.allLatest != null) {
				handler.owner.allLatest.updatePraise(info.getId(), handler.owner.loginEntity.getUser().getLoginId(), handler.owner.loginEntity.getUser().getNickName(), praise, isZan);
			}
			if (handler.owner.myLatest != null) {
				handler.owner.myLatest.updatePraise(info.getId(), handler.owner.loginEntity.getUser().getLoginId(), handler.owner.loginEntity.getUser().getNickName(), praise, isZan);
			}
		} else {
			UiHelper.showRequestFailToast(handler.owner.activity);
		}
	}
}
