// Stand-in for the event transport's cursor callbacks (an outside library folded into the app).
// Kind 3 reads log_event_dropped rows (log_source, reason, events_dropped_count) into the map and
// builds the client metrics from them.
package app.callbacks;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.eventstore.EventStore;
import app.eventstore.StoreFunction;
import app.messaging.TypedBox;
import app.transport.ClientMetrics;

public class StoreCallback implements StoreFunction {
    public final EventStore store;
    public final Map<String, List<long[]>> map;
    public final TypedBox box;
    public final int kind;

    public StoreCallback(EventStore store, Map map, TypedBox box, int kind) {
        this.store = store;
        this.map = map;
        this.box = box;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        Cursor cursor = (Cursor)value;
        while (cursor.moveToNext()) {
            List<long[]> drops = map.get(cursor.getString(0));
            if (drops == null) {
                drops = new ArrayList<>();
                map.put(cursor.getString(0), drops);
            }
            drops.add(new long[]{cursor.getInt(1), cursor.getLong(2)});
        }
        ClientMetrics metrics = new ClientMetrics(map);
        box.value = metrics;
        return metrics;
    }
}
