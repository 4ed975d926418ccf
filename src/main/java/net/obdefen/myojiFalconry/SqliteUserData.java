/*
 * Keeps a local SQLite history of created omamori in the omamoriHistory table of sqliteUser.db.
 * One shared helper comes from getInstance. getOmamoriHistory reads up to the 100 newest rows into
 * maps keyed by camel-case names, and insertOmamoriHistory adds one row inside a transaction.
 */
package net.obdefen.myojiFalconry;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqliteUserData extends SQLiteOpenHelper {
    /**
     * onUpgrade does nothing, so raising this version would run no schema change.
     */
    private static final int DB_VERSION = 1;
    AssetManager assetManager;
    private static SqliteUserData instance = null;

    /**
     * The private constructor forces callers to go through getInstance.
     */
    private SqliteUserData(Context context, AssetManager assetManager) {
        super(context, "sqliteUser.db", null, DB_VERSION);
        this.assetManager = assetManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. HISTORYID numbers rows automatically,
        // and CREATEDDATE is the sort key for reads.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + "omamoriHistory ("
                + "HISTORYID INTEGER NOT NULL UNIQUE PRIMARY KEY AUTOINCREMENT, "
                + "NAMAE TEXT, "
                + "OMAMORIID INTEGER, "
                + "PRODUCTID TEXT, "
                + "IMAGENAME TEXT, "
                + "CREATEDDATE INTEGER "
                + "); ";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized so that concurrent first calls build a single helper. Later calls ignore their
     * arguments and return that first instance.
     */
    public static synchronized SqliteUserData getInstance(Context context, AssetManager assetManager) {
        if (instance == null){
            instance = new SqliteUserData(context, assetManager);
        }
        return instance;
    }

    /**
     * GET omamoriHistory Data
     *
     * @return omamoriHistory Data
     */
    public List getOmamoriHistory() {
        List ls = new ArrayList();

        // Newest rows come first, and at most 100 are returned. For example, with 150 stored rows,
        // the 50 oldest by CREATEDDATE are left out.
        String selectSql = "SELECT HISTORYID,NAMAE,OMAMORIID,PRODUCTID,IMAGENAME,CREATEDDATE FROM omamoriHistory order by CREATEDDATE DESC LIMIT 100";
        SQLiteDatabase b = getReadableDatabase();
        Cursor c = b.rawQuery(selectSql, new String[] {});
        while (c.moveToNext()) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("historyId", c.getInt(0));
            row.put("namae", c.getString(1));
            row.put("omamoriId", c.getInt(2));
            row.put("productId", c.getString(3));
            row.put("imageName", c.getString(4));
            // Read as a long so the full INTEGER value of CREATEDDATE is kept.
            row.put("createdDate", c.getLong(5));
            ls.add(row);
        }
        // Closes the helper's open database after reading; the next call reopens it through
        // getReadableDatabase.
        close();
        return ls;
    }

    public boolean insertOmamoriHistory(String namae,int omamoriId,String productId,String imageName,long createdDate) {
        SQLiteDatabase db = getWritableDatabase();
        // Transaction start
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("NAMAE",namae); //登録用データの設定
        values.put("OMAMORIID",omamoriId);
        values.put("PRODUCTID",productId);
        values.put("IMAGENAME",imageName);
        values.put("CREATEDDATE",createdDate);

        db.insert("omamoriHistory",null,values); //登録処理の実行

        db.setTransactionSuccessful();
        // Transaction end
        db.endTransaction();
        return false;
    }

}
