// Stand-in for the task API's SuccessContinuation (folded-in Play Services tasks): turns a
// successful result into a next task.
package app.tasks;

public interface SuccessContinuation {
    Task registerTopic(Object result);
}
