/*
 * Finishes a share deletion. On success it drops the share from both cached feeds and the adapter,
 * resets the list's load state from what is left and shows a success toast. Otherwise it shows a
 * failure toast.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.ui.run.Shares;

final class DeleteShareCallback implements ResultCallback {
	final DeleteShareConfirmListener parent;
	private final Shares info;
	DeleteShareCallback(DeleteShareConfirmListener parent, Shares info) {
		this.parent = parent;
		this.info = info;
	}

	@Override
	public final void onResult(int code, String msg, Object data) {
		Boolean result = (Boolean) data;
		UiHelper.dismissLoading();
		// With code 0, any non-null Boolean counts as success.
		if (code == 0 && result != null) {
			if (parent.handler.owner.allLatest != null) {
				parent.handler.owner.allLatest.removeShare(info);
			}
			if (parent.handler.owner.myLatest != null) {
				parent.handler.owner.myLatest.removeShare(info);
			}
			parent.handler.owner.shareAdapter.removeShare(info);
			// Passes false once the adapter is empty. For example, deleting the only remaining
			// share gives a count of 0 and so false.
			parent.handler.owner.listView.setLoadResult(parent.handler.owner.shareAdapter.getCount() != 0, parent.handler.owner.showAll);
			UiHelper.showToastRes(parent.handler.owner.activity, R.string.del_success);
		} else {
			UiHelper.showToastRes(parent.handler.owner.activity, R.string.del_fail);
		}
	}
}
