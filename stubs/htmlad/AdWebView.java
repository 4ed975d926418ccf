// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// The WebView an HTML ad is shown in.
package htmlad;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
    }
}
