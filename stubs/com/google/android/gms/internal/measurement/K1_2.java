// Stand-in for the to-string helper's value holder (K1_2) that the minified libraries share: one
// link of a chain, holding a value (b) and the next link (c).
package com.google.android.gms.internal.measurement;

public final class K1_2 {

    public Object b;
    public K1_2 c;

    public K1_2(int kind, boolean unused) {
    }
}
