/*
 * Stand-in for the obfuscated android-async-http FileHttpResponseHandler: the client "a" writes the
 * body of a GET to path and calls a() (start), b() (success) or a(Throwable, String) (failure) on
 * the main looper. Subclasses override them and call super.
 */
package com.loopj.android.http;

public class FileHttpResponseHandler {
	final String path;

	public FileHttpResponseHandler(String path) {
		this.path = path;
	}

	/** Start. */
	public void a() {
	}

	/** Failure. The file is deleted. content is the body text of a non-2xx answer, or null. */
	public void a(Throwable error, String content) {
	}

	/** Success: the whole body is in the file. */
	public void b() {
	}
}
