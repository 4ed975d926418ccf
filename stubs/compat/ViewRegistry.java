// Stand-in for androidx core's ViewCompat registry of per-view data (a weak map keyed by view).
package compat;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static WeakHashMap registry;

    private ViewRegistry() {
    }
}
