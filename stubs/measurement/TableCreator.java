// Stand-in for the measurement library's schema helper (Firebase/Play Services measurement
// internal): creates a table when it is missing and adds the extra columns it lacks.
package measurement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class TableCreator {

    private TableCreator() {
    }

    public static void initDatabase(MeasurementLog log, SQLiteDatabase database) {
        // The real helper also restricts the file's permissions; nothing else is needed here.
    }

    /**
     * extraColumns holds pairs: a column name and the statement that adds it.
     */
    public static void ensureTable(MeasurementLog log, SQLiteDatabase database, String table, String createSql, String columns, String[] extraColumns) {
        database.execSQL(createSql);
        if (extraColumns == null) {
            return;
        }
        Set<String> present = new HashSet<>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames()) {
                present.add(name);
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i + 1 < extraColumns.length; i += 2) {
            if (!present.contains(extraColumns[i])) {
                database.execSQL(extraColumns[i + 1]);
            }
        }
    }
}
