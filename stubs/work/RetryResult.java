// Stand-in for WorkManager's ListenableWorker.Result.Retry (androidx.work, not served here): the
// result a worker sets when its work should run again later.
package work;

public final class RetryResult {
}
