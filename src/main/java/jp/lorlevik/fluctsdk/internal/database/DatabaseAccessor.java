/*
 * Runs a caller-supplied query against the helper's SQLite database, opening a writable connection
 * only when none is open and closing it afterwards. A query that calls execute again while the
 * connection is open reuses it, so only the outermost call opens and closes.
 */
package jp.lorlevik.fluctsdk.internal.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccessor {
    public final SQLiteOpenHelper helper;
    /**
     * Non-null only while an outermost execute is running; it is reset to null after closing so
     * needsOpen reports true again.
     */
    public SQLiteDatabase database;

    public DatabaseAccessor(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public long execute(LongQuery query) {
        if (needsOpen()) {
            // Open
            database = helper.getWritableDatabase();
            try {
                // Execute
                return query.run(database);
            } finally {
                // Close
                database.close();
                database = null;
            }
        } else {
            // Execute
            return query.run(database);
        }
    }

    public <T> List<T> execute(ListQuery<T> query) {
        List<T> result = new ArrayList<>();
        if (needsOpen()) {
            // Open
            database = helper.getWritableDatabase();
            try {
                // Execute
                result = query.run(database);
            } finally {
                // Close
                database.close();
                database = null;
            }
        } else {
            // Execute
            result = query.run(database);
        }

        return result;
    }

    public final boolean needsOpen() {
        // True both before the first call and when the connection was closed elsewhere.
        return null == database || !database.isOpen();
    }

    public interface LongQuery {
        long run(SQLiteDatabase database);
    }

    public interface ListQuery<T> {
        List<T> run(SQLiteDatabase database);
    }
}
