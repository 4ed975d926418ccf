// Stand-in for Kotlin's null check (Intrinsics.checkNotNull) as the folded-in code calls it.
package nullness;

public final class NullChecks {

    private NullChecks() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            // Unlike Kotlin's checkNotNull, this keeps the checking method's own frame in the
            // exception's stack trace.
            throw new NullPointerException();
        }
    }
}
