/*
 * Stand-in for android-async-http's listener of a resumable download
 * (FileRangeHttpResponseHandler). All calls arrive on the main looper.
 */
package com.loopj.android.http;

public interface RangeDownloadListener {
	/** Progress: bytes of the file so far, and the full length (-1 if unknown). */
	void onProgress(long current, long total);

	/** Success: the file is complete. */
	void onSuccess();

	/** Failure, also after a cancel. content is the body text of a non-2xx answer, or null. */
	void onFailure(Throwable error, String content);

	/** Start. */
	void onStart();
}
