// Stand-in for Firebase measurement's log level switch table (obfuscated internals folded into the
// game): by level ordinal (debug, error, warning, verbose, info), the case that picks its channel.
package app.measurement;

public final class LevelTable {
    public static final int[] ordinals = {1, 2, 3, 4, 0};

    private LevelTable() {
    }
}
