/*
 * Carries one download progress value onto the manager's handler and sets it on the dialog's
 * progress bar, whose maximum is 100.
 */
package com.zalvelio.sportwatch.http;

final class ProgressUpdateRunnable implements Runnable {
	final UpdateDownloadCallback parent;
	private final int progress;
	
	ProgressUpdateRunnable(UpdateDownloadCallback parent, int progess) {
		this.parent = parent;
		this.progress = progess;
	}
	
	@Override
	public final void run() {
		parent.dialog.progressBar.setProgress(progress);
	}
}
