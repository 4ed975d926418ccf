/*
 * Timer task that hands work to MainActivity's handlers: index 0 posts a DelayedRunnable with code
 * 14 to handler2, and any other index posts one with code 15 to handler.
 */
package app.ui;

import android.os.Handler;

import java.util.TimerTask;

import net.obdefen.myojiFalconry.MainActivity;

import app.game.tasks.DelayedRunnable;

public final class PostTask extends TimerTask {
    public final MainActivity activity;
    public final int index;

    public PostTask(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override

    public void run() {
        // run executes on the Timer's thread, so the work is posted rather than done here, and it
        // runs on each handler's thread.
        switch (this.index) {
            case 0:
                MainActivity mainActivity = this.activity;
                Handler handler = mainActivity.handler2;
                Runnable runnable = new DelayedRunnable(this, 14);
                handler.post(runnable);
                break;
            default:
                MainActivity mainActivity2 = this.activity;
                Handler handler2 = mainActivity2.handler;
                Runnable runnable2 = new DelayedRunnable(this, 15);
                handler2.post(runnable2);
                break;
        }
    }
}
