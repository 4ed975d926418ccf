/*
 * Keeps one player's game state in a local SQLite database: placed buildings, owned and used
 * items, residents, countries, several histories, missions, falconry counts, key-value settings
 * and button access records. Callers share one helper obtained from getInstance. Many queries
 * attach a second database file under the alias sengoku2_db, join local rows by id to its item,
 * country, missionMaster or prey tables, copy each cursor row into a HashMap keyed by column name,
 * and detach before returning. Writes run in short transactions, and most upserts read the current
 * row first and then choose between update and insert. Query failures are mostly printed and turn
 * into empty lists, empty maps or zero results, while a points value under one defaults key is
 * stored AES-encrypted and Base64-encoded and is rewritten by insertDefaultsIne.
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

import javax.crypto.Cipher;

import net.obdefen.util.string.Base64;
import net.obdefen.util.string.IneCrypt;

/**
 * An SQLiteOpenHelper at schema version 2 with a private constructor, so all access goes through
 * the single instance handed out by getInstance.
 */
public class MyojiFalconryUserData extends SQLiteOpenHelper {
	/**
	 * Created lazily by getInstance and kept for the rest of the process; nothing here resets it.
	 */
	private static MyojiFalconryUserData instance = null;

	/**
	 * File name of the local player database that this helper creates and upgrades.
	 */
	private static final String MYOJI_FALCONRY_USER_DB = "myojiFalconryUser.db";
	/**
	 * File name of the second database, resolved through context.getDatabasePath and attached as
	 * sengoku2_db; this helper never creates or upgrades that file.
	 */
	private static final String MYOJI_FALCONRY_DB = "myojiFalconry.db";

	AssetManager as;
	/**
	 * Context from the first getInstance call, used only to resolve the path of the attached
	 * database.
	 */
	Context context;

	private MyojiFalconryUserData (Context c, AssetManager a) {
		// With version 2, SQLiteOpenHelper calls onCreate for a new file and onUpgrade for a file
		// stored at version 1.
		super(c, MYOJI_FALCONRY_USER_DB, null, 2);
		this.as = a;
		this.context = c;
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Write-ahead logging is turned off on each open, which keeps the helper on a single
		// connection, so the ATTACH run by execSQL and the rawQuery that follows it use the same
		// connection.
		db.disableWriteAheadLogging();
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "";
		// Holds one row per placed building. The pair position_x, position_y together with
		// building_kind is the key that the delete, turn and move methods match on.
		sql += "CREATE TABLE IF NOT EXISTS building (item_id INTEGER, building_kind TEXT, direction INTEGER, position_x INTEGER, position_y INTEGER); ";
		db.execSQL(sql);
		sql = "";
		// Holds one row per owned item id, with a running count and a fit flag stored as text ('0'
		// or '1' in the methods below).
		sql += "CREATE TABLE IF NOT EXISTS item (item_id INTEGER, item_count INTEGER, item_fit TEXT); ";
		db.execSQL(sql);
		sql = "";
		// Holds one row per use of an item, stamped in epoch milliseconds; the active-effect
		// queries compare that stamp with the item's effect time.
		sql += "CREATE TABLE IF NOT EXISTS used_item (item_id INTEGER, item_from INTEGER); ";
		db.execSQL(sql);
		sql = "";
		// Each arrival adds its own row, so a family name can appear many times and totals come
		// from SUM(population) grouped by myoji.
		sql += "CREATE TABLE IF NOT EXISTS resident (myoji TEXT, population INTEGER, comming_kind TEXT, resident_kind TEXT, own_flg TEXT, comming_date INTEGER); ";
		db.execSQL(sql);
		sql = "";
		sql += "CREATE TABLE IF NOT EXISTS country (country_id INTEGER, country_name TEXT, kind TEXT,area INTEGER); ";
		db.execSQL(sql);
		sql = "";
		sql += "CREATE TABLE IF NOT EXISTS villageHistory (message TEXT, history_kind TEXT, history_time INTEGER); ";
		db.execSQL(sql);
		sql = "";
		// The primary key on ine_kind makes a second insert for the same kind fail, which
		// updateIneHistory relies on to switch to an additive update.
		sql += "CREATE TABLE IF NOT EXISTS ineHistory (ine_kind TEXT PRIMARY KEY, ine_count INTEGER); ";
		db.execSQL(sql);
		sql = "";
		sql += "CREATE TABLE IF NOT EXISTS officeRankHistory (office_rank_name TEXT,office_rank INTEGER,office_rank_date INTEGER); ";
		db.execSQL(sql);
		sql = "";
		sql += "CREATE TABLE IF NOT EXISTS ineUseHistory (ine_use_kind TEXT,item_name TEXT,item_kind TEXT,item_image TEXT,ine INTEGER,current_ine INTEGER,ine_use_date INTEGER); ";
		db.execSQL(sql);
		sql = "";
		// mission_id is the primary key, so insertMission for an id already present leaves the
		// existing row unchanged.
		sql += "CREATE TABLE IF NOT EXISTS mission (mission_id INTEGER PRIMARY KEY, clear_date INTEGER, progress INTEGER, target INTEGER, kind INTEGER); ";
		db.execSQL(sql);
		sql = "";
		// onUpgrade runs the same statement for files at version 1, so upgraded and new files end
		// up with the same falconryHistory table.
		sql += "CREATE TABLE IF NOT EXISTS falconryHistory (prey_filename TEXT PRIMARY KEY, total_count INTEGER); ";
		db.execSQL(sql);
		sql = "";
		// A plain key-value store; the key_name primary key lets insertDefaults and
		// insertDefaultsIne overwrite with CONFLICT_REPLACE.
		sql += "CREATE TABLE IF NOT EXISTS defaults (key_name TEXT PRIMARY KEY, val TEXT); ";
		db.execSQL(sql);
		sql = "";
		// The AUTOINCREMENT _id gives insertion order, which buttonLinkAccessTemp uses to list the
		// newest rows first.
		sql += "CREATE TABLE IF NOT EXISTS buttonLinkAccessTemp (" +
				"_id integer PRIMARY KEY AUTOINCREMENT , " +
				"buttonName text , " +
				"year integer , " +
				"month integer , " +
				"day integer " +
				"); ";
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "";
		if(oldVersion<=1) {
			sql += "CREATE TABLE IF NOT EXISTS falconryHistory (prey_filename TEXT PRIMARY KEY, total_count INTEGER); ";
			db.execSQL(sql);
		}
	}

	/**
	 * synchronized means concurrent first calls build only one helper. The Context and
	 * AssetManager passed on later calls are ignored, because the instance keeps the ones from the
	 * first call.
	 */
	public synchronized static MyojiFalconryUserData getInstance(Context c, AssetManager a) {
		if (instance == null) {
			instance = new MyojiFalconryUserData(c, a);
		}
		return instance;
	}

