package com.zalvelio.sportwatch.http;

final class ReleaseTask implements Runnable {
	
    final VersionDownloadHandler checker;
    
    ReleaseTask(VersionDownloadHandler VersionDownloadHandler) {
	    this.checker = VersionDownloadHandler;
    }

    @Override
    public final void run() {
	    VersionChecker.releaseChecker(this.checker.versionChecker);
    }
}
