// Stand-in for a piece of an HTML/video ad SDK (a query string as a map; kind 13 is the call the view
// log makes) under the name the folded-in code gives it; ads load nothing here.
package query;

import android.net.Uri;

import java.util.HashMap;

public final class QueryParser {
    public final String query;
    public final int kind;

    public QueryParser(String query, int kind) {
        this.query = query;
        this.kind = kind;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(Uri.decode(pair), "");
            } else {
                map.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }
}
