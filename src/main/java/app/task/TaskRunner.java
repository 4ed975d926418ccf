/*
 * A Runnable that runs one of many small jobs, chosen by the fixed kind code; target and payload
 * are untyped slots that each branch casts to the types it expects. The jobs cover trigger
 * registration and queueing, billing failure reporting, timeouts on futures, dialog display,
 * continuation and callable results, ad loading and HTML ad links, and listener delivery under
 * locks. Constructors only fill the three fields, so the caller must pair each kind with objects
 * of the matching types, or the casts in run fail with ClassCastException. toString gives a
 * descriptive string only for kind 0.
 */
package app.task;

import observer.PendingTask;

import task.PendingResult;

import holder.Holder;

import foreground.AsiaBattleRef;

import future.ForegroundSetter;

import app.dialog.ProgressDialogFragment;

import tracking.ServiceConnectionInfo;
import tracking.EventLogger;
import tracking.ServiceConnector;
import tracking.TriggerEnvelope;
import tracking.ServiceHolder;
import tracking.ShopSession;
import tracking.ShopScreen;
import tracking.TriggerRegistrar;
import tracking.BushoRepository;
import tracking.TriggerRepository;
import tracking.TriggerEvent;
import tracking.TriggerCondition;
import tracking.Flags;
import tracking.EventFactory;
import tracking.ImageButtonClickListener;
import tracking.KamonFragment;
import tracking.TriggerRecord;
import tracking.InstallReferrerConnection;

import web.InformationWebViewClient;
import web.ListCallback;
import web.WebError;
import web.WebViewHost;

import deferred.DialogResultListener;
import deferred.DialogDismissListener;
import deferred.BackgroundTask;
import deferred.FloatTextAnimListener;
import deferred.DeferredResult;
import deferred.TaskExecutionException;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import htmlad.AdHost;
import htmlad.AdViewUtils;
import htmlad.AdWebController;
import htmlad.AdWebView;
import htmlad.LinkHandler;
import htmlad.UrlLoader;

import adcontrol.AdController;

import bgm.BgmManager;

import runner.MeasurementTask;

import params.CryptoParams;

import function.ValueConsumer;

import com.android.billingclient.api.BillingResult;

import billing.BillingConnection;
import billing.BillingLogs;
import billing.BillingOutcomes;

import purchase.PurchaseListener;

import pageload.PageLoadCallback;

import work.RetryResult;

import services.AdServices;

import metrics.AdMetrics;

import concurrent.FutureUtils;

import binder.BaseProxy;

import android.content.Context;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.internal.ads.Pj;
import com.google.android.gms.internal.ads.Rb;
import com.google.android.gms.internal.ads.Zl;
import com.google.android.gms.internal.ads.aF;
import com.google.android.gms.internal.ads.er;
import com.google.android.gms.internal.ads.iF;
import com.google.android.gms.internal.ads.sn;
import com.google.android.gms.internal.ads.ug;
import com.google.android.gms.internal.measurement.G_2;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.K1_2;
import com.google.android.gms.internal.measurement.V_2;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import jp.maio.sdk.android.HtmlBasedAdActivity;

