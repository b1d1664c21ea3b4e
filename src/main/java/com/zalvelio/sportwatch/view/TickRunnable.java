/*
 * Runs one tick of SyncingDialog's stepwise progress: progress goes up by one, capped at
 * maxProgress, and the display refreshes before the next tick is scheduled.
 */
package com.zalvelio.sportwatch.view;

final class TickRunnable implements Runnable {
    final SyncingDialog dialog;
    
    TickRunnable(final SyncingDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        ++this.dialog.progress;
        if (this.dialog.progress > this.dialog.maxProgress) {
            this.dialog.progress = this.dialog.maxProgress;
        }
        else if (this.dialog.progress > this.dialog.maxProgress - 5) {
            // Slow down when close to the current stage's limit
            this.dialog.tickDelay = 1500L;
        }
        else {
            this.dialog.tickDelay = 1000L;
        }
        this.dialog.refreshProgress();
        this.dialog.scheduleTick();
    }
}
