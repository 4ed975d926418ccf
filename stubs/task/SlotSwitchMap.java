// Stand-in for the folded-in task library's switch map over slot kinds (obfuscated): kinds 1 to 7
// are cases 1 to 7; kind 0 matches no case.
package task;

public final class SlotSwitchMap {
    public static final int[] cases = {0, 1, 2, 3, 4, 5, 6, 7};

    private SlotSwitchMap() {
    }
}
