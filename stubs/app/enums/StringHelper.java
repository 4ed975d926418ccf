// Stand-in for the minifier's helper of Firebase measurement's log levels (numbered from 1):
// a level's ordinal.
package app.enums;

public final class StringHelper {
    private StringHelper() {
    }

    public static int ordinal(int level) {
        return level - 1;
    }
}
