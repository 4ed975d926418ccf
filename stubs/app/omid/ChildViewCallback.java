// Stand-in for Open Measurement's child view callback (obfuscated internals folded into the game).
package app.omid;

import android.view.View;

import org.json.JSONObject;

public interface ChildViewCallback {
    void visitView(View view, ViewStateProcessor processor, JSONObject parent);
}
