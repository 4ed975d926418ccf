/*
 * Forwards lifecycle events to AppOpenManager. Only ON_START is handled, by calling onStart; calls
 * flagged onAny and all other events do nothing.
 */
package net.obdefen.myojiFalconry;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager manager;

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasCallbacks = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, approveCall gates the call so onStart runs once per event;
            // without one the call always goes through.
            if (hasCallbacks) {
                if (!logger.approveCall("onStart", 1)) {
                    // onStart was already delivered for this event.
                    return;
                }
            }
            manager.onStart();
        }
    }

    public AppOpenManager_LifecycleAdapter(AppOpenManager manager) {
        this.manager = manager;
    }
}
