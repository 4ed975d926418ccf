// Stand-in for the measurement service's engagement task (an outside library folded into the app):
// when due it records the time the screen was engaged.
package app.measurement;

import android.os.Handler;
import android.os.SystemClock;

import app.media.EngagementTimer;

public class EngagementTask extends DelayedTask {
    public final EngagementTimer timer;

    public EngagementTask(Handler handler, EngagementTimer timer) {
        super(handler);
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.recordEngagement(SystemClock.elapsedRealtime(), false, false);
    }
}
