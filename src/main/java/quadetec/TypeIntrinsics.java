/*
 * Checks that a value can be used as a two-argument Kotlin function and throws ClassCastException
 * otherwise; null passes unchecked.
 */
package quadetec;

import kotlin.Function;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class TypeIntrinsics {
    public static void throwIfNotFunction2(Object obj) {
        Function function;
        if (obj == null) {
            return;
        }
        if (!(obj instanceof Function)) {
            function = null;
        } else {
            function = (Function) obj;
        }
        int arity = -1;
        // FunctionBase is tested first, so its reported arity wins over any FunctionN interface. A
        // plain Function1 gives arity 1 and a non-Function value stays at -1, and both fail.
        if (function != null) {
            if (obj instanceof FunctionBase) {
                arity = ((FunctionBase) obj).getArity();
            } else if (obj instanceof Function0) {
                arity = 0;
            } else if (obj instanceof Function1) {
                arity = 1;
            } else if (obj instanceof Function2) {
                arity = 2;
            }
        }
        if (arity != 2) {
            String name = obj.getClass().getName();
            String intrinsicsName = TypeIntrinsics.class.getName();
            ClassCastException classCastException = new ClassCastException(name.concat(" cannot be cast to kotlin.jvm.functions.Function2"));
            // The message names the rejected class, and the exception goes through
            // Intrinsics.sanitizeStackTrace with this class's name before it is thrown.
            Intrinsics.sanitizeStackTrace(classCastException, intrinsicsName);
            throw classCastException;
        }
    }
}
