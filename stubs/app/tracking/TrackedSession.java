// Stand-in for Open Measurement's ad session (obfuscated internals folded into the game), as far as
// the callers read it: a weak reference to the ad's view.
package app.tracking;

import android.view.View;

import java.lang.ref.WeakReference;

public class TrackedSession {
    public final WeakReference<View> viewRef;

    public TrackedSession(View view) {
        viewRef = new WeakReference<>(view);
    }
}
