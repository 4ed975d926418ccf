// Stand-in for a Google Mobile Ads internal piece (the binder proxy of the app's ad listener) under the
// name the folded-in code gives it; ads load nothing here.
package client;

import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;

public interface AdListenerProxy {
    void onAdFailedToLoadWithError(LoadAdError error) throws RemoteException;

    void onAdFailedToLoad(int errorCode) throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;
}
