// Stand-in for androidx.core's InputContentInfoCompat API 25 implementation (private in the core
// served here): the platform's InputContentInfo.
package app.clip;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

import app.inputcontent.InputContentInfoImpl;

public final class PlatformInputContent implements InputContentInfoImpl {
    public final InputContentInfo info;

    public PlatformInputContent(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public Object getInputContentInfo() {
        return info;
    }

    @Override
    public void requestPermission() {
        info.requestPermission();
    }
}
