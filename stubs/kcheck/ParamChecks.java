// Stand-in for Kotlin's parameter null checks (Intrinsics) as a folded-in Kotlin library calls them.
package kcheck;

public final class ParamChecks {
    private ParamChecks() {
    }

    public static void checkParam(Object value, String paramName) {
        if (value == null) {
            // Kotlin's message also names the calling method; this one names only the parameter.
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }
}
