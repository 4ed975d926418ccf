package com.google.android.gms.internal.ads;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for a Google Mobile Ads internal helper class (under its short name) that the folded-in
 * code calls for its checks and for seeding the offline signal statistics. Ads load nothing here;
 * these helpers work as they are named.
 */
public final class F_2 {

    private F_2() {
    }

    // checkArgument
    public static void Q(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    // checkState
    public static void b0(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    // Adds the statistic with a count of 0 to offline_signal_statistics.
    public static void g0(SQLiteDatabase db, String statisticName) {
        ContentValues values = new ContentValues();
        values.put("statistic_name", statisticName);
        values.put("value", 0);
        db.insert("offline_signal_statistics", null, values);
    }
}