	/**
	 * Adds a placed building from a map that must hold item_id and building_kind; both are read
	 * with toString, so a missing key throws before anything is written. The map's building_kind
	 * is stored, and the later delete, turn and move calls must pass that same value. No check is
	 * made for an occupied cell, so two rows can share a position.
	 */
	public void insertBuilding(Map m, int direction, int x, int y) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("item_id", m.get("item_id").toString());
		v.put("direction", direction);
		v.put("building_kind", m.get("building_kind").toString());
		v.put("position_x", x);
		v.put("position_y", y);
		db.insert("building", null, v);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Sums item_effect_percent over placed buildings whose master item has effect code 5. Unlike
	 * most queries here, an outer try swallows failures in attach or detach as well.
	 */
	public int getMaxPopulation() {
		int r = 0;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			db.execSQL("attach database ? as sengoku2_db",
					new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
			Cursor cursor = null;
			try {
				String sql;
				sql = "";
				// COALESCE applies only when no building matches: no rows gives 10, while two
				// matching buildings with 20 and 15 give 35, not 45.
				sql += "SELECT COALESCE(SUM(i.item_effect_percent),10) AS max_population FROM building b";
				sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
				sql += " AND i.item_effect=?";
				// The effect code is bound as text, the same form as the quoted effect lists used
				// further down.
				String[] data = {Integer.toString(5)};
				cursor = db.rawQuery(sql, data);
				if (cursor.moveToNext()) {
					r = cursor.getInt(0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if( cursor != null ) {
					cursor.close();
				}
			}
			// Detach runs after the cursor is closed, so the alias is free for the next method
			// that attaches it.
			db.execSQL("detach database sengoku2_db");
		} catch (Exception e) {
			// attach / detach に失敗してもそのときの値を返す
		}
		return r;
	}

	/**
	 * Same sum as getMaxPopulation but with effect code 6 and a default of 0. With no outer try, a
	 * failed attach or detach throws to the caller.
	 */
	public int getMaxIne() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		int r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(i.item_effect_percent),0) AS max_ine FROM building b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_effect=?";
			String[] data = {Integer.toString(6)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Reads from the player's item table (aliased b) instead of building, and weights each master
	 * percent by the owned count. For example, one item at 2.5 held 4 times contributes 10.0. The
	 * result is 0 when nothing with effect code 8 is owned.
	 */
	public double getDecreaseVisit() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		double r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(i.item_effect_percent*item_count),0) AS visit FROM item b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_effect=? ";
			String[] data = {Integer.toString(8)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getDouble(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Same weighted sum as getDecreaseVisit, but for owned items whose master effect code is 15.
	 */
	public double getDecreaseImperial() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		double r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(i.item_effect_percent*item_count),0) AS imperial FROM item b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_effect=? ";
			String[] data = {Integer.toString(15)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getDouble(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Same weighted sum for effect code 7. item_effect_percent is unqualified here, which works
	 * because only the master item table has that column.
	 */
	public double getDecreaseGod() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		double r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(item_effect_percent*item_count),0) AS god FROM item b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_effect=? ";
			String[] data = {Integer.toString(7)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getDouble(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Unlike the other getDecrease methods, this one selects one item id (669) instead of an
	 * effect code, so the result is that item's percent times the number the player holds, or 0 if
	 * none are held.
	 */
	public double getDecreaseBattle() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		double r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(item_effect_percent*item_count),0) AS battle FROM item b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND b.item_id =? ";
			String[] data = {Integer.toString(669)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getDouble(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Lists owned items whose master item_kind is '4', with master details and the owned count. It
	 * reads the player's item table even though the alias is b, so it reports holdings, not placed
	 * positions.
	 */
	public List getBuilding() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, i.item_effect_percent";
			sql += ",i.item_rare,i.building_kind,i.building_size,b.item_count FROM item b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " where i.item_kind='4' ";
			String[] data = {};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				// Each row becomes a new map with keys named after the selected columns; idx
				// follows the SELECT order, so a column added to the query must be read at the
				// matching position.
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_rare", cursor.getString(idx++));
				m.put("building_kind", cursor.getString(idx++));
				m.put("building_size", cursor.getInt(idx++));
				m.put("item_count", cursor.getInt(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}

	/**
	 * Lists placed buildings whose master effect code is 5 (the set that getMaxPopulation and
	 * getBuildingElection sum), with their direction and grid position.
	 */
	public List getHouse() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] data = {"5"};
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, i.item_effect_percent,i.item_rare,";
			sql += " b.direction, b.position_x, b.position_y";
			sql += " FROM building b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_effect=?";
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_rare", cursor.getString(idx++));
				m.put("direction", cursor.getInt(idx++));
				m.put("position_x", cursor.getInt(idx++));
				m.put("position_y", cursor.getInt(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}

	/**
	 * Lists every placed copy of master item 693 with its position; the list is empty when none
	 * has been placed.
	 */
	public List getChurch() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] data = {
				Integer.toString(693)};
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, i.item_effect_percent,";
			sql += " b.position_x, b.position_y";
			sql += " FROM building b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_id=?";
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("position_x", cursor.getInt(idx++));
				m.put("position_y", cursor.getInt(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}

	/**
	 * Lists placed buildings whose master item is flagged rare ('1'), one entry per placed row.
	 */
	public List getRareBuildings() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, i.item_effect_percent, b.position_x, b.position_y FROM building b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_rare='1'";
			String[] data = {};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("position_x", cursor.getInt(idx++));
				m.put("position_y", cursor.getInt(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}

	/**
	 * Looks up the building at one grid cell. It returns an empty map when no row matches, and a
	 * map of the last matching row when several share the cell.
	 */
	public Map getBuilding(int position_x, int position_y, String building_kind) {
		Map m = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, i.item_effect_percent";
			sql += ",i.building_kind,i.building_size, b.direction, b.position_x, b.position_y,i.max_direction FROM building b";
			// building_kind is tested on the master item, while the position is tested on the
			// placed row.
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id AND i.building_kind = ?";
			sql += " WHERE b.position_x=? AND b.position_y=? ";
			// Bind order must follow the placeholders: kind in the join first, then x and y in the
			// WHERE clause.
			data = new String[]{building_kind, Integer.toString(position_x), Integer.toString(position_y)};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("building_kind", cursor.getString(idx++));
				m.put("building_size", cursor.getInt(idx++));
				m.put("direction", cursor.getInt(idx++));
				m.put("position_x", cursor.getInt(idx++));
				m.put("position_y", cursor.getInt(idx++));
				m.put("max_direction", cursor.getInt(idx++));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return m;
	}
	/**
	 * Returns true when the player's item table holds at least one row for the id; the
	 * placed-building table is not consulted.
	 */
	public boolean isOwnedBuilding(int itemId) {
		boolean r = false;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT item_id FROM item";
			sql += " WHERE item_id=? ";
			String[] data = {
					Integer.toString(itemId)};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				r = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}

	/**
	 * Counts placed building rows whose master effect code is in the listed set, so two copies of
	 * the same building count as 2.
	 */
	public int getSatisfactionBuildings() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		int r = 0;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT COUNT(*) AS satisfaction FROM building b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			// The effect codes are quoted, so they are compared as text against the master column.
			sql += " AND i.item_effect in ('7','8','9','10','4','12','13','28','26','31','32') ";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Totals the master percent times the owned count for held items with effect code 4; 0 when
	 * nothing matches.
	 */
	public double getBuildingDefense() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		double r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(i.item_effect_percent*item_count),0) AS fit_effect FROM item b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_effect=? ";
			// Restricting to item_kind '4' counts buildings alone; getBuildingOffense sums effect
			// code 3 without the kind filter and without multiplying by item_count.
			sql += " AND i.item_kind='4' ";
			String[] data = {"4"};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				r = cursor.getDouble(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Totals the master percent for owned items with effect code 3, once per item row. For
	 * example, items at 5 and 7 give 12 whatever their counts.
	 */
	public double getBuildingOffense() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		double r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(i.item_effect_percent),0) AS fit_effect FROM item b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_effect=? ";
			String[] data = {"3"};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				r = cursor.getDouble(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Same filter and table as getMaxPopulation (placed buildings, effect code 5), but it returns
	 * 0 instead of 10 when nothing matches.
	 */
	public double getBuildingElection() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		double r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(i.item_effect_percent),0) AS fit_effect FROM building b";
			sql += " INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id";
			sql += " AND i.item_effect=? ";
			String[] data = {"5"};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				r = cursor.getDouble(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Counts item rows for the id, not units held. Because insertItem updates an existing row, the
	 * result is 0 or 1 for rows created that way; use getItemCount for the quantity.
	 */
	public int getBuildingCount(int itemId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		int r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COUNT(*) AS buildings FROM item";
			sql += " WHERE item_id=? ";
			String[] data = {
					Integer.toString(itemId)};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}

	/**
	 * Removes every placed row at the cell with the given kind. The ints are concatenated into the
	 * clause and the kind is bound.
	 */
	public void deleteBuilding(int x, int y, String building_kind) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		db.delete("building", "position_x="+x+" AND position_y="+y+" AND building_kind=?", new String[]{String.valueOf(building_kind)});
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * An empty where clause makes SQLiteDatabase.delete remove all rows in the building table.
	 */
	public void deleteAllBuilding() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		db.delete("building", "", null);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * Sets the direction of every placed row at the cell with the given kind; if no row matches,
	 * nothing changes.
	 */
	public void turnBuilding(int x, int y, String building_kind, int direction) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("direction", direction);
		db.update("building", v, "position_x="+x+" AND position_y="+y+" AND building_kind=?", new String[]{String.valueOf(building_kind)});
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Moves the rows at the old cell and kind to the new cell without checking whether the new
	 * cell is already occupied.
	 */
	public void updateBuildingPosition(int x, int y, String building_kind, int new_x, int new_y) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("position_x", new_x);
		v.put("position_y", new_y);
		db.update("building", v, "position_x="+x+" AND position_y="+y+" AND building_kind=?", new String[]{String.valueOf(building_kind)});
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Moves and turns in one update, so the new position and direction are written together.
	 */
	public void updateBuildingPositionDirection(int x, int y, String building_kind, int new_x, int new_y, int direction) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("position_x", new_x);
		v.put("position_y", new_y);
		v.put("direction", direction);
		db.update("building", v, "position_x="+x+" AND position_y="+y+" AND building_kind=?", new String[]{String.valueOf(building_kind)});
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Moves the listed item ids from building_kind '1' to '2'. Rows already at '2' no longer
	 * match, so calling this again changes nothing.
	 */
	public void updateBuildingKind() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("building_kind", "2");
		db.update("building", v, "item_id in (627,628,629,668,674) AND building_kind='1'", null);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Adds one unit of an item. An existing row's count goes up by one (3 becomes 4); otherwise a
	 * row is created with count 1 and fit '0'.
	 */
	public void insertItem(Map m) {
		SQLiteDatabase db = this.getWritableDatabase();
		String data[] = {
				m.get("item_id").toString()};
		Cursor cursor = null;
		try {
			// The lookup runs before a transaction begins, and whichever branch follows opens its
			// own transaction.
			cursor = db.rawQuery("SELECT item_count FROM item WHERE item_id = ? ", data);
			if (cursor.moveToNext()) {
				db.beginTransaction();
				ContentValues v = new ContentValues();
				v.put("item_count", cursor.getInt(0) + 1);
				db.update("item", v, "item_id=" + m.get("item_id").toString(), null);
				db.setTransactionSuccessful();
				db.endTransaction();
			} else {
				db.beginTransaction();
				ContentValues v = new ContentValues();
				v.put("item_id", m.get("item_id").toString());
				v.put("item_count", 1);
				v.put("item_fit", "0");
				db.insert("item", null, v);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
	}
	/**
	 * Same as insertItem but adds count units. For example, 3 held plus 5 gives 8, and a new id
	 * starts at 5. A count of 0 still creates a row for a new id.
	 */
	public void insertItem(Map m, int count) {
		SQLiteDatabase db = this.getWritableDatabase();
		String data[] = {
				m.get("item_id").toString()};
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT item_count FROM item WHERE item_id = ? ", data);
			if (cursor.moveToNext()) {
				db.beginTransaction();
				ContentValues v = new ContentValues();
				v.put("item_count", cursor.getInt(0) + count);
				db.update("item", v, "item_id=" + m.get("item_id").toString(), null);
				db.setTransactionSuccessful();
				db.endTransaction();
			} else {
				db.beginTransaction();
				ContentValues v = new ContentValues();
				v.put("item_id", m.get("item_id").toString());
				v.put("item_count", count);
				v.put("item_fit", "0");
				db.insert("item", null, v);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
	}

	/**
	 * Removes one unit of an item: 2 held becomes 1, while 1 (or a stored count of 0 or below)
	 * deletes the row. An id with no row is left alone.
	 */
	public void useItem(Map m) {
		SQLiteDatabase db = this.getWritableDatabase();
		String data[] = {
				m.get("item_id").toString()};
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT item_count FROM item WHERE item_id = ? ", data);
			if (cursor.moveToNext()) {
				int ic = cursor.getInt(0);
				if (ic > 1) {
					db.beginTransaction();
					ContentValues v = new ContentValues();
					v.put("item_count", ic - 1);
					db.update("item", v, "item_id=" + m.get("item_id").toString(), null);
					db.setTransactionSuccessful();
					db.endTransaction();
				} else {
					db.beginTransaction();
					db.delete("item", "item_id=" + m.get("item_id").toString(), null);
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
	}

	/**
	 * Lists owned items with master details. discovered limits the list to rare master items. s
	 * picks the order: "1" by price, "2" by kind then id, "3" fitted items first, and any other
	 * value adds no ORDER BY. A null s throws inside the try and yields an empty list.
	 */
	public List getItems(String s, boolean discovered) {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT i.item_id,mi.item_name,i.item_count" +
					",mi.item_kind,mi.item_text,mi.item_image" +
					",mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare" +
					",i.item_fit" +
					" FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id ";
			if(discovered) {
				// For an inner join, adding the test to ON filters the same rows as a WHERE clause
				// would.
				sql += " AND mi.item_rare='1'";
			}
			data = new String[]{};
			if (s.equals("1")) {
				sql += " order by mi.item_price";
			} else if (s.equals("2")) {
				sql += " order by mi.item_kind,i.item_id";
			} else if (s.equals("3")) {
				sql += " order by i.item_fit DESC,i.item_id";
			}
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_count", cursor.getInt(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_rare", cursor.getString(idx++));
				m.put("item_fit", cursor.getString(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}
	/**
	 * Same as getItems(s, discovered) but limited to one master item_kind bound as the first
	 * parameter.
	 */
	public List getItems(String kind, String s, boolean discovered) {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT i.item_id,mi.item_name,i.item_count" +
					",mi.item_kind,mi.item_text,mi.item_image" +
					",mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare" +
					",i.item_fit" +
					" FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id and item_kind=? ";
			if(discovered) {
				sql += " AND mi.item_rare='1'";
			}
			data = new String[]{kind};
			if (s.equals("1")) {
				sql += " order by mi.item_price";
			} else if (s.equals("2")) {
				sql += " order by mi.item_kind,i.item_id";
			} else if (s.equals("3")) {
				sql += " order by i.item_fit DESC,i.item_id";
			}
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_count", cursor.getInt(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_rare", cursor.getString(idx++));
				m.put("item_fit", cursor.getString(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}

	/**
	 * Same listing as getItems(s, discovered) but limited to master kinds 2 and 3.
	 */
	public List getBattleItems(String s, boolean discovered) {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT i.item_id,mi.item_name,i.item_count" +
					",mi.item_kind,mi.item_text,mi.item_image" +
					",mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare" +
					",i.item_fit" +
					" FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id and item_kind in (2,3) ";
			if(discovered) {
				sql += " AND mi.item_rare='1'";
			}
			data = new String[]{};
			if (s.equals("1")) {
				sql += " order by mi.item_price";
			} else if (s.equals("2")) {
				sql += " order by mi.item_kind,i.item_id";
			} else if (s.equals("3")) {
				sql += " order by i.item_fit DESC,i.item_id";
			}
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_count", cursor.getInt(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_rare", cursor.getString(idx++));
				m.put("item_fit", cursor.getString(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}
	/**
	 * Lists owned kind 2 and 3 items whose fit flag is '1', with the highest master percent first.
	 */
	public List getFitItems() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT i.item_id,mi.item_name,i.item_count" +
					",mi.item_kind,mi.item_text,mi.item_image" +
					",mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare" +
					",i.item_fit" +
					" FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id AND mi.item_kind IN ('2','3')";
			sql += " where i.item_fit = ? ";
			data = new String[]{"1"};
			sql += " order by mi.item_effect_percent DESC ";
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_count", cursor.getInt(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_rare", cursor.getString(idx++));
				m.put("item_fit", cursor.getString(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}

	/**
	 * Subtracts num from the stored count without a lower bound: 5 minus 2 leaves 3, and 2 minus 3
	 * leaves -1. Unlike useItem, the row is kept at zero or below, and an id with no row is
	 * ignored.
	 */
	public void changeItem(int itemId, int num) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = null;
		try {
			String data[] = {
					Integer.toString(itemId)};
			cursor = db.rawQuery("SELECT item_count FROM item WHERE item_id = ? ", data);
			if (cursor.moveToNext()) {
				db.beginTransaction();
				ContentValues v = new ContentValues();
				v.put("item_count", cursor.getInt(0) - num);
				db.update("item", v, "item_id=" + itemId, null);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
	}

	/**
	 * Writes the fit flag as given; getFitItems and the getFitEffect sums treat only '1' as
	 * fitted, and insertItem starts new rows at '0'.
	 */
	public void fitItem(int itemId, String fit) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("item_fit", fit);
		db.update("item", v, "item_id=" + itemId, null);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Sums master percent times owned count over fitted items with effect code 3. For example,
	 * fitted items at 4 times 2 and 1.5 times 2 give 11.0.
	 */
	public double getFitEffectOffense() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		double r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(mi.item_effect_percent*i.item_count),0) AS fit_effect FROM item i";
			sql += " INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id AND mi.item_effect=?";
			sql += " WHERE i.item_fit='1' ";
			String[] data = {
					Integer.toString(3)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getDouble(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Same fitted, count-weighted sum as getFitEffectOffense, for effect code 4.
	 */
	public double getFitEffectDefense() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		double r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT COALESCE(SUM(mi.item_effect_percent*i.item_count),0) AS fit_effect FROM item i";
			sql += " INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id AND mi.item_effect=?";
			sql += " WHERE i.item_fit='1' ";
			String[] data = {
					Integer.toString(4)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getDouble(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Lists owned items of one master kind with no ORDER BY, so the order is whatever SQLite
	 * returns.
	 */
	public List getItemsByKind(String kind) {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit" +
					" FROM item i";
			sql += " INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id AND mi.item_kind=?";
			data = new String[]{kind};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_count", cursor.getInt(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_rare", cursor.getString(idx++));
				m.put("item_fit", cursor.getString(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}
	/**
	 * Lists owned items whose master entry is flagged rare, with no ORDER BY.
	 */
	public List getRareItems() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit" +
					" FROM item i";
			sql += " INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id AND mi.item_rare='1'";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_count", cursor.getInt(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_rare", cursor.getString(idx++));
				m.put("item_fit", cursor.getString(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}

	/**
	 * Returns true when at least one item row has the id, whatever its count.
	 */
	public boolean isOwnedItem(int itemId) {
		boolean r = false;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT item_id FROM item";
			sql += " WHERE item_id=? ";
			String[] data = {
					Integer.toString(itemId)};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				r = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}
	/**
	 * Returns the stored count for the id, or 0 when there is no row; with several rows the last
	 * one read wins.
	 */
	public int getItemCount(int itemId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		int r = 0;
		try {
			String sql;
			sql = "";
			sql += "SELECT item_count FROM item";
			sql += " WHERE item_id=? ";
			String[] data = {
					Integer.toString(itemId)};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}
	/**
	 * Deletes all rows for the id regardless of count; the int is concatenated into the statement.
	 */
	public void deleteItem(int itemId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		db.execSQL("DELETE FROM item WHERE item_id= " + itemId);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Records one use of an item, stamped with the current epoch milliseconds; the item_id value
	 * is parsed to an int before storing.
	 */
	public void insertUsedItem(Map m) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("item_id", Integer.parseInt(m.get("item_id").toString()));
		v.put("item_from", System.currentTimeMillis());
		db.insert("used_item", null, v);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Lists item uses whose effect is still running, with master details.
	 */
	public List getUsedItems() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT ui.item_id,i.item_name,i.item_kind,i.item_text,i.item_image";
			sql += ",i.item_effect,i.item_effect_time,i.item_effect_percent,ui.item_from FROM used_item ui";
			// A use is active while its start plus item_effect_time seconds is after now. For
			// example, a use stamped T ms with an effect time of 3600 stays listed until T plus
			// 3,600,000 ms. strftime('%s','now') gives UTC seconds and is scaled to match the
			// millisecond stamp.
			sql += " INNER JOIN sengoku2_db.item i ON ui.item_id=i.item_id AND ui.item_from + i.item_effect_time*1000 > strftime('%s', 'now')*1000";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_from", cursor.getDouble(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}

	/**
	 * Active uses, by the same time window as getUsedItems, limited to effect codes 1, 2 and 30.
	 * item_from is read as a long here and as a double in the sibling methods.
	 */
	public List getIncreaseItems() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT ui.item_id,i.item_name,i.item_kind,i.item_text,i.item_image";
			sql += ",i.item_effect,i.item_effect_time,i.item_effect_percent,ui.item_from FROM used_item ui";
			sql += " INNER JOIN sengoku2_db.item i ON ui.item_id=i.item_id AND ui.item_from + i.item_effect_time*1000 > strftime('%s', 'now')*1000";
			sql += " AND i.item_effect in (?,?,?) ";
			data = new String[]{"1", "2", "30"};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_from", cursor.getLong(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}
	/**
	 * Same as getIncreaseItems but also includes effect code 24.
	 */
	public List getIncreaseItemsForDialog() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT ui.item_id,i.item_name,i.item_kind,i.item_text,i.item_image";
			sql += ",i.item_effect,i.item_effect_time,i.item_effect_percent,ui.item_from FROM used_item ui";
			sql += " INNER JOIN sengoku2_db.item i ON ui.item_id=i.item_id AND ui.item_from + i.item_effect_time*1000 > strftime('%s', 'now')*1000";
			sql += " AND i.item_effect IN (?,?,?,?) ";
			data = new String[]{"1", "2", "24", "30"};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_from", cursor.getDouble(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}
	/**
	 * Active uses whose effect code is 24, by the same time window.
	 */
	public List getSecondHarvest() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT ui.item_id,i.item_name,i.item_kind,i.item_text,i.item_image";
			sql += ",i.item_effect,i.item_effect_time,i.item_effect_percent,ui.item_from FROM used_item ui";
			sql += " INNER JOIN sengoku2_db.item i ON ui.item_id=i.item_id AND ui.item_from + i.item_effect_time*1000 > strftime('%s', 'now')*1000";
			sql += " AND i.item_effect=? ";
			data = new String[]{"24"};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("item_id", cursor.getInt(idx++));
				m.put("item_name", cursor.getString(idx++));
				m.put("item_kind", cursor.getString(idx++));
				m.put("item_text", cursor.getString(idx++));
				m.put("item_image", cursor.getString(idx++));
				m.put("item_effect", cursor.getString(idx++));
				m.put("item_effect_time", cursor.getInt(idx++));
				m.put("item_effect_percent", cursor.getDouble(idx++));
				m.put("item_from", cursor.getDouble(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}
	/**
	 * Sums master percent over all used_item rows with effect codes 26 or 27. It has no time
	 * window, so expired uses still count, and each use counts once. SUM with no rows is NULL,
	 * which getInt reads as 0.
	 */
	public int getSatisfactionItem() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		int r = 0;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT SUM(i.item_effect_percent) AS satisfaction FROM used_item ui";
			sql += " INNER JOIN sengoku2_db.item i ON ui.item_id=i.item_id";
			sql += " AND i.item_effect in ('26','27') ";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return r;
	}

	/**
	 * Always inserts a new arrival row for the family name. If a row for that name already exists,
	 * its resident_kind and own_flg replace the arguments, so the first stored values stay in
	 * force; population and comming_kind are taken from the call. For example, an existing row
	 * with kind "0" and a call with kind "1" store "0".
	 */
	public void insertResident(String myoji, int population, String comming_kind, String resident_kind, String own_flg) {
		SQLiteDatabase db = this.getWritableDatabase();
		String data[] = {
				myoji};
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT myoji, population, comming_kind, resident_kind, own_flg, comming_date FROM resident WHERE myoji = ? ", data);
			if (cursor.moveToNext()) {
				// Only the first matching row is consulted. A null stored value makes equals
				// throw, which the catch prints before the insert runs with the arguments it has
				// at that point.
				if (!cursor.getString(3).equals(resident_kind)) {
					resident_kind = cursor.getString(3);
				}
				if (!cursor.getString(4).equals(own_flg)) {
					own_flg = cursor.getString(4);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("myoji", myoji);
		v.put("population", population);
		v.put("comming_kind", comming_kind);
		v.put("resident_kind", resident_kind);
		v.put("own_flg", own_flg);
		v.put("comming_date", System.currentTimeMillis());
		db.insert("resident", null, v);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * Totals population over all resident rows that have a name, or 0 when there are none.
	 */
	public int getPopulation() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		int r = 0;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT SUM(population) AS population FROM resident WHERE myoji IS NOT NULL";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}
	/**
	 * One entry per name, kind and flag, summing that group's rows. Entries are ordered by own_flg
	 * descending, then by total population descending.
	 */
	public List getResident() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT myoji, SUM(population) as population, resident_kind, own_flg FROM resident WHERE myoji IS NOT NULL GROUP BY myoji, resident_kind, own_flg ORDER BY own_flg DESC, population DESC ";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("myoji", cursor.getString(0));
				m.put("population", cursor.getInt(1));
				m.put("resident_kind", cursor.getString(2));
				m.put("own_flg", cursor.getString(3));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}
	public List getResident2() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			// The population >= 2 filter applies to single rows before grouping. Rows of 1, 3 and
			// 2 for one name therefore give a total of 5, and a name whose rows are all 1 is left
			// out. The third column is selected but not copied into the map.
			sql += "SELECT myoji, SUM(population) as population, population, resident_kind, own_flg FROM resident where population >= 2 AND myoji IS NOT NULL GROUP BY myoji, resident_kind, own_flg ORDER BY population DESC ";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("myoji", cursor.getString(0));
				m.put("population", cursor.getInt(1));
				m.put("resident_kind", cursor.getString(3));
				m.put("own_flg", cursor.getString(4));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Picks one random name whose grouped total is over 5 and whose resident_kind is not 0. It
	 * returns an empty string when none qualify.
	 */
	public String getRevolutionResident() {
		String r = "";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT myoji, population, resident_kind, own_flg FROM (SELECT myoji, SUM(population) as population, resident_kind, own_flg FROM resident GROUP BY myoji, resident_kind, own_flg) WHERE resident_kind<>0 AND population>5 AND myoji IS NOT NULL ORDER BY RANDOM() LIMIT 1";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}
	/**
	 * Picks one random grouped name whose own_flg is not '1'. It returns an empty map when none
	 * qualify.
	 */
	public Map getAwayResident() {
		Map m = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT myoji, SUM(population) as population, resident_kind, own_flg FROM resident WHERE own_flg<>? AND myoji IS NOT NULL GROUP BY myoji, resident_kind, own_flg ORDER BY RANDOM() LIMIT 1";
			data = new String[]{"1"};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				m.put("myoji", cursor.getString(0));
				m.put("population", cursor.getInt(1));
				m.put("resident_kind", cursor.getString(2));
				m.put("own_flg", cursor.getString(3));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return m;
	}
	/**
	 * Totals one name's population across its arrival rows, or 0 when the name is absent.
	 */
	public int getMyojiPopulation(String myoji) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		int r = 0;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT SUM(population) as population FROM resident WHERE myoji=? GROUP BY myoji";
			data = new String[]{myoji};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}
	/**
	 * Removes all resident rows, so getPopulation returns 0 afterwards.
	 */
	public void deleteAllRegident() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		db.execSQL("DELETE FROM resident");
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * Removes every arrival row for the name, with the name bound as a parameter.
	 */
	public void deleteMyoji(String myoji) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		db.execSQL("DELETE FROM resident WHERE myoji= ?", new Object[]{myoji});
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns each arrival row for one name, oldest first by comming_date (epoch milliseconds read
	 * as a double).
	 */
	public List getResident(String myoji) {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		String data[] = {
				myoji};
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT myoji, population, comming_kind, resident_kind, own_flg, comming_date FROM resident WHERE myoji = ? ORDER BY comming_date ", data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("myoji", cursor.getString(0));
				m.put("population", cursor.getInt(1));
				m.put("comming_kind", cursor.getString(2));
				m.put("resident_kind", cursor.getString(3));
				m.put("own_flg", cursor.getString(4));
				m.put("comming_date", cursor.getDouble(5));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Joins the player's country row with the master entry. The name, area and head_name come from
	 * the master; only kind comes from the player's row. It returns an empty map when either side
	 * is missing.
	 */
	public Map getCountry(int countryId) {
		Map m = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT c.country_id,cm.country_name,c.kind,cm.area,cm.head_name FROM country c";
			sql += " INNER JOIN sengoku2_db.country cm ON c.country_id=cm.country_id";
			sql += " WHERE c.country_id=?";
			data = new String[]{
					Integer.toString(countryId)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				m.put("country_id", cursor.getInt(0));
				m.put("country_name", cursor.getString(1));
				m.put("kind", cursor.getString(2));
				m.put("area", cursor.getInt(3));
				m.put("head_name", cursor.getString(4));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return m;
	}
	/**
	 * Counts the player's country rows with kind '2'.
	 */
	public int getUnderControlCountry() {
		SQLiteDatabase db = this.getReadableDatabase();
		int r = 0;
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT COUNT(*) AS countries FROM country WHERE kind='2' ";
			String[] data = {};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}
	/**
	 * Counts the player's country rows with kind '3'.
	 */
	public int getAllianceCountry() {
		SQLiteDatabase db = this.getReadableDatabase();
		int r = 0;
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT COUNT(*) AS countries FROM country WHERE kind='3' ";
			String[] data = {};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}
	/**
	 * Same count as getUnderControlCountry(), limited to one area.
	 */
	public int getUnderControlCountry(int area) {
		SQLiteDatabase db = this.getReadableDatabase();
		int r = 0;
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT COUNT(*) AS countries FROM country WHERE kind='2' AND area=? ";
			String[] data = {
					Integer.toString(area)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}
	/**
	 * Same count as getAllianceCountry(), limited to one area.
	 */
	public int getAllianceCountry(int area) {
		SQLiteDatabase db = this.getReadableDatabase();
		int r = 0;
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT COUNT(*) AS countries FROM country WHERE kind='3' AND area=?  ";
			String[] data = {
					Integer.toString(area)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}
	/**
	 * Returns the id of one random kind '3' country in the area, or 0 when there is none.
	 */
	public int getRandomAllianceCountry(int area) {
		SQLiteDatabase db = this.getReadableDatabase();
		int r = 0;
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT country_id FROM country WHERE kind='3' AND area=? ORDER BY RANDOM() LIMIT 1 ";
			String[] data = {
					Integer.toString(area)};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}

	/**
	 * An existing country id only has its kind changed, so the name and area arguments are ignored
	 * for it. A new id is inserted with all four values; the ids passed as text are stored as
	 * integers through the columns' INTEGER affinity.
	 */
	public void insertCountry(int countryId, String country_name, String kind, int area) {
		SQLiteDatabase db = this.getWritableDatabase();
		String data[] = {
				Integer.toString(countryId)};
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM country WHERE country_id = ? ", data);
			if (cursor.moveToNext()) {
				db.beginTransaction();
				ContentValues v = new ContentValues();
				v.put("kind", kind);
				db.update("country", v, "country_id=?", new String[]{Integer.toString(countryId)});
				db.setTransactionSuccessful();
				db.endTransaction();
			} else {
				db.beginTransaction();
				ContentValues v = new ContentValues();
				v.put("country_id", Integer.toString(countryId));
				v.put("country_name", country_name);
				v.put("kind", kind);
				v.put("area", Integer.toString(area));
				db.insert("country", null, v);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns all village history entries, newest first by history_time.
	 */
	public List getVillageHistory() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT message,history_kind,history_time FROM villageHistory";
			sql += " ORDER BY history_time DESC ";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("message", cursor.getString(0));
				m.put("history_kind", cursor.getString(1));
				m.put("history_time", cursor.getLong(2));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Returns the entries of one history kind, oldest first.
	 */
	public List getVillageHistory(String kind) {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT message,history_kind,history_time FROM villageHistory";
			sql += " WHERE history_kind=?";
			sql += " ORDER BY history_time ";
			data = new String[]{kind};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("message", cursor.getString(0));
				m.put("history_kind", cursor.getString(1));
				m.put("history_time", cursor.getLong(2));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Returns kind "20" entries whose message ends with the fixed phrase (the LIKE pattern has a
	 * leading % only), oldest first.
	 */
	public List getVillageHistoryFamous() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT message,history_kind,history_time FROM villageHistory";
			sql += " WHERE history_kind=?";
			sql += " AND message LIKE ?";
			sql += " ORDER BY history_time ";
			data = new String[]{"20", "%"+"がやってきました"};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("message", cursor.getString(0));
				m.put("history_kind", cursor.getString(1));
				m.put("history_time", cursor.getLong(2));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Appends one message stamped with the current epoch milliseconds.
	 */
	public void insertVillageHistory(String msg, String history_type) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("message", msg);
		v.put("history_kind", history_type);
		v.put("history_time", System.currentTimeMillis());
		db.insert("villageHistory", null, v);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns each kind with its count, ordered by the ine_kind text.
	 */
	public List getIneHistory() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT ine_kind,ine_count FROM ineHistory";
			sql += " ORDER BY ine_kind ";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("ine_kind", cursor.getString(0));
				m.put("ine_count", cursor.getLong(1));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Adds 1 to the kind's counter, or creates it at 1. The check and the write share one
	 * transaction. Errors are printed, and the transaction is still marked successful, so anything
	 * done before the failure is kept.
	 */
	public void insertIneHistory(String ineKind) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			Cursor cursor = null;
			boolean isExists = false;
			try {
				String sql;
				String data[];
				sql = "";
				sql += "SELECT ine_count FROM ineHistory WHERE ine_kind=?";
				data = new String[]{ineKind};
				cursor = db.rawQuery(sql, data);
				while (cursor.moveToNext()) {
					isExists = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if( cursor != null ) {
					cursor.close();
				}
			}
			if(isExists) {
				db.execSQL("UPDATE ineHistory SET ine_count = ine_count+1 WHERE ine_kind = ?", new Object[]{ineKind});
			} else {
				ContentValues v = new ContentValues();
				v.put("ine_kind", ineKind);
				v.put("ine_count", 1);
				db.insert("ineHistory", null, v);
			}
		} catch(Exception ex2) {
			ex2.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * Adds ineCount to the kind's counter. insert returns -1 when the ine_kind key already exists,
	 * which switches to an additive update. For example, a stored 3 plus 2 becomes 5, while a new
	 * kind starts at 2.
	 */
	public void updateIneHistory(String ineKind, long ineCount) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("ine_kind", ineKind);
		v.put("ine_count", ineCount);
		long ret = db.insert("ineHistory", null, v);
		if(ret < 1) {
			db.execSQL("UPDATE ineHistory SET ine_count = ine_count+"+ineCount+" WHERE ine_kind = ?", new Object[]{ineKind});
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns all rank records, newest first; the date is read as a double here and as a long in
	 * getOfficeRankHistory(int).
	 */
	public List getOfficeRankHistory() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT office_rank_name,office_rank,office_rank_date FROM officeRankHistory";
			sql += " ORDER BY office_rank_date DESC ";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("office_rank_name", cursor.getString(0));
				m.put("office_rank", cursor.getInt(1));
				m.put("office_rank_date", cursor.getDouble(2));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Returns the record for one rank number, or an empty map; when a rank was recorded more than
	 * once, the last row read wins.
	 */
	public Map getOfficeRankHistory(int rank) {
		Map m = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT office_rank_name,office_rank,office_rank_date FROM officeRankHistory";
			sql += " WHERE office_rank=? ";
			data = new String[]{Integer.toString(rank)};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				m.put("office_rank_name", cursor.getString(0));
				m.put("office_rank", cursor.getInt(1));
				m.put("office_rank_date", cursor.getLong(2));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return m;
	}
	/**
	 * Appends a rank record stamped with the current epoch milliseconds, without checking for an
	 * earlier record of the same rank.
	 */
	public void insertOfficeRankHistory(String officeRankName, int officeRank) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("office_rank_name", officeRankName);
		v.put("office_rank", officeRank);
		v.put("office_rank_date", System.currentTimeMillis());
		db.insert("officeRankHistory", null, v);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns up to 1000 most recent entries that have an item_name, newest first.
	 */
	public List getIneUseHistory() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT ine_use_kind,item_name,item_kind,item_image,ine,current_ine,ine_use_date FROM ineUseHistory";
			sql += " WHERE item_name IS NOT NULL";
			sql += " ORDER BY ine_use_date DESC";
			sql += " LIMIT 1000 ";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("ine_use_kind", cursor.getString(0));
				m.put("item_name", cursor.getString(1));
				m.put("item_kind", cursor.getString(2));
				m.put("item_image", cursor.getString(3));
				m.put("ine", cursor.getInt(4));
				m.put("current_ine", cursor.getInt(5));
				m.put("ine_use_date", cursor.getDouble(6));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Counts entries whose item_name equals the argument; COUNT gives 0 when none match.
	 */
	public int getIneUseHistoryCount(String ineUseKind) {
		SQLiteDatabase db = this.getReadableDatabase();
		int r = 0;
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT IFNULL(COUNT(*),0) AS historyCount FROM ineUseHistory";
			sql += " WHERE item_name=?  ";
			data = new String[]{ineUseKind};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}

	/**
	 * Appends one entry stamped with the current epoch milliseconds; ine and current_ine are
	 * stored as given.
	 */
	public void insertIneUseHistory(String ine_use_kind, String item_name, String item_kind, String item_image, long ine, long current_ine) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("ine_use_kind", ine_use_kind);
		v.put("item_name", item_name);
		v.put("item_kind", item_kind);
		v.put("item_image", item_image);
		v.put("ine", ine);
		v.put("current_ine", current_ine);
		v.put("ine_use_date", System.currentTimeMillis());
		db.insert("ineUseHistory", null, v);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns the largest ine among entries of use kind '12', or 0 when there are none. With no
	 * catch, a query error reaches the caller.
	 */
	public int getFalconryMax() {
		SQLiteDatabase db = this.getReadableDatabase();
		int r = 0;
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT MAX(ine) AS ine FROM ineUseHistory";
			sql += " WHERE ine_use_kind='12'";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}

	/**
	 * Counts entries of use kind '12'. As in getFalconryMax, query errors are not caught here.
	 */
	public int getFalconryCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		int r = 0;
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT COUNT(*) AS falconry_count FROM ineUseHistory";
			sql += " WHERE ine_use_kind='12'";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			if (cursor.moveToNext()) {
				r = cursor.getInt(0);
			}
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return r;
	}

	/**
	 * Lists missions that are still open (clear_date 0) with their master details. The target is
	 * read from the master row, not the player's copy.
	 */
	public List getChallengeMission() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT mm.mission_id,mm.mission_name,mm.start_date,mm.limit_date,m.clear_date,m.progress,mm.target,mm.item_id,mm.ine,mm.kind";
			sql += " FROM sengoku2_db.missionMaster mm";
			sql += " INNER JOIN mission m ON mm.mission_id=m.mission_id AND m.clear_date = 0";
			// Both operands are integers, so the division truncates: progress 3 of 5 gives 0 and 5
			// of 5 gives 1. Only missions that have reached their target sort ahead; the rest fall
			// back to kind and then id.
			sql += " ORDER BY m.progress/mm.target DESC, mm.kind ASC ,mm.mission_id ASC ";
			String[] data = {};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("mission_id", cursor.getInt(idx++));
				m.put("mission_name", cursor.getString(idx++));
				m.put("start_date", cursor.getDouble(idx++));
				m.put("limit_date", cursor.getDouble(idx++));
				m.put("clear_date", cursor.getDouble(idx++));
				m.put("progress", cursor.getInt(idx++));
				m.put("target", cursor.getInt(idx++));
				m.put("item_id", cursor.getInt(idx++));
				m.put("ine", cursor.getInt(idx++));
				m.put("kind", cursor.getInt(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}
	/**
	 * Lists cleared missions (any non-zero clear_date), most recently cleared first.
	 */
	public List getClearMission() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			sql = "";
			sql += "SELECT mm.mission_id,mm.mission_name,mm.start_date,mm.limit_date,m.clear_date,m.progress,mm.target,mm.item_id,mm.ine,mm.kind";
			sql += " FROM sengoku2_db.missionMaster mm";
			sql += " INNER JOIN mission m ON mm.mission_id=m.mission_id AND m.clear_date <> 0";
			sql += " ORDER BY m.clear_date DESC, mm.mission_id ASC ";
			String[] data = {};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				int idx = 0;
				m.put("mission_id", cursor.getInt(idx++));
				m.put("mission_name", cursor.getString(idx++));
				m.put("start_date", cursor.getDouble(idx++));
				m.put("limit_date", cursor.getDouble(idx++));
				m.put("clear_date", cursor.getDouble(idx++));
				m.put("progress", cursor.getInt(idx++));
				m.put("target", cursor.getInt(idx++));
				m.put("item_id", cursor.getInt(idx++));
				m.put("ine", cursor.getInt(idx++));
				m.put("kind", cursor.getInt(idx++));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}
	/**
	 * Returns the player's row for one mission, or an empty map when it has not been inserted.
	 */
	public Map getMission(int missionId) {
		Map m = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT mission_id,clear_date,progress FROM mission";
			sql += " WHERE mission_id=? ";
			data = new String[]{Integer.toString(missionId)};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				m.put("mission_id", cursor.getInt(0));
				m.put("clear_date", cursor.getDouble(1));
				m.put("progress", cursor.getInt(2));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return m;
	}
	/**
	 * Starts a mission at progress 0 and clear_date 0. A mission id already present makes insert
	 * fail, and the existing row with its progress is kept.
	 */
	public void insertMission(int missionId, int target, int kind) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("mission_id", missionId);
		v.put("clear_date", 0);
		v.put("progress", 0);
		v.put("target", target);
		v.put("kind", kind);
		db.insert("mission", null, v);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * A non-zero clear date moves the mission from getChallengeMission to getClearMission.
	 */
	public void clearMission(int missionId, long clearDate) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("clear_date", clearDate);
		db.update("mission", v, "mission_id=" + missionId, null);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * Adds 1 to every open mission of the kind that is below its target. For example, progress 4
	 * of 5 becomes 5, and later calls leave it at 5.
	 */
	public void updateMission(int kind) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		db.execSQL("UPDATE mission SET progress = progress+1 WHERE kind = "+kind+" and progress<target and clear_date=0 ");
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * Sets open, unfinished missions of the kind to the given progress, capped at the target. For
	 * example, with target 10 and current 3, passing 12 stores 10 and passing 2 stores 2, so the
	 * value can go down. Missions already at their target are not touched.
	 */
	public void fixMission(int kind, int progress) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		String sql = "";
		sql += "UPDATE mission SET progress = CASE WHEN "+progress+ ">target THEN target ELSE "+progress+" END " +
				"WHERE kind = "+kind+" and progress<target and clear_date=0 ";
		db.execSQL(sql);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Adds total_count to the prey's running total, or creates it with that value. For example, a
	 * stored 7 plus 3 becomes 10.
	 */
	public void insertFalconryHistory(String prey_filename, int total_count) {
		SQLiteDatabase db = this.getWritableDatabase();
		String data[] = {
				prey_filename};
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT total_count FROM falconryHistory WHERE prey_filename = ? ", data);
			if (cursor.moveToNext()) {
				db.beginTransaction();
				ContentValues v = new ContentValues();
				v.put("total_count", cursor.getInt(0) + total_count);
				db.update("falconryHistory", v, "prey_filename=?", new String[]{prey_filename});
				db.setTransactionSuccessful();
				db.endTransaction();
			} else {
				db.beginTransaction();
				ContentValues v = new ContentValues();
				v.put("prey_filename", prey_filename);
				v.put("total_count", total_count);
				db.insert("falconryHistory", null, v);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
	}

	/**
	 * Lists every prey from the master table in prey_id order. The left join gives a total of 0
	 * for prey that have never been recorded.
	 */
	public List getFalconryHistory() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("attach database ? as sengoku2_db",
				new String[]{context.getDatabasePath(MYOJI_FALCONRY_DB).getPath()});
		Cursor cursor = null;
		try {
			String sql;
			String data[];
			sql = "";
			sql += "SELECT p.prey_name,p.prey_filename,COALESCE(fh.total_count,0) AS total_count";
			sql += " FROM sengoku2_db.prey p";
			sql += " LEFT OUTER JOIN falconryHistory fh ON p.prey_filename=fh.prey_filename";
			sql += " ORDER BY p.prey_id ASC ";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("prey_name", cursor.getString(0));
				m.put("prey_filename", cursor.getString(1));
				m.put("total_count", cursor.getInt(2));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		db.execSQL("detach database sengoku2_db");
		return list;
	}


	/**
	 * Returns the stored string for the key, or null when the key is absent.
	 */
	public String getDefaults(String key) {
		SQLiteDatabase db = this.getReadableDatabase();
		String data[] = {key};
		Cursor cursor = null;
		String ret = null;
		try {
			cursor = db.rawQuery("SELECT val FROM defaults WHERE key_name = ? ", data);
			while (cursor.moveToNext()) {
				ret = cursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * CONFLICT_REPLACE overwrites the value when the key already exists.
	 */
	public void insertDefaults(String key, String val) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
		v.put("key_name", key);
		v.put("val", val);
		db.insertWithOnConflict("defaults",null,v,SQLiteDatabase.CONFLICT_REPLACE);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Adds to the stored points after reading the current value first; same as calling the
	 * two-argument form with force false.
	 */
	public boolean insertDefaultsIne(long ine) {
		return insertDefaultsIne(ine,false);
	}
	/**
	 * Decrypts the stored points, adds ine, and writes the new total back encrypted under the same
	 * key, all in one transaction. With force set, the read is skipped and the stored value
	 * becomes ine itself. For example, a stored 100 plus 25 becomes 125. It returns false on any
	 * failure, and endTransaction then rolls back because success was never marked.
	 */
	public boolean insertDefaultsIne(long ine, boolean force) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		Cursor cursor = null;
		try {
			long current = 0;
			String k = "cryptInePoints";
			String data[] = {k};
			// 「force」フラグが「false」のときのみ、保存済みの値をリトライ付きで読み出す。
			int count = 0;
			// A missing row is retried with a 500 ms pause. The 11th attempt without a row throws,
			// which gives about 5 s of waiting before the method returns false.
			while(!force) {
				count++;
				cursor = db.rawQuery("SELECT val FROM defaults WHERE key_name = ? ", data);
				if (cursor.moveToNext()) {
					try {
						String crypted = cursor.getString(0);
						Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
						cipher.init(Cipher.DECRYPT_MODE, IneCrypt.makeKey(), IneCrypt.makeIv());
						byte[] b = cipher.doFinal(Base64.decode(crypted));
						crypted = new String(b);
						// Integer.parseInt is used, so a stored total outside int range makes the
						// read fail and the method return false.
						current = Integer.parseInt(crypted);
						break;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				if (count > 10) {
					throw new Exception("Could not read inePoints.");
				}
				Thread.sleep(500);
			}
			try {
				// The total is computed in long arithmetic and encrypted as decimal text, which is
				// the form the read step above parses.
				long toCrypt = (current + ine);
				String crypted = Long.toString(toCrypt);
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, IneCrypt.makeKey(), IneCrypt.makeIv());
				byte[] b = cipher.doFinal(crypted.getBytes());
				ContentValues v = new ContentValues();
				v.put("key_name", k);
				v.put("val", Base64.encodeBytes(b));
				db.insertWithOnConflict("defaults", null, v, SQLiteDatabase.CONFLICT_REPLACE);
				// This is the only place the transaction is marked successful, so the write
				// commits only when encryption and the replace both get this far.
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
			// endTransaction runs on every path, including the early returns, so the transaction
			// never stays open.
			db.endTransaction();
		}
		return true;
	}
	/**
	 * Returns all button access records, newest first by _id. year, month and day are read back as
	 * strings even though they are stored as integers.
	 */
	public List buttonLinkAccessTemp() {
		List list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {

			String sql;
			String[] data;
			sql = "SELECT _id, buttonName, year, month, day FROM buttonLinkAccessTemp ORDER BY _id DESC";
			data = new String[]{};
			cursor = db.rawQuery(sql, data);
			while (cursor.moveToNext()) {
				Map m = new HashMap();
				m.put("_id", cursor.getLong(0));
				m.put("buttonName", cursor.getString(1));
				m.put("year", cursor.getString(2));
				m.put("month", cursor.getString(3));
				m.put("day", cursor.getString(4));
				list.add(m);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Appends one record with the given date parts and returns true.
	 */
	public boolean insertButtonLinkAccessTemp(String buttonName, int year, int month, int day) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();

		ContentValues v = new ContentValues();
		v.put("buttonName", buttonName);
		v.put("year", year);
		v.put("month", month);
		v.put("day", day);
		db.insert("buttonLinkAccessTemp", null, v);
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}

	/**
	 * Deletes the record with the given _id, if any; the result is false in every case.
	 */
	public boolean deleteButtonLinkAccessTemp(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();

		db.delete("buttonLinkAccessTemp","_id="+id,null);

		db.setTransactionSuccessful();
		db.endTransaction();
		return false;
	}


}
