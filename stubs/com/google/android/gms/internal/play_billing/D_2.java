// Stand-in for the builder of Play Billing's logging messages (D_2): holds the message being
// filled (b); c is the copy-before-write step, a builds. The messages here are plain objects that
// are never sent, so one message is filled in place and handed out.
package com.google.android.gms.internal.play_billing;

public final class D_2 {

    public final Object b;

    D_2(Object message) {
        this.b = message;
    }

    public final void c() {
    }

    public final Object a() {
        return b;
    }
}
