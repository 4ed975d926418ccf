/*
 * Prepares measurement sessions for VAST ads. initialize activates the Environment, then loads the
 * measurement script through a ResourceLoader and reports the outcome through
 * callback.onInitializeResult, with null meaning success. The script text is kept in
 * scriptContent, which createSession needs along with an activated Environment. createSession
 * parses the ad's verifications and sends the not-executed tracking URLs at once for entries that
 * carry error reasons. The remaining entries become resources in the object returned by
 * createContext. All platform work goes through the Environment interface: the short constructor
 * supplies a built-in implementation, and the long one accepts any other.
 */
package jp.lorlevik.fluctsdk.internal.omverification;

import F3.d_2;
import F3.k_2;
import F3.l_2;

import H3.e;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.ResourceIds;
import jp.lorlevik.fluctsdk.internal.resource.ResourceLoader;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.omsdk.LorlevikOpenMeasurement;
import jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

public class OmSessionManager {
    public final Environment environment;
    public final LorlevikOpenMeasurement.Callback callback;
    public final Context context;
    public final AdEventTracker eventTracker;
    public final k_2 partner;

    /**
     * Stays null until the loader reports success, and both initialize and createSession treat
     * null as "not initialized", so initialize must finish before createSession is used on an ad
     * that has verifications.
     */
    public String scriptContent = null;

