// Stand-in for WorkManager's WorkSpec (androidx.work, not served here): one stored work, by id.
package data;

public final class WorkEntry {
    public final String id;

    public WorkEntry(String id) {
        this.id = id;
    }
}
