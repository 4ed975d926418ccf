// Stand-in for the event transport's event-store lambdas (an outside library folded into the app).
// Kind 11 lists the transport contexts that have events waiting.
package app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.eventstore.EventStore;
import app.eventstore.StoreFunction;
import app.runtime.TransportContext;

public class SwitchFunction implements StoreFunction {
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // Kind is ignored here; the library's lambdas each do different work.
        SQLiteDatabase db = (SQLiteDatabase)value;
        return EventStore.tryWithCursor(db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), cursorValue -> {
            Cursor cursor = (Cursor)cursorValue;
            List<TransportContext> contexts = new ArrayList<>();
            while (cursor.moveToNext()) {
                contexts.add(new TransportContext(cursor.getString(1), cursor.getInt(2), cursor.isNull(3) ? null : cursor.getBlob(3)));
            }
            return contexts;
        });
    }
}
