/*
 * Stand-in for android-async-http's response handler of a POST. AsyncHttpClient calls it on its
 * worker thread: onSuccess with the whole body on a 2xx answer, onFailure on a transport error or
 * a non-2xx answer. Subclasses override the two methods.
 */
package com.loopj.android.http;

public abstract class AsyncHttpResponseHandler {
	/** Success. data holds exactly byteCount bytes; charset comes from Content-Type, or is null. */
	public void onSuccess(byte[] data, int byteCount, String charset) {
	}

	/** Failure. content is the body text of a non-2xx answer, or null. */
	public void onFailure(Throwable error, String content) {
	}
}
