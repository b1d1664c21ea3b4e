/*
 * Stand-in for android-async-http's range of a resumed download: the byte offset it starts from
 * (the length of the partial file). AsyncHttpClient sends "Range: bytes=N-" for it when N > 0.
 */
package com.loopj.android.http;

public class ByteRange {
	private final long start;

	public ByteRange(long start) {
		this.start = start;
	}

	/** The start offset. */
	public long getStart() {
		return start;
	}
}
