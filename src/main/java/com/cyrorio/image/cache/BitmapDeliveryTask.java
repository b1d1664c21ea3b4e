/*
 * Runs on the main thread after a bitmap loads, walking the task's listeners and skipping nulls;
 * ImageLoadListener declares no methods, so no listener is invoked.
 */
package com.cyrorio.image.cache;

import android.graphics.Bitmap;

final class BitmapDeliveryTask implements Runnable {
    final ImageLoadTask task;
    private final Bitmap bitmap;

    BitmapDeliveryTask(ImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ImageLoadTask task = this.task;
        Bitmap bitmap = this.bitmap;

        for (ImageLoadListener listener : task.listeners) {
            if (listener != null) {
                String url = task.url;
            }
        }
    }
}
