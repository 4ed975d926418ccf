// Stand-in for androidx.core's ViewCompat.performReceiveContent (newer than the core 1.5.0 served
// here): hands the content to the view and returns what it did not consume, or null.
package app.viewcompat;

import android.view.View;

import app.compat.PlatformContentInfo;

public final class ViewCompatState {
    private ViewCompatState() {
    }

    public static ContentInfo performReceiveContent(View view, ContentInfo payload) {
        // This always makes the platform call; androidx makes it only from API 31 and uses its own
        // listener below that.
        android.view.ContentInfo remaining = view.performReceiveContent(payload.compat.info);
        if (remaining == null) {
            return null;
        }
        return new ContentInfo(new PlatformContentInfo(remaining));
    }
}
