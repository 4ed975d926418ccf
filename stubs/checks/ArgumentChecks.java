// Stand-in for Play Services' Preconditions.checkNotNull as the measurement code calls it.
package checks;

public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
