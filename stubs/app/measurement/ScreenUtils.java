// Stand-in for the measurement service's screen helpers (an outside library folded into the app):
// the current screen and how it goes into an event's parameters.
package app.measurement;

import android.os.Bundle;

public final class ScreenUtils {
    public static class ScreenInfo {
        public final String screenName;
        public final String screenClass;
        public final long screenId;

        public ScreenInfo(String screenName, String screenClass, long screenId) {
            this.screenName = screenName;
            this.screenClass = screenClass;
            this.screenId = screenId;
        }
    }

    private ScreenUtils() {
    }

    /**
     * Puts the screen's name, class and id into the bundle (over what it holds when override is
     * set); without a screen and with override, removes them.
     */
    public static void addScreenInfo(ScreenInfo screen, Bundle bundle, boolean override) {
        // A null bundle throws here; the service's own helper checks for it and does nothing.
        if (screen != null && (override || !bundle.containsKey("_sc"))) {
            if (screen.screenName != null) {
                bundle.putString("_sn", screen.screenName);
            } else {
                bundle.remove("_sn");
            }
            if (screen.screenClass != null) {
                bundle.putString("_sc", screen.screenClass);
            } else {
                bundle.remove("_sc");
            }
            bundle.putLong("_si", screen.screenId);
        } else if (screen == null && override) {
            bundle.remove("_sn");
            bundle.remove("_sc");
            bundle.remove("_si");
        }
    }
}
