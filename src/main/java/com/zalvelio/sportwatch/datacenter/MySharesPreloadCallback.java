/*
 * Stores a fresh result of the user's own shares in myLatest and shows it only while the all tab
 * is not active. Failures are ignored and leave the old cache.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.ui.run.CommentInfo;

final class MySharesPreloadCallback implements ResultCallback {
	final RunFriendsFragment owner;
	MySharesPreloadCallback(RunFriendsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String msg, Object data) {
		CommentInfo info = (CommentInfo) data;
		switch (code) {
		case 0:
			// On success the result replaces the cache, even when it is null.
			owner.myLatest = info;
			if (!owner.showAll) {
				owner.showShares(owner.myLatest);
			}
			break;
		}
	}
}
