/*
 * Runs an action when a view animation ends, and the action depends on a mode fixed at
 * construction. Most modes delete a floating TextView from a FrameLayout once its animation
 * finishes. The layout is found through the activity reachable from the target object. Mode 6
 * instead flips an InfoFragment activity's menuOpen flag and detaches the animation from a
 * LinearLayout. The start and repeat callbacks do nothing in any mode.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obdefen.myojiFalconry.HawkActivity;
import net.obdefen.myojiFalconry.R;

public final class AnimationEndListener implements Animation.AnimationListener {
    /**
     * Its runtime type must match the mode. For modes 0 to 3, 5 and default it is a ClickHandler
     * whose own target is the listener class that case casts to. It is a HawkActivity for mode 4
     * and an InfoFragment for mode 6. A mismatch throws ClassCastException when the animation
     * ends.
     */
    public final Object target;
    /**
     * This is a TextView in every mode except 6, where it is a LinearLayout. The casts in
     * onAnimationEnd rely on this.
     */
    public final View view;
    public final int mode;

    public AnimationEndListener(Object target, View view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }

    private void ignoreAnimA(Animation animation) {

    }

    private void ignoreAnimB(Animation animation) {

    }

    private void ignoreAnimC(Animation animation) {

    }

    private void ignoreAnimD(Animation animation) {

    }

    private void ignoreAnimE(Animation animation) {

    }

    private void ignoreAnimF(Animation animation) {

    }

    private void ignoreAnimG(Animation animation) {

    }

    private void ignoreAnimH(Animation animation) {

    }

    private void ignoreAnimI(Animation animation) {

    }

    private void ignoreAnimJ(Animation animation) {

    }

    private void ignoreAnimK(Animation animation) {

    }

    private void ignoreAnimL(Animation animation) {

    }

    private void ignoreAnimM(Animation animation) {

    }

    private void ignoreAnimN(Animation animation) {

    }

    private void ignoreAnimO(Animation animation) {

    }

    private void ignoreAnimP(Animation animation) {

    }

    @Override  // android.view.animation.Animation$AnimationListener
    public final void onAnimationEnd(Animation animation) {
        switch (mode) {
            // Each removal case unwraps ClickHandler.target to reach an activity, looks up
            // battle_menu_wrapper, and detaches the TextView. The animated label therefore
            // disappears exactly when its animation stops.
            case 0:
                ((FrameLayout) ((AsiaClickListener) ((ClickHandler) target).target).activity.findViewById(R.id.battle_menu_wrapper)).removeView((TextView) view);
                return;
            case 1:
                ((FrameLayout) ((BattleMenuClickListener2) ((ClickHandler) target).target).activity.findViewById(R.id.battle_menu_wrapper)).removeView((TextView) view);
                return;
            case 2:
                ((FrameLayout) ((BattleActionListener) ((ClickHandler) target).target).activity.findViewById(R.id.battle_menu_wrapper)).removeView((TextView) view);
                return;
            case 3:
                ((FrameLayout) ((BattleClickListener) ((ClickHandler) target).target).activity.findViewById(R.id.battle_menu_wrapper)).removeView((TextView) view);
                return;
            // Mode 4 is the only case with no ClickHandler in between. The target is the
            // HawkActivity itself, and the container is frameLayout rather than
            // battle_menu_wrapper.
            case 4:
                ((FrameLayout) ((HawkActivity) target).findViewById(R.id.frameLayout)).removeView((TextView) view);
                return;
            case 5:
                ((FrameLayout) ((BagScreen) ((ClickHandler) target).target).activity.findViewById(R.id.battle_menu_wrapper)).removeView((TextView) view);
                return;
            case 6:
                InfoFragment infoFragment = (InfoFragment) target;
                // XOR with true inverts the flag: a closed menu is marked open and an open one
                // closed. Each finished animation of the menu panel therefore flips the state
                // once.
                infoFragment.activity.menuOpen ^= true;
                ((LinearLayout) view).setAnimation(null);
                return;
            // Mode 7 and any other unlisted value land here, unwrapping to a
            // RomaActionClickListener's activity.
            default:
                ((FrameLayout) ((RomaActionClickListener) ((ClickHandler) target).target).activity.findViewById(R.id.battle_menu_wrapper)).removeView((TextView) view);
                return;
        }
    }

    @Override  // android.view.animation.Animation$AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        // Every case is empty. A repeat, like a start, changes nothing for any mode.
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            default:
                break;
        }
    }

    @Override  // android.view.animation.Animation$AnimationListener
    public final void onAnimationStart(Animation animation) {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            default:
                break;
        }
    }
}
