// Stand-in for the dependency injection Provider that Firebase keeps its transport factory in (an
// outside library folded into the app); the files call none of its members.
package app.inject;

public interface LazyProvider {
}
