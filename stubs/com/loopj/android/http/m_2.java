/*
 * Stand-in for the obfuscated android-async-http range spec "m_2": the byte offset a resumed
 * download starts from (the length of the partial file). The client "a" sends "Range: bytes=N-"
 * for it when N > 0.
 */
package com.loopj.android.http;

public class m_2 {
	private final long start;

	public m_2(long start) {
		this.start = start;
	}

	/** The start offset. */
	public long a() {
		return start;
	}
}
