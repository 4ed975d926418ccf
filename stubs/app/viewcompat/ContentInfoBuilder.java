// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat (newer than the core 1.5.0 served
// here): builds a ContentInfo.
package app.viewcompat;

import android.net.Uri;
import android.os.Bundle;

public interface ContentInfoBuilder {
    ContentInfo build();

    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    void setFlags(int flags);
}
