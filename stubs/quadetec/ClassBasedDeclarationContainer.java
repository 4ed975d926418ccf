// Stand-in for Kotlin's kotlin.jvm.internal.ClassBasedDeclarationContainer as ClassReference uses it:
// the Java class behind a declaration container (kotlin-stdlib's own also asks for reflection members).
package quadetec;

public interface ClassBasedDeclarationContainer {
    Class getJClass();
}
