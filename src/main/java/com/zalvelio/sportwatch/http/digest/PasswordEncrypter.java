/*
 * Digests bytes with MD5 and returns the digest as encoded by BytesEncoder. It returns null when
 * the platform has no MD5 implementation.
 */
package com.zalvelio.sportwatch.http.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PasswordEncrypter {
	
	public PasswordEncrypter() {
	}

	public static String encrypt(byte[] data) {
		byte[] digest = md5(data);
		if (digest != null) {
			return BytesEncoder.encode(digest);
		}
		return null;
	}

	private static byte[] md5(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The whole array is digested, so a null array fails here with an exception rather
			// than returning null.
			digest.update(data, 0, data.length);
			byte[] result = digest.digest();
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

}
