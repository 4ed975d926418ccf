/*
 * Runs when the falcon's flight animation ends and resets the falcon through the gesture
 * listener's activity. It then posts a kind 10 DelayedRunnable on that activity's handler for one
 * second later. The fields are public so that runnable can reach the listener and the button.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.Button;

import app.game.tasks.DelayedRunnable;
import app.ui.SlideGestureListener;

/**
 * 鷹が飛び終わったときのリスナー。鷹を隠して元の位置に戻し、少し後に DelayedRunnable の kind 10
 * でボタンと鷹を次の一回のために戻す。
 */
public final class SlideTapAnimatorListener extends AnimatorListenerAdapter {

    // 変数
    public final SlideGestureListener listener;
    public final Button button;

    public SlideTapAnimatorListener(SlideGestureListener listener, Button button) {
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 飛び終わった鷹は見えなくして(捕獲判定も止まる)、下の位置に戻す
        this.listener.activity.falconView.setVisibility(View.INVISIBLE);
        // Clearing translationY puts the view back at its layout position, so the next flight
        // starts from there.
        this.listener.activity.falconView.setTranslationY(0.0F);
        this.listener.activity.handler.postDelayed(new DelayedRunnable(this, 10), 1000L);
    }
}
