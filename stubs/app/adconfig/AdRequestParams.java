// Stand-in for Google Mobile Ads' ad request parameters (obfuscated internals): the test devices and
// the ad networks' extras a request builder collects. Ads load nothing here.
package app.adconfig;

import android.os.Bundle;

import java.util.HashSet;

public class AdRequestParams {
    public final HashSet<String> testDeviceIds = new HashSet<>();
    public final Bundle networkExtras = new Bundle();
}
