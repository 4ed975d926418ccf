// Stand-in for the event transport's SynchronizationGuard.CriticalSection (an outside library
// folded into the app): work run while the store is held.
package app.sync;

public interface CriticalSection {
    Object runDatabaseTask();
}
