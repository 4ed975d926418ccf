// Stand-in for a piece of Play Services tasks (the Task implementation, folded into the code under
// the name it gives it).
// The failure of a task, wrapped when its value is asked for.
package deferred;

public class TaskExecutionException extends RuntimeException {

    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
