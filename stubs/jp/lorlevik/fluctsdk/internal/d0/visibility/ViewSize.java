// Stand-in for jp.lorlevik.fluctsdk.internal.d0.visibility.ViewSize, a part of the Lorlevik ad SDK that is not in the tree: a width and height in pixels.
package jp.lorlevik.fluctsdk.internal.d0.visibility;

public class ViewSize {
    public final int width;
    public final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
