// Stand-in for Play Services' Status: a status code with its message, as the Play Core review code
// builds one for its error; no Play Services run here.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {

    public final int code;
    public final String message;

    // The resolution and the connection result are not kept: nothing here can resolve a status.
    public Status(int code, String message, PendingIntent resolution, Object connectionResult) {
        this.code = code;
        this.message = message;
    }
}
