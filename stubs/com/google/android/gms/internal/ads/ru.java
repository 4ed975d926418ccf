// Stand-in for a minified Google Mobile Ads internal class (the state publisher of an HTML Open
// Measurement session) under its short name; ads load nothing here.
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

public class ru extends ou {
    public ru(WebView webView) {
        super(webView);
    }
}
