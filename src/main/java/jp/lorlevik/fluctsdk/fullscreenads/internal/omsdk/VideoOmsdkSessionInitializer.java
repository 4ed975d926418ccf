/*
 * Turns OM SDK setup into a one-shot result for a video ad. The constructor creates the
 * measurement object through IDependencies and gives it a callback, then initialize() asks that
 * object to initialize if needed. When the measurement object reports back, onInitializeResult
 * passes on either a Failed result carrying the error or a Succeeded result carrying a session.
 * The session is a real one only when OMSDK use is enabled and a native session context can be
 * built from the VAST ad. Otherwise a no-op session is substituted, so a Succeeded result never
 * carries a null session.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk;

import android.content.Context;

import jp.lorlevik.fluctsdk.Lorlevik;
import jp.lorlevik.fluctsdk.shared.LogWriter;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.omsdk.LorlevikOpenMeasurement;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

/**
 * Initializes Video OM SDK context.
 */
public class VideoOmsdkSessionInitializer {
    private static final String TAG = "VideoOmsdkSessionInitializer";

    /**
     * Supplies the OM SDK instance and the OMSDK enable flag.
     */
    public interface IDependencies {
        boolean useOmsdk();

        LorlevikOpenMeasurement createLorlevikOm(Context context, AdEventTracker tracker, LorlevikOpenMeasurement.Callback callback);
    }

    /**
     * Receives the initialization result.
     */
    public interface Callback {
        void onInitializeResult(Result result);
    }

    /**
     * Result of the initialization.
     */
    public static abstract class Result {
        /**
         * The private constructor limits subclasses to the nested Failed and Succeeded, so a
         * callback has only those two cases to handle.
         */
        private Result() {}

        public static class Failed extends Result {
            public final Throwable throwable;

            public Failed(Throwable throwable) {
                this.throwable = throwable;
            }
        }

        public static class Succeeded extends Result {
            public final IVideoOmsdkSession omSession;

            public Succeeded(IVideoOmsdkSession omSession) {
                this.omSession = omSession;
            }
        }

    }

    private final VastAd vastAd;
    private final AdEventTracker tracker;
    private final Callback callback;
    private final LogWriter log;
    private final LorlevikOpenMeasurement measurement;
    private final IDependencies deps;

    public VideoOmsdkSessionInitializer(
            Context context,
            VastAd vastAd,
            AdEventTracker tracker,
            LogWriter log,
            Callback callback) {
        this(context, vastAd, tracker, log, callback, new IDependencies() {
            @Override
            public boolean useOmsdk() {
                return Lorlevik.useOmsdk();
            }

            @Override
            public LorlevikOpenMeasurement createLorlevikOm(Context context, AdEventTracker tracker, LorlevikOpenMeasurement.Callback callback) {
                return new LorlevikOpenMeasurement(context, tracker, callback);
            }
        });
    }

    public VideoOmsdkSessionInitializer(
            Context context,
            VastAd vastAd,
            AdEventTracker tracker,
            LogWriter log,
            Callback callback,
            IDependencies dependencies) {
        this.vastAd = vastAd;
        this.tracker = tracker;
        this.log = log;
        this.callback = callback;
        this.deps = dependencies;
        // initCallback is a field initializer, which Java runs before this constructor body, so it
        // is already non-null when it is passed to the factory here.
        this.measurement = dependencies.createLorlevikOm(context, tracker, initCallback);
    }

    public void initialize() {
        log.debug(TAG, "Start OMSDK initialize...");

        // The outcome comes back through initCallback into onInitializeResult; this method itself
        // returns nothing.
        measurement.initializeIfNeeded();
    }

    public void onInitializeResult(Throwable throwable) {
        if (throwable != null) {
            log.debug(TAG, "OMSDK initialize failed.");
            callback.onInitializeResult(new Result.Failed(throwable));
            return;
        }

        log.debug(TAG, "OMSDK initialized.");

        IVideoOmsdkSession omSession = null;
        // With OMSDK disabled globally, initialization still reports success, but with the no-op
        // session.
        if (deps.useOmsdk()) {
            LorlevikOpenMeasurement.NativeAdSession session = measurement.createNativeAdSessionContext(vastAd);
            // A null session context also falls back to the no-op session instead of producing a
            // failure.
            if (session != null) {
                omSession = new VideoOmsdkSessionImpl(vastAd, session, log, tracker);
            }
        }

        if (omSession == null) {
            omSession = new VideoOmsdkSession_NoOp();
        }

        callback.onInitializeResult(new Result.Succeeded(omSession));
    }

    private final LorlevikOpenMeasurement.Callback initCallback = new LorlevikOpenMeasurement.Callback() {
        @Override
        public void onInitializeResult(Throwable throwable) {
            VideoOmsdkSessionInitializer.this.onInitializeResult(throwable);
        }
    };
}
