// Stand-in for the ad SDK's public native ad image view (jp.lorlevik.fluctsdk.LorlevikNativeAdAdchoiceView):
// a plain ImageView that a binder's layout names.
package jp.lorlevik.fluctsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LorlevikNativeAdAdchoiceView extends ImageView {
    public LorlevikNativeAdAdchoiceView(Context context) {
        super(context);
    }

    public LorlevikNativeAdAdchoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
