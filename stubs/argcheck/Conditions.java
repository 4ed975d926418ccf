// Stand-in for a folded-in library's argument checks (Preconditions).
package argcheck;

public final class Conditions {
    private Conditions() {
    }

    public static <T> T requireNonNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
