/*
 * Routes the watch sync reports from BleManager into the open SyncingDialog, which it reaches
 * through the static SyncingDialog.current; reports are dropped while no dialog is open. A failure
 * switches the dialog to its failed state and sets cancelled, after which progress reports are
 * ignored. Each progress stage maps to a fixed percent range, shown as a ticking, animated or
 * static value.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.callback.LoginHandler;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.log.Logger;

final class SyncCallback implements LoginHandler
{
    private final LoginEntity loginEntity;
    
    SyncCallback(final LoginEntity loginEntity) {
        this.loginEntity = loginEntity;
    }
    
    @Override
    public final LoginEntity getLoginEntity() {
        return this.loginEntity;
    }
    
    @Override
    public final void onSyncFailed(final int code) {
        Logger.log("onSyncFail :" + code);
        // A report that comes after the dialog was closed has nothing to show.
        if (SyncingDialog.current == null) {
            return;
        }
        // Setting cancelled first makes every later onSyncProgress call a no-op, so a late stage
        // cannot overwrite the failure screen.
        SyncingDialog.current.cancelled = true;
        // Clearing running ends the timer chain, so the percent stays where the failure found it.
        SyncingDialog.current.stopProgress();
        if (SyncingDialog.current.titleText != null) {
            SyncingDialog.current.titleText.setText(R.string.sync_fail);
        }
        if (SyncingDialog.current.detailText != null) {
            SyncingDialog.current.detailText.setVisibility(View.GONE);
        }
        if (SyncingDialog.current.completeButton != null) {
            SyncingDialog.current.completeButton.setVisibility(View.VISIBLE);
        }
        // The failed dialog can then be closed by back or by a tap outside, as well as by the
        // complete button.
        SyncingDialog.current.setCancelable(true);
        SyncingDialog.current.setCanceledOnTouchOutside(true);
    }
    
    @Override
    public final void onSyncProgress(final int stage, final String durationText) {
        // -1 is the value setProgressAnimated treats as an unknown duration.
        int duration = -1;
        Logger.log("onSync :" + stage);
        if (SyncingDialog.current != null) {
            if (!SyncingDialog.current.cancelled) {
                switch (stage) {
                    case 0: {
                        // 100 of 100 lets refreshProgress switch the dialog to its completed
                        // state, and the timer is stopped.
                        SyncingDialog.current.setProgress(100, 100);
                        SyncingDialog.current.setStateText("同步成功");
                        SyncingDialog.current.stopProgress();
                        return;
                    }
                    case 1: {
                        // Stages 1 and 3 restart the one-per-tick timer in a narrow range, so the
                        // percent creeps toward the stage cap while that stage runs.
                        SyncingDialog.current.setProgress(98, 99);
                        SyncingDialog.current.setStateText("同步数据到本地");
                        SyncingDialog.current.startProgress();
                        return;
                    }
                    case 2: {
                        // durationText is the stage duration. A null or unparsable value keeps -1, so
                        // the range is set without animation.
                        if (durationText != null) {
                            try {
                                duration = Integer.parseInt(durationText);
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The 71 to 97 range is animated over the reported duration;
                        // setProgressAnimated stops any tick timer first.
                        SyncingDialog.current.setProgressAnimated(71, 97, duration);
                        SyncingDialog.current.setStateText("同步手表签到点数据");
                        return;
                    }
                    case 3: {
                        SyncingDialog.current.setProgress(69, 70);
                        SyncingDialog.current.setStateText("读取本地签到点数据");
                        SyncingDialog.current.startProgress();
                        return;
                    }
                    case 4: {
                        if (durationText != null) {
                            try {
                                duration = Integer.parseInt(durationText);
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        SyncingDialog.current.setProgressAnimated(25, 68, duration);
                        SyncingDialog.current.setStateText("同步手表跑步数据");
                        return;
                    }
                    case 5: {
                        // Stages 5, 6 and 7 only move the range; whichever timer is already
                        // running keeps running toward the new cap.
                        SyncingDialog.current.setProgress(21, 23);
                        SyncingDialog.current.setStateText("同步手表数据列表");
                        return;
                    }
                    case 6: {
                        SyncingDialog.current.setProgress(24, 25);
                        SyncingDialog.current.setStateText("读取本地跑步数据");
                        return;
                    }
                    case 7: {
                        SyncingDialog.current.setProgress(3, 20);
                        SyncingDialog.current.setStateText("同步手表设置数据");
                        return;
                    }
                    case 8: {
                        // Stage 8 changes only the state text, and the progress keeps its current
                        // range.
                        SyncingDialog.current.setStateText("初始化");
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
        }
    }
}
