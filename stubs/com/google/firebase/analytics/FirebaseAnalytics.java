// Stand-in for Firebase Analytics' FirebaseAnalytics: nothing is sent anywhere; each event is
// handed to the measurement stand-in (the field a, as the callers reach it), which logs it
// locally with android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.p0;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public final g0_2 a;

    private FirebaseAnalytics(g0_2 sdk) {
        this.a = sdk;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(new g0_2(context.getApplicationContext()));
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        a.f(new p0(a, null, name, params, false));
    }
}
