// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The measurement worker: the looper its work runs on.
package tracking;

import android.os.Handler;
import android.os.Looper;

public final class ShopSession {
    private final Handler handler;

    public ShopSession(Looper looper) {
        this.handler = new Handler(looper);
    }

    public void requireMainThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
