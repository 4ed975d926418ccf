// Stand-in for the string helper that the measurement library's minified code shares (x0_2): joins
// its arguments as one string, as the callers' concatenations need.
package com.google.android.gms.internal.measurement;

public final class x0_2 {

    private x0_2() {
    }

    public static String s(String a, String b) {
        return a + b;
    }

    public static String i(String a, String b, String c) {
        return a + b + c;
    }

    public static String j(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
