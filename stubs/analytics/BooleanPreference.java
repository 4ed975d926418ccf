// Stand-in for a boolean value kept in the measurement library's preference file.
package analytics;

import android.content.SharedPreferences;

public final class BooleanPreference {
    private final SharedPreferences preferences;
    private final String key;

    public BooleanPreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public boolean get() {
        return preferences.getBoolean(key, false);
    }

    public void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
