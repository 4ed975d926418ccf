// Stand-in for the ad SDK's public native ad image view (jp.lorlevik.fluctsdk.LorlevikNativeAdIconView):
// a plain ImageView that a binder's layout names.
package jp.lorlevik.fluctsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LorlevikNativeAdIconView extends ImageView {
    public LorlevikNativeAdIconView(Context context) {
        super(context);
    }

    public LorlevikNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
