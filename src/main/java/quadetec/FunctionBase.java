/*
 * Kotlin Function that reports how many parameters it takes.
 */
package quadetec;

import kotlin.Function;

public interface FunctionBase extends Function {
    int getArity();
}
