/*
 * Serializable base for function objects that stores a fixed arity and prints itself as its first
 * generic interface.
 */
package quadetec;

import java.io.Serializable;

public abstract class Lambda implements FunctionBase, Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // Renders the implemented function interface, without its "kotlin.jvm.functions." prefix.
        String rendered = getClass().getGenericInterfaces()[0].toString();
        // e.g. "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" becomes
        // "Function1<java.lang.String, kotlin.Unit>"; 21 is the length of the prefix.
        if (rendered.startsWith("kotlin.jvm.functions.")) {
            rendered = rendered.substring(21);
        }
        return rendered;
    }
}
