// Stand-in for Play Services' parcel helper (its static part): the version of its parcel layout.
package binder;

public final class ParcelCodec {
    public static final int codecVersion = 1;

    private ParcelCodec() {
    }
}
