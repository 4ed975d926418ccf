// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// The WebView a video ad's page plays in: its creative, zone, media settings and the player.
package adsdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;

public class AdWebView extends WebView {
    public boolean prepared;
    public final CountDownLatch pageLoadedLatch = new CountDownLatch(1);
    public MediaPlayer player;
    public VideoController controller;
    public Creative creative;
    public Zone zone;
    public MediaSettings media;
    public MediaConfig config;
    public token.TokenGenerator tokenGenerator;
    public ViewLogStore logStore;
    public Thread clickThread;
    public int playTime;
    public boolean viewCompleted;
    public boolean skipped;

    public AdWebView(Context context) {
        super(context);
    }

    // Waits until the ad page has loaded.
    public void awaitPageLoaded() throws InterruptedException {
        pageLoadedLatch.await();
    }

    public static VideoController getController(AdWebView ad) {
        return ad.controller;
    }

    public static void markSkipped(AdWebView ad) {
        ad.skipped = true;
    }

    public static int getPlayTime(AdWebView ad) {
        return ad.playTime;
    }

    public static Boolean isViewCompleted(AdWebView ad) {
        return ad.viewCompleted;
    }

    public static ViewLogStore getLogStore(AdWebView ad) {
        return ad.logStore;
    }

    public static void setClickThread(AdWebView ad, Thread thread) {
        ad.clickThread = thread;
    }

    public static void invokeEmptyCallback(AdWebView ad, String callback) {
        loadJavascript(ad, "javascript:" + callback + "();");
    }

    public static void invokeCallback(AdWebView ad, String callback, String callbackId, String value) {
        loadJavascript(ad, "javascript:" + callback + "(" + callbackId + "," + value + ");");
    }

    public static void loadJavascript(AdWebView ad, String script) {
        ad.evaluateJavascript(script, null);
    }
}
