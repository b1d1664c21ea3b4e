package com.zalvelio.sportwatch.http.digest;

import android.util.Base64;

/**
 * Base64 without line breaks: the password digest and the user's photo travel as text.
 */
public final class BytesEncoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
