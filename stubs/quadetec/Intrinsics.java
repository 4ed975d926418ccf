// Stand-in for Kotlin's kotlin.jvm.internal.Intrinsics as the folded-in quadetec pieces call it:
// kotlin-stdlib keeps sanitizeStackTrace package-private, so it can't be reached from here.
package quadetec;

import java.util.Arrays;

public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    // Drops the frames up to the last one of classNameToDrop, so the trace starts at its caller.
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int lastIntrinsic = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, stackTrace.length));
        return throwable;
    }
}
