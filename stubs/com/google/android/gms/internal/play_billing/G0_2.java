// Stand-in for Play Billing's logged billing result (G0_2): response code, debug message and the
// reason code. Logging only; nothing is sent.
package com.google.android.gms.internal.play_billing;

public final class G0_2 {

    int responseCode;
    String debugMessage = "";
    int reason;

    private G0_2() {
    }

    public static D_2 s() {
        return new D_2(new G0_2());
    }

    public static void o(G0_2 result, int responseCode) {
        result.responseCode = responseCode;
    }

    public static void p(G0_2 result, String debugMessage) {
        result.debugMessage = debugMessage;
    }

    public static void r(G0_2 result, int reason) {
        result.reason = reason;
    }

    @Override
    public String toString() {
        return "result{responseCode=" + responseCode + ", debugMessage=" + debugMessage + ", reason=" + reason + "}";
    }
}
