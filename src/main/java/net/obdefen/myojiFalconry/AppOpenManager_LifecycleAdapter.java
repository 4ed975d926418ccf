package net.obdefen.myojiFalconry;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

import java.util.HashMap;

/**
 * Forwards only ON_START to AppOpenManager.onStart. Other events and the onAny pass do nothing.
 */
public class AppOpenManager_LifecycleAdapter {

    public final AppOpenManager manager;

    public final void handleEvent(Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasCallbacks = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger there is no duplicate check, and onStart runs on every delivery.
            if (hasCallbacks) {
                int flags;
                boolean hasFlag;
                HashMap<String, Integer> calledMethods = logger.a;
                Integer flagsInteger = calledMethods.get("onStart");
                if (flagsInteger != null) {
                    flags = flagsInteger;
                } else {
                    flags = 0;
                }
                // Bit 1 of the logged value marks onStart as already called. The bit is stored
                // before returning, so repeat deliveries call onStart only once.
                if (((flags & 1) != 0 ? 1 : 0) != 0) {
                    hasFlag = true;
                } else {
                    hasFlag = false;
                }
                calledMethods.put("onStart", flags | 1);
                // onStart was already delivered for this event.
                if (hasFlag) {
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
