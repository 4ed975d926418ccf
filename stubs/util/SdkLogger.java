// Stand-in for Google Mobile Ads' main-thread precondition (under the name the mediation adapters
// use): a call made off the main thread throws with the given message. Ads load nothing here.
package util;

import android.os.Looper;

public final class SdkLogger {

    private SdkLogger() {
    }

    public static void checkMainThread(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
