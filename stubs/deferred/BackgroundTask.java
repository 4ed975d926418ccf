// Stand-in for a piece of Play Services tasks (the Task implementation, folded into the code under
// the name it gives it).
// A continuation and the result it fills.
package deferred;

public class BackgroundTask {
    public final Continuation continuation;
    public final DeferredResult deferred;

    public BackgroundTask(Continuation continuation, DeferredResult deferred) {
        this.continuation = continuation;
        this.deferred = deferred;
    }
}
