// Stand-in for an ad SDK's WebViewClient (folded-in ad code): a page error is logged, since ads
// load nothing here.
package web;

import android.util.Log;
import android.webkit.WebViewClient;

public class InformationWebViewClient extends WebViewClient {

    public void handleError(int code, String description) {
        Log.w("AdWebView", "Page error " + code + ": " + description);
    }
}
