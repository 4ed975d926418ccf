package app.text;

/**
 * Message text around a number: prefix, the number, suffix, left open for more appends.
 */
public final class StringHelper {

	private StringHelper() {
	}

	public static StringBuilder builder(final int value, final String prefix, final String suffix) {
		// For example, 5 with "x" and " left" gives "x5 left".
		return new StringBuilder(prefix).append(value).append(suffix);
	}
}
