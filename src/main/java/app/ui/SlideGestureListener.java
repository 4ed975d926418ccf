/*
 * Gesture listener that drives the slide button and falcon view of HawkActivity. onScroll makes
 * the button follow the finger horizontally within the frame and, until a tap has launched it,
 * keeps the falcon placed relative to the button. onSingleTapUp acts once, when countText is "0":
 * it sets countText to "1", changes the button background, and animates the falcon upward for 1000
 * ms with SlideTapAnimatorListener attached. Scroll and fling both set the activity's isRunning
 * flag.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

import anim.SlideTapAnimatorListener;
import net.obdefen.myojiFalconry.HawkActivity;
import net.obdefen.myojiFalconry.R;

public final class SlideGestureListener implements GestureDetector.OnGestureListener {

    @Override
    public final boolean onDown(MotionEvent e) {

        // Returning true from onDown is needed for GestureDetector to deliver the later scroll,
        // fling and tap callbacks for this gesture.
        return true;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        this.activity.isRunning = true;

        return true;

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        this.activity.isRunning = true;

        // スライドボタン取得
        Button slideBtn = this.activity.findViewById(R.id.slideBtn);
        FrameLayout.LayoutParams slideButtonLayoutParams;

        // スライドボタン表示
        FrameLayout frameLayout = this.activity.findViewById(R.id.frameLayout);
        // The right limit keeps the button inside the frame with a 20 dp gap. For example, a 1080
        // px frame and a 160 px button at density 3 give 1080 - 160 - 60 = 860.
        int maxRightMargin = frameLayout.getWidth() - slideBtn.getWidth() - (int) (20 * this.activity.density);

        // 移動量取得
        int scrollX = (int) e2.getRawX() - slideBtn.getWidth() / 2;
        if (scrollX < 0) {
            scrollX = 0;
        } else if (scrollX > maxRightMargin) {
            scrollX = maxRightMargin;
        }

        // Uses a new square layout with the button's width on both sides, anchored bottom-left, so
        // only the left margin moves the button.
        slideButtonLayoutParams = new FrameLayout.LayoutParams(
                slideBtn.getWidth(),
                slideBtn.getWidth());
        slideButtonLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        slideButtonLayoutParams.setMargins(scrollX, 0, 0, 0);
        slideBtn.setLayoutParams(slideButtonLayoutParams);

        // 開始がまだの場合
        if (!this.activity.countText.equals("1")) {

            FrameLayout.LayoutParams falconViewLayoutParams;

            // 鷹の位置と大きさを設定
            falconViewLayoutParams = new FrameLayout.LayoutParams((int) (120 * this.activity.density), (int) (91 * this.activity.density));
            falconViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Left is button centre + 30 dp - 60 dp. Because the falcon is 120 dp wide, its centre
            // sits 30 dp right of the button centre. Top is button top + 50 dp. getLeft and getTop
            // give the last laid-out position, not the margins set just above.
            falconViewLayoutParams.setMargins(
                    (int) (slideBtn.getLeft() + (slideBtn.getWidth() / 2) + (30 * this.activity.density) - (60 * this.activity.density)),
                    (int) (slideBtn.getTop() + (50 * this.activity.density)),
                    0,
                    0);
            this.activity.falconView.setLayoutParams(falconViewLayoutParams);

        }

        // Returns false, so the scroll is not reported as consumed.
        return false;

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Only the first tap acts: countText moves from "0" to "1", so any later tap skips this
        // block.
        if (this.activity.countText.equals("0")) {
            this.activity.countText = "1";
            Button slideBtn = this.activity.findViewById(R.id.slideBtn);
            slideBtn.setBackgroundResource(R.drawable.circle_btn_off);

            // スライドボタン表示
            FrameLayout frameLayout = this.activity.findViewById(R.id.frameLayout);

            // アニメーション作成
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    this.activity.falconView,
                    "translationY",
                    -(frameLayout.getHeight() - this.activity.falconView.getHeight()));
            AnimatorSet animatorSet = new AnimatorSet();

            // アニメーションセット
            animatorSet.playTogether(objectAnimator);

            // アニメーション時間セット（ミリ秒）
            animatorSet.setDuration(1000);

            // The end-of-animation listener receives this gesture listener and the slide button.
            animatorSet.addListener(new SlideTapAnimatorListener(this, slideBtn));

            animatorSet.start();

        }

        return true;

    }

    // 変数
    public final HawkActivity activity;

    public SlideGestureListener(HawkActivity fragmentlinkedhashsetVar) {

        this.activity = fragmentlinkedhashsetVar;

    }

}
