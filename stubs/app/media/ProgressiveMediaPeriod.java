// Stand-in for the media player's ProgressiveMediaPeriod (an outside library folded into the app):
// what its source sets up and releases.
package app.media;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.crypto.CryptoParams;
import app.drm.DrmEventDispatcher;
import app.drm.DrmSessionManager;
import app.measurement.TaggedProvider;
import app.upstream.Allocator;
import app.upstream.DataSource;
import app.upstream.Loader;

/**
 * Only keeps what its source passes in, with no sample queues yet and a handler on the creating
 * thread's looper; unlike the media player's period, it never prepares, loads or reads.
 */
public class ProgressiveMediaPeriod implements MediaPeriod {
    /** Shared by every period: the no-op ICY headers of the real player. */
    public static final Object SHARED_STATE = new Object();

    public final Uri uri;
    public final DataSource dataSource;
    public final CryptoParams extractorAdapter;
    public final DrmSessionManager drmSessionManager;
    public final DrmEventDispatcher drmEventDispatcher;
    public final TaggedProvider loadErrorHandlingPolicy;
    public final MediaEventDispatcher mediaEventDispatcher;
    public final BaseMediaSource listener;
    public final Allocator allocator;
    public final int continueLoadingCheckIntervalBytes;
    public final Loader loader = new Loader();
    public final Handler handler = new Handler(Looper.myLooper());
    public SampleQueue[] sampleQueues = new SampleQueue[0];
    public Object callback;
    public boolean prepared;
    public boolean released;

    public ProgressiveMediaPeriod(Uri uri, DataSource dataSource, CryptoParams extractorAdapter, DrmSessionManager drmSessionManager, DrmEventDispatcher drmEventDispatcher, TaggedProvider loadErrorHandlingPolicy, MediaEventDispatcher mediaEventDispatcher, BaseMediaSource listener, Allocator allocator, int continueLoadingCheckIntervalBytes) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.extractorAdapter = extractorAdapter;
        this.drmSessionManager = drmSessionManager;
        this.drmEventDispatcher = drmEventDispatcher;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.mediaEventDispatcher = mediaEventDispatcher;
        this.listener = listener;
        this.allocator = allocator;
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    }
}
