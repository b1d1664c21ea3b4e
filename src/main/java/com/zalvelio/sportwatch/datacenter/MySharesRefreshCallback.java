/*
 * Handles a pull-to-refresh of the user's own shares. It replaces myLatest and shows it when
 * showAll is false.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.ui.run.CommentInfo;

/**
 * Same as MySharesPreloadCallback, but failures show a toast.
 */
final class MySharesRefreshCallback implements ResultCallback {
	final RunFriendsFragment owner;
	MySharesRefreshCallback(RunFriendsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String msg, Object data) {
		CommentInfo info = (CommentInfo) data;
		switch (code) {
		case 0:
			owner.myLatest = info;
			if (!owner.showAll) {
				owner.showShares(owner.myLatest);
			}
			break;
		default:
			UiHelper.showRequestFailToast(owner.activity);
			break;
		}
		// This runs for every result code, so the refresh indicator stops even after a failure.
		owner.listView.onRefreshComplete();
	}
}
