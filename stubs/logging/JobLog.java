// Stand-in for OkHttp's TaskLogger: writes a job's progress at FINE with its queue and a duration.
package logging;

import java.util.logging.Level;

import concurrent.Job;
import concurrent.JobQueue;
import concurrent.JobRunner;

public final class JobLog {

    private JobLog() {
    }

    public static void log(Job job, JobQueue queue, String message) {
        JobRunner.logger.log(Level.FINE, queue.name + " " + String.format("%-22s", message) + ": " + job.name);
    }

    public static String formatDuration(long nanos) {
        String text;
        if (nanos <= -999500000L) {
            text = ((nanos - 500000000L) / 1000000000L) + " s ";
        } else if (nanos <= -999500L) {
            text = ((nanos - 500000L) / 1000000L) + " ms";
        } else if (nanos <= 0L) {
            text = ((nanos - 500L) / 1000L) + " µs";
        } else if (nanos < 999500L) {
            text = ((nanos + 500L) / 1000L) + " µs";
        } else if (nanos < 999500000L) {
            text = ((nanos + 500000L) / 1000000L) + " ms";
        } else {
            text = ((nanos + 500000000L) / 1000000000L) + " s ";
        }
        return String.format("%6s", text);
    }
}
