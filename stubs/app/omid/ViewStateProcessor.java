// Stand-in for Open Measurement's view processor interface (obfuscated internals folded into the
// game): turns a view into its state JSON and hands the views below it to a callback.
package app.omid;

import android.view.View;

import org.json.JSONObject;

public interface ViewStateProcessor {
    JSONObject toJsonView(View view);

    void visitRootViews(View view, JSONObject object, ChildViewCallback callback, boolean deep);
}
