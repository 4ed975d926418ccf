// Stand-in for WorkManager's Data (androidx.work, not served here): a worker's input, string values
// by key, as far as the folded-in WorkManager code reads it.
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public final class Data {
    private final Map<String, String> values;

    public Data(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
