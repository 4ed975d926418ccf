// Stand-in for Play Services' Preconditions (under the name the folded-in code gives it): argument
// checks for null and empty values.
package bgm;

import android.text.TextUtils;

public final class BgmManager {

    private BgmManager() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
