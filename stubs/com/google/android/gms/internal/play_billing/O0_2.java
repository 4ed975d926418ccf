// Stand-in for the details part of Play Billing's logging messages (O0_2): one code (the billing
// client's kind, as the callers set it). Logging only; nothing is sent.
package com.google.android.gms.internal.play_billing;

public final class O0_2 {

    int code;

    private O0_2() {
    }

    public static D_2 p() {
        return new D_2(new O0_2());
    }

    public static void o(O0_2 details, int code) {
        details.code = code;
    }

    @Override
    public String toString() {
        return "details{code=" + code + "}";
    }
}
