/*
 * Background work for a NativeAd, chosen by kind. Kind 0 hands the ad's payload to its web view.
 * Any other kind downloads the image at imageUrl, decodes it into a Bitmap stored on the ad and
 * tells the image listener. A bad URL or a failed read is logged with a message naming the cause
 * and is not rethrown, and the image listener is cleared at the end of the download branch.
 */
package ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import logging.AdLogger;

public final class AdTaskRunnable implements Runnable {
    public final int kind;
    public final NativeAd owner;

    public AdTaskRunnable(NativeAd owner, int type) {
        this.kind = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NativeAd owner = this.owner;
                AdWebView webView = owner.webView;
                // A null web view makes this branch a silent no-op.
                if (webView != null) {
                    webView.sendNativeAd(owner.payload);
                }
                return;
            }
            default: {
                // Downloads the ad image and reports the result to the image listener.
                NativeAd owner = this.owner;
                imageLoad: {
                    String message;
                    try {
                        // The decoded result is stored on the ad even when decoding returns null,
                        // replacing any earlier image.
                        Bitmap bitmap = owner.image = BitmapFactory.decodeStream(new URL(owner.imageUrl).openStream());
                        AdEventDispatcher imageListener = owner.imageListener;
                        // onLoaded is called only when both the listener and the bitmap are
                        // non-null; every other outcome logs an error.
                        if (imageListener != null && bitmap != null) {
                            imageListener.onLoaded();
                            break imageLoad;
                        }
                        AdLogger.error("NativeData.", "NativeAdImage get Faild(Image is null).");
                        break imageLoad;
                    } catch (MalformedURLException e) {
                        if (owner.imageListener != null) {
                            owner.imageListener.getClass();
                        }
                        e.getMessage();
                        message = "NativeAdImage get Faild(URL).";
                    } catch (IOException e) {
                        if (owner.imageListener != null) {
                            owner.imageListener.getClass();
                        }
                        e.getMessage();
                        message = "NativeAdImage get Faild(IO).";
                    }
                    AdLogger.error("NativeData.", message);
                }
                // Clearing the listener here means a later run of this task cannot notify the same
                // listener again.
                owner.imageListener = null;
                return;
            }
        }
    }
}
