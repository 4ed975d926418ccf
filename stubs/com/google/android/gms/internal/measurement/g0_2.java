// Stand-in for the measurement SDK's client (g0_2, as FirebaseAnalytics.a names it): runs each
// event task on its own worker thread; the events are only logged here, never sent.
package com.google.android.gms.internal.measurement;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class g0_2 {

    final String packageName;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public g0_2(Context context) {
        this.packageName = context.getPackageName();
    }

    public final void f(p0 task) {
        executor.execute(task);
    }
}
