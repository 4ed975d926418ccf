// Stand-in for text.StringConcat (outside code that is not in the tree): a string helper folded in from a compiler runtime: the prefix followed by the number.
package text;

public final class StringConcat {
    private StringConcat() {
    }

    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }
}
