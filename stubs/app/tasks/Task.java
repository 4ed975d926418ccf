// Stand-in for the task API folded into the app (Play Services' tasks implementation, under the name
// the files give it): a result or a failure set once, read under the lock by the continuations.
package app.tasks;

public class Task {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Exception exception;
    public Object result;
}
