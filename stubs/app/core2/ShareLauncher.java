package app.core2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Google Mobile Ads SDK's internal intent helper as its debug-menu dialogs call
 * it: opens a page in whatever app views it, or starts an intent (the share chooser).
 */
public final class ShareLauncher {

    public static void openUri(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
