// Stand-in for h5.b_2 (outside code that is not in the tree): the IAB Open Measurement SDK's argument checks: each throws IllegalArgumentException with the message when the check fails.
package h5;

public final class b_2 {
    private b_2() {
    }

    /** Not null. */
    public static void c(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Neither null nor empty. */
    public static void d(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
