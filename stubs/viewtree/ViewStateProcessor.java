// Stand-in for the Open Measurement SDK's view state processor: a view's state and its children.
package viewtree;

import android.view.View;

import org.json.JSONObject;

public interface ViewStateProcessor {
    JSONObject getViewBounds(View view);

    void traverseChildren(View view, JSONObject state, ChildVisitor visitor, boolean ordered);
}
