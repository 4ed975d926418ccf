// Stand-in for Google Mobile Ads' player wrapper (iF, under its short name): the player (a) whose
// listener set (k) gets its events. Ads load nothing here.
package com.google.android.gms.internal.ads;

public final class iF {

    public static final class Player {
        public final sn k = new sn();
    }

    public final Player a = new Player();
}
