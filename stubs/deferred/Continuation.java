// Stand-in for a piece of Play Services tasks (the Task implementation, folded into the code under
// the name it gives it).
// Work that runs on a finished result and gives the next one.
package deferred;

public interface Continuation {
    Object then(DeferredResult source) throws Exception;
}
