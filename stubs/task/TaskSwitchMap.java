// Stand-in for the folded-in task library's switch map over task types (obfuscated): types 0 to 6
// have slots to settle (case 1); type 7 is settled by its last run time (case 2).
package task;

public final class TaskSwitchMap {
    public static final int[] cases = {1, 1, 1, 1, 1, 1, 1, 2};

    private TaskSwitchMap() {
    }
}
