// Stand-in for Play Billing's logged failure of an API call (B0_2): the result, the operation and
// the details. Logging only; nothing is sent.
package com.google.android.gms.internal.play_billing;

public final class B0_2 {

    G0_2 result;
    int operation;
    O0_2 details;

    private B0_2() {
    }

    public static D_2 s() {
        return new D_2(new B0_2());
    }

    public static void p(B0_2 event, G0_2 result) {
        event.result = result;
    }

    public static void q(B0_2 event, O0_2 details) {
        event.details = details;
    }

    public static void r(B0_2 event, int operation) {
        event.operation = operation;
    }

    @Override
    public String toString() {
        return "failure{operation=" + operation + ", " + result + ", " + details + "}";
    }
}
