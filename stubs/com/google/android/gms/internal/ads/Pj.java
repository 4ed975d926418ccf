package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for a small Google Mobile Ads internal holder (under its short name) that the folded-in
 * code builds around one object b (a review service, an edit text) and uses as a future's callback
 * with a target c: a failure is handed to h, which logs it since there is no ad service here.
 */
public class Pj {
    public Object b;
    public Object c;

    public Pj(Object b) {
        this.b = b;
    }

    // onFailure
    public void h(Throwable throwable) {
        Log.w("Ads", "Task failed", throwable);
    }
}
