// Stand-in for a Google Mobile Ads internal piece (the web view container of a banner ad) under the
// name the folded-in code gives it; ads load nothing here.
package banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import client.AdListenerProxy;

public class AdContainer {
    public final Context context;
    public final View adView;
    public final String baseUrl;
    public AdListenerProxy adListener;
    public ClickProcessor clickProcessor;

    public AdContainer(Context context, View adView, String baseUrl) {
        this.context = context;
        this.adView = adView;
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setAdHeight(int height) {
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        if (params != null) {
            params.height = height;
            adView.setLayoutParams(params);
        }
    }
}
