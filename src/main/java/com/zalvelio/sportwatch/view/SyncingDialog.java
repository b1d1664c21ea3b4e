/*
 * A modal dialog that shows watch sync progress and starts the sync itself. showAndSync publishes
 * the dialog as the static current for SyncCallback, shows it and calls BleManager.sync. Stage
 * reports then set percent ranges. Between reports, a main-looper Handler advances the percent
 * with TickRunnable or SmoothStepRunnable, and each reschedules itself only while running is true.
 * Reaching 100 or a failure makes the dialog cancelable and shows the complete button, which
 * dismisses it.
 */
package com.zalvelio.sportwatch.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.cyrorio.lib.view.NumberProgressBar;

public final class SyncingDialog extends BaseDialog
{
    /**
     * Set by showAndSync, and cleared when the dialog closes.
     */
    static SyncingDialog current;
    private TextView progressStateText;
    private NumberProgressBar progressBar;
    TextView titleText;
    private TextView percentText;
    TextView detailText;
    Button completeButton;
    /**
     * This is the displayed percent; maxProgress is the cap of the current stage, which neither
     * runnable goes past.
     */
    int progress;
    int maxProgress = 100;
    /**
     * Fraction added to currentProgress on each smooth step; currentProgress keeps the fractional
     * total that progress follows only in whole units.
     */
    float increment;
    float currentProgress;
    /**
     * Delay in ms between ticks of either runnable; TickRunnable changes it near a stage cap.
     */
    long tickDelay = 1000L;
    private Handler handler;
    /**
     * Gate for both timers: the runnables reschedule only while it is true, and stopProgress
     * clears it.
     */
    private boolean running;
    /**
     * Set on failure; SyncCallback then ignores progress reports.
     */
    boolean cancelled = false;
    private ConnectionListener syncListener;
    
    private SyncingDialog(final Context context) {
        super(context);
        this.syncListener = new ConnectionLostListener(this);
        this.running = false;
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Runnables are posted to the main looper, so they update views on the UI thread.
        this.handler = new Handler(context.getMainLooper());
        // The listener stays registered until the dialog closes.
        BleManager.getInstance().register(this.syncListener);
    }
    
    public static void showAndSync(final Activity activity, final LoginEntity loginEntity) {
        (SyncingDialog.current = new SyncingDialog(activity)).progress = 0;
        SyncingDialog.current.maxProgress = 100;
        SyncingDialog.current.tickDelay = 1000L;
        // Each view is checked for null, since it is set only once onContentReady has run.
        if (SyncingDialog.current.detailText != null) {
            SyncingDialog.current.detailText.setVisibility(View.VISIBLE);
        }
        if (SyncingDialog.current.completeButton != null) {
            SyncingDialog.current.completeButton.setVisibility(View.GONE);
        }
        if (SyncingDialog.current.titleText != null) {
            SyncingDialog.current.titleText.setText(R.string.sync_ing);
        }
        SyncingDialog.current.setCancelable(false);
        SyncingDialog.current.setCanceledOnTouchOutside(false);
        SyncingDialog.current.refreshProgress();
        SyncingDialog.current.show();
        final SyncCallback syncCallback = new SyncCallback(loginEntity);
        SyncingDialog.current.setProgress(0, 2);
        SyncingDialog.current.startProgress();
        // The tick starts first: with no watch connected, sync reports the failure at once, and
        // that report must be able to stop it.
        BleManager.getInstance().sync(syncCallback);
    }
    
    final void scheduleSmoothStep() {
        // Once running is false, the chain of posted runnables ends at its next run.
        if (this.running) {
            this.handler.postDelayed(new SmoothStepRunnable(this), this.tickDelay);
        }
    }
    
    final void scheduleTick() {
        if (this.running) {
            this.handler.postDelayed(new TickRunnable(this), this.tickDelay);
        }
    }
    
    final void refreshProgress() {
        if (this.progressBar != null) {
            this.progressBar.setProgress(this.progress);
        }
        if (this.percentText != null) {
            this.percentText.setText(this.progress + "%");
        }
        // Only exactly 100 counts as complete; a stage cap below 100 never triggers this.
        if (this.progress == 100) {
            if (this.titleText != null) {
                this.titleText.setText(R.string.sync_completed);
            }
            if (this.detailText != null) {
                this.detailText.setVisibility(View.GONE);
            }
            if (this.completeButton != null) {
                this.completeButton.setVisibility(View.VISIBLE);
            }
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
        }
    }
    
    @Override
    protected final View createContentView(final LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_syncing, null);
    }
    
    public final void setProgress(final int progress, final int maxProgress) {
        this.progress = progress;
        this.maxProgress = maxProgress;
        this.refreshProgress();
    }
    
    /**
     * duration is the stage length. A value of -1 or 0 means unknown, and the values are set directly.
     */
    public final void setProgressAnimated(final int progress, final int maxProgress, final int duration) {
        if (duration == -1 || duration == 0) {
            this.setProgress(progress, maxProgress);
            return;
        }
        // Any tick timer is stopped first, so only the smooth-step chain advances the percent
        // during this stage.
        this.stopProgress();
        this.currentProgress = (float)progress;
        this.progress = progress;
        this.maxProgress = maxProgress;
        this.running = true;
        // Spread the range evenly over duration * 10 ticks
        this.increment = (maxProgress - progress) / (float)(duration * 10);
        // For example, 25 to 68 with duration = 43 gives 43 / 430 = 0.1 per tick, which is one percent
        // every ten ticks.
        this.scheduleSmoothStep();
    }
    
    @Override
    protected final void onContentReady(final View view) {
        this.progressBar = (NumberProgressBar)view.findViewById(R.id.progressBar);
        this.progressStateText = (TextView)view.findViewById(R.id.tv_progressstate);
        this.titleText = (TextView)view.findViewById(R.id.tv_title);
        this.percentText = (TextView)view.findViewById(R.id.tv_progress);
        this.detailText = (TextView)view.findViewById(R.id.tv_detail);
        this.completeButton = (Button)view.findViewById(R.id.btn_complete);
        this.bindClickListeners(view, new int[]{R.id.btn_complete});
        // The bar's maximum stays 100, so stage caps limit only the runnables, not the bar's
        // scale.
        this.progressBar.setMax(100);
        // The state text view starts hidden; setStateText still updates its text.
        this.progressStateText.setVisibility(View.GONE);
    }
    
    public final void setStateText(final String text) {
        if (this.progressStateText != null) {
            this.progressStateText.setText(text);
        }
    }
    
    public final void startProgress() {
        // stopProgress always clears running, so the check below always passes and one new tick
        // chain starts.
        this.stopProgress();
        if (!this.running) {
            this.running = true;
            this.scheduleTick();
        }
    }
    
    public final void stopProgress() {
        this.running = false;
        this.handler.removeMessages(0);
    }
    
    @Override
    public final void onClick(final View view) {
        if (view == this.completeButton) {
            this.dismiss();
        }
    }
    
    @Override
    protected final void onStop() {
        super.onStop();
        // However the dialog closes (the complete button, back, or a tap outside once it may be
        // cancelled), this unregisters the listener and drops the static reference.
        BleManager.getInstance().unregister(this.syncListener);
        SyncingDialog.current = null;
    }
}
