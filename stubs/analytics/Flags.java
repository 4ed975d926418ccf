// Stand-in for the measurement library's flag table, the flags the folded-in code reads, with their
// defaults.
package analytics;

public final class Flags {
    public static final Flag backgroundOrder = new Flag("measurement.lifecycle.app_backgrounded_engagement", Boolean.FALSE);
    public static final Flag triggerUriMaxAge = new Flag("measurement.sgtm.batch.retry_max_wait", 0L);

    private Flags() {
    }
}
