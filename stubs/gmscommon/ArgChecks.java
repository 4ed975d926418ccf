// Stand-in for Play Services' Preconditions.
package gmscommon;

public final class ArgChecks {
    private ArgChecks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
