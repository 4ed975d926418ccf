// Stand-in for the Open Measurement SDK's tree walker: adds each child's state to its parent's
// "childViews" and walks on into the child.
package viewwalk;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viewtree.ChildVisitor;
import viewtree.ViewStateProcessor;

public final class TreeWalker implements ChildVisitor {

    public void visitChild(View child, ViewStateProcessor processor, JSONObject parentState) {
        JSONObject state = processor.getViewBounds(child);
        try {
            JSONArray children = parentState.optJSONArray("childViews");
            if (children == null) {
                children = new JSONArray();
                parentState.put("childViews", children);
            }
            children.put(state);
        } catch (JSONException e) {
            return;
        }
        processor.traverseChildren(child, state, this, true);
    }
}
