// Stand-in for a long value kept in the measurement library's preference file.
package analytics;

import android.content.SharedPreferences;

public final class LongPreference {
    private final SharedPreferences preferences;
    private final String key;

    public LongPreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public long get() {
        return preferences.getLong(key, 0L);
    }

    public void set(long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
