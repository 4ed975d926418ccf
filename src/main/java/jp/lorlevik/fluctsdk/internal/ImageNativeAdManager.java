/*
 * Implements the image-ad variant of NativeAdManager around one parsed ad config, a tracker whose
 * finished requests go to an ImpressionListener, and a bitmap cache supplied by the caller. load
 * builds the content from the shared asset fields plus the main image URL, logs ASSET_READY and
 * passes the content straight to the listener, so it completes synchronously with no network
 * fetch. destroy evicts both the icon and the main image bitmaps from the cache.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Collections;
import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikNativeAdContent;
import jp.lorlevik.fluctsdk.internal.logevent.LogEvent2;
import jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType;
import jp.lorlevik.fluctsdk.internal.logevent.LogEventConfig;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;

public class ImageNativeAdManager extends NativeAdManager {

    public final Context context;
    public final AssetVerificationConfig adData;
    public final AdEventTracker eventTracker;
    public final LruCache<String, Bitmap> imageCache;

    /**
     * Convenience constructor that creates a fresh AdEventTracker; the second constructor lets a
     * caller pass its own tracker instead.
     */
    public ImageNativeAdManager(
            Context context,
            AssetVerificationConfig adData,
            LruCache<String, Bitmap> imageCache,
            LogEventConfig logEventConfig
    ) {
        this(
                context,
                adData,
                new AdEventTracker(),
                imageCache,
                logEventConfig
        );
    }

    public ImageNativeAdManager(
            Context context,
            AssetVerificationConfig adData,
            AdEventTracker tracker,
            LruCache<String, Bitmap> imageCache,
            LogEventConfig logEventConfig
    ) {
        this.context = context;
        this.adData = adData;
        this.eventTracker = tracker;
        // The tracker reports every finished request to ImpressionListener, which fires
        // onLoggingImpression once a Lorlevik impression URL succeeds.
        eventTracker.setOnFinishListener(new ImpressionListener());
        this.imageCache = imageCache;
        // Sets the base-class field that sendLogEvent writes through; it has to be assigned here
        // because clicks, image callbacks and impressions all log through it without a null check.
        this.eventSender = logEventConfig;
    }

    @Override
    public void load(NativeAdListener listener) {
        // The listener must be stored in the base field before anything else, because click, image
        // and impression callbacks read this.listener rather than the argument.
        final NativeAdListener l = this.listener = listener;
        final LorlevikNativeAdContent content = buildContent()
                .setMainImageURL(adData.getAsset().getMainImageUrl())
                .build();
        // ASSET_READY is logged before onContentLoaded, so the event goes out even if the
        // listener's callback throws.
        sendLogEvent(createLogEvent(jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType.ASSET_READY));
        l.onContentLoaded(content);
    }

    @Override
    public void destroy() {
        super.destroy();
        // super.destroy stops both impression trackers and evicts the icon; this line also evicts
        // the main image, which only this subclass puts into the content.
        imageCache.remove(adData.getAsset().getMainImageUrl());
    }

    @Override
    public LogEvent2 createLogEvent(LogEventType logEventType) {
        // Every log event built here carries the IMAGE category, including the CLICK, impression
        // and image-failure events the base class creates through this method.
        return new LogEvent2(logEventType)
                .setCategory(jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventCategory.IMAGE);
    }

    @Override
    public AdEventTracker getTracker() {
        return eventTracker;
    }

    @Override
    public VerificationConfig getAdData() {
        return adData;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Image ads have no impression URLs beyond the Lorlevik ones, so the impression callback sends
     * nothing extra.
     */
    @Override
    public List<String> getAdditionalImpressionUrls() {
        return Collections.emptyList();
    }

    @Override
    public LruCache<String, Bitmap> getImageCache() {
        return imageCache;
    }

    @Override
    public String getClickUrl() {
        return adData.getAsset().getClickUrl();
    }

    @Override
    public List<String> getVendorImpressionUrls() {
        // Uses the same vendor impression section that the base class builds its vendor
        // ImpressionTracker from.
        return adData.getVendorImpression().getImpressionTrackers();
    }

}
