package adapter;

import android.util.Log;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.internal.ads.Ws;

/**
 * Stand-in for Google Mobile Ads' internal interstitial custom event listener (under the name the
 * adapters use), which hands a custom event's result to the mediation listener. Ads load nothing
 * here: there is no ad service to pass a result to, so it is only logged.
 */
public class GmaInterstitialListener implements CustomEventInterstitialListener {
    public Ws mediationListener;

    // onAdFailedToLoad
    public void notifyFailedToLoad(int errorCode) {
        Log.d("Ads", "Custom event adapter called onAdFailedToLoad: " + errorCode);
    }
}
