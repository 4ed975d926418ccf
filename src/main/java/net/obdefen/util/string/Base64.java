package net.obdefen.util.string;

import java.io.IOException;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks) for the encrypted values kept in the
 * defaults table.
 */
public final class Base64 {

	private Base64() {
	}

	public static String encodeBytes(final byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	/**
	 * Text that is not Base64 throws IOException, which the callers catch with the cipher errors.
	 */
	public static byte[] decode(final String s) throws IOException {
		try {
			// The MIME decoder skips line breaks in the stored text. encodeBytes writes none.
			return java.util.Base64.getMimeDecoder().decode(s);
		} catch (final IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
