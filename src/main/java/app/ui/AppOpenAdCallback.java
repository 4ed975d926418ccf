/*
 * Receives the outcome of an ad load: on success it stores the loaded object on the AppOpenManager
 * given at construction, together with the load time, and on failure it leaves the manager
 * untouched.
 */
package app.ui;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.N5;

import java.util.Date;

import net.obdefen.myojiFalconry.AppOpenManager;

public final class AppOpenAdCallback extends AdLoadCallback {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        N5 n5 = (N5) obj;
        AppOpenManager appOpenManager = this.manager;
        appOpenManager.appOpenAd = n5;
        // Epoch milliseconds of this load, overwritten on each successful load along with the
        // stored ad.
        appOpenManager.loadTime = new Date().getTime();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError failure) {
    }
}
