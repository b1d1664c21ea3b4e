/*
 * Stand-in for the obfuscated android-async-http FileRangeHttpResponseHandler: the target of a
 * resumable GET into tempPath, whose bytes from start on come from a 206 answer. It passes start,
 * progress, success and failure on to the listener "i" on the main looper, and only the first end
 * (success or failure) of a download.
 */
package com.loopj.android.http;

public class FileRangeHttpResponseHandler {
	final String path;
	final long start;
	private final i listener;
	private boolean ended; // read and written on the main looper only

	public FileRangeHttpResponseHandler(String tempPath, long start, i listener) {
		this.path = tempPath;
		this.start = start;
		this.listener = listener;
	}

	void started() {
		a.toMain(() -> listener.b());
	}

	void progress(long current, long total) {
		a.toMain(() -> {
			if (!ended) {
				listener.a(current, total);
			}
		});
	}

	/** Success when error is null, failure otherwise. */
	void end(Throwable error, String content) {
		a.toMain(() -> {
			if (ended) {
				return;
			}
			ended = true;
			if (error == null) {
				listener.a();
			} else {
				listener.a(error, content);
			}
		});
	}
}
