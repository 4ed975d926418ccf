// Stand-in for the minifier's ordinal helper of the folded-in task library: the task and slot
// kinds are kept as their enum ordinals, so the ordinal is the kind itself.
package helper;

public final class StringHelper {
    private StringHelper() {
    }

    public static int ordinal(int kind) {
        return kind;
    }
}
