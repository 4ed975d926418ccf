// Stand-in for androidx.core's font provider query wrapper (FontProvider.ContentQueryWrapper, newer
// than the core 1.5.0 served here): queries a fonts content provider.
package app.fonts;

import android.database.Cursor;
import android.net.Uri;

public interface ProviderQuery {
    Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
