// Stand-in for the measurement service's delayed task (an outside library folded into the app): a
// job posted on the service's handler after a delay, or cancelled.
package app.measurement;

import android.os.Handler;

public abstract class DelayedTask implements Runnable {
    public final Handler handler;

    public DelayedTask(Handler handler) {
        this.handler = handler;
    }

    public void schedule(long delayMs) {
        cancel();
        if (delayMs >= 0L) {
            handler.postDelayed(this, delayMs);
        }
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }
}
