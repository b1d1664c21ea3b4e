/*
 * Runs one tick of SyncingDialog's animated progress. currentProgress grows by increment, and once
 * it is a whole unit ahead, progress takes its integer part, capped at maxProgress, and the
 * display refreshes. The runnable always reschedules itself, and that does nothing once running is
 * false.
 */
package com.zalvelio.sportwatch.view;

final class SmoothStepRunnable implements Runnable {
    final SyncingDialog dialog;
    
    SmoothStepRunnable(final SyncingDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        this.dialog.currentProgress += this.dialog.increment;
        if (this.dialog.currentProgress - this.dialog.progress >= 1.0f) {
            this.dialog.progress = (int)this.dialog.currentProgress;
            if (this.dialog.progress > this.dialog.maxProgress) {
                this.dialog.progress = this.dialog.maxProgress;
            }
            this.dialog.refreshProgress();
        }
        this.dialog.scheduleSmoothStep();
    }
}
