// Stand-in for the Open Measurement SDK's view state JSON helper: a view's place and size.
package viewjson;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBounds {
    private JsonBounds() {
    }

    public static JSONObject build(int x, int y, int width, int height) {
        JSONObject state = new JSONObject();
        try {
            state.put("x", x);
            state.put("y", y);
            state.put("width", width);
            state.put("height", height);
        } catch (JSONException e) {
            // 数値だけなので起こらない
        }
        return state;
    }
}
