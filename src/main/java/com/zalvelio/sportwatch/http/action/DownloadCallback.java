/*
 * Receives a download's progress in percent, its success, and its end.
 */
package com.zalvelio.sportwatch.http.action;

public abstract interface DownloadCallback
{
    public abstract void onSuccess();
    
    public abstract void onProgress(int percent);
    
    public abstract void onFinished(boolean canceled);
}
