package com.zalvelio.sportwatch.view;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;

/**
 * Turns the result of a share request into a success or failure toast.
 */
final class ShareResultCallback implements ResultCallback {
    final SharePopup popup;
    
    ShareResultCallback(final SharePopup popup) {
        this.popup = popup;
    }
    
    @Override
    public final void onResult(final int n, final String s, final Object o) {
        // Success needs code 0 and a true result; every other combination shows the failure toast.
        if (n == 0 && (Boolean) o) {
            UiHelper.showToastRes(this.popup.activity.getApplicationContext(), R.string.share_success);
            return;
        }
        UiHelper.showToastRes(this.popup.activity.getApplicationContext(), R.string.share_fail);
    }
}
