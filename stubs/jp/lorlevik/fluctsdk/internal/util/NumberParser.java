// Stand-in for jp.lorlevik.fluctsdk.internal.util.NumberParser, a part of the Lorlevik ad SDK that is not in the tree: number parsing that answers null instead of throwing.
package jp.lorlevik.fluctsdk.internal.util;

public final class NumberParser {
    private NumberParser() {
    }

    public static Double parseDouble(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
