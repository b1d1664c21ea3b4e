/*
 * Stand-in for the obfuscated android-async-http listener "i" of a resumable download
 * (FileRangeHttpResponseHandler). All calls arrive on the main looper.
 */
package com.loopj.android.http;

public interface i {
	/** Progress: bytes of the file so far, and the full length (-1 if unknown). */
	void a(long current, long total);

	/** Success: the file is complete. */
	void a();

	/** Failure, also after a cancel. content is the body text of a non-2xx answer, or null. */
	void a(Throwable error, String content);

	/** Start. */
	void b();
}
