// Stand-in for jp.lorlevik.fluctsdk.shared.network.VideoDownloader, a part of the Lorlevik ad SDK that is not in the tree: downloads a video into the CacheService on a background thread (a file already there is not fetched again) and tells the listener its path on the main thread.
package jp.lorlevik.fluctsdk.shared.network;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import jp.lorlevik.fluctsdk.shared.io.CacheService;

public class VideoDownloader {
    public interface Listener {
        void onSuccess(String path);

        void onFailure(Exception e);
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Future<?> task;
    private volatile boolean cancelled;

    public void execute(final String url, final CacheService cacheService, final Listener listener) {
        task = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = cacheService.getFile(url);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        File part = new File(file.getPath() + ".part");
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            conn.disconnect();
                        }
                        part.renameTo(file);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file.getPath());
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
