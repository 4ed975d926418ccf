package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Google Mobile Ads internal (short name C7): a flag d whose value t() is the path
 * of the search-ad page. No ads load here, so it holds an empty path.
 */
public final class C7 {
    public static final Flag d = new Flag("");

    public static final class Flag {
        private final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object t() {
            return value;
        }
    }
}
