package app.util;

/**
 * Checks typed counts before they are parsed. Both names answer whether the text is made of the
 * digits 0-9 only; an empty text passes, so the callers test its length themselves.
 */
public final class NumberInputChecker {

	private NumberInputChecker() {
	}

	public static boolean isNumeric(final String text) {
		// String.matches needs the whole text to match, so "12a" and full-width digits fail. A
		// long digit run still passes and can overflow int later.
		return text.matches("[0-9]*");
	}

	public static boolean isDigits(final String text) {
		return isNumeric(text);
	}
}
