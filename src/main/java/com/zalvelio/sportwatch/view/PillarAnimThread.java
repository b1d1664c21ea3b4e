package com.zalvelio.sportwatch.view;

/**
 * Fling thread that moves scrollOffset in one direction and requests redraws from off the UI
 * thread.
 */
final class PillarAnimThread extends Thread
{
    final DayStepPillarLayout layout;
    private final boolean forward;
    private final int velocity;
    
    PillarAnimThread(final DayStepPillarLayout layout, final int velocity, final boolean forward) {
        this.layout = layout;
        this.velocity = velocity;
        this.forward = forward;
    }
    
    @Override
    public final void run() {
        // Start speed grows with velocity and is at least 1. For example, 600 gives 2, which
        // decays to zero at i = 600, after 60 iterations.
        final float speed = Math.max(velocity / 300.0f, 1.0f);
        int i = 0;
        // Scroll with a decelerating speed until it reaches zero or the edge is hit
        while (i < velocity && !this.layout.touching) {
            i += 10;
            try {
                Thread.sleep(5L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            final float currentSpeed = Math.max(speed - i / 300.0f, 0.0f);
            if (this.forward) {
                this.layout.scrollOffset += currentSpeed;
            }
            else {
                this.layout.scrollOffset -= currentSpeed;
            }
            // Stop after one last redraw when an edge is hit, all speed is lost or a new touch
            // begins.
            if (this.layout.clampScroll() || currentSpeed == 0.0f || this.layout.touching) {
                this.layout.postInvalidate();
                break;
            }
            this.layout.postInvalidate();
        }
    }
}
