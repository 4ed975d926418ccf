// Stand-in for WorkManager's WorkDatabase as its minified callers name it: c begins a transaction,
// h marks it successful, f ends it, j gives the preference table. WorkManager is not here: the
// table lives in memory for the process.
package androidx.work.impl;

import java.util.HashMap;
import java.util.Map;

import workprefs.PreferenceEntry;

public class WorkDatabase {

    private final Preferences preferences = new Preferences();

    public void c() {
    }

    public void h() {
    }

    public void f() {
    }

    public Preferences j() {
        return preferences;
    }

    /** The preference table (PreferenceDao): f reads a long value, h inserts or replaces a row. */
    public static final class Preferences {
        private final Map<String, Long> rows = new HashMap<>();

        public synchronized Long f(String key) {
            return rows.get(key);
        }

        public synchronized void h(PreferenceEntry entry) {
            rows.put(entry.key, entry.value);
        }
    }
}
