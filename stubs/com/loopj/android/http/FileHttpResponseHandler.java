/*
 * Stand-in for android-async-http's FileHttpResponseHandler: AsyncHttpClient writes the body of a
 * GET to path and calls onStart, onSuccess or onFailure on the main looper. Subclasses override
 * them and call super.
 */
package com.loopj.android.http;

public class FileHttpResponseHandler {
	final String path;

	public FileHttpResponseHandler(String path) {
		this.path = path;
	}

	/** Start. */
	public void onStart() {
	}

	/** Failure. The file is deleted. content is the body text of a non-2xx answer, or null. */
	public void onFailure(Throwable error, String content) {
	}

	/** Success: the whole body is in the file. */
	public void onSuccess() {
	}
}
