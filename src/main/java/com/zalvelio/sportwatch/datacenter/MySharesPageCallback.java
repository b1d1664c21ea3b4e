/*
 * Handles one next-page result of the user's own shares. It ends the load-more state, merges the
 * page into myLatest and appends it to the share adapter. It marks the list as exhausted when the
 * page is missing or short.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.ui.run.CommentInfo;

final class MySharesPageCallback implements ResultCallback {
	final RunFriendsFragment owner;
	MySharesPageCallback(RunFriendsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String msg, Object data) {
		CommentInfo info = (CommentInfo) data;
		// This runs before the code is checked, so a failed request also ends the load-more state.
		owner.listView.finishLoadMore();
		switch (code) {
		case 0:
			if (info != null) {
				if (owner.myLatest != null) {
					owner.myLatest.addNewCommentInfo(info);
				} else {
					owner.myLatest = info;
				}
				owner.shareAdapter.appendInfo(info);
				// a short page means there is nothing more to load
				if (info.getShares().size() < owner.pageSize) {
					owner.listView.setLoadResult(false, owner.showAll);
				}
			} else {
				// A success with no data also ends paging. For example, with pageSize 10, a page
				// of 7 ends it and a page of 10 does not.
				owner.listView.setLoadResult(false, owner.showAll);
			}
			break;
		default:
			UiHelper.showRequestFailToast(owner.activity);
			break;
		}
	}
}
