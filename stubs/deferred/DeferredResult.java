// Stand-in for a piece of Play Services tasks (the Task implementation, folded into the code under
// the name it gives it).
// A result set once: a value, an error or a cancellation.
package deferred;

public class DeferredResult {
    private final Object lock = new Object();
    private boolean complete;
    public volatile boolean isCancelled;
    private Object result;
    private Exception error;

    public void setResult(Object result) {
        synchronized (lock) {
            finish();
            this.result = result;
        }
    }

    public void setError(Exception error) {
        synchronized (lock) {
            finish();
            this.error = error;
        }
    }

    public void cancel() {
        synchronized (lock) {
            finish();
            isCancelled = true;
        }
    }

    private void finish() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
    }

    public Object value() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (isCancelled) {
                throw new java.util.concurrent.CancellationException("Task is already canceled.");
            }
            if (error != null) {
                throw new TaskExecutionException(error);
            }
            return result;
        }
    }
}
