// Stand-in for jp.lorlevik.fluctsdk.shared.io.CacheService, a part of the Lorlevik ad SDK that is not in the tree: the files the SDK downloads, kept in the app's cache folder under a name made from their URL.
package jp.lorlevik.fluctsdk.shared.io;

import android.content.Context;
import java.io.File;

public class CacheService {
    private final File dir;

    public CacheService(Context context) {
        this.dir = new File(context.getCacheDir(), "lorlevik");
    }

    public File getFile(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    public boolean remove(String url) {
        return getFile(url).delete();
    }
}
