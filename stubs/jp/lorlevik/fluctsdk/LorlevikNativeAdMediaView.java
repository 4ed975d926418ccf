// Stand-in for the ad SDK's public native ad media view (jp.lorlevik.fluctsdk.LorlevikNativeAdMediaView):
// a plain FrameLayout that holds the main image or the video.
package jp.lorlevik.fluctsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LorlevikNativeAdMediaView extends FrameLayout {
    public LorlevikNativeAdMediaView(Context context) {
        super(context);
    }

    public LorlevikNativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
