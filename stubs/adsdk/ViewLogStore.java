// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// The view logs waiting to be sent, one per delivery, at most max of them (the oldest go first).
package adsdk;

import java.util.ArrayList;
import java.util.List;

import app.ads.CachedAd;

public class ViewLogStore {
    public final List<CachedAd> logs = new ArrayList<>();

    public synchronized boolean add(CachedAd log, int max) {
        for (CachedAd stored : logs) {
            if (stored.key.equals(log.key)) {
                return false;
            }
        }
        logs.add(log);
        while (logs.size() > max && !logs.isEmpty()) {
            logs.remove(0);
        }
        return true;
    }
}
