// Stand-in for jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue, a part of the Lorlevik ad SDK that is not in the tree: the VAST macro values ([ERRORCODE], [TIMESTAMP], …) to fill into tracking URLs.
package jp.lorlevik.fluctsdk.shared.vast;

import java.util.LinkedHashMap;
import java.util.Map;
import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;

public class MacroKeyValue {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    /** The values every URL gets: the time. */
    public static void mergeBasic(MacroKeyValue kv) {
        kv.put("TIMESTAMP", Utils.getTimestamp());
    }

    /** The reason a verification script was not run. */
    public static void mergeAdVerification(MacroKeyValue kv, AdVerificationErrorReason reason) {
        if (reason != null) {
            kv.put("REASON", reason.getValueString());
        }
    }

    /** Each [KEY] in the URL replaced by its URL-encoded value. */
    public String replace(String url) {
        String result = url;
        for (Map.Entry<String, String> e : values.entrySet()) {
            String value = e.getValue() == null ? "" : android.net.Uri.encode(e.getValue());
            result = result.replace("[" + e.getKey() + "]", value);
        }
        return result;
    }
}
