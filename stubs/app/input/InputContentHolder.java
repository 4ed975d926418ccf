// Stand-in for androidx.core's InputContentInfoCompat base implementation (private in the core
// served here), used below API 25: holds the three values; there is no platform object and no
// permission to ask for.
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

import app.inputcontent.InputContentInfoImpl;

public final class InputContentHolder implements InputContentInfoImpl {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public final int kind;

    public InputContentHolder(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.kind = kind;
    }

    @Override
    public Uri getContentUri() {
        return contentUri;
    }

    @Override
    public ClipDescription getDescription() {
        return description;
    }

    @Override
    public Uri getLinkUri() {
        return linkUri;
    }

    @Override
    public Object getInputContentInfo() {
        return null;
    }

    @Override
    public void requestPermission() {
    }
}
