/*
 * A timer task that, each time it runs on the timer thread, posts a DelayedRunnable built from
 * this task to the activity's handler. The actual work therefore runs on the handler's looper
 * thread.
 */
package app.ui;

import java.util.Map;
import java.util.TimerTask;

import net.obdefen.myojiFalconry.HawkActivity;
import app.game.tasks.DelayedRunnable;

public final class RefreshTimerTask extends TimerTask {

    @Override
    public final void run() {

        this.activity.handler.post(new DelayedRunnable(this, 12));

    }

    public RefreshTimerTask(HawkActivity fragmentlinkedhashsetVar) {

        super();

        this.activity = fragmentlinkedhashsetVar;

    }

    // 変数
    public final HawkActivity activity;
    public Map data;

}
