/*
 * Holds a native ad's text fields read from JSON, together with the web view and listener it was
 * built with, then starts background work on it.
 */
package ads;

import android.graphics.Bitmap;

import org.json.JSONObject;

import listeners.AdListenerHolder;

public final class NativeAd {
    public String title = "";
    public String description = "";
    public String sponsored = "";
    /**
     * The constructor sets neither image nor imageLoader, so both stay null here.
     */
    public Bitmap image = null;
    public String imageUrl = null;
    public String advertisementId = null;
    public AdWebView webView = null;
    public AdListenerHolder listenerHolder = null;
    public AdImageLoader imageLoader = null;
    public AdEventDispatcher eventDispatcher = null;

    public NativeAd(JSONObject jSONObject, AdWebView adWebView, AdListenerHolder adListenerHolder) throws AdLoadException {
        this.title = AdUtils.readString(jSONObject, "title");
        this.description = AdUtils.readString(jSONObject, "description");
        this.sponsored = AdUtils.readString(jSONObject, "sponsored");
        this.webView = adWebView;
        this.imageUrl = AdUtils.readString(jSONObject, "imageUrl");
        this.advertisementId = AdUtils.readString(jSONObject, "advertisementId");
        this.listenerHolder = adListenerHolder;
        this.eventDispatcher = new AdEventDispatcher(this, 0);
        // The thread starts only after every field is assigned, and Thread.start makes those
        // writes visible to the new thread.
        new Thread(new AdTaskRunnable(this, 1)).start();
    }
}
