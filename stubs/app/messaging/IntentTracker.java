// Stand-in for Firebase Messaging's WakeLockHolder (an outside library folded into the app). No
// wake lock is taken here, so completing an intent only clears its wakeful mark.
package app.messaging;

import android.content.Intent;

public final class IntentTracker {
    public static final String EXTRA_WAKEFUL_INTENT = "com.google.firebase.iid.WakeLockHolder.wakefulintent";

    private IntentTracker() {
    }

    public static void completeIntent(Intent intent) {
        intent.removeExtra(EXTRA_WAKEFUL_INTENT);
    }
}
