// Stand-in for Play Billing's logged success of an API call (E0_2): the operation and the details.
// Logging only; nothing is sent.
package com.google.android.gms.internal.play_billing;

public final class E0_2 {

    int operation;
    O0_2 details;

    private E0_2() {
    }

    public static D_2 q() {
        return new D_2(new E0_2());
    }

    public static void o(E0_2 event, O0_2 details) {
        event.details = details;
    }

    public static void p(E0_2 event, int operation) {
        event.operation = operation;
    }

    @Override
    public String toString() {
        return "success{operation=" + operation + ", " + details + "}";
    }
}
