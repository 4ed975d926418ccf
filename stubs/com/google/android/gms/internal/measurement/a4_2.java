// Stand-in for one of the measurement library's feature-flag reads (a4_2.a()): the store's schema
// code calls it before the trigger_uris table; there are no server-set flags here, so it reads
// nothing and the schema code goes on.
package com.google.android.gms.internal.measurement;

public final class a4_2 {

    private a4_2() {
    }

    public static void a() {
    }
}
