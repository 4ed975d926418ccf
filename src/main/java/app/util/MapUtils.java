package app.util;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Map;

import app.ui.GameDatabase;

/**
 * Small helpers shared by the screens: reading values out of the row maps, filling row maps from
 * a cursor, building message texts, and showing a custom dialog. The callers name one helper under
 * several names (equalsValue, valueEquals, …); each of those is listed with the one it stands for.
 */
public final class MapUtils {

	/**
	 * Static helpers only; the class is never instantiated.
	 */
	private MapUtils() {
	}

	// ---- 値の読み出し ----

	/** True when the row holds value under key, compared as text. */
	public static boolean equalsValue(final Map<?, ?> map, final String key, final String value) {
		// A missing key or a null value throws NullPointerException. Any value type compares by
		// its toString, so an Integer 5 equals "5" but not "05".
		return map.get(key).toString().equals(value);
	}

	public static boolean valueEquals(final Map<?, ?> map, final String key, final String value) {
		return equalsValue(map, key, value);
	}

	public static boolean hasValue(final Map<?, ?> map, final String key, final String value) {
		return equalsValue(map, key, value);
	}

	public static boolean matchesValue(final Map<?, ?> map, final String key, final String value) {
		return equalsValue(map, key, value);
	}

	public static boolean matches(final Map<?, ?> map, final String key, final String value) {
		return equalsValue(map, key, value);
	}

	public static boolean hasEntry(final Map<?, ?> map, final String key, final String value) {
		return equalsValue(map, key, value);
	}

	/** The value under key as an int; the rows hold Integer or text. */
	public static int getInt(final String key, final Map<?, ?> map) {
		// The text must be a plain int: "-3" and "+12" parse, while "12.0", " 12" or anything past
		// 2147483647 throw NumberFormatException. A missing key throws NullPointerException.
		return Integer.parseInt(map.get(key).toString());
	}

	public static int getInt(final Map<?, ?> map, final String key) {
		return getInt(key, map);
	}

	public static int getIntValue(final String key, final Map<?, ?> map) {
		return getInt(key, map);
	}

	public static int getIntValue(final Map<?, ?> map, final String key) {
		return getInt(key, map);
	}

	public static int parseIntValue(final String key, final Map<?, ?> map) {
		return getInt(key, map);
	}

	public static int readInt(final Map<?, ?> map, final String key) {
		return getInt(key, map);
	}

	public static int intValue(final Map<?, ?> map, final String key) {
		return getInt(key, map);
	}

	/** The value under key as a double: coordinates, and dates kept as epoch milliseconds. */
	public static double getNumber(final String key, final Map<?, ?> map) {
		// Double.parseDouble allows surrounding spaces and forms like "1e3". Whole numbers up to
		// 2^53 (about 9.0e15) stay exact, so millisecond counts come back unchanged.
		return Double.parseDouble(map.get(key).toString());
	}

	public static double getDouble(final String key, final Map<?, ?> map) {
		return getNumber(key, map);
	}

	public static double getValue(final String key, final Map<?, ?> map) {
		return getNumber(key, map);
	}

	// ---- カーソルから行を作る ----

	/** Puts value under key and gives the int in column. */
	public static Integer putThenRead(final Map map, final String key, final String value, final Cursor cursor, final int column) {
		// The put comes before the read, so the map already holds value if cursor.getInt throws.
		map.put(key, value);
		return cursor.getInt(column);
	}

	public static Integer putReadInt(final Map map, final String key, final String value, final Cursor cursor, final int column) {
		return putThenRead(map, key, value, cursor, column);
	}

	public static Integer putAndRead(final Map map, final String key, final String value, final Cursor cursor, final int column) {
		return putThenRead(map, key, value, cursor, column);
	}

	/** Puts the text of column under key and gives the text of nextColumn. */
	public static String readPutThenRead(final Cursor cursor, final int column, final Map map, final String key, final int nextColumn) {
		// Column is read and stored before nextColumn is read. A put under an existing key
		// replaces the earlier value.
		map.put(key, cursor.getString(column));
		return cursor.getString(nextColumn);
	}

	public static String putStringReadString(final Cursor cursor, final int column, final Map map, final String key, final int nextColumn) {
		return readPutThenRead(cursor, column, map, key, nextColumn);
	}

	public static String copyAndRead(final Cursor cursor, final int column, final Map map, final String key, final int nextColumn) {
		return readPutThenRead(cursor, column, map, key, nextColumn);
	}

	// ---- 文言 ----

