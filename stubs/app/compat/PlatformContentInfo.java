// Stand-in for androidx.core's ContentInfoCompat.Compat31Impl (newer than the core 1.5.0 served
// here): the platform's ContentInfo behind a ContentInfoCompat.
package app.compat;

import android.view.ContentInfo;

public final class PlatformContentInfo {
    public final ContentInfo info;

    public PlatformContentInfo(ContentInfo info) {
        info.getClass();
        this.info = info;
    }
}
