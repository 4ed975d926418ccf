/*
 * Base for native ad managers: subclasses supply the parsed ad data, tracker, image cache, context
 * and log-event factory, and the base uses them to build content, load images into views, open
 * click URLs and run two viewability trackers. listener and eventSender have to be set before any
 * click, image callback or impression fires, since those paths call them directly, and setView
 * should precede startTracking because both trackers are built with the current view.
 * ImpressionListener closes the loop by calling onLoggingImpression when the tracker finishes a
 * Lorlevik impression request.
 */
package jp.lorlevik.fluctsdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikAdError;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikNativeAdAdchoiceView;
import jp.lorlevik.fluctsdk.LorlevikNativeAdContent;
import jp.lorlevik.fluctsdk.internal.logevent.LogEvent2;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventBuilder;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;

/**
 * Base for native ads: holds the bound view, runs the Lorlevik and vendor impression trackers,
 * handles clicks and image loading, and sends log events through eventSender.
 */
public abstract class NativeAdManager {
    /**
     * Set by the subclass in load; every callback in this class calls it without a null check.
     */
    public NativeAdListener listener;

    public View view;
    /**
     * Created on the first startTracking and kept afterwards, so later calls only point it at the
     * current view.
     */
    public jp.lorlevik.fluctsdk.internal.viewability.ImpressionTracker impressionTracker;
    public jp.lorlevik.fluctsdk.internal.viewability.ImpressionTracker vendorImpressionTracker;
    public jp.lorlevik.fluctsdk.internal.logevent.LogEventConfig eventSender;

    public abstract void load(NativeAdListener listener);

    public abstract AdEventTracker getTracker();
    public abstract VerificationConfig getAdData();
    public abstract Context getContext();
    public abstract List<String> getAdditionalImpressionUrls();
    public abstract LruCache<String, Bitmap> getImageCache();
    public abstract String getClickUrl();
    public abstract List<String> getVendorImpressionUrls();
    public abstract jp.lorlevik.fluctsdk.internal.logevent.LogEvent2 createLogEvent(jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType logEventType);

    public void setView(View v) {
        this.view = v;
    }

    public float getViewVisibleRatio() {
        return visibleRatio(view, new Rect());
    }

