package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads' app-open ad (AppOpenAd under its short name). Ads load nothing
 * here: a load reports a failure to the caller's callback on the main thread, and an ad asked to
 * show reports itself dismissed there.
 */
public class N5 {
    public final FullScreenCallbackHolder b = new FullScreenCallbackHolder();

    public static void a(Context context, String adUnitId, AdRequest request, final AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ads here"));
            }
        });
    }

    public void b(Activity activity) {
        final FullScreenCallbackHolder holder = this.b;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.a != null) {
                    holder.a.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
