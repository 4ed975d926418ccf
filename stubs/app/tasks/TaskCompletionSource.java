// Stand-in for the task API's TaskCompletionSource (folded-in Play Services tasks): the writer side
// of one task.
package app.tasks;

public class TaskCompletionSource {
    public final Task task = new Task();

    /** Sets the result unless the task is already complete; false when it was. */
    public boolean trySetResult(Object value) {
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.result = value;
            // No completion listeners run here, unlike the Play Services task, which calls them
            // once the result is set.
            return true;
        }
    }
}
