/*
 * Wraps SQLite access in one helper class that serves two databases, chosen by constructor. The
 * four-argument constructor, used by getInstance, opens the game data file in mode 0; the
 * one-argument constructor opens the offline upload store in mode 1. In mode 0 the create and
 * upgrade hooks do nothing, so the read methods rely on the officeRank, item, settings,
 * missionMaster, country, comeFamous and myoji tables already being in the file. Each read method
 * opens a readable database, turns rows into HashMaps keyed by column name, closes the cursor and
 * then closes the helper, so every call reopens the database. Missing rows give an empty map or
 * list, an empty string, zero or null rather than an exception.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.internal.ads.F_2;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.MapUtils;

public final class CountryDatabase extends SQLiteOpenHelper {
    /**
     * Shared mode 0 helper, created by the first getInstance call with that call's context and
     * reused afterward, so contexts passed later are ignored.
     */
    public static CountryDatabase instance;
    // 1 for the offline signal store, 0 for the game database
    public final int mode;

    private final void createTables(SQLiteDatabase db) {
    }

    private final void upgradeTables(SQLiteDatabase db, int i, int i2) {
    }

    /**
     * Game database constructor; getInstance passes myojiFalconry.db, no cursor factory and
     * version 1.
     */
    public CountryDatabase(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
        this.mode = 0;
    }

    /**
     * synchronized so that two threads making the first call at once cannot each create a helper.
     */
    public static synchronized CountryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CountryDatabase(context, "myojiFalconry.db", null, 1);
        }
        return instance;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // Mode 0 creates nothing here; only the offline store builds its schema in this hook.
        switch (this.mode) {
            case 0:
                break;
            default:
                db.execSQL("CREATE TABLE offline_signal_contents (timestamp INTEGER PRIMARY_KEY, serialized_proto_data BLOB)");
                db.execSQL("CREATE TABLE offline_signal_statistics (statistic_name TEXT PRIMARY_KEY, value INTEGER)");
                F_2.g0(db, "failed_requests");
                F_2.g0(db, "total_requests");
                F_2.g0(db, "completed_requests");
                // After the three F_2.g0 calls, this seeds last_successful_request_time with 0, so
                // the statistics table starts with that row.
                ContentValues contentValues = new ContentValues();
                contentValues.put("statistic_name", "last_successful_request_time");
                contentValues.put("value", (Long) 0L);
                db.insert("offline_signal_statistics", null, contentValues);
                break;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The offline store treats a downgrade like an upgrade and drops its tables; the game
        // database falls through to the SQLiteOpenHelper default, which throws on a downgrade.
        switch (this.mode) {
            case 1:
                onUpgrade(db, oldVersion, newVersion);
                break;
            default:
                super.onDowngrade(db, oldVersion, newVersion);
                break;
        }
    }

    public String getOfficeRankName(int rank) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT name FROM officeRank WHERE rank=?", new String[]{Integer.toString(rank)});
        // A rank with no row gives an empty string, not null.
        String str = cursor.moveToNext() ? cursor.getString(0) : "";
        cursor.close();
        // close() closes the helper's database as well as the cursor, so the next call opens it
        // again.
        close();
        return str;
    }

    public HashMap getOfficeRankColor(int rank) {
        SQLiteDatabase db = getReadableDatabase();
        HashMap map = new HashMap();
        Cursor cursor = db.rawQuery("SELECT name,color FROM officeRank WHERE rank=? ", new String[]{Integer.toString(rank)});
        // If several rows share the rank, the last row's values win; no row leaves the map empty.
        // The MapUtils call is given the name key and column indexes 0 and 1, and its return value
        // is stored under color.
        while (cursor.moveToNext()) {
            map.put("color", MapUtils.putStringReadString(cursor, 0, map, "name", 1));
        }
        cursor.close();
        close();
        return map;
    }

    public ArrayList getOfficeRanks() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        // Each row becomes a map with rank as an Integer and name and color as Strings, listed in
        // ascending rank.
        Cursor cursor = db.rawQuery("SELECT rank,name,color FROM officeRank ORDER BY rank", new String[0]);
        while (cursor.moveToNext()) {
            HashMap map = new HashMap();
            map.put("rank", Integer.valueOf(cursor.getInt(0)));
            map.put("name", cursor.getString(1));
            map.put("color", cursor.getString(2));
            arrayList.add(map);
        }
        cursor.close();
        close();
        return arrayList;
    }

    public ArrayList getSaleItems() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        // item_seller <> '9' also drops rows whose item_seller is NULL, because a comparison with
        // NULL is never true in SQL; rows are ordered by sort_order, then item_kind.
        Cursor cursor = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_seller <> '9' ORDER BY sort_order,item_kind ", new String[0]);
        while (cursor.moveToNext()) {
            HashMap map = new HashMap();
            map.put("item_id", Integer.valueOf(cursor.getInt(0)));
            // Each nested MapUtils call gets a key and a column index next to the outer put, so
            // one statement covers two or three of the selected columns, and the map ends with
            // keys matching the selected column names.
            map.put("item_price", MapUtils.putReadInt(map, "item_name", cursor.getString(1), cursor, 2));
            map.put("item_text", MapUtils.putStringReadString(cursor, 3, map, "item_kind", 4));
            map.put("item_effect_time", MapUtils.putReadInt(map, "item_effect", MapUtils.putStringReadString(cursor, 5, map, "item_image", 6), cursor, 7));
            map.put("item_effect_percent", Double.valueOf(cursor.getDouble(8)));
            map.put("item_need", MapUtils.putReadInt(map, "item_grade", MapUtils.putStringReadString(cursor, 9, map, "item_seller", 10), cursor, 11));
            map.put("item_rare", cursor.getString(12));
            arrayList.add(map);
        }
        cursor.close();
        close();
        return arrayList;
    }

    public String getSettingValue(String key) {
        SQLiteDatabase db = getReadableDatabase();
        String value = null;
        Cursor cursor = null;
        try {
            // The key is bound as a parameter, so any quotes or other characters in it are matched
            // literally.
            cursor = db.rawQuery("SELECT val FROM settings WHERE key_name = ? ", new String[]{key});
            // If several rows share the key, the last one's val is returned; no match, or a query
            // that throws, leaves null.
            while (cursor.moveToNext()) {
                value = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return value;
    }

    public ArrayList getMissions() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT mission_id,mission_name,start_date,limit_date,target,item_id,ine,kind FROM missionMaster ORDER BY mission_id ", new String[0]);
        while (cursor.moveToNext()) {
            HashMap map = new HashMap();
            map.put("mission_id", Integer.valueOf(cursor.getInt(0)));
            map.put("mission_name", cursor.getString(1));
            // start_date and limit_date are read as doubles, so fractional values in those columns
            // are kept.
            map.put("start_date", Double.valueOf(cursor.getDouble(2)));
            map.put("limit_date", Double.valueOf(cursor.getDouble(3)));
            map.put("target", Integer.valueOf(cursor.getInt(4)));
            map.put("item_id", Integer.valueOf(cursor.getInt(5)));
            map.put("ine", Integer.valueOf(cursor.getInt(6)));
            map.put("kind", Integer.valueOf(cursor.getInt(7)));
            arrayList.add(map);
        }
        cursor.close();
        close();
        return arrayList;
    }

    public HashMap getCountry(int country_id) {
        SQLiteDatabase db = getReadableDatabase();
        HashMap map = new HashMap();
        // An unknown country_id gives an empty map; attack_country_id and fit_item_id stay
        // Strings, while the other numeric columns become Integers.
        Cursor cursor = db.rawQuery("SELECT country_id,area,head_name,country_name,attack_country_id,compatibility,treasure_item_id,power,castle_x,castle_y,fit_item_id FROM country WHERE country_id=? ", new String[]{Integer.toString(country_id)});
        while (cursor.moveToNext()) {
            map.put("country_id", Integer.valueOf(cursor.getInt(0)));
            map.put("area", Integer.valueOf(cursor.getInt(1)));
            map.put("country_name", MapUtils.putStringReadString(cursor, 2, map, "head_name", 3));
            map.put("attack_country_id", cursor.getString(4));
            map.put("compatibility", Integer.valueOf(cursor.getInt(5)));
            map.put("treasure_item_id", Integer.valueOf(cursor.getInt(6)));
            map.put("power", Integer.valueOf(cursor.getInt(7)));
            map.put("castle_x", Integer.valueOf(cursor.getInt(8)));
            map.put("castle_y", Integer.valueOf(cursor.getInt(9)));
            map.put("fit_item_id", cursor.getString(10));
        }
        cursor.close();
        close();
        return map;
    }

    public HashMap getFamousById(int id) {
        SQLiteDatabase db = getReadableDatabase();
        HashMap map = new HashMap();
        // Returns only id, myoji, namae and item_id; getComeFamous adds image.
        Cursor cursor = db.rawQuery("SELECT id,myoji,namae,item_id FROM comeFamous WHERE id=?  ", new String[]{Integer.toString(id)});
        while (cursor.moveToNext()) {
            map.put("id", Integer.valueOf(cursor.getInt(0)));
            map.put("myoji", cursor.getString(1));
            map.put("namae", cursor.getString(2));
            map.put("item_id", Integer.valueOf(cursor.getInt(3)));
        }
        cursor.close();
        close();
        return map;
    }

    /**
     * Same row as getFamousById plus image, the portrait file name under
     * assets/comeFamous/comeFamous. An unknown id gives an empty map.
     */
    public HashMap getComeFamous(int id) {
        SQLiteDatabase db = getReadableDatabase();
        HashMap map = new HashMap();
        Cursor cursor = db.rawQuery("SELECT id,myoji,namae,item_id,image FROM comeFamous WHERE id=?", new String[]{Integer.toString(id)});
        while (cursor.moveToNext()) {
            map.put("id", Integer.valueOf(cursor.getInt(0)));
            map.put("myoji", cursor.getString(1));
            map.put("namae", cursor.getString(2));
            map.put("item_id", Integer.valueOf(cursor.getInt(3)));
            map.put("image", cursor.getString(4));
        }
        cursor.close();
        close();
        return map;
    }

    public HashMap getFamousByName(String name) {
        SQLiteDatabase db = getReadableDatabase();
        HashMap map = new HashMap();
        // Matches myoji and namae joined with nothing between, e.g. myoji A and namae B match AB;
        // a row with either part NULL never matches, because the concatenation is NULL.
        Cursor cursor = db.rawQuery("SELECT id,myoji,namae,item_id FROM comeFamous WHERE myoji||namae=?  ", new String[]{name});
        while (cursor.moveToNext()) {
            map.put("id", Integer.valueOf(cursor.getInt(0)));
            map.put("myoji", cursor.getString(1));
            map.put("namae", cursor.getString(2));
            map.put("item_id", Integer.valueOf(cursor.getInt(3)));
        }
        cursor.close();
        close();
        return map;
    }

    public HashMap getItem(int item_id) {
        SQLiteDatabase db = getReadableDatabase();
        HashMap map = new HashMap();
        // Selects sixteen columns at indexes 0 to 15; the map keys below follow the column names.
        Cursor cursor = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image," +
                "item_effect,item_effect_time," +
                "item_effect_percent,item_seller,item_grade,item_need,item_rare,building_kind,building_size,max_direction " +
                "FROM item WHERE item_id=?", new String[]{Integer.toString(item_id)});
        // Only the first matching row is read, and an unknown item_id returns an empty map.
        if (cursor.moveToNext()) {
            map.put("item_id", Integer.valueOf(cursor.getInt(0)));
            map.put("item_price", MapUtils.putReadInt(map, "item_name", cursor.getString(1), cursor, 2));
            map.put("item_text", MapUtils.putStringReadString(cursor, 3, map, "item_kind", 4));
            map.put("item_effect_time", MapUtils.putReadInt(map, "item_effect", MapUtils.putStringReadString(cursor, 5, map, "item_image", 6), cursor, 7));
            map.put("item_effect_percent", Double.valueOf(cursor.getDouble(8)));
            map.put("item_need", MapUtils.putReadInt(map, "item_grade", MapUtils.putStringReadString(cursor, 9, map, "item_seller", 10), cursor, 11));
            map.put("building_size", MapUtils.putReadInt(map, "building_kind", MapUtils.putStringReadString(cursor, 12, map, "item_rare", 13), cursor, 14));
            map.put("max_direction", Integer.valueOf(cursor.getInt(15)));
        }
        cursor.close();
        close();
        return map;
    }

    public ArrayList getCountriesByArea(int area) {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        // Uses the same row mapping as getCountry but collects every country in the area, ordered
        // by country_id; an area with no countries gives an empty list.
        Cursor cursor = db.rawQuery("SELECT country_id,area,head_name,country_name,attack_country_id,compatibility,treasure_item_id,power,castle_x,castle_y,fit_item_id FROM country WHERE area=? ORDER BY country_id ", new String[]{Integer.toString(area)});
        while (cursor.moveToNext()) {
            HashMap map = new HashMap();
            map.put("country_id", Integer.valueOf(cursor.getInt(0)));
            map.put("area", Integer.valueOf(cursor.getInt(1)));
            map.put("country_name", MapUtils.putStringReadString(cursor, 2, map, "head_name", 3));
            map.put("attack_country_id", cursor.getString(4));
            map.put("compatibility", Integer.valueOf(cursor.getInt(5)));
            map.put("treasure_item_id", Integer.valueOf(cursor.getInt(6)));
            map.put("power", Integer.valueOf(cursor.getInt(7)));
            map.put("castle_x", Integer.valueOf(cursor.getInt(8)));
            map.put("castle_y", Integer.valueOf(cursor.getInt(9)));
            map.put("fit_item_id", cursor.getString(10));
            arrayList.add(map);
        }
        cursor.close();
        close();
        return arrayList;
    }

    public ArrayList getAllCountries() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT country_id,area,head_name,country_name,attack_country_id,compatibility,treasure_item_id,power,castle_x,castle_y,fit_item_id FROM country ORDER BY country_id ", new String[0]);
        while (cursor.moveToNext()) {
            HashMap map = new HashMap();
            map.put("country_id", Integer.valueOf(cursor.getInt(0)));
            map.put("area", Integer.valueOf(cursor.getInt(1)));
            map.put("country_name", MapUtils.putStringReadString(cursor, 2, map, "head_name", 3));
            map.put("attack_country_id", cursor.getString(4));
            map.put("compatibility", Integer.valueOf(cursor.getInt(5)));
            map.put("treasure_item_id", Integer.valueOf(cursor.getInt(6)));
            map.put("power", Integer.valueOf(cursor.getInt(7)));
            map.put("castle_x", Integer.valueOf(cursor.getInt(8)));
            map.put("castle_y", Integer.valueOf(cursor.getInt(9)));
            map.put("fit_item_id", cursor.getString(10));
            arrayList.add(map);
        }
        cursor.close();
        close();
        return arrayList;
    }

    public int getMyojiRank(String myoji_kanji) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT rank FROM myoji WHERE myoji_kanji=?", new String[]{myoji_kanji});
        // 0 is returned when the kanji is not in the myoji table, so a caller cannot tell a
        // missing surname from a stored rank of 0.
        int i = 0;
        if (cursor.moveToNext()) {
            i = cursor.getInt(0);
        }
        cursor.close();
        close();
        return i;
    }

    public String getMyojiKanji(int rank) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT myoji_kanji FROM myoji WHERE rank=?", new String[]{Integer.toString(rank)});
        // An empty string when no surname has this rank.
        String str = cursor.moveToNext() ? cursor.getString(0) : "";
        cursor.close();
        close();
        return str;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int old_version, int new_version) {
        // Mode 0 keeps its data on a version change; the offline store drops both of its tables.
        switch (this.mode) {
            case 0:
                break;
            default:
                db.execSQL("DROP TABLE IF EXISTS offline_signal_contents");
                db.execSQL("DROP TABLE IF EXISTS offline_signal_statistics");
                break;
        }
    }

    /**
     * Offline upload store with the fixed file OfflineUpload.db at version 1; mode 1 selects the
     * schema branches in onCreate, onUpgrade and onDowngrade. It is a separate helper from the one
     * getInstance returns.
     */
    public CountryDatabase(Context context) {
        super(context, "OfflineUpload.db", (SQLiteDatabase.CursorFactory) null, 1);
        this.mode = 1;
    }
}
