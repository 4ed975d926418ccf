/*
 * Shows an app-open ad each time the process comes to the foreground. The constructor registers
 * the instance for activity callbacks, which keep currentActivity on the last started or resumed
 * activity. It also registers for process lifecycle events, whose ON_START reaches onStart.
 * onStart either shows the cached appOpenAd on currentActivity or calls loadAd. loadAd starts a
 * request with an AppOpenAdCallback built around this instance.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;

import app.ui.AppOpenAdCallback;
import app.ui.ReferenceReleaser;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.N5;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public final MyojiFalconryApplication myoji;
    public N5 appOpenAd = null;
    public AppOpenAdCallback loadCallback;
    public static boolean isShowingAd = false;
    public Activity currentActivity;
    public long loadTime = 0;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // An adSetting of "1" turns ads off entirely: nothing is shown and no load is started.
        if (this.myoji.adSetting.equals("1")) { 
            return;
        }
        // A loaded ad is only shown while it is younger than four hours.
        if (isShowingAd || appOpenAd == null || new Date().getTime() - loadTime >= 14400000) { 
            // Every one of these cases goes to loadAd, which itself skips loading while a fresh ad
            // exists, so a call made only because isShowingAd is true loads nothing.
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        } else {
            Log.d("AppOpenManager", "Will show ad.");
            ReferenceReleaser referenceReleaser = new ReferenceReleaser(this, 0);
            N5 ad = this.appOpenAd;
            ad.b.a = referenceReleaser;
            ad.b(currentActivity);
        }
        Log.d("AppOpenManager", "onStart");
    }

    @Override 
    public final void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }
    @Override 
    public final void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }
    @Override 
    public final void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }
    @Override 
    public final void onActivityCreated(Activity activity, Bundle outState) {
    }
    @Override 
    public final void onActivityStopped(Activity activity) {
    }
    @Override 
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    @Override 
    public final void onActivityPaused(Activity activity) {
    }

    public final void loadAd() {
        // Same freshness test as onStart: an ad loaded 5 hours ago gives 18,000,000 ms, which is
        // at least 14,400,000, so it is reloaded.
        if (this.appOpenAd == null || new Date().getTime() - this.loadTime >= 14400000) {
            this.loadCallback = new AppOpenAdCallback(this);
            AdRequest adRequest = new AdRequest(new VariantHolder(28));
            N5.a(this.myoji, "YOUR_AD_UNIT_ID", adRequest, this.loadCallback);
        }
    }

    public AppOpenManager(MyojiFalconryApplication myojiFalconryApplication) {
        this.myoji = myojiFalconryApplication;
        myojiFalconryApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
}
