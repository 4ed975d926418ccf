// Stand-in for a slot of the folded-in task library (obfuscated): its kind, when it started, its
// deadline; applying it counts it into its task.
package task;

import java.util.Date;

public class TaskSlot {
    public int kind;
    public Date startedAt;
    public Date deadline;
    public boolean applied;

    public TaskSlot(int kind, Date startedAt, Date deadline) {
        this.kind = kind;
        this.startedAt = startedAt;
        this.deadline = deadline;
    }

    public void applyTo(Task task) {
        if (!applied) {
            applied = true;
            task.count--;
        }
    }
}
