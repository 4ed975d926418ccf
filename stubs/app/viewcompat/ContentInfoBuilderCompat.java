// Stand-in for androidx.core's ContentInfoCompat.BuilderCompatImpl (newer than the core 1.5.0
// served here): the builder used below API 31. ContentInfo holds only a platform ContentInfo, so it
// builds one from the values set.
package app.viewcompat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import app.compat.PlatformContentInfo;

public final class ContentInfoBuilderCompat implements ContentInfoBuilder {
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public ContentInfo build() {
        android.view.ContentInfo info = new android.view.ContentInfo.Builder(clip, source).setFlags(flags).setLinkUri(linkUri).setExtras(extras).build();
        return new ContentInfo(new PlatformContentInfo(info));
    }

    @Override
    public void setLinkUri(Uri uri) {
        this.linkUri = uri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }
}
