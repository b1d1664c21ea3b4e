package com.zalvelio.sportwatch.view;

/**
 * Fling thread that moves scrollOffset in one direction and requests redraws from off the UI
 * thread.
 */
final class PillarAnimThread extends Thread
{
    final DayStepPillarLayout layout;
    private final boolean forward;
    private final int targetSteps;
    
    PillarAnimThread(final DayStepPillarLayout layout, final int targetSteps, final boolean forward) {
        this.layout = layout;
        this.targetSteps = targetSteps;
        this.forward = forward;
    }
    
    @Override
    public final void run() {
        final int targetSteps = this.targetSteps;
        // Start speed grows with targetSteps and is at least 1. For example, 600 gives 2, which
        // decays to zero at i = 600, after 60 iterations.
        final float speed = Math.max(targetSteps / 300.0f, 1.0f);
        int i = 0;
        // Scroll with a decelerating speed until it reaches zero or the edge is hit
        while (i < targetSteps && !this.layout.touching) {
            i += 10;
            try {
                Thread.sleep(5L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            final float max = Math.max(speed - i / 300.0f, 0.0f);
            if (this.forward) {
                this.layout.scrollOffset += max;
            }
            else {
                this.layout.scrollOffset -= max;
            }
            // Stop after one last redraw when an edge is hit, all speed is lost or a new touch
            // begins.
            if (this.layout.clampScroll() || max == 0.0f || this.layout.touching) {
                this.layout.postInvalidate();
                break;
            }
            this.layout.postInvalidate();
        }
    }
}
