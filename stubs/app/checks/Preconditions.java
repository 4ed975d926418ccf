// Stand-in for Play Services' Preconditions (an outside library folded into the app).
package app.checks;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
