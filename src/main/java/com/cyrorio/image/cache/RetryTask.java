/*
 * Runs on the main thread after an out-of-memory failure, repeating the disk decode for the same
 * task's url once.
 */
package com.cyrorio.image.cache;

final class RetryTask implements Runnable {
    final ImageLoadTask task;

    RetryTask(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.loadFromDisk(task.url);
    }
}
