/*
 * Stand-in for android-async-http's FileRangeHttpResponseHandler: the target of a resumable GET
 * into tempPath, whose bytes from start on come from a 206 answer. It passes start, progress,
 * success and failure on to its RangeDownloadListener on the main looper, and only the first end
 * (success or failure) of a download.
 */
package com.loopj.android.http;

public class FileRangeHttpResponseHandler {
	final String path;
	final long start;
	private final RangeDownloadListener listener;
	private boolean ended; // read and written on the main looper only

	public FileRangeHttpResponseHandler(String tempPath, long start, RangeDownloadListener listener) {
		this.path = tempPath;
		this.start = start;
		this.listener = listener;
	}

	void started() {
		AsyncHttpClient.toMain(() -> listener.onStart());
	}

	void progress(long current, long total) {
		AsyncHttpClient.toMain(() -> {
			if (!ended) {
				listener.onProgress(current, total);
			}
		});
	}

	/** Success when error is null, failure otherwise. */
	void end(Throwable error, String content) {
		AsyncHttpClient.toMain(() -> {
			if (ended) {
				return;
			}
			ended = true;
			if (error == null) {
				listener.onSuccess();
			} else {
				listener.onFailure(error, content);
			}
		});
	}
}
