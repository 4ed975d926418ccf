// Stand-in for one event of Google Mobile Ads' player (aF, under its short name): the value it
// carries and which event it is, handed to each listener.
package com.google.android.gms.internal.ads;

public final class aF {
    public final ug a;
    public final int b;

    public aF(ug a, int b) {
        this.a = a;
        this.b = b;
    }

    public void c(sn.Listener listener, int eventFlag) {
        listener.onEvent(eventFlag, a, b);
    }
}
