/*
 * Posts the text entered in the share dialog as a new share through SessionApi.postShare with the
 * two other arguments null; ShareResultCallback handles the reply.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.ShareTextListener;

final class ShareTextHandler implements ShareTextListener {
	final RunFriendsFragment fragment;



	ShareTextHandler(RunFriendsFragment runFriendsFragment) {
		this.fragment = runFriendsFragment;
	}

	@Override
	public void onTextEntered(String text) {
		SessionApi.postShare(fragment.activity, null, null, text, new ShareResultCallback(this));
	}
}
