// Stand-in for WorkManager's Preference row: a long value under a key.
package workprefs;

public final class PreferenceEntry {
    public final String key;
    public final Long value;

    public PreferenceEntry(long value, String key) {
        this.key = key;
        this.value = value;
    }
}
