// Stand-in for a piece of Play Services tasks (the Task implementation, folded into the code under
// the name it gives it).
// Told when a result is complete.
package deferred;

public interface DialogResultListener {
    void onResult(DeferredResult result);
}
