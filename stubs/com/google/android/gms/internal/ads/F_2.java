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

    // The load error for an error code: the message given, or the code's own.
    public static com.google.android.gms.ads.LoadAdError M(int code, String message, Throwable cause) {
        if (message == null) {
            switch (code) {
                case 1:
                    message = "Invalid request.";
                    break;
                case 2:
                    message = "Network error.";
                    break;
                case 3:
                    message = "No fill.";
                    break;
                default:
                    message = "Internal error.";
                    break;
            }
        }
        return new com.google.android.gms.ads.LoadAdError(code, message);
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