    public OmSessionManager(
            Context context,
            AdEventTracker eventTracker,
            LorlevikOpenMeasurement.Callback callback) {
        // Built-in Environment: every method delegates straight to the shared static state or the
        // concrete classes named here.
        this(new Environment() {
            @Override
            public boolean isActivated() {
                // Reads the same flag that activate sets, so the flag stays true for the whole
                // process once any instance has activated.
                return D3.a_2.a.b;
            }

            @Override
            public void activate(Context context) {
                D3.b_2 omidState = D3.a_2.a;
                Context applicationContext = context.getApplicationContext();
                h5.b_2.c(applicationContext, "Application Context cannot be null");
                // one-time activation of the measurement SDK
                if (!omidState.b) {
                    omidState.b = true;
                    e manager = e.a();
                    q3.e volumeSettings = new q3.e(4);
                    Handler handler = new Handler();
                    manager.d = new E3.a_2(handler, applicationContext, volumeSettings, manager);
                    H3.b_2 lifecycleCallbacks = H3.b_2.d;
                    // A context that is not an Application gets no lifecycle callbacks registered,
                    // but the rest of the setup still runs.
                    if (applicationContext instanceof Application) {
                        ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                    WindowManager previousWindowManager = J3.a_2.a;
                    // Copies the display density and the window service from the application
                    // context into static fields during the same one-time setup.
                    J3.a_2.c = applicationContext.getResources().getDisplayMetrics().density;
                    J3.a_2.a = (WindowManager) applicationContext.getSystemService("window");
                    H3.d_2.b.a = applicationContext.getApplicationContext();
                }
            }

            @Override
            public List<Verification> parseVerifications(VastAd vastAd) {
                return new VastVerificationParser(vastAd).parseAll();
            }

            @Override
            public d_2 createContext(
                    k_2 partner,
                    String script,
                    List<l_2> resources) {
                h5.b_2.c(partner, "Partner is null");
                h5.b_2.c(script, "OM SDK JS script content is null");
                h5.b_2.c(resources, "VerificationScriptResources is null");
                return new d_2(partner, script, resources);
            }

            @Override
            public ResourceLoader createLoader(Context context, int resourceId, ResourceLoader.LoadListener listener) {
                return new ResourceLoader(context, resourceId, listener);
            }
        }, context, eventTracker, createPartner(), callback);
    }

    private static k_2 createPartner() {
        h5.b_2.d("ExamplePartner", "Name is null or empty");
        h5.b_2.d("9.0.1", "Version is null or empty");
        return new k_2();
    }

    public OmSessionManager(Environment environment,
              Context context,
              AdEventTracker eventTracker, k_2 partner, LorlevikOpenMeasurement.Callback callback) {
        this.environment = environment;

        this.context = context;
        this.eventTracker = eventTracker;
        this.partner = partner;
        this.callback = callback;
    }

    /**
     * Calls must run in this order: activate, confirm activation, then load the script. A repeated
     * call after full success reports null right away without reloading.
     */
    public void initialize() {
        if (environment.isActivated() && scriptContent != null) {
            callback.onInitializeResult(null);
            return;
        }
        // Only IllegalArgumentException from activate is caught, wrapped and reported; any other
        // exception propagates to the caller of initialize.
        try {
            environment.activate(context);
        } catch (IllegalArgumentException e) {
            callback.onInitializeResult(new IllegalArgumentException(e));
            return;
        }

        // Activation is checked again, not assumed, because an Environment may return from
        // activate without reporting itself as activated.
        if (environment.isActivated() == false) {
            callback.onInitializeResult(new IllegalStateException("Activation failed."));
            return;
        }

        // loading js script content
        environment.createLoader(context, ResourceIds.raw.fluctsdk_omsdk_v1_1_3_19,
                new ResourceLoader.LoadListener() {
                    @Override
                    public void onLoadResult(ResourceLoader.LoadResult loadResult) {
                        if (loadResult instanceof ResourceLoader.LoadResult.LoadFailure) {
                            ResourceLoader.LoadResult.LoadFailure failure = (ResourceLoader.LoadResult.LoadFailure) loadResult;
                            callback.onInitializeResult(new IllegalStateException(failure.cause));
                            return;
                        }

                        ResourceLoader.LoadResult.LoadSuccess success = (ResourceLoader.LoadResult.LoadSuccess) loadResult;
                        // The content is stored before the callback fires, so a createSession call
                        // made from inside onInitializeResult already sees it.
                        scriptContent = success.content;
                        callback.onInitializeResult(null);
                    }
                }).load();
    }

    /**
     * Returns null when the ad has no verifications, and that check comes before the
     * initialization check, so such ads never throw. With one or more verifications and no loaded
     * script, it throws IllegalStateException.
     */
    public LorlevikOpenMeasurement.NativeAdSession createSession(VastAd vastAd) {
        List<Verification> verifications = environment.parseVerifications(vastAd);
        if (verifications.size() < 1) {
            return null;
        }

        if (environment.isActivated() == false || scriptContent == null) {
            throw new IllegalStateException("Not initialized.");
        }
        ArrayList<l_2> omResources = new ArrayList<>();
        ArrayList<String> notExecutedReasons = new ArrayList<>();
        // Example: three verifications, one with a NOT_SUPPORTED reason. That one's
        // verificationNotExecuted URLs are sent now, and the other two each add one resource and
        // pass their not-executed URLs into the returned session.
        for (int i = 0; i < verifications.size(); i++) {
            Verification verification = verifications.get(i);
            if (verification.hasErrorReasons()) {
                MacroKeyValue macroKeyValue = new MacroKeyValue();
                MacroKeyValue.mergeBasic(macroKeyValue);
                // Only the first error reason fills the verification macro, even if the entry
                // collected several.
                MacroKeyValue.mergeAdVerification(macroKeyValue, verification.getErrorReason());
                eventTracker.sendTrackingEvents(verification.getNotExecutedReasons(), macroKeyValue);
            } else {
                // createNativeResource throws IllegalArgumentException unless the entry has
                // exactly one JavaScript resource and at most one parameter; that exception leaves
                // createSession uncaught.
                omResources.add(verification.createNativeResource());
                notExecutedReasons.addAll(verification.getNotExecutedReasons());
            }
        }

        // If every verification had errors, omResources is empty and the context is still created,
        // with an empty list.
        d_2 adSessionContext = environment.createContext(partner, scriptContent, omResources);
        return new LorlevikOpenMeasurement.NativeAdSession(adSessionContext, notExecutedReasons);
    }

    public interface Environment {
        boolean isActivated();
        void activate(Context context);
        List<Verification> parseVerifications(VastAd vastAd);
        d_2 createContext(
                k_2 partner,
                String script,
                List<l_2> resources);
        ResourceLoader createLoader(Context context, int resourceId, ResourceLoader.LoadListener listener);
    }
}
