// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// The HTML ad page's host; its holder (an app.core.VariantHolder) keeps the page's bridge
// (htmlad.LinkHandler).
package adsdk;

public class NativeBridgeHost {
    public final Object holder;

    public NativeBridgeHost(Object holder) {
        this.holder = holder;
    }
}
