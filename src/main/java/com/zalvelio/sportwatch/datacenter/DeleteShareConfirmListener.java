/*
 * Runs when the user confirms deleting a share. It shows the loading indicator, asks the server to
 * delete the share by its id sent as a string, and lets DeleteShareCallback update the lists.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.ui.run.Shares;
import com.zalvelio.sportwatch.view.OnEnsureListener;

final class DeleteShareConfirmListener implements OnEnsureListener {
	final ShareActionHandler handler;
	private final Shares info;
	DeleteShareConfirmListener(ShareActionHandler handler, Shares info) {
		this.handler = handler;
		this.info = info;
	}
	
	@Override
	public final void onEnsure() {
		UiHelper.showLoading(handler.owner.activity);
		SessionApi.deleteShare(handler.owner.activity, info.getId() + "", new DeleteShareCallback(this, info));
	}
}
