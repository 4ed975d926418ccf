/*
 * Drives one native ad slot from the request to the rendered view. loadAd checks the
 * child-directed settings, the context, the view binder and Play Services, then starts an
 * AdLoadTask whose AdLoadCallback builds a NativeAdManager from the response body. The manager
 * reports back through RendererCallback, which stores the loaded content and forwards each outcome
 * to the caller's NativeAdListener. renderView needs both that content and the manager, so it can
 * only succeed after onContentLoaded. Every log event passes through sendEvent, which stamps it
 * with the router's shared state: media id, advertising info, binder, targeting, and either the
 * verification config or the no-fill tracker.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Locale;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdError;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikNativeAdContent;
import jp.lorlevik.fluctsdk.LorlevikViewBinder;
import jp.lorlevik.fluctsdk.internal.logevent.LogEvent2;
import jp.lorlevik.fluctsdk.internal.logevent.LogEventConfig;
import jp.lorlevik.fluctsdk.internal.request.AdLoadTask;
import jp.lorlevik.fluctsdk.internal.request.AdLoadTaskFactory;
import jp.lorlevik.fluctsdk.internal.request.AdResponse;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdRouter implements LogEventConfig {

    public interface NativeAdListener {

        void onLoaded(LorlevikNativeAdContent adContext);

        void onFailedToLoad(LorlevikAdError lorlevikAdError);

        void onFailedToRender(LorlevikAdError lorlevikAdError);

        void onClicked();

        void onLoggingImpression();

    }

    /**
     * Built from each successful response body. reportNoFill pings its URLs, and it is attached to
     * log events only while no verification config is held.
     */
    public NoFillTracker noFillTracker;
    /**
     * Targeting from the latest loadAd call that passed every check; it is added to each log event
     * when non-null.
     */
    public LorlevikAdRequestTargeting targeting;
    public AdLoadTask loadTask;
    public AdvertisingInfo advertisingInfo;
    /**
     * Created per response by NativeAdFactory. It is null before the first response, after
     * clearState, or when the factory finds no ad.
     */
    public NativeAdManager renderer;
    /**
     * Verification data taken from the manager as soon as it is created; sendEvent prefers it over
     * the no-fill tracker.
     */
    public VerificationConfig mediaHolder;


    /**
     * Set by RendererCallback.onContentLoaded; renderView refuses to run while it is null.
     */
    public LorlevikNativeAdContent content;
    /**
     * Held weakly so the router does not keep the caller's Context alive, which is why each use
     * checks it for null.
     */
    public final WeakReference<Context> contextRef;

    public final MediaId mediaId;
    public final LorlevikViewBinder binder;
    public final NativeAdListener listener;

    public final AdEventTracker adEventTracker;

    public final AdLoadTaskFactory adLoadTaskFactory;
    public final NativeAdFactory adCreator;
    public final LogEventDataProvider logDataProvider;
    public final LogEventRecorder logEventRecorder;
    public final AdvertisingInfoProvider advertisingInfoProvider;
    public final NativeAdViewHolder nativeViewBuilder;

    /**
     * A single instance is passed to every manager's load, so callbacks always act on the router's
     * current fields.
     */
    public final RendererCallback rendererListener = new RendererCallback();

    // load task callback
    public class AdLoadCallback implements AdLoadTask.AdLoadTaskListener {

        @Override
        public void onSucceeded(AdResponse result, AdLoadTask.AdLoadResult adLoadResult) {
            try {
                advertisingInfo = adLoadResult.getAdvertisingInfo();
                // Created before the manager so that reportNoFill has URLs to ping even when
                // createAd returns null or throws.
                noFillTracker = new NoFillTracker(result.getBody());
                renderer = adCreator.createAd(result.getBody(), NativeAdRouter.this, logDataProvider);
                if (renderer == null) {
                    reportNoFill();
                    listener.onFailedToLoad(new LorlevikAdError(LorlevikErrorCode.NO_ADS, AdErrorDetail.NO_ADS.getMessage()));
                    return;
                }
            } catch (JSONException e) {
                reportNoFill();
                sendEvent(new LogEvent2(LogEvent2.LogEventType.FAILED_MAKE_AD_CONFIG)
                        .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                        .setStackTrace(Log.getStackTraceString(e)));
                listener.onFailedToLoad(new LorlevikAdError(LorlevikErrorCode.WRONG_CONFIGURATION, AdErrorDetail.INTERNAL_ERROR.getMessage()));
                return;
            }
            //メディア検証ホルダを保持しておく
            mediaHolder = renderer.getAdData();
            sendEvent(new LogEvent2(LogEvent2.LogEventType.REQUEST_LORLEVIK));

            renderer.load(rendererListener);
        }

        @Override
        public void onFailed(AdResponse result, Exception exception, AdLoadTask.AdLoadResult adLoadResult) {
            // Recorded first so the FAILED_REQUEST event below carries it.
            advertisingInfo = adLoadResult.getAdvertisingInfo();
            // map exception to error codes
            final LorlevikErrorCode errorCode = ErrorCodeMapper.fromException(result, exception);

            String errorReason = ErrorCodeMapper.toReportName(errorCode);
            sendEvent(new LogEvent2(LogEvent2.LogEventType.FAILED_REQUEST)
                    .setErrorCode(errorCode)
                    .setStackTrace(Log.getStackTraceString(exception)));
            if (result != null && errorReason == null) {
                // if an error reason is not found and response body is not null, take "messages" field from the response.
                try {
                    errorReason = new JSONObject(result.getBody()).getString("messages");
                } catch (JSONException e) {
                    errorReason = AdErrorDetail.INTERNAL_ERROR.getMessage();
                }
            }

            listener.onFailedToLoad(new LorlevikAdError(errorCode, errorReason));
        }

    }

    /**
     * Wires the default collaborators. The recorder is fetched with the application context, and
     * the view holder is built from the same binder.
     */
    public NativeAdRouter(Context context,
                   MediaId mediaId,
                   LorlevikViewBinder viewBinder,
                   NativeAdListener listener) {
        this(context,
                mediaId,
                viewBinder,
                listener,
                new AdLoadTaskFactory(),
                new NativeAdFactory(context),
                new AdEventTracker(),
                LogEventDataProvider.getInstance(context),
                LogEventRecorder.getInstance(context.getApplicationContext()),
                new AdvertisingInfoProvider(),
                new NativeAdViewHolder(viewBinder));
    }

    /**
     * Lets each collaborator be supplied from outside; it only stores references and starts no
     * work.
     */
    public NativeAdRouter(Context context,
                   MediaId mediaId,
                   LorlevikViewBinder viewBinder,
                   NativeAdListener listener,
                   AdLoadTaskFactory adLoadTaskFactory,
                   NativeAdFactory adCreator,
                   AdEventTracker adEventTracker,
                   LogEventDataProvider logDataProvider,
                   LogEventRecorder logEventRecorder,
                   AdvertisingInfoProvider advertisingInfoProvider,
                   NativeAdViewHolder nativeViewHolder) {
        this.contextRef = new WeakReference<>(context);
        this.mediaId = mediaId;
        this.binder = viewBinder;
        this.listener = listener;

        this.adLoadTaskFactory = adLoadTaskFactory;
        this.adCreator = adCreator;
        this.adEventTracker = adEventTracker;
        this.logDataProvider = logDataProvider;
        this.logEventRecorder = logEventRecorder;
        this.advertisingInfoProvider = advertisingInfoProvider;
        this.nativeViewBuilder = nativeViewHolder;
    }

    /**
     * Each failed check reports onFailedToLoad and returns before any earlier request is touched.
     * Only after all checks pass is the previous manager destroyed or the pending task cancelled,
     * and a new task started. An exception from creating or starting the task is logged as a CRASH
     * event and rethrown to the caller.
     */
    public void loadAd(LorlevikAdRequestTargeting targeting) {
        final Context context = contextRef.get();

        // Targeting is optional; null targeting skips the child-directed check.
        if (targeting != null && ChildDirectedConfigs.isChildForCOPPAOrGDPR(targeting.getChildDirectedConfigs())) {
            listener.onFailedToLoad(new LorlevikAdError(LorlevikErrorCode.NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY, AdErrorDetail.NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY.getMessage()));
            return;
        }

        if (context == null) {
            listener.onFailedToLoad(new LorlevikAdError(LorlevikErrorCode.ILLEGAL_STATE, AdErrorDetail.CONTEXT_UNAVAILABLE.getMessage()));
            return;
        }

        // Only this check also logs a FAILED_READY event, in addition to notifying the listener.
        final RenderValidation renderValidation = validateBinder(binder);
        if (renderValidation != RenderValidation.VALID) {
            final AdErrorDetail error;
            switch (renderValidation) {
                case INVALID_TITLE:
                    error = AdErrorDetail.NATIVE_AD_NOT_SET_TITLE;
                    break;
                case INVALID_MAINMEDIA:
                    error = AdErrorDetail.NATIVE_AD_NOT_SET_MAINMEDIA;
                    break;
                default:
                    error = AdErrorDetail.INTERNAL_ERROR;
                    break;
            }
            listener.onFailedToLoad(new LorlevikAdError(LorlevikErrorCode.BAD_REQUEST, error.getMessage()));
            sendEvent(new LogEvent2(LogEvent2.LogEventType.FAILED_READY)
                    .setErrorCode(LorlevikErrorCode.BAD_REQUEST));
            return;
        }

        final int availability = advertisingInfoProvider.checkPlayServices(context);
        // Zero means available. Any other status is put into the message with Locale.ROOT, so the
        // digits do not depend on the device locale.
        if (availability != 0) {
            listener.onFailedToLoad(new LorlevikAdError(
                    LorlevikErrorCode.ADVERTISING_ID_UNAVAILABLE,
                    String.format(Locale.ROOT, AdErrorDetail.PLAY_SERVICES_UNAVAILABLE_FORMAT.getMessage(), availability)));
            return;
        }

        // destroy the previous renderer before loading again.
        if (renderer != null) {
            // destroy also cancels any task, logs DESTROY and clears renderer, content and
            // loadTask.
            destroy();
        } else {
            // a request still in flight has no renderer yet; cancel its task so only the new one
            // delivers a result.
            cancelTask();
        }

        // Stored before the task starts so that events logged from its callbacks carry this
        // targeting.
        this.targeting = targeting;
        try {
            // create load task
            loadTask = adLoadTaskFactory.create(context, mediaId, binder, targeting);
            loadTask.setListener(new AdLoadCallback());
            // start loading!
            loadTask.execute();
        } catch (Exception e) {
            sendEvent(new LogEvent2(LogEvent2.LogEventType.CRASH)
                    .setStackTrace(Log.getStackTraceString(e)));
            LorlevikInternalLog.d("NativeAdRouter", e.toString());
            throw e;
        }
    }

    /**
     * Inflates a layout for the content's ad type into target and hands it to the manager. It then
     * binds the text and media, attaches click listeners to the title and, when present, to the
     * CTA and product-name views, and starts the image loads. It returns null after
     * onFailedToRender when the content or manager is missing or the context is gone.
     */
    public View renderView(ViewGroup target) {
        if (content == null || renderer == null) {
            listener.onFailedToRender(new LorlevikAdError(LorlevikErrorCode.NOT_READY, AdErrorDetail.NOT_READY.getMessage()));
            return null;
        }
        final Context context = contextRef.get();
        if (context == null) {
            listener.onFailedToRender(new LorlevikAdError(LorlevikErrorCode.ILLEGAL_STATE, AdErrorDetail.CONTEXT_UNAVAILABLE.getMessage()));
            return null;
        }
        final View root = nativeViewBuilder.getView(target, context, content.getAdType(), LayoutInflater.from(context));

        renderer.setView(root);
        // Clear views for cycle
        nativeViewBuilder.clearViews();

        nativeViewBuilder.bindContent(content);

        // bind ad data
        nativeViewBuilder.addMediaContent(content);

        renderer.bindClickListener(nativeViewBuilder.getTitleView());

        // load bitmaps
        if (nativeViewBuilder.getIconView() != null && content.getIconURL() != null) {
            renderer.loadImage(content.getIconURL(), nativeViewBuilder.getIconView(), NativeAdViewHolder.ImageType.ICON);
        }
        if (nativeViewBuilder.getCtaView() != null) {
            renderer.bindClickListener(nativeViewBuilder.getCtaView());
        }
        if (nativeViewBuilder.getProductNameView() != null) {
            renderer.bindClickListener(nativeViewBuilder.getProductNameView());
        }
        if (nativeViewBuilder.getAdchoiceView() != null && content.getAdchoiceURL() != null) {
            renderer.loadImage(content.getAdchoiceURL(), nativeViewBuilder.getAdchoiceView(), NativeAdViewHolder.ImageType.ADCHOICE);
        }

        if (content.getAdType() == LorlevikNativeAdContent.AdType.IMAGE) {
            renderer.loadImage(content.getMainImageURL(), nativeViewBuilder.getMainImageView(), NativeAdViewHolder.ImageType.MAIN_IMAGE);
        }
        return root;
    }

    @Override
    public void sendEvent(LogEvent2 event) {
        event.setMediaId(mediaId)
                .setDataProvider(logDataProvider)
                .setAdInfo(advertisingInfo)
                .setViewBinder(binder);
        if (mediaHolder != null) {
            event.setVerificationConfig(mediaHolder);
        } else if (noFillTracker != null) {
            event.setNoFillTracker(noFillTracker);
        }

        if (targeting != null) {
            event.setUserTargetingInfo(targeting);
        }

        logEventRecorder.addEvent(event.build());
    }

    /**
     * Does nothing when no task has been created; loadTask itself stays set until clearState.
     */
    public final void cancelTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    public final void destroyRenderer() {
        if (renderer != null) {
            renderer.destroy();
        }
    }

    /**
     * Drops references only. noFillTracker, mediaHolder, advertisingInfo and targeting survive, so
     * later events still carry them.
     */
    public final void clearState() {
        renderer = null;
        content = null;
        loadTask = null;
    }

    /**
     * The DESTROY event is logged first, while renderer and content are still set; then the task
     * is cancelled, the manager destroyed and the references cleared.
     */
    public void destroy() {
        sendEvent(new LogEvent2(LogEvent2.LogEventType.DESTROY));
        cancelTask();
        destroyRenderer();
        clearState();
    }

    /**
     * Sends one tracking request per tracker URL, then logs one NOFILL event. For example, three
     * URLs give three requests and one event. With no tracker, because no response has arrived
     * yet, nothing is sent or logged.
     */
    public final void reportNoFill() {
        if (noFillTracker == null) {
            return;
        }

        for (String url : noFillTracker.getUrls()) {
            adEventTracker.sendTrackingEvent(url);
            LorlevikInternalLog.d("NativeAdRouter", "send no ad impression. URL is " + url);
        }

        sendEvent(new LogEvent2(LogEvent2.LogEventType.NOFILL).setErrorCode(LorlevikErrorCode.NO_ADS));
    }

    /**
     * Translates manager events into listener calls; onContentLoaded is what makes renderView
     * usable.
     */
    public class RendererCallback implements NativeAdManager.NativeAdListener {
        @Override
        public void onContentLoaded(LorlevikNativeAdContent currentAd) {
            content = currentAd;
            listener.onLoaded(currentAd);
        }

        @Override
        public void onMainImageLoaded() {
            if (renderer != null) {
                renderer.startTracking();
            }
        }

        @Override
        public void onLoadFailed(LorlevikErrorCode errorCode) {
            if (renderer != null) {
                renderer.release();
            }
            reportNoFill();
            listener.onFailedToRender(new LorlevikAdError(errorCode, AdErrorDetail.DOWNLOAD_FAILED.getMessage()));
        }

        @Override
        public void onClicked() {
            listener.onClicked();
        }

        @Override
        public void onLoggingImpression() {
            listener.onLoggingImpression();
        }

        @Override
        public void onFailedToLoad(LorlevikAdError lorlevikAdError) {
            reportNoFill();
            listener.onFailedToLoad(lorlevikAdError);
        }
    }

    /**
     * Result of validateBinder; loadAd maps each invalid value to its own error detail.
     */
    public enum RenderValidation {
        VALID,
        INVALID_TITLE,
        INVALID_MAINMEDIA
    }

    /**
     * The title is checked before the main media, so a binder lacking both yields INVALID_TITLE.
     */
    public final RenderValidation validateBinder(LorlevikViewBinder binder) {
        if (!binder.hasElement(LorlevikViewBinder.Element.TITLE)) {
            return RenderValidation.INVALID_TITLE;
        } else if (!binder.hasElement(LorlevikViewBinder.Element.MAIN_MEDIA)) {
            return RenderValidation.INVALID_MAINMEDIA;
        } else {
            return RenderValidation.VALID;
        }
    }
}
