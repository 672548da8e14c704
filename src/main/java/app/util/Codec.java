/*
 * Turns text into its UTF-8 bytes; a null argument throws a NullPointerException.
 */
package app.util;

import java.nio.charset.StandardCharsets;

public abstract class Codec {

	public static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
