// Stand-in for jp.lorlevik.fluctsdk.internal.image.ImageLoader, a part of the Lorlevik ad SDK that is not in the tree: downloads an image on a background thread into the bitmap cache under its URL and tells the listener on the main thread.
package jp.lorlevik.fluctsdk.internal.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader {
    public interface ImageLoadListener {
        void onSuccess(LruCache<String, Bitmap> cache);

        void onFailure(Exception e);
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Future<?> task;
    private volatile boolean cancelled;

    public void load(final String url, final LruCache<String, Bitmap> cache, final ImageLoadListener listener) {
        task = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                    cache.put(url, bitmap);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(cache);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable r) {
        if (!cancelled) {
            handler.post(r);
        }
    }

    public void cancel() {
        cancelled = true;
        if (task != null) {
            task.cancel(true);
        }
    }
}
