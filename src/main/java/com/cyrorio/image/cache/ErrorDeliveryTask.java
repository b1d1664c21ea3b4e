/*
 * Runs on the main thread after a load fails, walking the task's listeners and skipping nulls;
 * ImageLoadListener declares no methods, so no listener is invoked.
 */
package com.cyrorio.image.cache;

final class ErrorDeliveryTask implements Runnable {
    final ImageLoadTask task;
    private final String errorMessage;

    ErrorDeliveryTask(ImageLoadTask task, String errorMessage) {
        this.task = task;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        ImageLoadTask task = this.task;
        String errorMessage = this.errorMessage;

        for (ImageLoadListener listener : task.listeners) {
            if (listener != null) {
                String url = task.url;
            }
        }
    }
}
