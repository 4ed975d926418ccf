/*
 * Reacts to touches in one of three ways chosen by mode, casting target to the type that mode
 * needs. Every branch returns false, so the view's own touch handling still receives the event.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import a2.i_2;

import j.C0_2;

import net.obdefen.myojiFalconry.TopActivity;

// mode 0: 縦位置の固定、1: 広告へのタッチ転送、それ以外: ポップアップのタッチ処理
public final class TouchListener implements View.OnTouchListener {

    public final int mode;
    public final Object target;

    public TouchListener(Object activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    // タッチ時の処理
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch(mode) {

            case 1: {

                i_2 adcontainer = (i_2) target;
                // The event is passed on only when target.h is set.
                if (adcontainer.h!= null) {

                    adcontainer.h.b.a(event);
                }
                return false;
            }

            default: {
                C0_2 popupTooltip = (C0_2) target;
                final int action = event.getAction();
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // A press that lands inside target.y while it is showing schedules target.q on
                // target.u after 250 ms; lifting the finger removes it, so a release within 250 ms
                // keeps q from running.
                if ((action == MotionEvent.ACTION_DOWN) && (popupTooltip.y != null) && popupTooltip.y.isShowing() && (x >= 0) && (x < popupTooltip.y.getWidth()) && (y >= 0) && (y < popupTooltip.y.getHeight())) {
                    popupTooltip.u.postDelayed(popupTooltip.q, 250L);
                }
                if (action == MotionEvent.ACTION_UP) {
                    popupTooltip.u.removeCallbacks(popupTooltip.q);
                }

                return false;
            }

            case 0: {

                TopActivity activity = (TopActivity) target;
                switch(event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // The Y of the first touch is saved in activity.scale, and each later
                        // move, release or cancel is moved back to that Y, so only horizontal
                        // motion reaches the view.
                        activity.scale = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        event.setLocation(event.getX(), activity.scale);
                        break;
                }
                return false;
            }
        }
    }
}
