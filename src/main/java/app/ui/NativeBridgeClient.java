package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import adsdk.AdEventListener;
import adsdk.AdWebView;
import app.ads.AdRequestParams;
import app.ads.CachedAd;
import adsdk.Creative;
import adsdk.Dispatch;
import adsdk.ErrorType;
import adsdk.ListenerNotifier;
import adsdk.MediaConfig;
import adsdk.MediaSettings;
import adsdk.NativeBridgeHost;
import adsdk.ViewLogStore;
import adsdk.Zone;
import ads.StatusCodeTask;
import banner.AdContainer;
import bridge.BridgeReference;
import checksum.ParcelWriter;
import client.AdListenerProxy;
import client.ClientRegistry;
import app.core.VariantHolder;
import device.DeviceInfo;
import app.dialog.MessageDialog;
import logging.Logger;
import query.QueryParser;
import app.task.TaskRunner;
import token.TokenGenerator;
import util.DisplayUtil;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.internal.ads.F4_2;
import com.google.android.gms.internal.ads.F_2;
import com.google.android.gms.internal.ads.Xx;
import com.google.android.gms.internal.ads.ou;
import com.google.android.gms.internal.ads.ru;
import com.google.android.gms.internal.measurement.x0_2;
import com.google.android.gms.internal.play_billing.B_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import htmlad.AdHost;
import htmlad.AdViewUtils;
import htmlad.LinkHandler;

import jp.maio.sdk.android.HtmlBasedAdActivity;

import net.obdefen.myojiFalconry.ChargeActivity;
import net.obdefen.myojiFalconry.FaqActivity;
import net.obdefen.myojiFalconry.HowToUseActivity;
import net.obdefen.myojiFalconry.HowToUseTopActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;

import org.json.JSONException;
import org.json.JSONObject;

// One client shared by several screens and ad views; mode selects which one it serves.
public final class NativeBridgeClient extends WebViewClient {
    /**
     * Selects the branch taken by every override below; each override switches on it, and a value
     * it does not list gets the plain WebViewClient behaviour.
     */
    public final int mode;
    /**
     * Cast by each mode to the one type that mode expects, so a mode paired with the wrong kind of
     * object fails with ClassCastException at the first callback that casts it.
     */
    public final Object target;

    /**
     * Nothing is checked here; both fields are final, so the mode and target pairing is fixed for
     * the life of the client.
     */
    public NativeBridgeClient(Object webViewController, int i) {
        this.mode = i;
        this.target = webViewController;
    }

