// Stand-in for the task API's RuntimeExecutionException (folded-in Play Services tasks): a task's
// failure rethrown unchecked.
package app.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
