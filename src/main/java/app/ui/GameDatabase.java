/*
 * Wraps SQLite for three separate database files, picked by kind: the game's user file, a
 * measurement event file and a local measurement message file. Each constructor fixes kind and
 * owner, and the overridden lifecycle callbacks switch on kind. The measurement files get table
 * checks on open and drop-and-recreate recovery when opening fails, while the user file gets the
 * game schema and one upgrade step. The public game methods are written for the user helper built
 * by getInstance: each write wraps its change in a transaction, and many reads attach the master
 * file myojiFalconry.db as sengoku2_db, join against it and detach. Most reads catch exceptions,
 * print them and return 0, null, an empty map or an empty list.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.a4_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import net.obdefen.util.string.Base64;
import net.obdefen.util.string.IneCrypt;
import measurement.LocalMeasurementStore;
import measurement.MeasurementComponent;
import measurement.MeasurementService;
import measurement.MeasurementStore;
import measurement.TableCreator;
import tracking.FailureTracker;

/**
 * One class serves all three files. kind, set once per constructor, chooses the branch in every
 * overridden callback, so a new file kind needs a constructor that sets owner plus a case in each
 * switch that casts owner to the matching type.
 */
public final class GameDatabase extends SQLiteOpenHelper {
    // Singleton for the game's user database.
    public static GameDatabase instance;

    // 0: game user database, 1: measurement database, 2: local measurement database.
    public final int kind;
    // Context for kind 0, the owning measurement store otherwise.
    public Object owner;

    /**
     * Builds a user-file helper with a caller-chosen name and version but leaves owner null. The
     * attach-based queries cast owner to Context, so only an instance whose owner has been set, as
     * getInstance does, can run them.
     */
    public GameDatabase(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
        this.kind = 0;
    }

    /**
     * Measurement helper: the name and version are fixed at google_app_measurement.db and 1. owner
     * holds the store whose log onOpen uses and whose failure tracker getWritableDatabase uses.
     */
    public GameDatabase(MeasurementStore store, Context context) {
        super(context, "google_app_measurement.db", null, 1);
        this.kind = 1;
        this.owner = store;
    }

