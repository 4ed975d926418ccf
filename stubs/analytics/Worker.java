// Stand-in for the measurement library's worker thread: its checks that a call runs there.
package analytics;

import android.os.Handler;
import android.os.HandlerThread;

public final class Worker {
    private final HandlerThread thread = new HandlerThread("Measurement Worker");
    private final Handler handler;

    public Worker() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
