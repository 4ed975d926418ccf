package jp.maio.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for maio's HtmlBasedAdActivity, the screen that plays an HTML ad in the WebView g inside
 * the container h. Ads load nothing here, so nothing ever starts it; it keeps only what the ad
 * bridge calls: turning the screen (a), closing (b) and opening a click URL (c).
 */
public class HtmlBasedAdActivity extends Activity implements htmlad.AdHost {
    public htmlad.AdZone d;
    public EndCardView f;
    public WebView g;
    public ViewGroup h;
    public View i;

    public void a(int requestedOrientation) {
        setRequestedOrientation(requestedOrientation);
    }

    public void b() {
        finish();
    }

    public void c(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
