// Stand-in for jp.lorlevik.fluctsdk.shared.vast.Utils, a part of the Lorlevik ad SDK that is not in the tree: VAST helpers.
package jp.lorlevik.fluctsdk.shared.vast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    /** Now in ISO 8601, as the VAST [TIMESTAMP] macro takes it. */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT).format(new Date());
    }
}
