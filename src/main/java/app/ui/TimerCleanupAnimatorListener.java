/*
 * When an animation ends, removes the given image view from its layout and cancels the Timer
 * stored under "timer" in the item map, if one is there. It then drops that map from the
 * activity's targets, which tears down one animated target.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import net.obdefen.myojiFalconry.HawkActivity;

public final class TimerCleanupAnimatorListener extends AnimatorListenerAdapter {

    @Override
    public final void onAnimationEnd(Animator animation) {

        this.layout.removeView(this.imageView);
        Timer taskTimer = (Timer) this.itemData.get("timer");
        // A map without a timer entry is still handled; only the view and the target entry are
        // removed.
        if (taskTimer != null) {
            taskTimer.cancel();
        }
        this.activity.targets.remove(this.itemData);

    }

    public TimerCleanupAnimatorListener(HawkActivity fragmentlinkedhashsetVar, FrameLayout jetImageViewVar, ImageView falconViewVar, HashMap hashMapVar) {

        this.activity = fragmentlinkedhashsetVar;
        this.layout = jetImageViewVar;
        this.imageView = falconViewVar;
        this.itemData = hashMapVar;

    }

    // 変数
    public final HawkActivity activity;
    public final FrameLayout layout;
    public final ImageView imageView;
    public final Map itemData;

}
