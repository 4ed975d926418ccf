// Stand-in for jp.lorlevik.fluctsdk.internal.NoFillTracker, a part of the Lorlevik ad SDK that is not in the tree: the no-fill tracking URLs of an ad response (its "nofill_trackers" array), hit when no ad can be shown.
package jp.lorlevik.fluctsdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

public class NoFillTracker {
    private final List<String> urls = new ArrayList<>();

    public NoFillTracker(String body) throws JSONException {
        JSONArray array = new JSONObject(body).optJSONArray("nofill_trackers");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        }
    }

    public List<String> getUrls() {
        return urls;
    }
}
