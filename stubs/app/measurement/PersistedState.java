// Stand-in for the measurement service's persisted state (an outside library folded into the app):
// values kept in the service's preferences.
package app.measurement;

import android.content.SharedPreferences;

public class PersistedState {
    public static class LongPreference {
        public final SharedPreferences prefs;
        public final String key;

        public LongPreference(SharedPreferences prefs, String key) {
            this.prefs = prefs;
            this.key = key;
        }

        public void set(long value) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public final LongPreference lastEngagementTime;

    public PersistedState(SharedPreferences prefs) {
        this.lastEngagementTime = new LongPreference(prefs, "last_pause_time");
    }
}
