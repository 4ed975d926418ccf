package a2;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.E4_2;

import java.util.concurrent.Future;

/**
 * Stand-in for an ad SDK's (minified) search-ad container, as TouchListener and BackgroundTask reach
 * it: its context d, the pending click signals c and, once they arrive, h (whose collector b takes
 * each touch), the request parameters e, the ad page's address w() and the WebView f that shows it.
 * No ads load here.
 */
public class i_2 {
    public Context d;
    public Future<?> c;
    public E4_2 h;
    public P4.B_2 e;
    public WebView f;
    public String pageUrl = "";

    public String w() {
        return pageUrl;
    }
}
