// Stand-in for jp.lorlevik.fluctsdk.internal.d0.visibility.ViewRect, a part of the Lorlevik ad SDK that is not in the tree: a view's rectangle on the screen, in pixels.
package jp.lorlevik.fluctsdk.internal.d0.visibility;

public class ViewRect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public ViewRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }
}
