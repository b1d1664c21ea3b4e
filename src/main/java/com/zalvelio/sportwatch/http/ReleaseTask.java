package com.zalvelio.sportwatch.http;

final class ReleaseTask implements Runnable {
	
    final VersionDownloadHandler checker;
    
    ReleaseTask(VersionDownloadHandler VersionDownloadHandler) {
	    this.checker = VersionDownloadHandler;
    }

    @Override
    public final void run() {
	    VersionChecker.access$1900(this.checker.checker);
    }
}
