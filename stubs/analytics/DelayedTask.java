// Stand-in for the measurement library's delayed task: work posted after a delay, cancellable.
package analytics;

import android.os.Handler;
import android.os.Looper;

public final class DelayedTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable work;

    public DelayedTask(Runnable work) {
        this.work = work;
    }

    public void schedule(long delayMillis) {
        handler.postDelayed(work, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(work);
    }
}
