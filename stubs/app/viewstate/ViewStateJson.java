// Stand-in for Open Measurement's view state JSON helper (obfuscated internals folded into the
// game): a view's bounds as JSON.
package app.viewstate;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewStateJson {
    private ViewStateJson() {
    }

    public static JSONObject create(int x, int y, int width, int height) {
        JSONObject object = new JSONObject();
        try {
            object.put("x", x);
            object.put("y", y);
            object.put("width", width);
            object.put("height", height);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
