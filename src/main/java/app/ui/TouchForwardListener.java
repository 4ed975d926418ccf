/*
 * Touch listener that passes every event to the given GestureDetector and returns its result, so
 * the detector's listener decides whether the touch is consumed.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import net.obdefen.myojiFalconry.HawkActivity;

public final class TouchForwardListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (this.activity.isRunning) {
            int action = event.getAction();
        }

        // タッチイベントをジェスチャー検出に渡す
        return this.gestureDetector.onTouchEvent(event);

    }

    public TouchForwardListener(HawkActivity fragmentlinkedhashsetVar, GestureDetector refne1Var) {

        this.activity = fragmentlinkedhashsetVar;
        this.gestureDetector = refne1Var;

    }

    // 変数
    public final HawkActivity activity;
    /**
     * The detector whose listener receives every forwarded touch event.
     */
    public final GestureDetector gestureDetector;

}
