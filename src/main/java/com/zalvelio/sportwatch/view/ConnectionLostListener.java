/*
 * Ends a SyncingDialog on a lost link by writing straight into its fields. It sets the cancelled
 * flag, stops the progress, swaps the detail text for the complete button and lets the user
 * dismiss the dialog.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;

/**
 * Turns a -1 connection result into the sync-failed state. Other codes are ignored.
 */
final class ConnectionLostListener implements ConnectionListener
{
    final SyncingDialog dialog;
    
    ConnectionLostListener(final SyncingDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onConnect(final int state, final DeviceInfo deviceInfo) {
        if (state == -1) {
            // Setting cancelled makes SyncCallback ignore any later stage reports.
            this.dialog.cancelled = true;
            this.dialog.stopProgress();
            // Each view is null-checked, so a dialog whose views are unset still gets the flag and
            // becomes cancelable.
            if (this.dialog.titleText != null) {
                this.dialog.titleText.setText(R.string.sync_fail);
            }
            if (this.dialog.detailText != null) {
                this.dialog.detailText.setVisibility(View.GONE);
            }
            if (this.dialog.completeButton != null) {
                this.dialog.completeButton.setVisibility(View.VISIBLE);
            }
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(true);
        }
    }
}
