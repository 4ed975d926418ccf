/*
 * On each animation frame, sets a layout's right margin to match the menu state held by the
 * fragment's activity.
 */
package app.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// メニューの開閉状態に合わせてレイアウトの右マージンを切り替える
public final class DrawerSlideAnimation extends Animation {
    public final LinearLayout layout;
    public final InfoFragment opt;

    public DrawerSlideAnimation(InfoFragment opt,LinearLayout layout){
        this.opt = opt;
        this.layout = layout;
    }

    @Override public void applyTransformation(float interpolatedTime, Transformation t) {
        float density = opt.activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layout.getLayoutParams();
        // interpolatedTime is ignored, so the margin jumps at once: -160 dp while the menu is
        // open, for example -320 px at density 2, and 0 when it is closed.
        params.rightMargin = opt.activity.menuOpen?(int)(-160 * density):0;
        layout.setLayoutParams(params);
        layout.requestLayout();
    }

    @Override
    public boolean willChangeBounds() { return true; }
}
