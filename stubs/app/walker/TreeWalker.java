// Stand-in for Open Measurement's tree walker (obfuscated internals folded into the game): adds the
// state of each view it is handed to its parent's "childViews".
package app.walker;

import android.view.View;

import app.omid.ChildViewCallback;
import app.omid.ViewStateProcessor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeWalker implements ChildViewCallback {
    @Override
    public void visitView(View view, ViewStateProcessor processor, JSONObject parent) {
        JSONArray children = parent.optJSONArray("childViews");
        try {
            if (children == null) {
                children = new JSONArray();
                parent.put("childViews", children);
            }
        } catch (JSONException e) {
            return;
        }
        children.put(processor.toJsonView(view));
    }
}
