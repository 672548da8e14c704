/*
 * Produces a lowercase hex SHA-256 digest of four values joined by colons.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtil {

	/**
	 * Hex SHA-256 of the four parts joined with ":".
	 */
	public static String computeHash(String prefix, String name, int value, String suffix) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		// The int is written in decimal, so ("a", "b", 7, "c") hashes the bytes of "a:b:7:c". A
		// null string part becomes the text "null".
		byte[] hash = digest.digest((prefix + ":" + name + ":" + value + ":" + suffix).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : hash) {
			// %02x keeps leading zeros, so each byte gives two characters and the result is always
			// 64 characters long.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
