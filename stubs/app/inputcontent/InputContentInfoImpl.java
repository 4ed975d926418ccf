// Stand-in for androidx.core's InputContentInfoCompat implementation interface (private in the core
// served here): the content an input method commits.
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoImpl {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();

    void requestPermission();
}
