/*
 * Parses the ad-server JSON and picks a manager for its first ad: an ad whose asset has a
 * "vasttag" string gets a MainActivityTask with a CacheService, any other an ImageNativeAdManager,
 * and both receive the image cache that ImageCacheFactory returns for the same context.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;

import jp.lorlevik.fluctsdk.internal.logevent.LogEventConfig;
import jp.lorlevik.fluctsdk.shared.io.CacheService;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdFactory {

    public final Context context;

    public NativeAdFactory(Context context) {
        this.context = context;
    }

    public NativeAdManager createAd(
            String json,
            LogEventConfig logEventConfig,
            LogEventDataProvider dataProvider
    ) throws JSONException {
        // Malformed JSON throws JSONException to the caller, while well-formed JSON without an
        // "ads" key returns null instead.
        JSONObject adData = new JSONObject(json);
        if (!adData.has("ads")) {
            return null;
        }

        // Only the first entry is used; an empty "ads" array makes getJSONObject(0) throw
        // JSONException.
        JSONObject ad = adData.getJSONArray("ads").getJSONObject(0);
        if (isVastAd(ad)) {
            AdConfig config = new AdConfig(ad);
            return new MainActivityTask(
                    context,
                    config,
                    new CacheService(context),
                    ImageCacheFactory.getCache(context),
                    logEventConfig,
                    dataProvider
            );
        }

        AssetVerificationConfig adConfig = new AssetVerificationConfig(ad);
        return new ImageNativeAdManager(
                context,
                adConfig,
                ImageCacheFactory.getCache(context),
                logEventConfig
        );
    }

    public final boolean isVastAd(JSONObject ad) {
        // The lookup is done only for its exception: a missing asset object or missing vasttag key
        // throws, which means false.
        try {
            ad.getJSONObject("asset").getString("vasttag");
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }

}
