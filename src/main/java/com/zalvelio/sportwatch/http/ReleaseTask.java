/*
 * A Runnable that passes its handler's checker to VersionChecker.offerUpdate, so that call can be
 * queued to run later.
 */
package com.zalvelio.sportwatch.http;

final class ReleaseTask implements Runnable {
	
    final VersionDownloadHandler handler;
    
    ReleaseTask(VersionDownloadHandler handler) {
	    this.handler = handler;
    }

    @Override
    public final void run() {
	    VersionChecker.offerUpdate(this.handler.checker);
    }
}
