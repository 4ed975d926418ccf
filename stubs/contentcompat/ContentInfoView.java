// Stand-in for androidx core's ContentInfoCompat.Compat, the view of a platform ContentInfo.
package contentcompat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoView {
    int getSource2();

    ClipData getClip();

    ContentInfo getContentInfo();

    int getFlags();
}