    /**
     * Returns the on-screen fraction of v's area, or 0 for a null, non-visible or fully clipped
     * view. Example: a 200x100 view whose visible rect is 200x50 gives 10000 / 20000 = 0.5. The
     * float cast comes before the multiply so the division is not integer division truncating to
     * 0.
     */
    public float visibleRatio(View v, Rect rect) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (!v.getGlobalVisibleRect(rect)) {
            return 0;
        }
        return (float) rect.width() * rect.height() / ((float) v.getWidth() * v.getHeight());
    }

    public void bindClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    /**
     * The AdChoices view opens the AdChoices click URL and logs no CLICK; any other bound view
     * opens the ad click URL and logs CLICK first. Either way a null URL or one no activity can
     * handle logs CANNOT_OPEN_URL with the URL as extra info, and onClicked is still reported.
     */
    public void onViewClicked(View v) {
        String url;
        if (v instanceof LorlevikNativeAdAdchoiceView) {
            url = getAdData().getAsset().getAdchoiceClickUrl();
        } else {
            url = getClickUrl();
            LogEvent2 logEvent = createLogEvent(jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType.CLICK);
            sendLogEvent(logEvent);
        }
        // Short-circuit evaluation means openUrl only ever receives a non-null URL.
        if (url == null || !openUrl(url)) {
            LogEvent2 logEvent = createLogEvent(jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType.CANNOT_OPEN_URL);
            sendLogEvent(logEvent.setExtraInfo(url));
        }
        listener.onClicked();
    }

    @SuppressLint("ClickableViewAccessibility")
    public LorlevikNativeAdContent.Builder buildContent() {
        LorlevikNativeAdContent.Builder builder = new LorlevikNativeAdContent.Builder(getAdData().getAsset().getTitle());
        builder.setDescription(getAdData().getAsset().getDescription());
        builder.setIconURL(getAdData().getAsset().getIconUrl());
        builder.setCallToActionLabel(getAdData().getAsset().getCallToActionLabel());
        builder.setAdvertiserName(getAdData().getAsset().getAdvertiserName());
        builder.setProductName(getAdData().getAsset().getProductName());
        if (getAdData().getAsset().getAdchoiceClickUrl() != null) {
            builder.setAdchoiceURL(getAdData().getAsset().getAdchoiceImageUrl());
        }
        return builder;
    }

    /**
     * A new ImageLoader per call; on completion ImageLoadCallback reads the bitmap back from the
     * same cache under this URL.
     */
    public void loadImage(String url, ImageView view, NativeAdViewHolder.ImageType imageType) {
        jp.lorlevik.fluctsdk.internal.image.ImageLoader imageLoader = new jp.lorlevik.fluctsdk.internal.image.ImageLoader();
        imageLoader.load(url, getImageCache(), new ImageLoadCallback(url, view, imageType));
    }

    /**
     * Reuses an existing tracker by pointing it at the current view, so calling this again after
     * setView rebinds rather than creating a second tracker with its own callback.
     */
    public final void startImpressionTracking() {
        if (impressionTracker != null) {
            impressionTracker.setView(view);
        } else {
            impressionTracker = new jp.lorlevik.fluctsdk.internal.viewability.ImpressionTracker(view, getAdData().getLorlevikImpression(), new jp.lorlevik.fluctsdk.internal.viewability.ImpressionTracker.ImpressionCallback() {
                @Override
                public void onViewable() {
                    // On viewability: log LORLEVIK_IMPRESSION, request every Lorlevik impression
                    // URL, then every subclass-specific additional URL (none for image ads);
                    // ImpressionListener later matches these finished requests to report
                    // onLoggingImpression.
                    final LogEvent2 logEvent = createLogEvent(jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType.LORLEVIK_IMPRESSION);
                    sendLogEvent(logEvent);
                    sendTrackingEvents2(getAdData().getLorlevikImpression().getImpressionTrackers(), "imp");
                    sendTrackingEvents2(getAdditionalImpressionUrls(), "additional event on imp");
                }
            });
        }
    }

    /**
     * Same reuse-or-create logic as startImpressionTracking but driven by the vendor impression
     * config; vendor requests never trigger onLoggingImpression because ImpressionListener
     * compares against Lorlevik URLs only.
     */
    public final void startVendorImpressionTracking() {
        if (vendorImpressionTracker != null) {
            vendorImpressionTracker.setView(view);
        } else {
            vendorImpressionTracker = new jp.lorlevik.fluctsdk.internal.viewability.ImpressionTracker(view, getAdData().getVendorImpression(), new jp.lorlevik.fluctsdk.internal.viewability.ImpressionTracker.ImpressionCallback() {
                @Override
                public void onViewable() {
                    final LogEvent2 logEvent = createLogEvent(jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType.VENDOR_IMPRESSION);
                    sendLogEvent(logEvent);
                    sendTrackingEvents2(getVendorImpressionUrls(), "imp");
                }
            });
        }
    }

    public void startTracking() {
        startImpressionTracking();
        startVendorImpressionTracking();
    }

    public void sendTrackingEvents2(List<String> eventUrls, String adMsgType) {
        // One tracking request per URL, in list order; an empty list sends nothing, and the label
        // appears only in the debug log line.
        for (String url : eventUrls) {
            getTracker().sendTrackingEvent(url);
            LorlevikInternalLog.d("NativeAdManager", "[%s] tracking event url: [%s]", adMsgType, url);
        }
    }

    public void sendLogEvent(jp.lorlevik.fluctsdk.internal.logevent.LogEvent2 logEvent) {
        eventSender.sendEvent(logEvent);
    }

    /**
     * Returns false without starting anything when no activity resolves ACTION_VIEW for the URL
     * under MATCH_DEFAULT_ONLY; otherwise starts the intent and returns true.
     */
    public boolean openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> deepLinkHandlers = getContext().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (deepLinkHandlers == null || deepLinkHandlers.isEmpty()) {
            return false;
        }
        getContext().startActivity(intent);
        return true;
    }

    /**
     * Stops tracking first, then evicts the icon bitmap if there is one; subclasses extend this to
     * evict their own images.
     */
    public void destroy() {
        release();
        if (getAdData().getAsset().getIconUrl() != null) {
            getImageCache().remove(getAdData().getAsset().getIconUrl());
        }
    }

    /**
     * Only stops the trackers and keeps the fields, so a later startTracking takes the setView
     * branch instead of building new trackers.
     */
    public void release() {
        if (impressionTracker != null) {
            impressionTracker.stop();
        }
        if (vendorImpressionTracker != null) {
            vendorImpressionTracker.stop();
        }
    }

    /**
     * Callback for one loadImage call, holding the target view and which slot the image fills so
     * success and failure are handled per slot.
     */
    public class ImageLoadCallback implements jp.lorlevik.fluctsdk.internal.image.ImageLoader.ImageLoadListener {
        public final String url;
        public final ImageView imageView;
        public final NativeAdViewHolder.ImageType imageType;

        public ImageLoadCallback(String url, ImageView imageView, NativeAdViewHolder.ImageType imageType) {
            this.url = url;
            this.imageView = imageView;
            this.imageType = imageType;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onSuccess(LruCache<String, Bitmap> cache) {
            // The loader reports the cache rather than the bitmap, so the image is read back by
            // URL.
            imageView.setImageBitmap(cache.get(url));
            // A loaded image becomes clickable; an AdChoices view is recognised by its type in
            // onViewClicked and opens the AdChoices URL.
            bindClickListener(imageView);
            // Only the main image reports success to the listener; icon and AdChoices loads finish
            // silently.
            if (imageType == NativeAdViewHolder.ImageType.MAIN_IMAGE) {
                listener.onMainImageLoaded();
            }
        }

        @Override
        public void onFailure(Exception e) {
            // Maps the image slot to a failure event type; whatever the slot, the listener gets
            // LOAD_FAILED and the log event carries that code and the exception's stack trace.
            LogEvent2.LogEventType logEventType = null;
            switch (imageType) {
                case ICON:
                    logEventType = jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType.ICON_IMAGE_LOAD_FAILED;
                    break;
                case ADCHOICE:
                    logEventType = jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType.VIDEO_PLAYER_ICON_DOWNLOAD_FAILED;
                    break;
                case MAIN_IMAGE:
                    logEventType = jp.lorlevik.fluctsdk.internal.logevent.LogEvent2.LogEventType.STATIC_IMAGE_LOAD_FAILED;
                    break;
            }
            final LogEventBuilder logEvent = createLogEvent(logEventType);
            LorlevikErrorCode error = LorlevikErrorCode.LOAD_FAILED;
            sendLogEvent(((LogEvent2) logEvent
                    .setErrorCode(error))
                    .setStackTrace(Log.getStackTraceString(e)));
            listener.onLoadFailed(error);
        }
    }

    public interface NativeAdListener {
        void onMainImageLoaded();
        void onLoadFailed(LorlevikErrorCode error);
        void onContentLoaded(LorlevikNativeAdContent content);
        void onFailedToLoad(LorlevikAdError errorCode);
        void onLoggingImpression();
        void onClicked();
    }

    /**
     * Fires onLoggingImpression at most once, on the first successful response whose request URL
     * matches a Lorlevik impression URL; failures and null responses are ignored.
     */
    public class ImpressionListener implements AdEventTracker.OnFinishListener {

        public boolean logged = false;

        @Override
        public void onFinish(jp.lorlevik.fluctsdk.internal.request.AdResponse response, Exception ex) {
            // logged makes this one-shot, and failed requests or null responses never count toward
            // it.
            if (logged || response == null || ex != null) {
                return;
            }

            // A match requires the full request URL string to equal one of the Lorlevik impression
            // URLs exactly.
            final String eventUrl = response.getRequest().getUrl().toString();
            for (String url: getAdData().getLorlevikImpression().getImpressionTrackers()) {
                if (url.equals(eventUrl)) {
                    listener.onLoggingImpression();
                    logged = true;
                }
            }
        }
    }
}
