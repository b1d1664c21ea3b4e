/*
 * Bridges a range-download library's events to an ApkDownloader task and the DownloadCallback it
 * holds. Progress becomes a whole percentage that only ever rises. Success moves the temp file
 * into place and ends the download before the callback hears of it. Failure ends the download and
 * reports whether the task was cancelled.
 */
package com.zalvelio.sportwatch.http.action;

import com.zalvelio.sportwatch.log.Logger;
import com.loopj.android.http.RangeDownloadListener;

final class DownloadTaskListener implements RangeDownloadListener
{
    final ApkDownloader	task;
    
    DownloadTaskListener(ApkDownloader task)
    {
        this.task = task;
    }
    
    @Override
    public final void onProgress(long currentSize, long totalSize)
    {
        // Example: 512 of 2048 bytes gives 25.0, cut to 25 by the int cast. A totalSize of 0
        // yields Infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
        float percentage = ((float)currentSize / (float)totalSize) * 100;
        int percent = (int) percentage;
        boolean updateProgress = false;
        // Only a higher percentage is stored and forwarded, so repeated or lower readings don't
        // fire the listener again.
        if (percent > task.progress) {
            task.progress = percent;
            updateProgress = true;
        }
        if (task.listener != null && updateProgress)
        {
            task.listener.onProgress(task.progress);
        }
        
    }
    
    @Override
    public final void onSuccess()
    {
        Logger.log("onDownloadSuccess");
        // The temp file is moved first, then the download is ended, and only then is the listener
        // told of success.
        ApkDownloader.moveTempFileToApk(task);
        ApkDownloader.endDownloading(task);
        if (task.listener != null)
        {
            task.listener.onSuccess();
        }
    }
    
    @Override
    public final void onFailure(Throwable error, String content)
    {
        ApkDownloader.endDownloading(task);
        Logger.log("onDownloadFail :" + error + ",content： " + content);
        if (task.listener != null)
        {
            // Failure reaches the listener only through onFinished, carrying the task's cancelled
            // flag. onSuccess is not called on this path.
            task.listener.onFinished(task.cancelled);
        }
    }
    
    @Override
    public final void onStart()
    {
    	Logger.log("onDownloadStart");
    }
    
}
