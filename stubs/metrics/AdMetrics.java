// Stand-in for Google Mobile Ads' internal timing metrics (folded-in ad code): a duration is put in
// the metrics map under its key.
package metrics;

import com.google.android.gms.internal.ads.Zl;

public final class AdMetrics {

    private AdMetrics() {
    }

    public static void recordDuration(Zl metrics, String key, long millis) {
        synchronized (metrics.a) {
            metrics.a.put(key, Long.toString(millis));
        }
    }
}
