/*
 * Shows the share success toast only when the result code is 0 and the data is true; any other
 * result shows the failure toast.
 */
package com.zalvelio.sportwatch.view;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;

final class ShareResultCallback implements ResultCallback {
    final SharePopup popup;
    
    ShareResultCallback(final SharePopup popup) {
        this.popup = popup;
    }
    
    @Override
    public final void onResult(final int code, final String msg, final Object data) {
        // With code 0 the data is cast and unboxed, so it must then be a non-null Boolean. Other
        // codes never touch it.
        if (code == 0 && (Boolean) data) {
            UiHelper.showToastRes(this.popup.activity.getApplicationContext(), R.string.share_success);
            return;
        }
        UiHelper.showToastRes(this.popup.activity.getApplicationContext(), R.string.share_fail);
    }
}
