/*
 * Opens the local SQLite file sqliteUser.db, schema version 1, through one process-wide helper.
 * The helper creates the omamoriHistory table on first open and appends history rows to it.
 * Callers obtain the helper through getInstance and then call insertHistory.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.FragmentActivity;

public final class OmamoriHistoryDb extends SQLiteOpenHelper {
    /**
     * Holds the single helper after the first getInstance call. It is static, so it lives as long
     * as the process.
     */
    public static OmamoriHistoryDb instance;

    public OmamoriHistoryDb(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; later calls return the
     * same instance whatever context they pass; only the application context is kept.
     */
    public static synchronized OmamoriHistoryDb getInstance(FragmentActivity context) {
        if (instance == null) {
            instance = new OmamoriHistoryDb(context.getApplicationContext(), "sqliteUser.db", null, 1);
        }
        return instance;
    }

    /**
     * Writes one row inside its own transaction. HISTORYID is left for SQLite to assign;
     * AUTOINCREMENT keeps values increasing and never reuses the id of a deleted row. Column names
     * must match the CREATE TABLE statement in onCreate.
     */
    public final void insertHistory(String name, int omamoriId, String productId, String imageName, long createdDate) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAMAE", name);
        contentValues.put("OMAMORIID", Integer.valueOf(omamoriId));
        contentValues.put("PRODUCTID", productId);
        contentValues.put("IMAGENAME", imageName);
        contentValues.put("CREATEDDATE", Long.valueOf(createdDate));
        writableDatabase.insert("omamoriHistory", null, contentValues);
        // Marking success before endTransaction commits the row. Without it, endTransaction would
        // roll the insert back.
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. IF NOT EXISTS keeps a repeated call
        // from failing on an existing table.
        db.execSQL("CREATE TABLE IF NOT EXISTS omamoriHistory (HISTORYID INTEGER NOT NULL UNIQUE PRIMARY KEY AUTOINCREMENT, NAMAE TEXT, OMAMORIID INTEGER, PRODUCTID TEXT, IMAGENAME TEXT, CREATEDDATE INTEGER ); ");
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