	/** builder + the value under key + suffix. */
	public static String appendValue(final Map<?, ?> map, final String key, final StringBuilder builder, final String suffix) {
		// The builder is changed in place. Passing the same builder to a second call keeps the
		// first text in front: "Lv." with 3 and "!" gives "Lv.3!", and a reuse starts from
		// "Lv.3!".
		return builder.append(map.get(key).toString()).append(suffix).toString();
	}

	public static String buildMessage(final Map<?, ?> map, final String key, final StringBuilder builder, final String suffix) {
		return appendValue(map, key, builder, suffix);
	}

	public static String concatValue(final Map<?, ?> map, final String key, final StringBuilder builder, final String suffix) {
		return appendValue(map, key, builder, suffix);
	}

	public static String buildLabel(final Map<?, ?> map, final String key, final StringBuilder builder, final String suffix) {
		return appendValue(map, key, builder, suffix);
	}

	/** The same text as appendValue, set on textView. */
	public static void valueBuilder(final Map<?, ?> map, final String key, final StringBuilder builder, final String suffix, final TextView textView) {
		// Like appendValue, the builder keeps the appended text after the call.
		textView.setText(appendValue(map, key, builder, suffix));
	}

	public static void appendValueAndSetText(final Map<?, ?> map, final String key, final StringBuilder builder, final String suffix, final TextView textView) {
		valueBuilder(map, key, builder, suffix, textView);
	}

	public static void appendAndSetText(final Map<?, ?> map, final String key, final StringBuilder builder, final String suffix, final TextView textView) {
		valueBuilder(map, key, builder, suffix, textView);
	}

	public static void setLabel(final Map<?, ?> map, final String key, final StringBuilder builder, final String suffix, final TextView textView) {
		valueBuilder(map, key, builder, suffix, textView);
	}

	/** builder + the number in the local grouping (1,234), set on textView. */
	public static void appendFormatted(final NumberFormat format, final int value, final StringBuilder builder, final TextView textView) {
		// Grouping follows the default locale: 1234567 becomes "1,234,567" in Japanese or English.
		// The builder keeps the appended text.
		textView.setText(builder.append(format.format(value)).toString());
	}

	public static void formatInto(final NumberFormat format, final int value, final StringBuilder builder, final TextView textView) {
		appendFormatted(format, value, builder, textView);
	}

	public static String concat(final int value, final String prefix, final String suffix) {
		// The int is written in decimal: concat(5, "x", "y") gives "x5y", and -5 gives "x-5y".
		return prefix + value + suffix;
	}

	public static void showResult(final String prefix, final String name, final String suffix, final TextView textView) {
		// String concatenation turns a null name into the text "null".
		textView.setText(prefix + name + suffix);
	}

	public static void setJoinedText(final String prefix, final String name, final String suffix, final TextView textView) {
		showResult(prefix, name, suffix, textView);
	}

	/** Records prefix + name + suffix in the village history under historyKind. */
	public static void addHistory(final String prefix, final String name, final String suffix, final GameDatabase db, final String historyKind) {
		// A null name is stored as the text "null", since the parts are joined before the insert.
		db.insertVillageHistory(prefix + name + suffix, historyKind);
	}

	public static void insertHistory(final String prefix, final String name, final String suffix, final GameDatabase db, final String historyKind) {
		addHistory(prefix, name, suffix, db, historyKind);
	}

	public static void addJoinedMessage(final String prefix, final String name, final String suffix, final GameDatabase db, final String historyKind) {
		addHistory(prefix, name, suffix, db, historyKind);
	}

	// ---- ダイアログ表示 ----

	/**
	 * Shows a custom-layout dialog on a window background of color (the callers pass 0,
	 * transparent, so only the layout draws); touching outside does not close it.
	 */
	public static void showDialog(final int color, final Window window, final Dialog dialog) {
		// The background must be set before show so the first frame already uses it.
		window.setBackgroundDrawable(new ColorDrawable(color));
		// Only outside touches are turned off; the back key can still cancel the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void applyDialogWindow(final int color, final Window window, final Dialog dialog) {
		showDialog(color, window, dialog);
	}

	public static void applyWindow(final int color, final Window window, final Dialog dialog) {
		showDialog(color, window, dialog);
	}

	public static void setupWindow(final int color, final Window window, final Dialog dialog) {
		showDialog(color, window, dialog);
	}

	public static void setupDialogWindow(final int color, final Window window, final Dialog dialog) {
		showDialog(color, window, dialog);
	}

	public static void showWindow(final int color, final Window window, final Dialog dialog) {
		showDialog(color, window, dialog);
	}

	public static void showWithBackground(final int color, final Window window, final Dialog dialog) {
		showDialog(color, window, dialog);
	}
}
