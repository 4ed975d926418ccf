/*
 * Keeps at most one Creative per group/unit pair in a process-wide map reached through
 * getInstance. put stores an entry or overwrites the existing one. getAndRemove hands the entry
 * out only when its price reaches the requested price point, and deletes it on a hit, so a cached
 * creative is served once.
 */
package jp.lorlevik.fluctsdk.internal.fetch;

import com.google.android.gms.internal.measurement.x0_2;

import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.internal.util.NumberParser;

/**
 * BidLift処理済みCreativeをキャッシュしておくクラス
 */
public class BidLiftCache {
    public static final String TAG = "b";

    /**
     * Created lazily on the first getInstance call.
     */
    public static BidLiftCache instance;

    public final Map<String, Creative> cache = new HashMap<>();

    public static BidLiftCache getInstance() {
        if (instance == null) {
            instance = new BidLiftCache();
        }
        return instance;
    }

    public void put(final String groupId, final String unitId, final Creative creative) {
        cache.put(key(groupId, unitId), creative);
        LorlevikInternalLog.d(TAG, "BidLiftCache set g: %s, s: %s", groupId, unitId);
    }

    public Creative getAndRemove(final String groupId, final String unitId, final String pricePointStr) {
        Creative creative = cache.get(key(groupId, unitId));
        if (creative == null) {
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", groupId, unitId, pricePointStr);
            return null;
        }

        // A price point string that NumberParser turns into null counts as a miss, and the entry
        // stays cached.
        Double pricePoint = NumberParser.parseDouble(pricePointStr);
        if (pricePoint == null) {
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", groupId, unitId, pricePointStr);
            return null;
        }

        // A hit needs price >= pricePoint. With a cached price of 120, "100" returns the creative
        // and removes it. "150" returns null and leaves the entry for a later, lower price point.
        if (!(creative.getPrice() < pricePoint)) {
            LorlevikInternalLog.d(TAG, "match creative. price: %s, pricePoint: %s", creative.getPrice(), pricePoint);

            cache.remove(key(groupId, unitId));
            return creative;
        } else {
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", groupId, unitId, pricePointStr);

            return null;
        }
    }

    // groupId と unitId を "_" で連結したキー
    public final String key(final String groupId, final String unitId) {
        return x0_2.i(groupId, "_", unitId);
    }
}
