/*
 * Hashes text into the lower-case hex MD5 string that RequestBuilder uses for its signatures. If
 * the digest or the UTF-8 encoding can't be obtained, the failure surfaces as an unchecked
 * IllegalStateException.
 */
package com.rennevio.sls_app.request;

import java.security.MessageDigest;

public class Crypto {
	/** The salt every sign key is made with. */
	public static final String SALT = "SIGN_SALT_PLACEHOLDER";

	/** The MD5 digest of the text, as 32 lower-case hex digits. */
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte in 0..255, so every byte gives exactly two
				// digits: byte -1 becomes 255, which prints as "ff". The 16 digest bytes therefore
				// always give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
