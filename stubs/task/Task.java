// Stand-in for a task of the folded-in task library (obfuscated): type, label, open slot count,
// its slots, last run time and state; save() keeps the current state as the saved one.
package task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Task {
    public int type;
    public String label;
    public int count;
    public final List<TaskSlot> slots = new ArrayList<>();
    public Date lastRun = new Date();
    public int state;
    public int savedState;

    public Task(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void save() {
        this.savedState = state;
    }
}
