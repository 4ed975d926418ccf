// Stand-in for androidx core's ListViewAutoScrollHelper (its state is private in the served library):
// scrolls a ListView while a touch rests near its edge. DelayedRunnable kind 19 is its frame step.
package scroll;

import android.view.View;
import android.widget.ListView;

public final class ListAutoScroller {
    public final ListView listView;
    public final View target;
    public final ScrollAnimationState state = new ScrollAnimationState();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(ListView listView) {
        this.listView = listView;
        this.target = listView;
    }

    // スクロールできる方向に項目が残っている間だけ続ける
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(state.velocityY);
        return direction != 0 && listView.canScrollList(direction);
    }
}
