// Stand-in for the task API's Continuation (folded-in Play Services tasks): turns a finished task
// into a value.
package app.tasks;

public interface Continuation {
    Object awaitRegistrationId(Task task) throws Exception;
}
