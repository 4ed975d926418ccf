package app.util;

import android.app.Activity;

import net.obdefen.util.string.IneCrypt;

/**
 * The player's rice (稲) balance, read from the encrypted store through IneCrypt. The callers name
 * the same read getGold, getBalance, getAmount and getPoints; getGolds gives it as an int.
 */
public final class GoldUtil {

	private GoldUtil() {
	}

	/**
	 * Each call reads the store again; nothing is cached here.
	 */
	public static long getGold(final Activity activity) {
		return IneCrypt.getInePoints(activity);
	}

	public static long getBalance(final Activity activity) {
		return getGold(activity);
	}

	public static long getAmount(final Activity activity) {
		return getGold(activity);
	}

	public static long getPoints(final Activity activity) {
		return getGold(activity);
	}

	/**
	 * The cast keeps the low 32 bits, so a balance above 2147483647 wraps, possibly to a negative
	 * number.
	 */
	public static int getGolds(final Activity activity) {
		return (int) getGold(activity);
	}
}
