// Stand-in for jp.lorlevik.fluctsdk.internal.ImageCacheFactory, a part of the Lorlevik ad SDK that is not in the tree: the bitmap cache that native ads share, one per process, sized to an eighth of the app's memory class.
package jp.lorlevik.fluctsdk.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class ImageCacheFactory {
    private static LruCache<String, Bitmap> cache;

    private ImageCacheFactory() {
    }

    public static synchronized LruCache<String, Bitmap> getCache(Context context) {
        if (cache == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int bytes = (am != null ? am.getMemoryClass() : 16) * 1024 * 1024 / 8;
            cache = new LruCache<String, Bitmap>(bytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return cache;
    }
}
