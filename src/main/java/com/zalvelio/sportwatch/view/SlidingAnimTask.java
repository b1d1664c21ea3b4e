/*
 * Animates SlidingLayout between its open and closed positions. doInBackground computes frame
 * offsets on a worker thread and publishes each one, and onProgressUpdate applies them as
 * translationX on the UI thread. onPostExecute then snaps both views to their exact end positions.
 * The expanded flag picks the direction.
 */
package com.zalvelio.sportwatch.view;

import android.os.AsyncTask;

import com.zalvelio.sportwatch.dialog.Dimens;
import com.nineoldandroids.view.ViewHelper;

final class SlidingAnimTask extends AsyncTask
{
    final SlidingLayout layout;
    
    SlidingAnimTask(final SlidingLayout layout) {
        this.layout = layout;
    }
    
    @Override
    protected final Object doInBackground(final Object... array) {
        // A task started while another is animating publishes no frames, but it still reaches
        // onPostExecute, which snaps the views to the target for the current expanded value.
        if (this.layout.animating) {
            return 0.0f;
        }
        this.layout.animating = true;
        // Pixels moved per frame: the configured slide speed divided by 100, scaled by the font
        // density. For example, speed 500 at density 2 gives 10 px, so a 300 px left view opens in
        // 30 frames.
        float step = Dimens.getSlideSpeed(this.layout.getContext()) / 100.0f * this.layout.getContext().getResources().getDisplayMetrics().scaledDensity;
        SlidingLayout.clearPressedState(this.layout);
        // The content view moves a full step per frame, the left view follows at half speed
        if (this.layout.expanded) {
            float measuredWidth = this.layout.leftView.getMeasuredWidth();
            float leftX = -this.layout.leftView.getMeasuredWidth() / 2;
            float contentX = 0.0f;
            while (contentX < measuredWidth) {
                contentX += step;
                leftX += step / 2.0f;
                if (contentX > measuredWidth) {
                    contentX = measuredWidth;
                }
                this.publishProgress(new Float[]{contentX, leftX});
                SlidingLayout.sleepShortly();
            }
        }
        else {
            float contentX = this.layout.leftView.getMeasuredWidth();
            float leftX = 0.0f;
            while (contentX > 0.0f) {
                contentX -= step;
                leftX -= step / 2.0f;
                if (contentX < 0.0f) {
                    contentX = 0.0f;
                }
                this.publishProgress(new Float[]{contentX, leftX});
                SlidingLayout.sleepShortly();
            }
        }
        this.layout.animating = false;
        return 0.0f;
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        // Only contentX is clamped in the loop, so the end positions are set here directly. Open
        // puts the content at the left view's width and the left view at 0.
        if (this.layout.expanded) {
            ViewHelper.setTranslationX(this.layout.contentView, this.layout.leftView.getMeasuredWidth());
            ViewHelper.setTranslationX(this.layout.leftView, 0.0f);
            return;
        }
        ViewHelper.setTranslationX(this.layout.contentView, 0.0f);
        ViewHelper.setTranslationX(this.layout.leftView, -this.layout.leftView.getMeasuredWidth() / 2);
    }
    
    @Override
    protected final void onProgressUpdate(final Object... array) {
        final Float[] offsets = (Float[])array;
        ViewHelper.setTranslationX(this.layout.contentView, offsets[0]);
        ViewHelper.setTranslationX(this.layout.leftView, offsets[1]);
    }
}
