// Stand-in for the task API's OnCompleteListener (folded-in Play Services tasks).
package app.tasks;

public interface OnTaskCompleteListener {
    void onTaskDone(Task task);
}