    /**
     * Only mode 12 handles a dead renderer: it logs, unlinks the bridge if the dead view is the
     * one the bridge holds, destroys the view and reports the crash as handled.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail rpgd) {
        switch (this.mode) {
            case 12:
                Log.w("NativeBridge", "WebView renderer gone: " + rpgd.toString() + "for WebView: " + view);
                ou bridge = (ru) this.target;
                // Only the WebView that a() returns is unlinked, so a dead view belonging to
                // another session is destroyed without touching b.
                if (bridge.a() == view) {
                    Log.w("NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                    // Replacing the reference with one wrapping null keeps later code from
                    // reaching the destroyed view through the bridge.
                    bridge.b = new BridgeReference(null);
                }
                // The view is destroyed whether or not it belonged to the bridge, because a
                // WebView whose renderer has gone cannot render again.
                view.destroy();
                // Returning true tells the framework the crash was handled; the default returns
                // false, which lets the system end the app process.
                return true;
            default:
                return super.onRenderProcessGone(view, rpgd);
        }
    }

    /**
     * Mode 9 runs its preparation only once per AdWebView; after prepared is set, later page loads
     * do nothing, not even the superclass call.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        switch (this.mode) {
            case 9:
                AdWebView ttAdView = (AdWebView) this.target;
                if (!ttAdView.prepared) {
                    // Only the inline data:text/html page releases pageLoadedLatch, which the
                    // startVideo branch of handleNativeUrl waits on through awaitPageLoaded before
                    // starting playback.
                    if (url.startsWith("data:text/html")) {
                        ttAdView.pageLoadedLatch.countDown();
                    }
                    super.onPageFinished(view, url);
                    ttAdView.getClass();
                    // The player's duration is handed to the page as a float formatted with %f, so
                    // a duration of 30000 reaches the script as '30000.000000'.
                    int duration = ttAdView.player.getDuration();
                    ttAdView.getClass();
                    ttAdView.evaluateJavascript(String.format("javascript:native_onPreparedVideo('%f');", Float.valueOf((float) duration)), null);
                    // A zero-delay setTimeout makes native_onPreparedAd run after the current
                    // script task, so the duration call above is handled first.
                    ttAdView.evaluateJavascript("javascript:setTimeout(native_onPreparedAd, 0);", null);
                    // The flag is set only after both scripts are queued, and it is what stops a
                    // second onPageFinished from repeating them.
                    ttAdView.prepared = true;
                    return;
                }
                return;
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    /**
     * Only mode 10 filters resource requests; other modes use the default, which lets the WebView
     * fetch everything itself.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        switch (this.mode) {
            case 10:
                Objects.toString(request.getUrl());
                Logger.log(null);
                // Anything that is not a local file is answered with an empty response.
                if (!request.getUrl().getScheme().equals("file")) {
                    return new WebResourceResponse(null, null, null);
                }
                // Returning null lets the WebView load file: URLs normally, so the ad page can
                // reach only local files.
                return null;
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Mode 10 only reads the error description on API 23 and later, where
     * WebResourceError.getDescription exists; mode 11 reports the failure to the banner listener.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (this.mode) {
            case 10:
                if (Build.VERSION.SDK_INT >= 23) {
                    error.getDescription().toString();
                    Logger.log(null);
                    return;
                }
                return;
            case 11:
                // Mode 11 sends the same pair of failure calls as the scriptLoadFailed message in
                // shouldOverrideUrlLoading: an error object built by F_2.M with code 1, then the
                // older onAdFailedToLoad with 0.
                AdContainer adContainer = (AdContainer) this.target;
                AdListenerProxy listener = adContainer.adListener;
                if (listener != null) {
                    // Each listener call has its own try block, so a RemoteException from the
                    // first call is logged and the second call is still made.
                    try {
                        listener.onAdFailedToLoadWithError(F_2.M(1, null, null));
                    } catch (RemoteException e) {
                        Logger.warn("#007 Could not call remote method.", e);
                    }
                }
                // adListener is read again rather than reused, so the second call sees the field's
                // current value.
                AdListenerProxy listener2 = adContainer.adListener;
                if (listener2 != null) {
                    try {
                        listener2.onAdFailedToLoad(0);
                        return;
                    } catch (RemoteException e2) {
                        Logger.warn("#007 Could not call remote method.", e2);
                        return;
                    }
                } else {
                    return;
                }
            default:
                super.onReceivedError(view, request, error);
                return;
        }
    }

    /**
     * In every mode, returning true means the WebView does not load the URL and false lets it load
     * in place.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.mode) {
            case 0:
                // A null URL is swallowed rather than loaded.
                if (url == null) {
                    return true;
                }
                ChargeActivity chargeActivity = (ChargeActivity) this.target;
                String id = null;
                if (url.contains("29210.htm")) {
                    id = "29210";
                } else if (url.contains("29211.htm")) {
                    id = "29211";
                } else if (url.contains("29212.htm")) {
                    id = "29212";
                } else if (url.contains("29213.htm")) {
                    id = "29213";
                } else if (url.contains("29214.htm")) {
                    id = "29214";
                } else if (url.contains("29215.htm")) {
                    id = "29215";
                } else if (url.contains("29216.htm")) {
                    id = "29216";
                } else if (url.contains("29217.htm")) {
                    id = "29217";
                } else if (url.contains("29250.htm")) {
                    id = "29250";
                } else if (url.contains("29251.htm")) {
                    id = "29251";
                } else if (url.contains("terms.htm")) {
                    chargeActivity.getClass();
                    // The terms page loads nothing in the WebView; it starts BackgroundTask in
                    // mode 0 on the shared thread pool and returns without a purchase.
                    new BackgroundTask(chargeActivity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    return true;
                } else if (url.contains("tokusho.htm")) {
                    chargeActivity.getClass();
                    // This dialog is scrollable and sets no buttonText, unlike the two
                    // product-detail dialogs below, which are not scrollable and have an "OK"
                    // button.
                    MessageDialog dialog = new MessageDialog(chargeActivity);
                    dialog.title = "\u7279\u5b9a\u5546\u53d6\u5f15\u6cd5\u306b\u95a2\u3059\u308b\u8868\u793a";
                    dialog.message = "\u7279\u5b9a\u5546\u53d6\u5f15\u6cd5\u306b\u95a2\u3059\u308b\u8868\u793a\n\n\u8ca9\u58f2\u696d\u8005\n\u30b5\u30f3\u30d7\u30eb\u5546\u4e8b\n\n\u904b\u55b6\u7d71\u62ec\u8cac\u4efb\u8005\n\u5c71\u7530\u3000\u592a\u90ce\n\n\u6240\u5728\u5730\n\u6771\u4eac\u90fd\u5343\u4ee3\u7530\u533a\u898b\u672c\u753a1-2-3\n\n\u30e1\u30fc\u30eb\u30a2\u30c9\u30ec\u30b9\ninfo\uff20shop.example\n\n\u55b6\u696d\u6642\u9593\n\u5e73\u65e510:00\uff5e17:00(\u571f\u65e5\u795d\u4f11\u307f)\n\n\u53d6\u6271\u5185\u5bb9\n\u5404\u5546\u54c1\u753b\u9762\u306b\u8868\u793a\n\n\u8ca9\u58f2\u4fa1\u683c\n\u5404\u30b5\u30fc\u30d3\u30b9\u30fb\u5546\u54c1\u3054\u3068\u306b\u3001\u6ce8\u6587\u78ba\u5b9a\u524d\u306b\u78ba\u8a8d\u3057\u3066\u3044\u305f\u3060\u3051\u308b\u3088\u3046\u306b\u6ce8\u6587\u753b\u9762\u306e\u4e2d\u3067\u660e\u793a\u3057\u3066\u304a\u308a\u307e\u3059\u3002 \u8a73\u3057\u3044\u6599\u91d1\u306f\u6ce8\u6587\u753b\u9762\u3067\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044\u3002\n\n\u5546\u54c1\u4ee3\u91d1\u4ee5\u5916\u306e\u5fc5\u8981\u306a\u6599\u91d1\n\u30a4\u30f3\u30bf\u30fc\u30cd\u30c3\u30c8\u5229\u7528\u306e\u305f\u3081\u306e\u8cbb\u7528\n\n\u5546\u54c1\u5f15\u6e21\u3057\u65b9\u6cd5\n\n\u304a\u652f\u6255\u3044\u65b9\u6cd5\nGoogle Play\u306b\u3066\u63d0\u4f9b\u3055\u308c\u308b\u6c7a\u6e08\u65b9\u6cd5\n\n\u8fd4\u54c1\u30fb\u4e0d\u826f\u54c1\u30fb\u30af\u30fc\u30ea\u30f3\u30b0\u30fb\u30aa\u30d5\u306b\u3064\u3044\u3066\n\u30af\u30fc\u30ea\u30f3\u30b0\u30fb\u30aa\u30d5\u304c\u9069\u7528\u3055\u308c\u308b\u30b5\u30fc\u30d3\u30b9\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002\u30b5\u30fc\u30d3\u30b9\u306e\u6027\u8cea\u4e0a\u3001\u30b5\u30fc\u30d3\u30b9\u63d0\u4f9b\u958b\u59cb\u5f8c\u306e\u304a\u5ba2\u69d8\u90fd\u5408\u306b\u3088\u308b\u30ad\u30e3\u30f3\u30bb\u30eb\u306f\u304a\u53d7\u3051\u3057\u3066\u304a\u308a\u307e\u305b\u3093\u3002\n\n\u500b\u4eba\u60c5\u5831\u306e\u4fdd\u8b77\n\u300c\u500b\u4eba\u60c5\u5831\u4fdd\u8b77\u306b\u95a2\u3059\u308b\u65b9\u91dd\u300d\u3092\u304a\u8aad\u307f\u4e0b\u3055\u3044\u3002\n";
                    dialog.width = 100;
                    dialog.scrollable = true;
                    dialog.show();
                    return true;
                } else if (url.contains("29250detail.htm")) {
                    MessageDialog dialog2 = new MessageDialog(chargeActivity);
                    dialog2.title = "\u521d\u5fc3\u8005\u9650\u5b9a\uff01\u304a\u5f97\u30bb\u30c3\u30c8";
                    dialog2.message = "\u246010,000\u7a32 \u2461\u91d1\u306e\u80a5\u6599\u00d75 \u2462\u91d1\u306e\u9664\u8349\u5264\u00d75 \u2463\u6c34\u75302 \u2464\u91d1\u306e\u8107\u5dee\u00d71 \u2465\u91d1\u306e\u3088\u308d\u3044\u00d71\n\u304c\u624b\u306b\u5165\u308a\u307e\u3059\u3002\n\u203b\u6c34\u75302\u3092\u3059\u3067\u306b\u6301\u3063\u3066\u3044\u308b\u5834\u5408\u3001\u6709\u52b9\u671f\u9650\u304c\u672c\u65e5\u304b\u308931\u65e5\u9593\u3068\u306a\u308a\u307e\u3059\u3002";
                    dialog2.width = 100;
                    dialog2.buttonText = "OK";
                    dialog2.show();
                    return true;
                } else if (!url.contains("29251detail.htm")) {
                    return true;
                } else {
                    MessageDialog dialog3 = new MessageDialog(chargeActivity);
                    dialog3.title = "\u8d85\u304a\u8cb7\u3044\u5f97\u30d1\u30c3\u30af";
                    dialog3.message = "\u246050,000\u7a32 \u2461\u4e8c\u68df\u9577\u5c4b\u00d71 \u2462\u91d1\u306e\u795e\u793e\u00d71 \u2463\u91d1\u306e\u5ba2\u6bbf\u00d71\n\u304c\u624b\u306b\u5165\u308a\u307e\u3059";
                    dialog3.width = 100;
                    dialog3.buttonText = "OK";
                    dialog3.show();
                    return true;
                }
                // Reached only when one of the ten product branches set id; every other branch has
                // already returned.
                chargeActivity.webViewController.initiatePurchaseFlow(id, BillingClient.SkuType.INAPP);
                return true;
            // Mode 1 sends URLs containing "app-home.example" to an external VIEW intent and lets
            // every other URL load inside the FAQ page.
            case 1:
                if (url == null) {
                    return true;
                }
                if (!url.contains("app-home.example")) {
                    return false;
                }
                Uri webpage2 = Uri.parse(url);
                Intent it2 = new Intent("android.intent.action.VIEW", webpage2);
                // Modes 1, 2, 6 and 8 use this same flag value on their external VIEW intents.
                it2.setFlags(402653184);
                ((FaqActivity) this.target).startActivity(it2);
                return true;
            // Mode 2 sends URLs containing "app-home.example" or "google" out to a VIEW intent;
            // mode 6 applies the same rule for HowToUseTopActivity.
            case 2:
                if (url == null) {
                    return true;
                }
                if (!url.contains("app-home.example") && !url.contains("google")) {
                    return false;
                }
                Uri webpage = Uri.parse(url);
                Intent it = new Intent("android.intent.action.VIEW", webpage);
                it.setFlags(402653184);
                ((HowToUseActivity) this.target).startActivity(it);
                return true;
            case 3:
                // Modes 3, 4 and 5 swallow every link except one containing "omamori.html", which
                // replaces the help fragment with the next screen.
                if (url == null || !url.contains("omamori.html")) {
                    return true;
                }
                MyojiOmamoriHelpFragment oHF = (MyojiOmamoriHelpFragment) this.target;
                FragmentManager mgr = oHF.getFragmentManager();
                FragmentTransaction tran = mgr.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("myojiKanji", oHF.myojiKanji);
                Fragment nextFragment = new MyojiCreateFragment();
                nextFragment.setArguments(bundle);
                tran.replace(R.id.contents, nextFragment, null);
                // Adding the transaction to the back stack makes Back return to the help fragment
                // instead of leaving the screen.
                tran.addToBackStack(null);
                tran.commit();
                return true;
            case 4:
                if (url == null || !url.contains("omamori.html")) {
                    return true;
                }
                OmamoriHelpFragment kOHF = (OmamoriHelpFragment) this.target;
                FragmentManager mgr2 = kOHF.getFragmentManager();
                FragmentTransaction tran2 = mgr2.beginTransaction();
                Bundle bundle2 = new Bundle();
                // Both kamonId and myojiKanji are forwarded, so KamonFragment gets the same family
                // crest and name the help page was opened with.
                bundle2.putString("kamonId", kOHF.kamonId);
                bundle2.putString("myojiKanji", kOHF.myojiKanji);
                Fragment nextFragment2 = new KamonFragment();
                nextFragment2.setArguments(bundle2);
                tran2.replace(R.id.contents, nextFragment2, null);
                tran2.addToBackStack(null);
                tran2.commit();
                return true;
            case 5:
                if (url == null || !url.contains("omamori.html")) {
                    return true;
                }
                SengokuOmamoriHelpFragment sOHF = (SengokuOmamoriHelpFragment) this.target;
                FragmentManager mgr3 = sOHF.getFragmentManager();
                FragmentTransaction tran3 = mgr3.beginTransaction();
                Bundle bundle3 = new Bundle();
                bundle3.putString("myojiKanji", sOHF.myojiKanji);
                bundle3.putInt("comeFamousId", sOHF.comeFamousId);
                Fragment nextFragment3 = new WarlordSelectFragment();
                nextFragment3.setArguments(bundle3);
                // Mode 5 replaces R.id.main, not R.id.contents as modes 3 and 4 do, so the whole
                // main area is swapped.
                tran3.replace(R.id.main, nextFragment3, null);
                tran3.addToBackStack(null);
                tran3.commit();
                return true;
            case 6:
                if (url == null) {
                    return true;
                }
                if (!url.contains("app-home.example") && !url.contains("google")) {
                    return false;
                }
                Uri webpage3 = Uri.parse(url);
                Intent it3 = new Intent("android.intent.action.VIEW", webpage3);
                it3.setFlags(402653184);
                ((HowToUseTopActivity) this.target).startActivity(it3);
                return true;
            case 7:
                if (url == null) {
                    return true;
                }
                // Mode 7 lets every page load in place except the charge page, which opens
                // ChargeActivity instead.
                if (!url.contains("charge.htm")) {
                    return false;
                }
                ServerFetchTask task = (ServerFetchTask) this.target;
                Intent it4 = new Intent((MainActivity) task.activity, ChargeActivity.class);
                ((MainActivity) task.activity).startActivity(it4);
                ((MainActivity) task.activity).finish();
                return true;
            case 8:
                if (url == null) {
                    return true;
                }
                url.contains("babyFood");
                // Every non-null URL in mode 8, whatever it contains, goes to an external VIEW
                // intent; nothing ever loads inside this WebView.
                Uri webpage4 = Uri.parse(url);
                Intent it5 = new Intent("android.intent.action.VIEW", webpage4);
                it5.setFlags(402653184);
                ((TopActivity) this.target).startActivity(it5);
                return true;
            case 9:
                return handleNativeUrl(view, url);
            case 10:
                Logger.log(null);
                if (url.startsWith("native://")) {
                    // The target is a NativeBridgeHost whose holder wraps the LinkHandler; that
                    // handler supplies the host activity, settings, token generator, zone,
                    // creative and log store that every command below uses.
                    VariantHolder variantHolder = (VariantHolder) ((NativeBridgeHost) this.target).holder;
                    variantHolder.getClass();
                    Uri uri2 = Uri.parse(url);
                    String host = uri2.getHost();
                    JSONObject jsonData;
                    try {
                        String queryString2 = uri2.getLastPathSegment();
                        if (TextUtils.isEmpty(queryString2)) {
                            jsonData = null;
                        } else {
                            jsonData = new JSONObject(queryString2);
                        }
                    } catch (Exception e) {
                        // A segment that is not valid JSON ends the call silently: the URL is
                        // swallowed and the page gets no answer.
                        return true;
                    }
                    // With an empty segment jsonData is null, so no command runs, but the URL is
                    // still swallowed.
                    if (jsonData != null) {
                        String callbackID2 = null;
                        // callbackID2 stays null if the page sent no __callbackId; only loadAdInfo
                        // and sendRequest pass it back.
                        try {
                            callbackID2 = jsonData.getString("__callbackId");
                        } catch (JSONException e) {
                        }
                        LinkHandler nativeBridge = (LinkHandler) variantHolder.value;
                        switch (host) {
                            case "requestOrientation": {
                                // The page may request only 1 or 3; any other number, such as 0 or
                                // 5, asks the activity for 2, and a missing key skips the call.
                                int requestedOrientation = 2;
                                try {
                                    switch (jsonData.getInt("orientation")) {
                                        case 1:
                                            requestedOrientation = 1;
                                            break;
                                        case 3:
                                            requestedOrientation = 3;
                                            break;
                                    }
                                } catch (JSONException e) {
                                    break;
                                }
                                ((HtmlBasedAdActivity) nativeBridge.host).a(requestedOrientation);
                                break;
                            }
                            case "openClickUrl": {
                                String clickUrl;
                                try {
                                    clickUrl = jsonData.getString("url");
                                } catch (JSONException e) {
                                    break;
                                }
                                Thread clickThread = (Thread) nativeBridge.clickThread;
                                // A click thread that is still running makes the new click do
                                // nothing, so repeated taps cannot start a second click request.
                                if (clickThread != null && clickThread.isAlive()) {
                                    break;
                                }
                                try {
                                    // The query is replaced by rewriteQuery's output; if the URL
                                    // cannot be parsed, the original URL is kept unchanged.
                                    String query = nativeBridge.rewriteQuery(new URL(clickUrl).getQuery());
                                    clickUrl = clickUrl.split("\\?")[0] + "?" + query;
                                } catch (MalformedURLException e) {
                                }
                                String clickUrl2 = clickUrl + "&ad_deliver_test=" + ((MediaSettings) nativeBridge.settings).adDeliverTest + "&vt="
                                        + ((TokenGenerator) nativeBridge.tokenGenerator).generate();
                                // The digest is taken over the encoded query after ad_deliver_test
                                // and vt are appended, so those two parameters are part of what cd
                                // covers.
                                String clickUrl3 = x0_2.i(clickUrl2, "&cd=",
                                        ParcelWriter.digest(Uri.parse(clickUrl2).getEncodedQuery()));
                                String clickTrackingUrl = ((MediaConfig) nativeBridge.config).clickTrackingUrl;
                                // With a click-tracking URL configured, the click URL goes to a
                                // background TaskRunner of kind 25, whose thread is kept so the
                                // guard above can see it.
                                if (clickTrackingUrl != null && !clickTrackingUrl.equals("")) {
                                    try {
                                        TaskRunner runner = new TaskRunner(nativeBridge, clickUrl3, 25, false);
                                        Thread thread = new Thread(runner);
                                        nativeBridge.clickThread = thread;
                                        thread.start();
                                        break;
                                    } catch (Exception e) {
                                        break;
                                    }
                                }
                                HtmlBasedAdActivity adActivity = (HtmlBasedAdActivity) nativeBridge.host;
                                AdViewUtils.release(adActivity.d.b);
                                try {
                                    // Without tracking, the activity opens the URL itself; if that
                                    // throws, the URL is handed to B_2.a with the activity's base
                                    // context.
                                    adActivity.c(clickUrl3);
                                    break;
                                } catch (Exception e) {
                                    B_2.a(adActivity.getBaseContext(), Uri.parse(clickUrl3));
                                    break;
                                }
                            }
                            case "loadAdInfo": {
                                // loadAdInfo answers the page with one JSON object built from the
                                // zone, the creative and its campaign, and the log-click URL from
                                // the settings.
                                Zone zone = (Zone) nativeBridge.zone;
                                Creative creative = (Creative) nativeBridge.creative;
                                String adInfo = null;
                                try {
                                    JSONObject info = new JSONObject();
                                    JSONObject deviceJson = new JSONObject();
                                    deviceJson.put("plt", "android");
                                    deviceJson.put("sdkv", "1.1.16");
                                    info.put("device", deviceJson);
                                    JSONObject featureFlags = new JSONObject();
                                    featureFlags.put("clickTrackingAndOpenWithStoreId", true);
                                    info.put("featureFlags", featureFlags);
                                    JSONObject conversionItems = new JSONObject();
                                    conversionItems.put("conversion_trace_mode", creative.campaign.conversionTraceMode);
                                    String ctid = creative.campaign.ctidQueryName;
                                    // A query-name field holding the text "null" is sent as an
                                    // empty string, and any other value passes through unchanged;
                                    // the same rule applies to all five names.
                                    conversionItems.put("ct_ctid_query_name", ctid.equals("null") ? "" : ctid);
                                    String amid = creative.campaign.amidQueryName;
                                    conversionItems.put("ct_amid_query_name", amid.equals("null") ? "" : amid);
                                    String adid = creative.campaign.adidQueryName;
                                    conversionItems.put("ct_adid_query_name", adid.equals("null") ? "" : adid);
                                    String cb = creative.campaign.cbQueryName;
                                    conversionItems.put("ct_cb_query_name", cb.equals("null") ? "" : cb);
                                    String hzid = creative.campaign.hzidQueryName;
                                    conversionItems.put("ct_hzid_query_name", hzid.equals("null") ? "" : hzid);
                                    conversionItems.put("shzi", creative.campaign.shzi);
                                    info.put("conversionItems", conversionItems);
                                    JSONObject baseLogItems = new JSONObject();
                                    baseLogItems.put("zone_id", zone.zoneId);
                                    baseLogItems.put("campaign_id", creative.campaign.campaignId);
                                    baseLogItems.put("creative_id", creative.creativeId);
                                    baseLogItems.put("ad_media_id", creative.campaign.adMediaId);
                                    info.put("baseLogItems", baseLogItems);
                                    JSONObject settingsJson = new JSONObject();
                                    settingsJson.put("log_click_url", ((MediaSettings) nativeBridge.settings).settings.logClickUrl);
                                    info.put("settings", settingsJson);
                                    info.put("view_completed_tracking_url", creative.viewCompletedTrackingUrl);
                                    info.put("ec", creative.campaign.ec);
                                    info.put("isDefaultMute", zone.defaultMute);
                                    info.put("allowed_skip", zone.allowSkip);
                                    info.put("skippable_after_sec", zone.skippableAfterSec);
                                    info.put("force_view_seconds", creative.forceViewSeconds);
                                    adInfo = info.toString();
                                } catch (JSONException e) {
                                }
                                // If building the JSON throws, adInfo stays null and the page
                                // never gets a native_callback for this request.
                                if (adInfo == null) {
                                    break;
                                }
                                view.evaluateJavascript(x0_2.j("javascript:native_callback(", callbackID2, ",", adInfo, ");"), null);
                                break;
                            }
                            case "sendViewLog": {
                                String logString;
                                try {
                                    logString = jsonData.getString("queryString");
                                } catch (JSONException e) {
                                    break;
                                }
                                // Both view_completed and view_time must be in the query string; a
                                // missing key ends the command without storing a log.
                                QueryParser parser = new QueryParser(logString, 13);
                                boolean viewCompleted;
                                float viewTime;
                                try {
                                    HashMap params = parser.toMap();
                                    if (!params.containsKey("view_completed")) {
                                        throw new NoSuchElementException("view_completed");
                                    }
                                    viewCompleted = Boolean.parseBoolean((String) params.get("view_completed"));
                                    HashMap params2 = parser.toMap();
                                    if (!params2.containsKey("view_time")) {
                                        throw new NoSuchElementException("view_time");
                                    }
                                    viewTime = Float.parseFloat((String) params2.get("view_time"));
                                } catch (NoSuchElementException e) {
                                    break;
                                }
                                MediaSettings settings = (MediaSettings) nativeBridge.settings;
                                TokenGenerator tokenGenerator = (TokenGenerator) nativeBridge.tokenGenerator;
                                if (logString != null) {
                                    // The log string is rewritten and given vt and ad_deliver_test
                                    // before cd is computed, and here the digest covers the whole
                                    // log string, not an encoded query.
                                    logString = nativeBridge.rewriteQuery(logString) + "&vt=" + tokenGenerator.generate() + "&ad_deliver_test=" + settings.adDeliverTest;
                                }
                                String logString2 = x0_2.i(logString, "&cd=", ParcelWriter.digest(logString));
                                Zone zone = (Zone) nativeBridge.zone;
                                String zoneKey = zone.zoneKey;
                                Creative creative = (Creative) nativeBridge.creative;
                                String dId = String.valueOf(creative.deliveryId);
                                String.valueOf(creative.creativeId);
                                String.valueOf(viewTime);
                                Boolean completedFlag = viewCompleted;
                                // A token is generated for the stored entry separately from the
                                // one appended as vt above.
                                String token = tokenGenerator.generate();
                                Date time = Calendar.getInstance().getTime();
                                CachedAd cachedAd = new CachedAd(dId, completedFlag, token, logString2, time);
                                int maxStoredLogs = settings.settings.maxStoredLogs;
                                // The store is given maxStoredLogs as its limit, and the listener
                                // is told only when add returns true.
                                if (((ViewLogStore) nativeBridge.logStore).add(cachedAd, maxStoredLogs)) {
                                    // The viewed time is cut to whole seconds, so a view_time of
                                    // 12.7 reaches the listener as 12.
                                    int seconds = (int) viewTime;
                                    String listenerKey = zone.zoneKey;
                                    AdEventListener listener = AdViewUtils.getListener(listenerKey);
                                    if (listener != null) {
                                        // The notification is posted to the main handler, so the
                                        // listener runs on the main thread and not on the WebView
                                        // callback.
                                        Dispatch.mainHandler.post(new ListenerNotifier(listener, seconds, viewCompleted, 1, listenerKey));
                                    }
                                }
                                break;
                            }
                            case "openStoreWithId": {
                                String storeId;
                                try {
                                    storeId = jsonData.getString("id");
                                } catch (JSONException e) {
                                    break;
                                }
                                Context storeContext = (HtmlBasedAdActivity) nativeBridge.host;
                                storeContext.getClass();
                                Uri storeUri = Uri.parse("market://details?id=" + storeId);
                                storeContext.startActivity(new Intent("android.intent.action.VIEW", storeUri));
                                break;
                            }
                            case "sendRequest": {
                                String requestUrl;
                                try {
                                    requestUrl = jsonData.getString("url");
                                } catch (JSONException e) {
                                    break;
                                }
                                nativeBridge.getClass();
                                String requestHost = Uri.parse(requestUrl).getHost();
                                String[] allowedHosts = ((MediaConfig) nativeBridge.config).allowedRequestHosts;
                                // Only the first matching allowed host is requested; -1 means no request or a failed one.
                                int statusCode = -1;
                                // Matching is by substring, so an allowed host "example.com"
                                // matches both "ads.example.com" and "example.com.cdn.net".
                                for (String allowedHost : allowedHosts) {
                                    if (requestHost.contains(allowedHost)) {
                                        Future future = Dispatch.executor.submit(new StatusCodeTask(requestUrl, 2));
                                        try {
                                            // future.get waits for the request to finish, so this
                                            // WebView callback blocks until the status code or a
                                            // failure arrives; a failure leaves -1.
                                            statusCode = (Integer) future.get();
                                        } catch (InterruptedException | ExecutionException e) {
                                        }
                                        break;
                                    }
                                }
                                String status = String.valueOf(statusCode);
                                // The page always gets an answer here, such as 200 for a success
                                // or -1 when the host matched nothing.
                                view.evaluateJavascript(x0_2.j("javascript:native_callback(", callbackID2, ",", status, ");"), null);
                                break;
                            }
                            case "closeAd": {
                                boolean showEndCard;
                                try {
                                    // A missing showEndCard key does nothing; true switches the
                                    // activity to its end card through its own views, and false
                                    // calls b().
                                    showEndCard = jsonData.getBoolean("showEndCard");
                                } catch (JSONException e) {
                                    break;
                                }
                                AdHost adView = (AdHost) nativeBridge.host;
                                if (showEndCard) {
                                    HtmlBasedAdActivity activity = (HtmlBasedAdActivity) adView;
                                    activity.h.removeView(activity.i);
                                    activity.g.setVisibility(4);
                                    activity.f.setVisibility(0);
                                    activity.f.a(0, 0, 0, false);
                                    break;
                                }
                                ((HtmlBasedAdActivity) adView).b();
                                break;
                            }
                            case "sendRequestForClickUrl": {
                                String clickUrl;
                                try {
                                    clickUrl = jsonData.getString("url");
                                } catch (JSONException e) {
                                    break;
                                }
                                nativeBridge.getClass();
                                try {
                                    // The URL is built exactly as in openClickUrl, but this
                                    // command has no running-thread guard.
                                    String query = nativeBridge.rewriteQuery(new URL(clickUrl).getQuery());
                                    clickUrl = clickUrl.split("\\?")[0] + "?" + query;
                                } catch (MalformedURLException e) {
                                }
                                String clickUrl2 = clickUrl + "&ad_deliver_test=" + ((MediaSettings) nativeBridge.settings).adDeliverTest + "&vt="
                                        + ((TokenGenerator) nativeBridge.tokenGenerator).generate();
                                String clickUrl3 = x0_2.i(clickUrl2, "&cd=",
                                        ParcelWriter.digest(Uri.parse(clickUrl2).getEncodedQuery()));
                                try {
                                    // Every call starts a new Xx thread of kind 29 that is not
                                    // stored anywhere, so repeated calls run side by side.
                                    Xx xx = new Xx(nativeBridge, clickUrl3, 29, false);
                                    new Thread(xx).start();
                                    break;
                                } catch (Exception e) {
                                    break;
                                }
                            }
                            // Unknown commands are ignored, but the URL is still swallowed.
                            default:
                                break;
                        }
                    }
                    return true;
                }
                return false;
            case 11:
                AdContainer adContainer = (AdContainer) this.target;
                if (url.startsWith(adContainer.getBaseUrl())) {
                    return false;
                }
                if (url.startsWith("gmsg://noAdLoaded")) {
                    AdListenerProxy listener = adContainer.adListener;
                    if (listener != null) {
                        try {
                            // An empty ad is reported with code 3 in both the error object and the
                            // older callback, then the container is collapsed to height 0.
                            listener.onAdFailedToLoadWithError(F_2.M(3, null, null));
                        } catch (RemoteException e26) {
                            Logger.warn("#007 Could not call remote method.", e26);
                        }
                    }
                    AdListenerProxy listener2 = adContainer.adListener;
                    if (listener2 != null) {
                        try {
                            listener2.onAdFailedToLoad(3);
                        } catch (RemoteException e27) {
                            Logger.warn("#007 Could not call remote method.", e27);
                        }
                    }
                    adContainer.setAdHeight(0);
                    return true;
                } else if (url.startsWith("gmsg://scriptLoadFailed")) {
                    AdListenerProxy listener3 = adContainer.adListener;
                    if (listener3 != null) {
                        try {
                            listener3.onAdFailedToLoadWithError(F_2.M(1, null, null));
                        } catch (RemoteException e28) {
                            Logger.warn("#007 Could not call remote method.", e28);
                        }
                    }
                    AdListenerProxy listener4 = adContainer.adListener;
                    if (listener4 != null) {
                        try {
                            listener4.onAdFailedToLoad(0);
                        } catch (RemoteException e29) {
                            Logger.warn("#007 Could not call remote method.", e29);
                        }
                    }
                    adContainer.setAdHeight(0);
                    return true;
                } else if (url.startsWith("gmsg://adResized")) {
                    AdListenerProxy listener5 = adContainer.adListener;
                    if (listener5 != null) {
                        try {
                            // onAdLoaded fires on every resize message, before the new height is
                            // applied.
                            listener5.onAdLoaded();
                        } catch (RemoteException e30) {
                            Logger.warn("#007 Could not call remote method.", e30);
                        }
                    }
                    Uri uri3 = Uri.parse(url);
                    int i = 0;
                    // The height is read in dp and converted to pixels for the container; a
                    // missing or non-numeric value leaves 0, which collapses the banner.
                    String queryParameter = uri3.getQueryParameter("height");
                    if (!TextUtils.isEmpty(queryParameter)) {
                        try {
                            DisplayUtil displayUtil = ClientRegistry.instance.displayUtil;
                            i = DisplayUtil.dpToPx(adContainer.context, Integer.parseInt(queryParameter));
                        } catch (NumberFormatException e31) {
                        }
                    }
                    adContainer.setAdHeight(i);
                    return true;
                } else if (url.startsWith("gmsg://")) {
                    return true;
                } else {
                    // Any other URL counts as a click: the listener hears onAdClicked and
                    // onAdLeftApplication, and the URL is opened outside the WebView.
                    AdListenerProxy listener6 = adContainer.adListener;
                    if (listener6 != null) {
                        try {
                            listener6.onAdClicked();
                            adContainer.adListener.onAdLeftApplication();
                        } catch (RemoteException e32) {
                            Logger.warn("#007 Could not call remote method.", e32);
                        }
                    }
                    Context d = adContainer.context;
                    String clickUrl = url;
                    if (adContainer.clickProcessor != null) {
                        Uri clickUri = Uri.parse(url);
                        try {
                            // When clickProcessor throws F4_2, the error is logged and the
                            // unprocessed URI is opened instead.
                            clickUri = adContainer.clickProcessor.a(clickUri, d, null, null);
                        } catch (F4_2 e33) {
                            Logger.error("Unable to process ad data", e33);
                        }
                        clickUrl = clickUri.toString();
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(clickUrl));
                    d.startActivity(intent);
                    return true;
                }
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    // Handles the "native://" calls of the video ad page; results go back through a JavaScript callback.
    private boolean handleNativeUrl(WebView view, String url) {
        // RESPONSE is the error type reported for an "Error" call and for any JSONException raised
        // while handling a command.
        ErrorType errorType = ErrorType.RESPONSE;
        JSONObject jsonData = null;
        AdWebView ad = (AdWebView) this.target;
        Logger.log(null);
        String callbackID = "";
        String str = "native://";
        if (!url.startsWith(str)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getHost();
        boolean closeFlag = false;
        try {
            String query = uri.getLastPathSegment();
            if (TextUtils.isEmpty(query)) {
                jsonData = null;
            } else {
                jsonData = new JSONObject(query);
            }
            // A log message containing "close-ad.click" only sets closeFlag; the close itself
            // happens after the command is handled.
            if (authority.equals("log") && jsonData.getString("message").contains("close-ad.click")) {
                closeFlag = true;
            }
            // Log messages for touch starts and time updates return false at once, so no command
            // or callback runs for them and the WebView goes on to load the URL.
            if (authority.equals("log") && jsonData.getString("message").contains("onTouchStart")) {
                return false;
            }
            if (authority.equals("log") && jsonData.getString("message").contains("native_onUpdateTime")) {
                return false;
            }
        } catch (JSONException e11) {
            // A segment that is not valid JSON returns false, so the WebView goes on to load the
            // URL.
            e11.getMessage();
            return false;
        }
        try {
            // A missing __callbackId leaves callbackID as the empty string it started with.
            callbackID = jsonData.getString("__callbackId");
        } catch (Exception e) {
        }
        Logger.log(null);
        // The page picks its callback with a "callback" query parameter; getAdInfo, volume and
        // both Base64 commands overwrite it with "native_callback".
        String callback = uri.getQueryParameter("callback");
        try {
            Object result = null;
            if (authority.equals("startVideo")) {
                try {
                    // startVideo waits for the data:text/html page to finish loading; if the wait
                    // is interrupted, the video is started anyway.
                    ad.awaitPageLoaded();
                } catch (InterruptedException e2) {
                }
                AdWebView.getController(ad).startVideo();
            } else if (authority.equals("pauseVideo")) {
                AdWebView.getController(ad).pauseVideo();
            } else if (authority.equals("getAdInfo")) {
                JSONObject adInfo = new JSONObject();
                adInfo.put("plt", "android");
                adInfo.put("appid", DeviceInfo.appId);
                adInfo.put("lang", DeviceInfo.language);
                String dvnm = Build.DEVICE;
                String dvbrnd = Build.BRAND;
                try {
                    // The device and brand names are URL-encoded, and if encoding throws, the raw
                    // values are sent.
                    dvnm = URLEncoder.encode(dvnm, "UTF-8");
                    dvbrnd = URLEncoder.encode(dvbrnd, "UTF-8");
                } catch (Exception e) {
                }
                adInfo.put("dvbrnd", dvbrnd);
                adInfo.put("dvnm", dvnm);
                adInfo.put("dpw", DeviceInfo.displayWidth);
                adInfo.put("dph", DeviceInfo.displayHeight);
                adInfo.put("osv", Build.VERSION.RELEASE);
                adInfo.put("dpr", DeviceInfo.pixelRatio);
                adInfo.put("gaid", DeviceInfo.advertisingId);
                adInfo.put("nws", DeviceInfo.getNetworkState());
                adInfo.put("sdkv", "1.1.16");
                adInfo.put("appv", DeviceInfo.appVersion);
                adInfo.put("audprt", DeviceInfo.getAudioPort());
                result = new JSONObject(new AdRequestParams(this, adInfo));
                callback = "native_callback";
            } else if (authority.equals("volume")) {
                // A value of 0 mutes and any other number unmutes; a null value changes nothing
                // and still answers with a default result.
                if (!jsonData.isNull("value")) {
                    int v = jsonData.getInt("value");
                    result = new JSONObject(new AdRequestParams(v));
                    if (v == 0) {
                        AdWebView.getController(ad).mute();
                    } else {
                        AdWebView.getController(ad).unmute();
                    }
                } else {
                    result = new JSONObject(new AdRequestParams(2, false));
                }
                result.toString();
                Logger.log(null);
                callback = "native_callback";
            }
            if (authority.equals("getCreativeAsBase64")) {
                String creativeUrl = jsonData.getString("creativeUrl");
                // The cached file is copied in 12288-byte chunks: a 30000-byte file takes reads of
                // 12288, 12288 and 5424 bytes, and a fourth read ends the loop.
                byte[] b = new byte[12288];
                int read = 0;
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                try {
                    File c = ad.creative.getCachedFile(creativeUrl);
                    InputStream inputStream = new FileInputStream(c);
                    while (true) {
                        read = inputStream.read(b);
                        if (read <= 0) {
                            break;
                        }
                        o.write(b, 0, read);
                    }
                    inputStream.close();
                } catch (IOException e3) {
                    // After an IOException the data URL holds whatever was read before the
                    // failure, which may be nothing.
                    e3.printStackTrace();
                } catch (Throwable ex) {
                    // Other throwables are rethrown, so an OutOfMemoryError reaches the catch at
                    // the end and the page gets no answer.
                    throw ex;
                }
                byte[] creativeBase64 = o.toByteArray();
                try {
                    o.close();
                } catch (IOException ex2) {
                }
                // Base64 needs 4 characters for each 3 bytes, so the 30000-byte example becomes
                // 40000 characters after the prefix.
                String dataUrl = "data:application/octet-stream;base64," + Base64.encodeToString(creativeBase64, 2);
                Logger.log(null);
                result = new String(dataUrl);
                callback = "native_callback";
            }
            if (authority.equals("getVideoThumbnailAsBase64")) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap b2 = null;
                try {
                    retriever.setDataSource(ad.creative.getCachedFile(ad.creative.videoUrl).getPath());
                    // The position is given in seconds and is multiplied to microseconds, so a
                    // position of 5 asks for the frame at 5,000,000.
                    b2 = retriever.getFrameAtTime((long) (jsonData.getInt("position") * 1000000), 2);
                } catch (Exception e4) {
                }
                // If no frame could be read, the call returns false without answering the page.
                if (b2 == null) {
                    return false;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The frame is compressed as JPEG at quality 90 before it is Base64-encoded.
                b2.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                byte[] thumbnail = byteArrayOutputStream.toByteArray();
                try {
                    byteArrayOutputStream.close();
                    retriever.release();
                    b2.recycle();
                } catch (IOException e5) {
                }
                result = new String("data:image/jpeg;base64," + Base64.encodeToString(thumbnail, 2));
                // The thumbnail always answers through native_callback, whatever the page asked for.
                callback = "native_callback";
            }
            if (authority.equals("replayVideo")) {
                AdWebView.getController(ad).replay();
                // replayVideo returns at once, so it never answers the page and never acts on
                // closeFlag.
                return true;
            } else if (authority.equals("skipVideo")) {
                // The ad is marked skipped before skip and close run, and handling then goes on to
                // the callback step.
                AdWebView.markSkipped(ad);
                AdWebView.getController(ad).skip();
                AdWebView.getController(ad).close(ad.zone.zoneKey);
            }
            if (authority.equals("getDeviceInfo")) {
                result = new JSONObject(new AdRequestParams(3, false));
                result.toString();
                Logger.log(null);
            } else if (authority.equals("sendViewLog")) {
                Objects.toString(result);
                Logger.log(null);
                // A missing queryString throws JSONException, which ends in the catch at the
                // bottom, reports an error to the page and fails the ad.
                String logString = jsonData.getString("queryString");
                if (logString != null) {
                    logString = logString + "&vt=" + ad.tokenGenerator.generate() + "&ad_deliver_test=" + ad.media.adDeliverTest;
                }
                String logString2 = logString + "&cd=" + ParcelWriter.digest(logString);
                ad.zone.getClass();
                String dId = String.valueOf(ad.creative.deliveryId);
                String.valueOf(ad.creative.creativeId);
                String.valueOf(AdWebView.getPlayTime(ad));
                Boolean viewCompleted = AdWebView.isViewCompleted(ad);
                String token = ad.tokenGenerator.generate();
                Date time = Calendar.getInstance().getTime();
                CachedAd data = new CachedAd(dId, viewCompleted, token, logString2, time);
                AdWebView.getLogStore(ad).add(data, ad.media.settings.maxStoredLogs);
            } else if (authority.equals("openClickUrl")) {
                Thread clickThread = ad.clickThread;
                // A click thread that is still running ends the call with no callback, blocking a
                // second click request.
                if (clickThread != null && clickThread.isAlive()) {
                    return true;
                }
                String clickUrl = jsonData.getString("url") + "&ad_deliver_test=" + ad.media.adDeliverTest + "&vt=" + ad.tokenGenerator.generate();
                String clickUrl2 = clickUrl + "&cd=" + ParcelWriter.digest(Uri.parse(clickUrl).getEncodedQuery());
                String clickTrackingUrl = ad.config.clickTrackingUrl;
                // Without a click-tracking URL the controller opens the URL directly; with one, a
                // TaskRunner thread of kind 24 does it and is stored as the ad's click thread.
                if (clickTrackingUrl == null || clickTrackingUrl.equals("")) {
                    AdWebView.getController(ad).openClickUrl(clickUrl2);
                } else {
                    try {
                        AdWebView.setClickThread(ad, new Thread(new TaskRunner(this, clickUrl2, 24, false)));
                        ad.clickThread.start();
                    } catch (Exception e8) {
                    }
                }
            } else if (authority.equals("openToBeginConversionUrl")) {
            } else if (authority.equals("openUrl")) {
                // A missing url key here throws JSONException and fails the whole ad through the
                // catch below, not just this command.
                B_2.a(ad.getContext(), Uri.parse(jsonData.getString("url")));
            } else if (authority.equals("onDeviceRotated")) {
            } else if (authority.equals("notifyAdStockOut")) {
                AdWebView.getController(ad).fail(ErrorType.AD_STOCK_OUT);
            } else if (authority.equals("Error")) {
                AdWebView.getController(ad).fail(errorType);
                Objects.toString(jsonData);
            }
            // closeFlag is acted on only after the command has run, so a close-ad log message
            // closes the ad once dispatch is done.
            if (closeFlag) {
                AdWebView.getController(ad).close(ad.zone.zoneKey);
            }
            // Without a callback name, the command runs but the page gets no answer.
            if (TextUtils.isEmpty(callback)) {
                return true;
            }
            if (result == null) {
                AdWebView.invokeEmptyCallback(ad, callback);
                return true;
            }
            String str4 = result.toString();
            // Strings are wrapped in single quotes so they reach the script as literals, turning
            // data:image/jpeg;base64,... into 'data:image/jpeg;base64,...'; JSON results are
            // passed unquoted.
            if (result instanceof String) {
                str4 = "'" + str4 + "'";
            }
            AdWebView.invokeCallback(ad, callback, callbackID, str4);
            return true;
        } catch (JSONException e9) {
            // The command name is put into the script unquoted, so an openUrl failure runs
            // javascript:error(openUrl);.
            AdWebView.loadJavascript(ad, "javascript:error(" + authority + ");");
            AdWebView.getController(ad).fail(errorType);
            Objects.toString(jsonData);
            return true;
        } catch (OutOfMemoryError e10) {
            Objects.toString(jsonData);
            return true;
        }
    }
}
