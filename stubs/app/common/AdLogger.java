// Stand-in for the media player's Util.toLowerInvariant (an outside library folded into the app, under
// this name): lower case that reads the same on every locale.
package app.common;

import java.util.Locale;

public final class AdLogger {
    private AdLogger() {
    }

    public static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }
}
