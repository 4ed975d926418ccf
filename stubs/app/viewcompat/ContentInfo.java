// Stand-in for androidx.core's ContentInfoCompat (newer than the core 1.5.0 served here): content
// handed to a view, held by its implementation.
package app.viewcompat;

import app.compat.PlatformContentInfo;

public final class ContentInfo {
    public final PlatformContentInfo compat;

    public ContentInfo(PlatformContentInfo compat) {
        this.compat = compat;
    }
}
