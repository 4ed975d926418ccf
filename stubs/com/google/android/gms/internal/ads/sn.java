// Stand-in for the listener set of Google Mobile Ads' player (sn, ExoPlayer's ListenerSet under its
// short name): c queues an event, b sends the queued events to every listener.
package com.google.android.gms.internal.ads;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class sn {

    public interface Listener {
        void onEvent(int eventFlag, ug value, int kind);
    }

    public final List<Listener> listeners = new ArrayList<>();
    private final ArrayDeque<Runnable> queued = new ArrayDeque<>();

    public void c(final int eventFlag, final aF event) {
        final List<Listener> snapshot = new ArrayList<>(listeners);
        queued.add(() -> {
            for (Listener listener : snapshot) {
                event.c(listener, eventFlag);
            }
        });
    }

    public void b() {
        while (!queued.isEmpty()) {
            queued.poll().run();
        }
    }
}
