// Stand-in for the folded-in task library's group of tasks (obfuscated): the tasks by key and the
// context they run in.
package task;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TaskGroup {
    public final Context context;
    public final Map<String, Task> tasks = new HashMap<>();

    public TaskGroup(Context context) {
        this.context = context;
    }
}
