/*
 * Holds either an arbitrary value or a compiled java.util.regex Pattern, selected by kind, and
 * prints what it holds.
 */
package quadetec;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
    public Object pattern;

    // 0: holds any value; 1: holds a compiled Pattern.
    public final int kind;

    /**
     * Leaves pattern null, so toString returns "null" until the field is assigned.
     */
    public Regex() {
        this.kind = 0;
    }


    @Override
    public final String toString() {
        switch (this.kind) {

            case 0: {
                return String.valueOf(this.pattern);
            }

            default: {
                String pat = ((Pattern) pattern).toString();
                return pat;
            }
        }
    }

    /**
     * Pattern.compile throws PatternSyntaxException on invalid syntax before any field is set;
     * after success, toString returns the source string.
     */
    public Regex(String pattern) {

        Pattern nativePattern = Pattern.compile(pattern);

        this.kind = 1;
        this.pattern    = nativePattern;
    }
}
