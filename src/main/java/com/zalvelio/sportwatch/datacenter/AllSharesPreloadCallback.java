/*
 * Stores a fresh all-shares result in allLatest and shows it only while the all tab is active.
 * Failures are ignored and leave the old cache in place.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.ui.run.CommentInfo;

final class AllSharesPreloadCallback implements ResultCallback {
	final RunFriendsFragment owner;
	AllSharesPreloadCallback(RunFriendsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String msg, Object data) {
		CommentInfo info = (CommentInfo) data;
		switch (code) {
		case 0:
			// On success the result replaces the cache, even when it is null.
			owner.allLatest = info;
			if (owner.showAll) {
				owner.showShares(owner.allLatest);
			}
			break;
		}
	}
}