    /**
     * Lazily creates the single user-file helper. The method is static synchronized and also locks
     * GameDatabase.class inside; both take the same monitor, which Java lets a thread re-enter, so
     * two threads can't both see null and build two helpers. Only the first call's context is
     * kept; later contexts are ignored.
     */
    public static synchronized GameDatabase getInstance(Context context) {
        GameDatabase gameDatabase;
        synchronized (GameDatabase.class) {
            if (instance == null) {
                // Version 2 here is what onUpgrade compares against: a file still at version 1
                // gains falconryHistory the first time it is opened.
                GameDatabase created = new GameDatabase(context, "myojiFalconryUser.db", null, 2);
                // owner must be the Context, because getDatabasePath on it locates
                // myojiFalconry.db for every attach below.
                created.owner = context;
                instance = created;
            }
            gameDatabase = instance;
        }
        return gameDatabase;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onOpen(SQLiteDatabase database) {
        // SQLiteOpenHelper calls this on every open, after onCreate or onUpgrade if either ran, so
        // each branch sees a file whose schema version is already settled.
        switch (this.kind) {
            case 1:
                MeasurementComponent component = (MeasurementStore) this.owner;
                // Each ensureTable call gets the log, the open database, the table name, its
                // CREATE statement and the comma-separated column list. Some calls also get an
                // extra-column set from MeasurementStore, and the rest pass null. Because these
                // calls sit in onOpen rather than onCreate, they run on every open of an existing
                // file, not only when it is first created.
                TableCreator.ensureTable(component.getLog(), database, "events", "CREATE TABLE IF NOT EXISTS events ( app_id TEXT NOT NULL, name TEXT NOT NULL, lifetime_count INTEGER NOT NULL, current_bundle_count INTEGER NOT NULL, last_fire_timestamp INTEGER NOT NULL, PRIMARY KEY (app_id, name)) ;", "app_id,name,lifetime_count,current_bundle_count,last_fire_timestamp", MeasurementStore.EVENTS_EXTRA_COLUMNS);
                TableCreator.ensureTable(component.getLog(), database, "events_snapshot", "CREATE TABLE IF NOT EXISTS events_snapshot ( app_id TEXT NOT NULL, name TEXT NOT NULL, lifetime_count INTEGER NOT NULL, current_bundle_count INTEGER NOT NULL, last_fire_timestamp INTEGER NOT NULL, last_bundled_timestamp INTEGER, last_bundled_day INTEGER, last_sampled_complex_event_id INTEGER, last_sampling_rate INTEGER, last_exempt_from_sampling INTEGER, current_session_count INTEGER, PRIMARY KEY (app_id, name)) ;", "app_id,name,lifetime_count,current_bundle_count,last_fire_timestamp,last_bundled_timestamp,last_bundled_day,last_sampled_complex_event_id,last_sampling_rate,last_exempt_from_sampling,current_session_count", null);
                TableCreator.ensureTable(component.getLog(), database, "conditional_properties", "CREATE TABLE IF NOT EXISTS conditional_properties ( app_id TEXT NOT NULL, origin TEXT NOT NULL, name TEXT NOT NULL, value BLOB NOT NULL, creation_timestamp INTEGER NOT NULL, active INTEGER NOT NULL, trigger_event_name TEXT, trigger_timeout INTEGER NOT NULL, timed_out_event BLOB,triggered_event BLOB, triggered_timestamp INTEGER NOT NULL, time_to_live INTEGER NOT NULL, expired_event BLOB, PRIMARY KEY (app_id, name)) ;", "app_id,origin,name,value,active,trigger_event_name,trigger_timeout,creation_timestamp,timed_out_event,triggered_event,triggered_timestamp,time_to_live,expired_event", null);
                TableCreator.ensureTable(component.getLog(), database, "user_attributes", "CREATE TABLE IF NOT EXISTS user_attributes ( app_id TEXT NOT NULL, name TEXT NOT NULL, set_timestamp INTEGER NOT NULL, value BLOB NOT NULL, PRIMARY KEY (app_id, name)) ;", "app_id,name,set_timestamp,value", MeasurementStore.USER_ATTRIBUTES_EXTRA_COLUMNS);
                TableCreator.ensureTable(component.getLog(), database, "apps", "CREATE TABLE IF NOT EXISTS apps ( app_id TEXT NOT NULL, app_instance_id TEXT, gmp_app_id TEXT, resettable_device_id_hash TEXT, last_bundle_index INTEGER NOT NULL, last_bundle_end_timestamp INTEGER NOT NULL, PRIMARY KEY (app_id)) ;", "app_id,app_instance_id,gmp_app_id,resettable_device_id_hash,last_bundle_index,last_bundle_end_timestamp", MeasurementStore.APPS_EXTRA_COLUMNS);
                TableCreator.ensureTable(component.getLog(), database, "queue", "CREATE TABLE IF NOT EXISTS queue ( app_id TEXT NOT NULL, bundle_end_timestamp INTEGER NOT NULL, data BLOB NOT NULL);", "app_id,bundle_end_timestamp,data", MeasurementStore.QUEUE_EXTRA_COLUMNS);
                TableCreator.ensureTable(component.getLog(), database, "raw_events_metadata", "CREATE TABLE IF NOT EXISTS raw_events_metadata ( app_id TEXT NOT NULL, metadata_fingerprint INTEGER NOT NULL, metadata BLOB NOT NULL, PRIMARY KEY (app_id, metadata_fingerprint));", "app_id,metadata_fingerprint,metadata", null);
                TableCreator.ensureTable(component.getLog(), database, "raw_events", "CREATE TABLE IF NOT EXISTS raw_events ( app_id TEXT NOT NULL, name TEXT NOT NULL, timestamp INTEGER NOT NULL, metadata_fingerprint INTEGER NOT NULL, data BLOB NOT NULL);", "app_id,name,timestamp,metadata_fingerprint,data", MeasurementStore.RAW_EVENTS_EXTRA_COLUMNS);
                TableCreator.ensureTable(component.getLog(), database, "event_filters", "CREATE TABLE IF NOT EXISTS event_filters ( app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, filter_id INTEGER NOT NULL, event_name TEXT NOT NULL, data BLOB NOT NULL, PRIMARY KEY (app_id, event_name, audience_id, filter_id));", "app_id,audience_id,filter_id,event_name,data", MeasurementStore.EVENT_FILTERS_EXTRA_COLUMNS);
                TableCreator.ensureTable(component.getLog(), database, "property_filters", "CREATE TABLE IF NOT EXISTS property_filters ( app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, filter_id INTEGER NOT NULL, property_name TEXT NOT NULL, data BLOB NOT NULL, PRIMARY KEY (app_id, property_name, audience_id, filter_id));", "app_id,audience_id,filter_id,property_name,data", MeasurementStore.PROPERTY_FILTERS_EXTRA_COLUMNS);
                TableCreator.ensureTable(component.getLog(), database, "audience_filter_values", "CREATE TABLE IF NOT EXISTS audience_filter_values ( app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, current_results BLOB, PRIMARY KEY (app_id, audience_id));", "app_id,audience_id,current_results", null);
                TableCreator.ensureTable(component.getLog(), database, "app2", "CREATE TABLE IF NOT EXISTS app2 ( app_id TEXT NOT NULL, first_open_count INTEGER NOT NULL, PRIMARY KEY (app_id));", "app_id,first_open_count", MeasurementStore.APP2_EXTRA_COLUMNS);
                TableCreator.ensureTable(component.getLog(), database, "main_event_params", "CREATE TABLE IF NOT EXISTS main_event_params ( app_id TEXT NOT NULL, event_id TEXT NOT NULL, children_to_process INTEGER NOT NULL, main_event BLOB NOT NULL, PRIMARY KEY (app_id));", "app_id,event_id,children_to_process,main_event", null);
                TableCreator.ensureTable(component.getLog(), database, "default_event_params", "CREATE TABLE IF NOT EXISTS default_event_params ( app_id TEXT NOT NULL, parameters BLOB NOT NULL, PRIMARY KEY (app_id));", "app_id,parameters", null);
                TableCreator.ensureTable(component.getLog(), database, "consent_settings", "CREATE TABLE IF NOT EXISTS consent_settings ( app_id TEXT NOT NULL, consent_state TEXT NOT NULL, PRIMARY KEY (app_id));", "app_id,consent_state", MeasurementStore.CONSENT_SETTINGS_EXTRA_COLUMNS);
                a4_2.a();
                TableCreator.ensureTable(component.getLog(), database, "trigger_uris", "CREATE TABLE IF NOT EXISTS trigger_uris ( app_id TEXT NOT NULL, trigger_uri TEXT NOT NULL, timestamp_millis INTEGER NOT NULL, source INTEGER NOT NULL);", "app_id,trigger_uri,source,timestamp_millis", MeasurementStore.TRIGGER_URIS_EXTRA_COLUMNS);
                return;
            case 2:
                // The local file has a single messages table of integer type and blob entry;
                // SQLite keywords are case-insensitive, so the lower-case statement is as valid as
                // the upper-case ones above.
                TableCreator.ensureTable(((LocalMeasurementStore) this.owner).getLog(), database, "messages", "create table if not exists messages ( type INTEGER NOT NULL, entry BLOB NOT NULL)", "type,entry", null);
                return;
            default:
                // The user file keeps the base open handling and then turns write-ahead logging
                // off, so its writes go through the rollback journal.
                super.onOpen(database);
                database.disableWriteAheadLogging();
                return;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The measurement constructors pin both files at version 1, so their branch has nothing to
        // migrate.
        switch (this.kind) {
            case 1:
            case 2:
                return;
            default:
                // Only a file older than version 2 needs work. Example: a file at version 1 opened
                // by getInstance at version 2 runs the CREATE below; a file at 2 opened at version
                // 3 through the other constructor returns here and gains nothing.
                if (oldVersion > 1) {
                    return;
                }
                // IF NOT EXISTS keeps this harmless when the table is already present, and the
                // statement matches the one in onCreate, so upgraded and fresh files end up with
                // the same falconryHistory.
                database.execSQL("CREATE TABLE IF NOT EXISTS falconryHistory (prey_filename TEXT PRIMARY KEY, total_count INTEGER); ");
                return;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        switch (this.kind) {
            case 1:
            case 2:
                break;
            default:
                // The base implementation throws SQLiteException, so opening the user file with a
                // lower version than the one on disk fails. The measurement files skip that and
                // accept the lower version without any schema change.
                super.onDowngrade(database, oldVersion, newVersion);
                break;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public SQLiteDatabase getWritableDatabase() {
        // Adds recovery per kind around the base open. The game methods call this for every write,
        // so the default branch is their path.
        switch (this.kind) {
            case 1:
                MeasurementStore store = (MeasurementStore) this.owner;
                FailureTracker failureTracker = store.tracker;
                // Do not retry opening within an hour of a failure.
                if (failureTracker.lastFailure != 0L) {
                    // Example: a failure recorded at elapsed time 1,000,000 ms makes a call at
                    // 2,000,000 throw at once, since 1,000,000 < 3,600,000, while a call at
                    // 4,700,000 tries to open again. elapsedRealtime counts from boot, so changing
                    // the wall clock does not move this window.
                    if (SystemClock.elapsedRealtime() - failureTracker.lastFailure < 3600000L) {
                        throw new SQLiteException("Database open failed");
                    }
                }
                try {
                    return super.getWritableDatabase();
                } catch (SQLiteException e) {
                    // The failure time is stored before the retry, so if the retry below also
                    // fails the hour-long block counts from this moment.
                    failureTracker.lastFailure = SystemClock.elapsedRealtime();
                    store.getLog().error.log("Opening the database failed, dropping and recreating it");
                    // Deleting the file makes the next base open start a new file, which runs
                    // onCreate and then onOpen. A failed delete is only logged, and the retry
                    // still runs.
                    if (!((MeasurementService) store.service).context.getDatabasePath("google_app_measurement.db").delete()) {
                        store.getLog().error.logWithValue("google_app_measurement.db", "Failed to delete corrupted db file");
                    }
                    try {
                        SQLiteDatabase recreated = super.getWritableDatabase();
                        // Only a successful reopen clears the failure time and lifts the hour-long
                        // block.
                        failureTracker.lastFailure = 0L;
                        return recreated;
                    } catch (SQLiteException retryError) {
                        store.getLog().error.logWithValue(retryError, "Failed to open freshly created database");
                        // The retry's error reaches the caller. The local branch below behaves
                        // differently and returns null.
                        throw retryError;
                    }
                }
            case 2:
                try {
                    return super.getWritableDatabase();
                } catch (SQLiteDatabaseLockedException lockedError) {
                    throw lockedError;
                } catch (SQLiteException e) {
                    LocalMeasurementStore localStore = (LocalMeasurementStore) this.owner;
                    localStore.getLog().error.log("Opening the local database failed, dropping and recreating it");
                    if (!((MeasurementService) localStore.service).context.getDatabasePath("google_app_measurement_local.db").delete()) {
                        localStore.getLog().error.logWithValue("google_app_measurement_local.db", "Failed to delete corrupted local db file");
                    }
                    try {
                        return super.getWritableDatabase();
                    } catch (SQLiteException retryError) {
                        localStore.getLog().error.logWithValue(retryError, "Failed to open local database. Events will bypass local storage");
                        // When even the new file fails to open, this returns null rather than
                        // throwing, so any caller of a kind-2 helper must check the handle for
                        // null.
                        return null;
                    }
                }
            default:
                // The user file has no recovery. Open errors reach the caller, and the game
                // methods call this before their try blocks, so their catches don't see these
                // errors.
                return super.getWritableDatabase();
        }
    }

    /**
     * Local helper fixed at google_app_measurement_local.db version 1. owner is the local store
     * that onOpen and the recovery branch in getWritableDatabase cast it to.
     */
    public GameDatabase(LocalMeasurementStore store, Context context) {
        super(context, "google_app_measurement_local.db", (SQLiteDatabase.CursorFactory) null, 1);
        this.kind = 2;
        this.owner = store;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase database) {
        switch (this.kind) {
            case 0:
                // Runs only for a brand-new file; IF NOT EXISTS lets each statement run again
                // without error. Most of these tables have no primary key, so several rows can
                // share an item_id or myoji, which is why the item methods below look a row up
                // before choosing between update and insert.
                database.execSQL("CREATE TABLE IF NOT EXISTS building (item_id INTEGER, building_kind TEXT, direction INTEGER, position_x INTEGER, position_y INTEGER); ");
                database.execSQL("CREATE TABLE IF NOT EXISTS item (item_id INTEGER, item_count INTEGER, item_fit TEXT); ");
                database.execSQL("CREATE TABLE IF NOT EXISTS used_item (item_id INTEGER, item_from INTEGER); ");
                database.execSQL("CREATE TABLE IF NOT EXISTS resident (myoji TEXT, population INTEGER, comming_kind TEXT, resident_kind TEXT, own_flg TEXT, comming_date INTEGER); ");
                database.execSQL("CREATE TABLE IF NOT EXISTS country (country_id INTEGER, country_name TEXT, kind TEXT,area INTEGER); ");
                database.execSQL("CREATE TABLE IF NOT EXISTS villageHistory (message TEXT, history_kind TEXT, history_time INTEGER); ");
                // ine_kind is the primary key, which addIne9Points relies on: a second insert for
                // the same kind fails, and the method turns it into an UPDATE.
                database.execSQL("CREATE TABLE IF NOT EXISTS ineHistory (ine_kind TEXT PRIMARY KEY, ine_count INTEGER); ");
                database.execSQL("CREATE TABLE IF NOT EXISTS officeRankHistory (office_rank_name TEXT,office_rank INTEGER,office_rank_date INTEGER); ");
                database.execSQL("CREATE TABLE IF NOT EXISTS ineUseHistory (ine_use_kind TEXT,item_name TEXT,item_kind TEXT,item_image TEXT,ine INTEGER,current_ine INTEGER,ine_use_date INTEGER); ");
                // mission_id is the primary key, so insertMission on an id that already exists
                // fails and the stored progress is kept.
                database.execSQL("CREATE TABLE IF NOT EXISTS mission (mission_id INTEGER PRIMARY KEY, clear_date INTEGER, progress INTEGER, target INTEGER, kind INTEGER); ");
                database.execSQL("CREATE TABLE IF NOT EXISTS falconryHistory (prey_filename TEXT PRIMARY KEY, total_count INTEGER); ");
                // defaults is a key-value table keyed by key_name. saveDefault and
                // saveEncryptedInePoints replace rows by that key, so each key holds one value.
                database.execSQL("CREATE TABLE IF NOT EXISTS defaults (key_name TEXT PRIMARY KEY, val TEXT); ");
                // AUTOINCREMENT makes SQLite never reuse the _id of a deleted row.
                database.execSQL("CREATE TABLE IF NOT EXISTS buttonLinkAccessTemp (_id integer PRIMARY KEY AUTOINCREMENT , buttonName text , year integer , month integer , day integer ); ");
                return;
            case 1:
                // A new measurement file gets its schema from TableCreator.initDatabase with the
                // store's log; onOpen then runs its table checks during the same open.
                TableCreator.initDatabase(((MeasurementStore) this.owner).getLog(), database);
                return;
            default:
                // Serves kind 2, the local file, casting owner to LocalMeasurementStore.
                TableCreator.initDatabase(((LocalMeasurementStore) this.owner).getLog(), database);
                return;
        }
    }

    /**
     * Uses up one unit of an item: reads its count, then lowers it by one if it is above 1, and
     * deletes the row otherwise. Example: a count of 3 becomes 2; a count of 1, 0 or less removes
     * the row; a missing row leaves the table unchanged. item must map "item_id" to a value whose
     * toString gives the id.
     */
    public void removeItemOne(HashMap item) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor rawQuery = null;
        try {
            // A missing item_id makes get return null and toString throw NullPointerException,
            // which the catch below prints, and the table is left as it was.
            rawQuery = writableDatabase.rawQuery("SELECT item_count FROM item WHERE item_id = ? ", new String[]{item.get("item_id").toString()});
            if (rawQuery.moveToNext()) {
                int i = rawQuery.getInt(0);
                if (i > 1) {
                    writableDatabase.beginTransaction();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("item_count", Integer.valueOf(i - 1));
                    writableDatabase.update("item", contentValues, "item_id=" + item.get("item_id").toString(), null);
                    writableDatabase.setTransactionSuccessful();
                } else {
                    writableDatabase.beginTransaction();
                    writableDatabase.delete("item", "item_id=" + item.get("item_id").toString(), null);
                    writableDatabase.setTransactionSuccessful();
                }
                // endTransaction commits here because setTransactionSuccessful ran on whichever
                // branch was taken.
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Removes every item row with this id, with no lookup first and no catch, so SQL errors reach
     * the caller.
     */
    public void deleteItem(int itemId) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        writableDatabase.execSQL("DELETE FROM item WHERE item_id= " + itemId);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Subtracts count from the stored amount with no lower bound and never deletes the row: a
     * stored 2 minus 5 becomes -3. removeItemOne is the method that drops used-up rows. Nothing
     * happens when the item has no row.
     */
    public void decreaseItemCount(int itemId, int count) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = writableDatabase.rawQuery("SELECT item_count FROM item WHERE item_id = ? ", new String[]{Integer.toString(itemId)});
            if (rawQuery.moveToNext()) {
                writableDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put("item_count", Integer.valueOf(rawQuery.getInt(0) - count));
                writableDatabase.update("item", contentValues, "item_id=" + itemId, null);
                writableDatabase.setTransactionSuccessful();
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Adds one unit and creates the row when the item is new. Example: with no row, the item gets
     * item_count 1 and item_fit "0"; a row holding 4 becomes 5. The insert stores item_id as text,
     * and the INTEGER affinity of the column turns numeric text such as "12" into the integer 12.
     */
    public void incrementItem(Map item) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = writableDatabase.rawQuery("SELECT item_count FROM item WHERE item_id = ? ", new String[]{item.get("item_id").toString()});
            if (rawQuery.moveToNext()) {
                writableDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put("item_count", Integer.valueOf(rawQuery.getInt(0) + 1));
                writableDatabase.update("item", contentValues, "item_id=" + item.get("item_id").toString(), null);
                writableDatabase.setTransactionSuccessful();
            } else {
                writableDatabase.beginTransaction();
                ContentValues insertValues = new ContentValues();
                insertValues.put("item_id", item.get("item_id").toString());
                insertValues.put("item_count", 1);
                insertValues.put("item_fit", "0");
                writableDatabase.insert("item", null, insertValues);
                writableDatabase.setTransactionSuccessful();
            }
            writableDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Saves a country by id, creating it if needed. An existing row only has its kind changed and
     * keeps its stored name and area; a new row gets all four values. Example: saving id 5 with
     * kind "1" and then with kind "2" leaves one row whose kind is "2". The update binds the id as
     * an argument rather than splicing it into the clause.
     */
    public void saveCountry(String countryName, int countryId, String countryKind, int area) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = writableDatabase.rawQuery("SELECT * FROM country WHERE country_id = ? ", new String[]{Integer.toString(countryId)});
            if (rawQuery.moveToNext()) {
                writableDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put("kind", countryKind);
                writableDatabase.update("country", contentValues, "country_id=?", new String[]{Integer.toString(countryId)});
                writableDatabase.setTransactionSuccessful();
            } else {
                writableDatabase.beginTransaction();
                ContentValues insertValues = new ContentValues();
                // Id and area are put as text; the INTEGER affinity of the country columns stores
                // them as numbers.
                insertValues.put("country_id", Integer.toString(countryId));
                insertValues.put("country_name", countryName);
                insertValues.put("kind", countryKind);
                insertValues.put("area", Integer.toString(area));
                writableDatabase.insert("country", null, insertValues);
                writableDatabase.setTransactionSuccessful();
            }
            writableDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    public void saveDefault(String keyName, String value) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("key_name", keyName);
        contentValues.put("val", value);
        // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE: a row with the same key_name is
        // removed and this one inserted, so getDefaultValue always reads the latest value.
        writableDatabase.insertWithOnConflict("defaults", null, contentValues, 5);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Appends one history row per call, stamped with the current wall-clock time in milliseconds;
     * toplus and current are stored as given. getIneUseHistory reads these rows newest first, and
     * getFalconryCount and countUseHistory count them.
     */
    public void insertIneUseHistory(String kind, String itemName, String itemKind, String itemImage, long toplus, long current) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("ine_use_kind", kind);
        values.put("item_name", itemName);
        values.put("item_kind", itemKind);
        values.put("item_image", itemImage);
        values.put("ine", Long.valueOf(toplus));
        values.put("current_ine", Long.valueOf(current));
        values.put("ine_use_date", Long.valueOf((long) System.currentTimeMillis()));
        writableDatabase.insert("ineUseHistory", null, values);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Adds one to the progress of every mission of this kind that is neither cleared nor at its
     * target. Example: progress 4 with target 5 becomes 5; a later call leaves it at 5 because 5<5
     * fails; a mission with a non-zero clear_date is skipped. No method here sets clear_date.
     */
    public void advanceMissionProgress(int missionKind) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        writableDatabase.execSQL("UPDATE mission SET progress = progress+1 WHERE kind = " + missionKind + " and progress<target and clear_date=0 ");
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Appends a rank record stamped with the current time in milliseconds; getOfficeRankHistory
     * lists them newest first.
     */
    public void insertOfficeRank(int officeRank, String officeRankName) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("office_rank_name", officeRankName);
        contentValues.put("office_rank", Integer.valueOf(officeRank));
        contentValues.put("office_rank_date", Long.valueOf(System.currentTimeMillis()));
        writableDatabase.insert("officeRankHistory", null, contentValues);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Moves the placed buildings with the five listed item ids from building_kind "1" to "2". The
     * condition on "1" makes a second run change nothing, since the rows changed the first time no
     * longer match.
     */
    public void changeBuildingKind() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("building_kind", "2");
        writableDatabase.update("building", contentValues, "item_id in (627,628,629,668,674) AND building_kind='1'", null);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Registers a mission at zero progress and uncleared. insert reports failure by returning -1
     * instead of throwing, so for an id already present the stored progress and clear_date stay as
     * they are and the transaction still commits.
     */
    public void insertMission(int missionId, int target, int missionKind) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("mission_id", Integer.valueOf(missionId));
        contentValues.put("clear_date", 0);
        contentValues.put("progress", 0);
        contentValues.put("target", Integer.valueOf(target));
        contentValues.put("kind", Integer.valueOf(missionKind));
        writableDatabase.insert("mission", null, contentValues);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Appends a message with its kind and the current time in milliseconds; each call adds a row.
     */
    public void insertVillageHistory(String message, String historyKind) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("message", message);
        contentValues.put("history_kind", historyKind);
        contentValues.put("history_time", Long.valueOf(System.currentTimeMillis()));
        writableDatabase.insert("villageHistory", null, contentValues);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Records one use of an item, with the current time in milliseconds as item_from;
     * getActiveUsedItems adds the effect duration to this time. item_id is parsed as an int, so a
     * non-numeric value throws NumberFormatException, and nothing here catches it.
     */
    public void insertUsedItem(Map map) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("item_id", Integer.valueOf(Integer.parseInt(map.get("item_id").toString())));
        contentValues.put("item_from", Long.valueOf(System.currentTimeMillis()));
        writableDatabase.insert("used_item", null, contentValues);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    public void setMissionProgress(int missionKind, int progress) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        // Sets progress to the given value, capped at the target, for every uncleared mission of
        // this kind still below its target. Example: target 10 with progress 15 stores 10, and
        // with 7 stores 7; a stored 8 given 3 becomes 3, so progress can fall. Both ints are
        // spliced into the SQL text.
        writableDatabase.execSQL("UPDATE mission SET progress = CASE WHEN " + progress + ">target THEN target ELSE " + progress + " END WHERE kind = " + missionKind + " and progress<target and clear_date=0 ");
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    private final void upgradeTo1(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private final void upgradeTo2(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private final void upgradeTo3(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private final void upgradeTo4(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Removes every row for this name. saveResident adds a new row on each call, so one myoji may
     * have many rows, and this call removes them all. The name is bound as an argument, so quotes
     * in it need no escaping.
     */
    public void deleteResident(String myoji) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        writableDatabase.execSQL("DELETE FROM resident WHERE myoji= ?", new Object[]{myoji});
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Changes only item_fit, on every row with this id. The fit queries below match the string
     * "1", so any other value counts as not fitted.
     */
    public void updateItemFit(int itemId, String itemFit) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("item_fit", itemFit);
        writableDatabase.update("item", contentValues, "item_id="+itemId, null);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Always inserts a new row stamped with the current time, even for a name already present; the
     * lookup only decides which kind and owner flag are stored, and reads just the first matching
     * row. The readers sum population over all rows, so two calls with population 10 give that
     * name a total of 20.
     */
    public void saveResident(String myoji, int population, String commingKind, String residentKind, String ownFlg) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = writableDatabase.rawQuery("SELECT myoji, population, comming_kind, resident_kind, own_flg, comming_date FROM resident WHERE myoji = ? ", new String[]{myoji});
            // An existing resident keeps its stored kind and owner flag.
            if (rawQuery.moveToNext()) {
                // If the stored resident_kind is NULL, equals on it throws NullPointerException;
                // the catch prints it, and the insert goes on with the values held at that point.
                if (!rawQuery.getString(3).equals(residentKind)) {
                    residentKind = rawQuery.getString(3);
                }
                if (!rawQuery.getString(4).equals(ownFlg)) {
                    ownFlg = rawQuery.getString(4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        // The write comes after the cursor is closed and sits outside the try, so its errors are
        // not caught here.
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("myoji", myoji);
        contentValues.put("population", Integer.valueOf(population));
        contentValues.put("comming_kind", commingKind);
        contentValues.put("resident_kind", residentKind);
        contentValues.put("own_flg", ownFlg);
        contentValues.put("comming_date", Long.valueOf(System.currentTimeMillis()));
        writableDatabase.insert("resident", null, contentValues);
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Works like incrementItem but adds count. Example: a stored 4 with count 3 becomes 7, and a
     * new item starts at 3 with item_fit "0". A negative count subtracts, and a count of 0 on a
     * new item creates a row holding 0.
     */
    public void addItemCount(int count, Map itemData) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = writableDatabase.rawQuery("SELECT item_count FROM item WHERE item_id = ? ", new String[]{itemData.get("item_id").toString()});
            if (rawQuery.moveToNext()) {
                writableDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put("item_count", Integer.valueOf(rawQuery.getInt(0) + count));
                writableDatabase.update("item", contentValues, "item_id=" + itemData.get("item_id").toString(), null);
                writableDatabase.setTransactionSuccessful();
            } else {
                writableDatabase.beginTransaction();
                ContentValues insertValues = new ContentValues();
                insertValues.put("item_id", itemData.get("item_id").toString());
                insertValues.put("item_count", Integer.valueOf(count));
                insertValues.put("item_fit", "0");
                writableDatabase.insert("item", null, insertValues);
                writableDatabase.setTransactionSuccessful();
            }
            writableDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Keeps a running total under ine_kind "ine9". insert returns the new rowid, which is at least
     * 1, on success and -1 when the key already exists, so the check below turns a repeat call
     * into an UPDATE that adds plusValue. Example: a first call with 30 inserts 30; a later call
     * with 20 fails the insert and the total becomes 50.
     */
    public void addIne9Points(long plusValue) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ine_kind", "ine9");
        contentValues.put("ine_count", Long.valueOf(plusValue));
        if (writableDatabase.insert("ineHistory", null, contentValues) < 1) {
            writableDatabase.execSQL("UPDATE ineHistory SET ine_count = ine_count+" + plusValue + " WHERE ine_kind = 'ine9'");
        }
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Stores the point balance in defaults under cryptInePoints, as Base64 text of
     * AES/CBC/PKCS5Padding ciphertext made with the key and IV from IneCrypt. With overwrite set,
     * the stored value becomes plusValue; otherwise the current value is decrypted and plusValue
     * is added to it. Returns true only after setTransactionSuccessful; any exception makes
     * finally roll the transaction back, and the method returns false.
     */
    public boolean saveEncryptedInePoints(boolean overwrite, long plusValue) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // The read and the replace share one transaction, which Android opens in exclusive mode,
        // so no other writer can change the balance between them.
        writableDatabase.beginTransaction();
        String[] strArr = {"cryptInePoints"};
        long inePoints = 0L;
        Cursor rawQuery = null;
        try {
            if (!overwrite) {
                int tryCount = 0;
                // When the key is absent, this polls with 500 ms sleeps in between. On the
                // eleventh empty query tryCount is 11, 11 > 10 throws, and after about five
                // seconds the method returns false. The sleeps happen while the transaction is
                // open.
                while (true) {
                    tryCount++;
                    rawQuery = writableDatabase.rawQuery("SELECT val FROM defaults WHERE key_name = ? ", strArr);
                    if (rawQuery.moveToNext()) {
                        try {
                            String string = rawQuery.getString(0);
                            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                            instance.init(Cipher.DECRYPT_MODE, IneCrypt.makeKey(), IneCrypt.makeIv());
                            // A decrypt or parse failure is printed and ends the loop with
                            // inePoints still 0, so the new balance is plusValue alone. The
                            // plaintext is parsed as an int, while the value written back is the
                            // text of a long.
                            inePoints = Integer.parseInt(new String(instance.doFinal(Base64.decode(string))));
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    } else {
                        if (tryCount > 10) {
                            throw new Exception("Could not read inePoints.");
                        }
                        Thread.sleep(500);
                    }
                }
            }
            // Example: stored plaintext 120 and plusValue 30 give the text 150, which is then
            // encrypted, Base64-encoded and written under the same key.
            String valueOf = Long.toString(inePoints + plusValue);
            Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, IneCrypt.makeKey(), IneCrypt.makeIv());
            ContentValues contentValues = new ContentValues();
            contentValues.put("key_name", "cryptInePoints");
            byte[] encodedBytes = encryptCipher.doFinal(valueOf.getBytes());
            String encodedStr = null;
            try {
                // If encodeBytes throws a RuntimeException, encodedStr stays null and a NULL val
                // is written under the key.
                encodedStr = Base64.encodeBytes(encodedBytes);
            } catch (RuntimeException e) {}
            contentValues.put("val", encodedStr);
            writableDatabase.insertWithOnConflict("defaults", null, contentValues, 5);
            writableDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
            // endTransaction runs on every path; without the success mark it rolls back, undoing
            // the replace.
            writableDatabase.endTransaction();
        }
    }

    /**
     * Returns the val stored for key, or null when the key is absent or the query throws. key_name
     * is unique, so the loop sees at most one row.
     */
    public String getDefaultValue(String key) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = null;
        String string = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT val FROM defaults WHERE key_name = ? ", new String[]{key});
            while (rawQuery.moveToNext()) {
                string = rawQuery.getString(0);
            }
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return string;
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Sums population over resident rows whose myoji is not NULL; returns 0 when the query throws.
     */
    public int getTotalPopulation() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        int i = 0;
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT SUM(population) AS population FROM resident WHERE myoji IS NOT NULL", new String[0]);
            if (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return i;
    }

    /**
     * Counts countries whose kind is the text "2"; saveCountry stores kind as a String, so the
     * quoted literal matches those values.
     */
    public int countKind2Countries() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        int i = 0;
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT COUNT(*) AS countries FROM country WHERE kind='2' ", new String[0]);
            if (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return i;
    }

    /**
     * Same count limited to one area; SQLite applies the column's INTEGER affinity to the bound
     * text before comparing.
     */
    public int countKind2CountriesInArea(int area) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        int i = 0;
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT COUNT(*) AS countries FROM country WHERE kind='2' AND area=? ", new String[]{Integer.toString(area)});
            if (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return i;
    }

    /**
     * Same as countKind2Countries for kind "3".
     */
    public int countKind3Countries() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        int i = 0;
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT COUNT(*) AS countries FROM country WHERE kind='3' ", new String[0]);
            if (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return i;
    }

    /**
     * Same as countKind2CountriesInArea for kind "3".
     */
    public int countKind3CountriesInArea(int area) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        int i = 0;
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT COUNT(*) AS countries FROM country WHERE kind='3' AND area=?  ", new String[]{Integer.toString(area)});
            if (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return i;
    }

    /**
     * Counts history rows whose item_name equals the fixed string passed as the argument. COUNT(*)
     * already yields 0 when no rows match, so the IFNULL never changes the result.
     */
    public int countUseHistory() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        int i = 0;
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT IFNULL(COUNT(*),0) AS historyCount FROM ineUseHistory WHERE item_name=?  ", new String[]{"鷹狩"});
            if (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return i;
    }

    /**
     * Counts history rows with ine_use_kind "12". Unlike its neighbours this method has no try or
     * finally, so a query error reaches the caller.
     */
    public int getFalconryCount() {
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT COUNT(*) AS falconry_count FROM ineUseHistory WHERE ine_use_kind='12'", new String[0]);
        int i = rawQuery.moveToNext() ? rawQuery.getInt(0) : 0;
        rawQuery.close();
        return i;
    }

    /**
     * Sums effect percent times owned count over fitted items whose master effect is 4. Example:
     * fitted items with 5 percent times count 2 and 3 percent times count 1 give 13.0; with no
     * match, COALESCE gives 0.0.
     */
    public double getFitEffectFour() {
        double d = 0.0d;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // attach takes the file path as a bound argument. The alias sengoku2_db must be free,
        // because SQLite refuses to attach under a name already in use, so every attaching method
        // detaches before it returns.
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT COALESCE(SUM(mi.item_effect_percent*i.item_count),0) AS fit_effect FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id AND mi.item_effect=? WHERE i.item_fit='1' ", new String[]{Integer.toString(4)});
            if (rawQuery.moveToNext()) {
                d = rawQuery.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        // The catch above swallows every Exception, so this detach runs whenever the attach
        // succeeded. The cursor is closed by then, which matters because SQLite won't detach a
        // database while a statement is still open on it.
        readableDatabase.execSQL("detach database sengoku2_db");
        return d;
    }

    /**
     * Same as getFitEffectFour, with master effect 3.
     */
    public double getFitEffectThree() {
        double d = 0.0d;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT COALESCE(SUM(mi.item_effect_percent*i.item_count),0) AS fit_effect FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id AND mi.item_effect=? WHERE i.item_fit='1' ", new String[]{Integer.toString(3)});
            if (rawQuery.moveToNext()) {
                d = rawQuery.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return d;
    }

    /**
     * Joins the user's country row with its master row: id and kind come from the user file, and
     * name, area and head_name come from the master. An empty map comes back when either side
     * lacks the id, so callers can test for the country_id key.
     */
    public HashMap getCountry(int countryId) {
        HashMap hashMap = new HashMap();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT c.country_id,cm.country_name,c.kind,cm.area,cm.head_name FROM country c INNER JOIN sengoku2_db.country cm ON c.country_id=cm.country_id WHERE c.country_id=?", new String[]{Integer.toString(countryId)});
            if (rawQuery.moveToNext()) {
                hashMap.put("country_id", Integer.valueOf(rawQuery.getInt(0)));
                hashMap.put("country_name", rawQuery.getString(1));
                hashMap.put("kind", rawQuery.getString(2));
                hashMap.put("area", rawQuery.getInt(3));
                hashMap.put("head_name", rawQuery.getString(4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return hashMap;
    }

    /**
     * Picks one random resident group whose own_flg is not "1". Rows are grouped by name, kind and
     * flag with population summed, and RANDOM() ordering with LIMIT 1 returns one group. Example:
     * two rows for one name and kind with 10 and 5 form a single candidate of 15. A NULL own_flg
     * makes the <> test NULL, so such rows are never picked.
     */
    public HashMap getRandomMyojiResident() {
        HashMap hashMap = new HashMap();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT myoji, SUM(population) as population, resident_kind, own_flg FROM resident WHERE own_flg<>? AND myoji IS NOT NULL GROUP BY myoji, resident_kind, own_flg ORDER BY RANDOM() LIMIT 1", new String[]{"1"});
            if (rawQuery.moveToNext()) {
                hashMap.put("myoji", rawQuery.getString(0));
                hashMap.put("population", Integer.valueOf(rawQuery.getInt(1)));
                hashMap.put("resident_kind", rawQuery.getString(2));
                hashMap.put("own_flg", rawQuery.getString(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return hashMap;
    }

    /**
     * Uses the same grouping over all named rows, sorted by own_flg descending as text, so "1"
     * comes before "0", and then by larger population first.
     */
    public ArrayList getResidentsSummary() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT myoji, SUM(population) as population, resident_kind, own_flg FROM resident WHERE myoji IS NOT NULL GROUP BY myoji, resident_kind, own_flg ORDER BY own_flg DESC, population DESC ", new String[0]);
            while (rawQuery.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("myoji", rawQuery.getString(0));
                hashMap.put("population", Integer.valueOf(rawQuery.getInt(1)));
                hashMap.put("resident_kind", rawQuery.getString(2));
                hashMap.put("own_flg", rawQuery.getString(3));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return arrayList;
    }

    /**
     * The date is read as a Double although it was stored as milliseconds; whole values up to 2^53
     * convert exactly.
     */
    public ArrayList getOfficeRankHistory() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT office_rank_name,office_rank,office_rank_date FROM officeRankHistory ORDER BY office_rank_date DESC ", new String[0]);
            while (rawQuery.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("office_rank_name", rawQuery.getString(0));
                hashMap.put("office_rank", Integer.valueOf(rawQuery.getInt(1)));
                hashMap.put("office_rank_date", Double.valueOf(rawQuery.getDouble(2)));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return arrayList;
    }

    /**
     * mission_id is the primary key, so the loop fills the map at most once, and an unknown id
     * returns an empty map. A clear_date of 0 means not yet cleared, the same test the mission
     * lists use.
     */
    public HashMap getMission(int missionId) {
        HashMap hashMap = new HashMap();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT mission_id,clear_date,progress FROM mission WHERE mission_id=? ", new String[]{Integer.toString(missionId)});
            while (rawQuery.moveToNext()) {
                hashMap.put("mission_id", Integer.valueOf(rawQuery.getInt(0)));
                hashMap.put("clear_date", Double.valueOf(rawQuery.getDouble(1)));
                hashMap.put("progress", Integer.valueOf(rawQuery.getInt(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return hashMap;
    }

    /**
     * True when at least one item row with this id exists; also false when the query throws.
     */
    public boolean hasItem(int itemId) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT item_id FROM item WHERE item_id=? ", new String[]{Integer.toString(itemId)});
            return rawQuery.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Runs the same query as hasItem and returns the same result.
     */
    public boolean hasItemRecord(int itemId) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT item_id FROM item WHERE item_id=? ", new String[]{Integer.toString(itemId)});
            return rawQuery.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Sums percent times count over every owned item whose master kind and effect are both "4",
     * fitted or not, unlike the fit-effect methods. The aggregate returns a single row, which the
     * loop reads.
     */
    public double getFalconryEffectTotal() {
        double d = 0.0d;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT COALESCE(SUM(i.item_effect_percent*item_count),0) AS fit_effect FROM item b INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id AND i.item_effect=? AND i.item_kind='4' ", new String[]{"4"});
            while (rawQuery.moveToNext()) {
                d = rawQuery.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return d;
    }

    /**
     * Adds the effect percent of every recorded use whose master effect is 26 or 27. Each use is
     * its own row, so one item used three times counts three times, and unlike getActiveUsedItems
     * no expiry is applied.
     */
    public int getUsedItemSatisfaction() {
        int i = 0;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT SUM(i.item_effect_percent) AS satisfaction FROM used_item ui INNER JOIN sengoku2_db.item i ON ui.item_id=i.item_id AND i.item_effect in ('26','27') ", new String[0]);
            while (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return i;
    }

    /**
     * Counts placed building rows whose master item has an effect in the listed set; each
     * placement counts once, so two copies of one building count 2.
     */
    public int getBuildingSatisfaction() {
        int i = 0;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT COUNT(*) AS satisfaction FROM building b INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id AND i.item_effect in ('7','8','9','10','4','12','13','28','26','31','32') ", new String[0]);
            while (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return i;
    }

    /**
     * Sums percent times count over all owned items whose master effect is 7, fitted or not.
     * Example: 2 percent with count 4 gives 8.0; with no match, COALESCE gives 0.0.
     */
    public double getGodEffectTotal() {
        double d = 0.0d;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT COALESCE(SUM(item_effect_percent*item_count),0) AS god FROM item b INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id AND i.item_effect=? ", new String[]{Integer.toString(7)});
            if (rawQuery.moveToNext()) {
                d = rawQuery.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return d;
    }

    /**
     * Lists owned items that the master marks rare ("1"), combining the user's count and fit with
     * the master's descriptive fields, with no ORDER BY.
     */
    public ArrayList getRareItems() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id AND mi.item_rare='1'", new String[0]);
            while (rawQuery.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("item_id", Integer.valueOf(rawQuery.getInt(0)));
                hashMap.put("item_name", rawQuery.getString(1));
                hashMap.put("item_count", Integer.valueOf(rawQuery.getInt(2)));
                hashMap.put("item_kind", rawQuery.getString(3));
                hashMap.put("item_text", rawQuery.getString(4));
                hashMap.put("item_image", rawQuery.getString(5));
                hashMap.put("item_effect", rawQuery.getString(6));
                hashMap.put("item_effect_time", Integer.valueOf(rawQuery.getInt(7)));
                hashMap.put("item_effect_percent", rawQuery.getDouble(8));
                hashMap.put("item_rare", rawQuery.getString(9));
                hashMap.put("item_fit", rawQuery.getString(10));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return arrayList;
    }

    /**
     * Lists fitted items of master kinds "2" and "3", highest effect percent first.
     */
    public ArrayList getFitItems() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id AND mi.item_kind IN ('2','3') where i.item_fit = ? order by mi.item_effect_percent DESC ", new String[]{"1"});
            while (rawQuery.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("item_id", Integer.valueOf(rawQuery.getInt(0)));
                hashMap.put("item_name", rawQuery.getString(1));
                hashMap.put("item_count", Integer.valueOf(rawQuery.getInt(2)));
                hashMap.put("item_kind", rawQuery.getString(3));
                hashMap.put("item_text", rawQuery.getString(4));
                hashMap.put("item_image", rawQuery.getString(5));
                hashMap.put("item_effect", rawQuery.getString(6));
                hashMap.put("item_effect_time", Integer.valueOf(rawQuery.getInt(7)));
                hashMap.put("item_effect_percent", rawQuery.getDouble(8));
                hashMap.put("item_rare", rawQuery.getString(9));
                hashMap.put("item_fit", rawQuery.getString(10));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return arrayList;
    }

    /**
     * Lists owned items of master kind "4" with the master's building_kind and building_size. The
     * columns come in a different order from the other item lists, with item_count last.
     */
    public ArrayList getFalconryItems() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, i.item_effect_percent,i.item_rare,i.building_kind,i.building_size,b.item_count FROM item b INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id where i.item_kind='4' ", new String[0]);
            while (rawQuery.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("item_id", Integer.valueOf(rawQuery.getInt(0)));
                hashMap.put("item_name", rawQuery.getString(1));
                hashMap.put("item_kind", rawQuery.getString(2));
                hashMap.put("item_text", rawQuery.getString(3));
                hashMap.put("item_image", rawQuery.getString(4));
                hashMap.put("item_effect", rawQuery.getString(5));
                hashMap.put("item_effect_percent", rawQuery.getDouble(6));
                hashMap.put("item_rare", rawQuery.getString(7));
                hashMap.put("building_kind", rawQuery.getString(8));
                hashMap.put("building_size", rawQuery.getInt(9));
                hashMap.put("item_count", rawQuery.getInt(10));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return arrayList;
    }

    /**
     * Builds the item list for one master kind. rareOnly adds the master rare filter. sortKind "1"
     * sorts by master price, "2" by kind then id, and "3" puts fitted items first and then sorts
     * by id; any other value leaves the order to SQLite. sortKind must be non-null, since equals
     * is called on it.
     */
    public ArrayList queryItemsByKind(String itemKind, String sortKind, boolean rareOnly) {
        String sql;
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        if (rareOnly) {
            // item_kind is unqualified, but the user item table has no such column, so the name
            // resolves to the master row.
            sql = "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id and item_kind=?  AND mi.item_rare='1'";
        } else {
            sql = "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id and item_kind=? ";
        }
        if (sortKind.equals("1")) {
            sql = sql.concat(" order by mi.item_price");
        }else if (sortKind.equals("2")) {
            sql = sql.concat(" order by mi.item_kind,i.item_id");
        }else if (sortKind.equals("3")) {
            sql = sql.concat(" order by i.item_fit DESC,i.item_id");
        }
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(sql, new String[]{itemKind});
            while (cursor.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("item_id", Integer.valueOf(cursor.getInt(0)));
                hashMap.put("item_name", cursor.getString(1));
                hashMap.put("item_count", Integer.valueOf(cursor.getInt(2)));
                hashMap.put("item_kind", cursor.getString(3));
                hashMap.put("item_text", cursor.getString(4));
                hashMap.put("item_image", cursor.getString(5));
                hashMap.put("item_effect", cursor.getString(6));
                hashMap.put("item_effect_time", Integer.valueOf(cursor.getInt(7)));
                hashMap.put("item_effect_percent", Double.valueOf(cursor.getDouble(8)));
                hashMap.put("item_rare", cursor.getString(9));
                hashMap.put("item_fit", cursor.getString(10));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return arrayList;
    }

    /**
     * Same as queryItemsByKind without the kind filter, so the query binds no arguments.
     */
    public ArrayList queryItems(String sortKind, boolean rareOnly) {
        String sql;
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        if (rareOnly) {
            sql = "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id  AND mi.item_rare='1'";
        } else {
            sql = "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id ";
        }
        if (sortKind.equals("1")) {
            sql = sql.concat(" order by mi.item_price");
        }else if (sortKind.equals("2")) {
            sql = sql.concat(" order by mi.item_kind,i.item_id");
        }else if (sortKind.equals("3")) {
            sql = sql.concat(" order by i.item_fit DESC,i.item_id");
        }
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("item_id", Integer.valueOf(cursor.getInt(0)));
                hashMap.put("item_name", cursor.getString(1));
                hashMap.put("item_count", Integer.valueOf(cursor.getInt(2)));
                hashMap.put("item_kind", cursor.getString(3));
                hashMap.put("item_text", cursor.getString(4));
                hashMap.put("item_image", cursor.getString(5));
                hashMap.put("item_effect", cursor.getString(6));
                hashMap.put("item_effect_time", Integer.valueOf(cursor.getInt(7)));
                hashMap.put("item_effect_percent", Double.valueOf(cursor.getDouble(8)));
                hashMap.put("item_rare", cursor.getString(9));
                hashMap.put("item_fit", cursor.getString(10));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return arrayList;
    }

    /**
     * Returns at most the 1000 newest history rows whose item_name is not NULL; ine and
     * current_ine are read with getInt and the date as a Double.
     */
    public ArrayList getIneUseHistory() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT ine_use_kind,item_name,item_kind,item_image,ine,current_ine,ine_use_date FROM ineUseHistory WHERE item_name IS NOT NULL ORDER BY ine_use_date DESC LIMIT 1000 ", new String[0]);
            while (rawQuery.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("ine_use_kind", rawQuery.getString(0));
                hashMap.put("item_name", rawQuery.getString(1));
                hashMap.put("item_kind", rawQuery.getString(2));
                hashMap.put("item_image", rawQuery.getString(3));
                hashMap.put("ine", Integer.valueOf(rawQuery.getInt(4)));
                hashMap.put("current_ine", Integer.valueOf(rawQuery.getInt(5)));
                hashMap.put("ine_use_date", Double.valueOf(rawQuery.getDouble(6)));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return arrayList;
    }

    /**
     * Joins master missions with the user's cleared ones (clear_date not 0), most recently cleared
     * first and then by id. target, item_id, ine and kind come from the master; progress and
     * clear_date come from the user row.
     */
    public ArrayList getClearedMissions() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT mm.mission_id,mm.mission_name,mm.start_date,mm.limit_date,m.clear_date,m.progress,mm.target,mm.item_id,mm.ine,mm.kind FROM sengoku2_db.missionMaster mm INNER JOIN mission m ON mm.mission_id=m.mission_id AND m.clear_date <> 0 ORDER BY m.clear_date DESC, mm.mission_id ASC ", new String[0]);
            while (rawQuery.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("mission_id", Integer.valueOf(rawQuery.getInt(0)));
                hashMap.put("mission_name", rawQuery.getString(1));
                hashMap.put("start_date", Double.valueOf(rawQuery.getDouble(2)));
                hashMap.put("limit_date", Double.valueOf(rawQuery.getDouble(3)));
                hashMap.put("clear_date", Double.valueOf(rawQuery.getDouble(4)));
                hashMap.put("progress", Integer.valueOf(rawQuery.getInt(5)));
                hashMap.put("target", Integer.valueOf(rawQuery.getInt(6)));
                hashMap.put("item_id", Integer.valueOf(rawQuery.getInt(7)));
                hashMap.put("ine", Integer.valueOf(rawQuery.getInt(8)));
                hashMap.put("kind", Integer.valueOf(rawQuery.getInt(9)));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return arrayList;
    }

    /**
     * Lists uncleared missions, sorted by progress over target descending, then by kind and id.
     * When both values are integers, SQLite divides them as integers, so 3/5 gives 0 and 5/5 gives
     * 1, and the ratio only sets missions at their target ahead of the rest. A target of 0 makes
     * the division NULL rather than an error.
     */
    public ArrayList getActiveMissions() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT mm.mission_id,mm.mission_name,mm.start_date,mm.limit_date,m.clear_date,m.progress,mm.target,mm.item_id,mm.ine,mm.kind FROM sengoku2_db.missionMaster mm INNER JOIN mission m ON mm.mission_id=m.mission_id AND m.clear_date = 0 ORDER BY m.progress/mm.target DESC, mm.kind ASC ,mm.mission_id ASC ", new String[0]);
            while (rawQuery.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("mission_id", Integer.valueOf(rawQuery.getInt(0)));
                hashMap.put("mission_name", rawQuery.getString(1));
                hashMap.put("start_date", Double.valueOf(rawQuery.getDouble(2)));
                hashMap.put("limit_date", Double.valueOf(rawQuery.getDouble(3)));
                hashMap.put("clear_date", Double.valueOf(rawQuery.getDouble(4)));
                hashMap.put("progress", Integer.valueOf(rawQuery.getInt(5)));
                hashMap.put("target", Integer.valueOf(rawQuery.getInt(6)));
                hashMap.put("item_id", Integer.valueOf(rawQuery.getInt(7)));
                hashMap.put("ine", Integer.valueOf(rawQuery.getInt(8)));
                hashMap.put("kind", Integer.valueOf(rawQuery.getInt(9)));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return arrayList;
    }

    /**
     * Lists item uses still in effect for master effects 1, 2 and 30. item_from is in milliseconds
     * and item_effect_time in seconds, so both sides are compared in ms: a use at
     * 1,000,000,000,000 with a 3600-second effect stays listed until now passes 1,000,003,600,000.
     * strftime('%s','now') gives whole seconds, so an entry can stay listed for less than a second
     * past its end.
     */
    public ArrayList getActiveUsedItems() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) this.owner).getDatabasePath("myojiFalconry.db").getPath()});
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("SELECT ui.item_id,i.item_name,i.item_kind,i.item_text,i.item_image,i.item_effect,i.item_effect_time,i.item_effect_percent,ui.item_from FROM used_item ui INNER JOIN sengoku2_db.item i ON ui.item_id=i.item_id AND ui.item_from + i.item_effect_time*1000 > strftime('%s', 'now')*1000 AND i.item_effect in (?,?,?) ", new String[]{"1", "2", "30"});
            while (rawQuery.moveToNext()) {
                HashMap hashMap = new HashMap();
                hashMap.put("item_id", Integer.valueOf(rawQuery.getInt(0)));
                hashMap.put("item_name", rawQuery.getString(1));
                hashMap.put("item_kind", rawQuery.getString(2));
                hashMap.put("item_text", rawQuery.getString(3));
                hashMap.put("item_image", rawQuery.getString(4));
                hashMap.put("item_effect", rawQuery.getString(5));
                hashMap.put("item_effect_time", Integer.valueOf(rawQuery.getInt(6)));
                hashMap.put("item_effect_percent", Double.valueOf(rawQuery.getDouble(7)));
                hashMap.put("item_from", Long.valueOf(rawQuery.getLong(8)));
                arrayList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        readableDatabase.execSQL("detach database sengoku2_db");
        return arrayList;
    }

    /**
     * Makes sure the user file exists: opening it runs onCreate, whose CREATE TABLE IF NOT EXISTS
     * builds the schema on a new file. The event screens (歌会, 流鏑馬, 能会) call it on opening.
     */
    public void seedInitialData() {
        getReadableDatabase();
    }

    /**
     * Opens the user file for writing, as the event screens write history and the falconry count.
     */
    public void ensureTables() {
        // The returned handle is not kept; SQLiteOpenHelper holds the open database, so later
        // calls reuse it.
        getWritableDatabase();
    }
}
