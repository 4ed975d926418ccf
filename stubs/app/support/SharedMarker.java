// Stand-in for the shared no-value marker of an outside library folded into the app.
package app.support;

public final class SharedMarker {
    public static final SharedMarker INSTANCE = new SharedMarker();

    private SharedMarker() {
    }
}
