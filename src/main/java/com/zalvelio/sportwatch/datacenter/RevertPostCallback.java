/*
 * Finishes a reply post the same way as a plain comment. The returned JSON becomes a Comments
 * object added to the adapter and to the loaded caches; otherwise a failure toast is shown.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.action.entity.ShareResult;
import com.zalvelio.sportwatch.http.util.JsonUtils;
import com.zalvelio.sportwatch.ui.run.Comments;

final class RevertPostCallback implements ResultCallback {
	
	final RevertInputListener parent;
	RevertPostCallback(RevertInputListener parent){
		this.parent = parent;
	}

	@Override
	public final void onResult(int code, String msg, Object data) {
		ShareResult result = (ShareResult) data;
		// Closes the indicator RevertInputListener opened, before the result is checked.
		UiHelper.dismissLoading();
		if (code == 0 && result != null) {
			Comments comment = JsonUtils.toObject(result.getResult(), Comments.class);
			parent.handler.owner.shareAdapter.addComment(comment);
			// allLatest and myLatest are updated separately because either may be null when its
			// tab has not loaded.
			if (parent.handler.owner.allLatest != null) {
				parent.handler.owner.allLatest.addComments(comment);
			}
			if (parent.handler.owner.myLatest != null) {
				parent.handler.owner.myLatest.addComments(comment);
			}
		} else {
			UiHelper.showRequestFailToast(parent.handler.owner.activity);
		}
	}
}
