// Stand-in for a minified Google Mobile Ads internal class (the Open Measurement session's state
// publisher, which talks to its WebView through b) under its short name; ads load nothing here.
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

import bridge.BridgeReference;

public abstract class ou {
    public BridgeReference b;

    public ou(WebView webView) {
        this.b = new BridgeReference(webView);
    }

    public WebView a() {
        return b.get();
    }
}
