/*
 * Wraps a Java Class as a ClassBasedDeclarationContainer. Two references are equal when
 * Intrinsics.areEqual holds for their classes, hashCode comes from the class to match, and
 * toString appends a note that Kotlin reflection is not available.
 */
package quadetec;

public final class ClassReference implements ClassBasedDeclarationContainer {

    public final Class jClass;

    public ClassReference(Class cls) {
        this.jClass = cls;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof ClassReference) && Intrinsics.areEqual(getJClass(), ((ClassReference) obj).getJClass())) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getJClass().hashCode();
    }

    @Override
    public final String toString() {
        return getJClass().toString() + " (Kotlin reflection is not available)";
    }
}
