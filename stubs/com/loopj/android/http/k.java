/*
 * Stand-in for the obfuscated android-async-http response handler "k". The client "a" calls it on
 * its worker thread: a(...) with the whole body on a 2xx answer, a_(...) on a transport error or a
 * non-2xx answer. Subclasses override the two methods.
 */
package com.loopj.android.http;

public abstract class k {
	/** Success. data holds exactly byteCount bytes; charset comes from Content-Type, or is null. */
	public void a(byte[] data, int byteCount, String charset) {
	}

	/** Failure. content is the body text of a non-2xx answer, or null. */
	public void a_(Throwable error, String content) {
	}
}
