// Stand-in for WorkManager's ListenableWorker.Result.Failure (androidx.work, not served here): the
// result a worker sets when its work failed.
package work;

public final class FailureResult {
}