/**
 * Runnable whose work is selected by {@code kind}; {@code payload} and
 * {@code target} carry the objects that work operates on.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run; values 0 to 28 have their own case, and any other value falls to
     * the default branch.
     */
    public final int kind;
    /**
     * Cast in run to whatever type the chosen kind expects; may be reassigned after construction
     * because it is not final.
     */
    public Object target;
    /**
     * Second operand, also cast per kind; for several kinds it carries the result or value being
     * delivered.
     */
    public Object payload;

    /**
     * Fixes kind to 12 but leaves both slots null, and case 12 dereferences payload as the
     * fragment and target as the trigger list, so both must be assigned before run.
     */
    public TaskRunner() {
        this.kind = 12;
    }

    /**
     * Argument order is payload, kind, target, unlike the four-argument form below.
     */
    public TaskRunner(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Takes target before payload; the boolean is not stored.
     */
    public TaskRunner(Object target, Object payload, int kind, boolean marker) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes kind 9, storing the referrer service as payload and the connection as target, which is
     * what case 9 reads.
     */
    public TaskRunner(InstallReferrerConnection connection, J_2 referrerService, ServiceConnection serviceConnection) {
        kind = 9;
        this.payload = referrerService;
        this.target = connection;
    }

    /**
     * Dispatches on kind; every branch returns or throws, so no case falls through into the next.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: // future completed: report the failure or store the registered trigger
                Pj pj = (Pj) target;
                Future future = (Future) payload;
                try {
                    // On failure the future's outcome goes to pj.h and the branch stops: an
                    // ExecutionException is unwrapped to its cause, while runtime exceptions and
                    // errors are passed as they are.
                    FutureUtils.getDone((PendingResult) future);
                } catch (ExecutionException e) {
                    pj.h(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    pj.h(e);
                    return;
                }
                KamonFragment registrar = (KamonFragment) pj.c;
                registrar.requireMainThread();
                // This flag decides between only logging the run and persisting the trigger as
                // registered.
                boolean registrationEnabled = ((ShopScreen) registrar.owner).config.isFlagEnabled(null, Flags.TRIGGER_REGISTRATION);
                BushoRepository trigger = (BushoRepository) pj.b;
                // Even with registration off, the registering flag is cleared and the queue
                // processed again, so the remaining queued triggers are still handled.
                if (!registrationEnabled) {
                    registrar.registering = false;
                    registrar.processQueue();
                    registrar.log().verboseLog.logValue(trigger.uri, "registerTriggerAsync ran. uri");
                    return;
                }
                // Stored triggers map id to timestamp; put replaces an entry with the same id, so
                // a repeated id keeps only the latest timestamp, and the map is saved back before
                // the state changes.
                SparseArray registeredTriggers = registrar.store().loadTriggers();
                registeredTriggers.put(trigger.id, trigger.timestamp);
                registrar.store().saveTriggers(registeredTriggers);
                // Flag and state are updated before processQueue runs, so the next queued trigger
                // sees the finished registration.
                registrar.registering = false;
                registrar.state = 1;
                registrar.log().verboseLog.logValue(trigger.uri, "Successfully registered trigger URI");
                registrar.processQueue();
                return;
            case 1: // hand the holder's value to every pending task
                // Every pending task gets the same holder value, assigned to its value field
                // before deliver is called.
                List<PendingTask> pending = (List<PendingTask>) payload;
                for (PendingTask t : pending) {
                    Object current = t.value = ((Holder) target).value;
                    t.deliver(t.observer, current);
                }
                return;
            // Hands target to the consumer held in payload.
            case 2:
                ((ValueConsumer) payload).accept(target);
                return;
            case 3: // pass the worker's foreground info future on
                // The worker's own future is passed on unchanged to the setter in payload.
                PendingResult foregroundInfoAsync = ((AsiaBattleRef) target).worker.getForegroundInfoAsync();
                ((ForegroundSetter) payload).complete(foregroundInfoAsync);
                return;
            case 4: // retry when constraints are unmet, else forward the inner future
                // h is read and i is written under the same lock g, so the choice and the
                // completion happen as one step.
                synchronized (((ConstraintTrackingWorker) target).g) {
                    if (((ConstraintTrackingWorker) target).h) {
                        ConstraintTrackingWorker trackingWorker = (ConstraintTrackingWorker) target;
                        RetryResult retryResult = new RetryResult();
                        // When h is set, a retry result is stored instead of forwarding the inner
                        // future in payload.
                        trackingWorker.i.setValue(retryResult);
                    } else {
                        ((ConstraintTrackingWorker) target).i.complete((PendingResult) payload);
                    }
                }
                return;
            case 5:
                // Always reports the fixed failure result: logs it with the codes 24 and 8, then
                // notifies the listener in target with a null list.
                BillingConnection billingClient = (BillingConnection) payload;
                // getClass here only forces a NullPointerException if payload is null.
                billingClient.getClass();
                BillingResult billingResult = BillingOutcomes.FAILED_RESULT;
                billingClient.logEvent(BillingLogs.create(24, 8, billingResult));
                ((PurchaseListener) target).onFailure(billingResult, null);
                return;
            case 6:
                BillingConnection billingConnection = (BillingConnection) payload;
                BillingResult outcome = (BillingResult) target;
                // The listener is read from the connection's broadcast manager; when it is absent,
                // an error is logged and no update is sent.
                PurchaseListener purchaseListener = (PurchaseListener) billingConnection.broadcastManager.listener;
                if (purchaseListener == null) {
                    o_2.e("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                } else {
                    purchaseListener.onUpdate(outcome, null);
                    return;
                }
            case 7: // cancel a task that has not finished in time
                Future future2 = (Future) payload;
                // Acts only on a future that is neither done nor cancelled; cancel(true) also
                // interrupts a running task, and the optional runnable in target then runs as a
                // timeout hook.
                if (!future2.isDone() && !future2.isCancelled()) {
                    future2.cancel(true);
                    o_2.e("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable runnable = (Runnable) target;
                    if (runnable != null) {
                        runnable.run();
                    }
                    return;
                }
                return;
            case 8: // show the dialog if its display time has not passed yet
                ProgressDialogFragment fragment = (ProgressDialogFragment) target;
                // The dialog is shown only while its stop time is still ahead; for example, a
                // stopTime 5000 ms in the future shows it, while one already passed returns
                // without showing.
                if (fragment.stopTime > System.currentTimeMillis()) {
                    FragmentManager fragmentManager = (FragmentManager) payload;
                    // pending is set before showing, so it stays true whichever path below adds
                    // the fragment.
                    fragment.pending = true;
                    try {
                        // show commits without allowing state loss, so it can throw once the
                        // manager's state has been saved.
                        fragment.show(fragmentManager, "Tag");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback adds the fragment through a transaction that tolerates state
                        // loss, under the same tag.
                        fragmentManager.beginTransaction().add(fragment, "Tag").commitAllowingStateLoss();
                        return;
                    }
                }
                return;
            case 9: // install referrer callback
                // Requires the session to be ready and on the main thread before the service is
                // used.
                InstallReferrerConnection referrerConnection = (InstallReferrerConnection) target;
                TriggerEnvelope triggerEnvelope = referrerConnection.envelope;
                ShopScreen shopScreen2 = triggerEnvelope.shop;
                ShopSession session = shopScreen2.session;
                ShopScreen.checkReady(session);
                session.requireMainThread();
                J_2 referrerService = (J_2) payload;
                EventLogger logger = shopScreen2.logger;
                if (referrerService != null) {
                    // The request bundle carries only the connection's package name.
                    Bundle bundle = new Bundle();
                    bundle.putString("package_name", referrerConnection.packageName);
                    try {
                        // Sends the bundle through the proxy with transaction code 1 and reads a
                        // Bundle back from the reply parcel.
                        BaseProxy proxy = (com.google.android.gms.internal.measurement.L_2) referrerService;
                        Parcel data = proxy.obtainData();
                        G_2.c(data, bundle);
                        Parcel reply = proxy.transact(data, 1);
                        Bundle response = (Bundle) G_2.a(reply, Bundle.CREATOR);
                        // The reply is recycled only when reading it did not throw; any exception
                        // is caught below and logged with its message.
                        reply.recycle();
                        // A null response is logged as an error.
                        if (response == null) {
                            ShopScreen.checkReady(logger);
                            logger.errorLog.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        ShopScreen.checkReady(logger);
                        logger.errorLog.logValue(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                    }
                    // Both the initialized and uninitialized paths end by rechecking the session's
                    // main thread and throwing IllegalStateException.
                    ShopSession session2 = triggerEnvelope.shop.session;
                    ShopScreen.checkReady(session2);
                    session2.requireMainThread();
                    throw new IllegalStateException("Unexpected call on client side");
                }
                ShopScreen.checkReady(logger);
                logger.warningLog.log("Attempting to use Install Referrer Service while it is not initialized");
                ShopSession session3 = triggerEnvelope.shop.session;
                ShopScreen.checkReady(session3);
                session3.requireMainThread();
                throw new IllegalStateException("Unexpected call on client side");
            case 10:
                // The repository must pass verifyState first; the record's condition then chooses
                // between cancelling and applying the record.
                TriggerRegistrar triggerRegistrar2 = (TriggerRegistrar) target;
                triggerRegistrar2.repository.verifyState();
                TriggerRecord triggerRecord = (TriggerRecord) payload;
                if (triggerRecord.condition.getValue() == null) {
                    TriggerRepository triggerRepository = triggerRegistrar2.repository;
                    triggerRepository.getClass();
                    String appId = triggerRecord.appId;
                    // The app id must be non-null before the listener lookup.
                    BgmManager.checkNotNull(appId);
                    ImageButtonClickListener clickListener = triggerRepository.findListener(appId);
                    // With no listener registered for the app id, the record is left untouched.
                    if (clickListener != null) {
                        triggerRepository.cancelRecord(triggerRecord, clickListener);
                        return;
                    }
                    return;
                }
                TriggerRepository triggerRepository2 = triggerRegistrar2.repository;
                triggerRepository2.getClass();
                String recordAppId = triggerRecord.appId;
                BgmManager.checkNotNull(recordAppId);
                ImageButtonClickListener clickListener2 = triggerRepository2.findListener(recordAppId);
                if (clickListener2 != null) {
                    triggerRepository2.applyRecord(triggerRecord, clickListener2);
                    return;
                }
                return;
            case 11:
                // Checks main thread and initialization on the connector, then posts a measurement
                // task built with a fresh listener, the payload and the code 12.
                ServiceConnector connector = ((AppMeasurementDynamiteService) target).a.connector();
                connector.requireMainThread();
                connector.checkInitialized();
                ImageButtonClickListener appListener = connector.createListener(false);
                connector.post(new MeasurementTask(connector, appListener, (V_2) payload, 12));
                return;
            case 12: // queue triggers that are not stored yet or are newer than the stored ones
                KamonFragment kamonFragment = (KamonFragment) payload;
                kamonFragment.requireMainThread();
                // Runs only on API level 30 or higher; on older levels nothing is queued and the
                // queue is not processed.
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray storedTriggers = kamonFragment.store().loadTriggers();
                    for (BushoRepository candidate : (List<BushoRepository>) target) {
                        // Queues a candidate whose id is absent or whose stored timestamp is
                        // older: with id 7 stored at 100, a candidate 7 at 150 is queued, 7 at 100
                        // is skipped, and an unstored id 8 is queued. Stored values must be Long
                        // for the cast.
                        if (!storedTriggers.contains(candidate.id) || ((Long) storedTriggers.get(candidate.id)).longValue() < candidate.timestamp) {
                            kamonFragment.queue().add(candidate);
                        }
                    }
                    // The queue is processed even when no candidate was added.
                    kamonFragment.processQueue();
                    return;
                }
                return;
            case 13: // clear a conditional property described by the bundle
                KamonFragment kamonFragment2 = (KamonFragment) target;
                kamonFragment2.requireMainThread();
                kamonFragment2.checkInitialized();
                Bundle bundle4 = (Bundle) payload;
                // The bundle must be non-null and its name entry non-empty, or the checks throw
                // before any work.
                BgmManager.checkNotNull(bundle4);
                String string = bundle4.getString("name");
                BgmManager.checkNotEmpty(string);
                ShopScreen shopScreen3 = (ShopScreen) kamonFragment2.owner;
                // With measurement disabled, only a debug line is written and nothing is
                // submitted.
                if (!shopScreen3.isMeasurementEnabled()) {
                    kamonFragment2.log().debugLog.log("Conditional property not cleared since app measurement is disabled");
                    return;
                }
                // The condition to clear has timestamp 0, the bundle's name and an empty value.
                TriggerCondition triggerCondition = new TriggerCondition(0L, null, string, "");
                TriggerEvent expiredEvent;
                // If the expired event cannot be built because createEvent throws
                // IllegalArgumentException, the branch returns without submitting any record.
                try {
                    EventFactory eventFactory = kamonFragment2.eventFactory();
                    bundle4.getString("app_id");
                    expiredEvent = eventFactory.createEvent(bundle4.getString("expired_event_name"), bundle4.getBundle("expired_event_params"), "", bundle4.getLong("creation_timestamp"), true);
                } catch (IllegalArgumentException e) {
                    return;
                }
                // All fields come from the bundle, and the same creation timestamp is used for
                // both the event and the record; absent long keys read as 0 under Bundle.getLong's
                // default.
                TriggerRecord triggerRecord2 = new TriggerRecord(bundle4.getString("app_id"), "", triggerCondition, bundle4.getLong("creation_timestamp"), bundle4.getBoolean("active"), bundle4.getString("trigger_event_name"), null, bundle4.getLong("trigger_timeout"), null, bundle4.getLong("time_to_live"), expiredEvent);
                shopScreen3.connector().submitRecord(triggerRecord2);
                return;
            // Passes the Boolean in payload to setEnabled on the fragment in target, with true as
            // the second argument.
            case 14:
                ((KamonFragment) target).setEnabled((Boolean) payload, true);
                return;
            case 15:
                onConnected();
                return;
            case 16: // queue the runnable and run the pending tasks
                TriggerRepository triggerRepository3 = (TriggerRepository) payload;
                triggerRepository3.verifyState();
                triggerRepository3.scheduler().requireMainThread();
                // The task list is created lazily on first use.
                if (triggerRepository3.pendingTasks == null) {
                    triggerRepository3.pendingTasks = new ArrayList();
                }
                // The runnable is appended before runPending is called.
                triggerRepository3.pendingTasks.add((Runnable) target);
                triggerRepository3.runPending();
                return;
            case 17:
                ListCallback listCallback = (ListCallback) payload;
                // A null callback skips delivery of the list.
                if (listCallback != null) {
                    listCallback.onList((ArrayList) target);
                    return;
                }
                return;
            case 18:
                WebViewHost webViewHost = (WebViewHost) target;
                InformationWebViewClient webClient = webViewHost.client;
                WebError webError = (WebError) payload;
                // The error's code and description go to the client of the host in target.
                webClient.handleError(webError.code, webError.description);
                return;
            case 19: // run the continuation on the finished result
                // A cancelled source result cancels the deferred without calling the continuation.
                if (((DeferredResult) payload).isCancelled) {
                    ((BackgroundTask) target).deferred.cancel();
                    return;
                }
                Object continuationResult;
                try {
                    continuationResult = ((BackgroundTask) target).continuation.then((DeferredResult) payload);
                } catch (TaskExecutionException e) {
                    // A TaskExecutionException is unwrapped when its cause is an Exception; when
                    // the cause is null or not an Exception, the wrapper itself is stored.
                    if (e.getCause() instanceof Exception) {
                        ((BackgroundTask) target).deferred.setError((Exception) e.getCause());
                        return;
                    } else {
                        ((BackgroundTask) target).deferred.setError(e);
                        return;
                    }
                } catch (Exception e) {
                    ((BackgroundTask) target).deferred.setError(e);
                    return;
                }
                ((BackgroundTask) target).deferred.setResult(continuationResult);
                return;
            case 20: // deliver result
                deliverResult();
                return;
            case 21: // deliver value
                deliverValue();
                return;
            case 22: // run the callable and store its outcome
                DeferredResult deferredResult = (DeferredResult) payload;
                try {
                    // Exceptions are stored as they are; other throwables are wrapped in
                    // RuntimeException, so the stored error is always an Exception.
                    deferredResult.setResult(((Callable) target).call());
                    return;
                } catch (Exception e) {
                    deferredResult.setError(e);
                    return;
                } catch (Throwable th) {
                    deferredResult.setError(new RuntimeException(th));
                    return;
                }
            case 23:
                AdView adView = (AdView) payload;
                AdRequest adRequest = (AdRequest) target;
                try {
                    // An IllegalStateException from loadAd is reported under the tag
                    // BaseAdView.loadAd instead of propagating out of run.
                    adView.loadAd(adRequest);
                    return;
                } catch (IllegalStateException e) {
                    Rb.a(adView.getContext()).b("BaseAdView.loadAd", e);
                    return;
                }
            case 24:
                PageLoadCallback pageLoadCallback = (PageLoadCallback) target;
                String pageUrl = (String) payload;
                try {
                    AdWebController controller = (AdWebController) pageLoadCallback.controller;
                    int instances = AdWebController.instances;
                    // If open throws, the controller's listener is told the same URL failed to
                    // open.
                    controller.open(pageUrl);
                    return;
                } catch (Exception e) {
                    AdWebController failedController = (AdWebController) pageLoadCallback.controller;
                    failedController.listener.onOpenFailed(pageUrl);
                    return;
                }
            case 25: // open a link from the HTML ad, falling back to an external view
                LinkHandler linkHandler = (LinkHandler) target;
                AdHost adHost = (AdHost) linkHandler.host;
                String link = (String) payload;
                HtmlBasedAdActivity htmlBasedAdActivity = (HtmlBasedAdActivity) adHost;
                // Releases the ad view held by the activity before the link is opened.
                AdViewUtils.release(htmlBasedAdActivity.d.b);
                try {
                    htmlBasedAdActivity.c(link);
                    return;
                } catch (Exception e) {
                    // On any failure the link is parsed into a Uri and passed with the base
                    // context to B_2.a.
                    com.google.android.gms.internal.play_billing.B_2.a(htmlBasedAdActivity.getBaseContext(), Uri.parse(link));
                    return;
                }
            case 26:
                ((AdWebView) ((UrlLoader) target).webView).loadUrl((String) payload);
                return;
            case 27: // report the elapsed time since the stored start
                // getClass only null-checks the clock; the start time in target must come from
                // elapsedRealtime, so a start of 10000 and a current reading of 10250 record 250
                // under cld_r.
                AdServices.instance.clock.getClass();
                long elapsed = SystemClock.elapsedRealtime() - ((Long) target).longValue();
                Zl zl = (Zl) payload;
                AdMetrics.recordDuration(zl, "cld_r", elapsed);
                return;
            case 28:
                // Attaches the context in target to the ad controller in payload while holding the
                // controller's lock.
                attachContext();
                return;
            default:
                // Handles kind 29 and any other kind without its own case: target, wrapped with 3,
                // is passed to c with 25, and then b is called.
                Pj pj2 = (Pj) payload;
                pj2.getClass();
                int adsFlag = er.a;
                sn player = ((iF) pj2.c).a.k;
                player.c(25, new aF((ug) target, 3));
                player.b();
                return;
        }
    }

    /**
     * Kind 0 builds its text from the class's simple name and the value in target; every other
     * kind uses Object's default.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0:
                CryptoParams helper = new CryptoParams(TaskRunner.class.getSimpleName());
                K1_2 k1 = new K1_2(8, false);
                ((K1_2) helper.tail).c = k1;
                helper.tail = k1;
                k1.b = (Pj) target;
                return helper.toString();
            default: // delegate to java.lang.Object
                return super.toString();
        }
    }

    /**
     * Runs entirely under the holder's lock: connecting is cleared first, and if the connector is
     * already connected it returns and keeps its existing connection info; otherwise it stores the
     * new info, registers the service and starts the retry.
     */
    private void onConnected() {
        synchronized ((ServiceHolder) target) {
            ((ServiceHolder) target).connecting = false;
            if (((ServiceHolder) target).connector.isConnected()) {
                return;
            }
            ((ServiceHolder) target).connector.log().verboseLog.log("Connected to remote service");
            ServiceConnector serviceConnector = ((ServiceHolder) target).connector;
            ServiceConnectionInfo serviceConnectionInfo = (ServiceConnectionInfo) payload;
            serviceConnector.requireMainThread();
            serviceConnector.connectionInfo = serviceConnectionInfo;
            serviceConnector.registerService();
            serviceConnector.startRetry();
        }
    }

    /**
     * Reads and calls the listener under the listener's lock, so it cannot be swapped out
     * mid-delivery; a null listener means nothing is delivered.
     */
    private void deliverResult() {
        synchronized (((FloatTextAnimListener) target).lock) {
            DialogResultListener dialogResultListener = (DialogResultListener) ((FloatTextAnimListener) target).listener;
            if (dialogResultListener != null) {
                dialogResultListener.onResult((DeferredResult) payload);
            }
        }
    }

    /**
     * Like deliverResult, but the dismiss listener gets the result's value() instead of the result
     * object.
     */
    private void deliverValue() {
        synchronized (((FloatTextAnimListener) target).lock) {
            DialogDismissListener dialogDismissListener = (DialogDismissListener) ((FloatTextAnimListener) target).listener;
            if (dialogDismissListener != null) {
                dialogDismissListener.onDismiss(((DeferredResult) payload).value());
            }
        }
    }

    /**
     * The attach happens under the controller's lock so it is serialized with other users of that
     * lock.
     */
    private void attachContext() {
        AdController adController = (AdController) payload;
        Context context = (Context) target;
        synchronized (adController.lock) {
            adController.attachTo(context);
        }
    }
}
