package a2;

import android.view.MotionEvent;

/**
 * Stand-in for an ad SDK's (minified) ad container as its touch listener reaches it: the container
 * hands each touch on to its click-signal collector h.b, when it has one.
 */
public class i_2 {
    public Signals h;

    public static final class Signals {
        public final Collector b;

        public Signals(Collector b) {
            this.b = b;
        }
    }

    public interface Collector {
        void a(MotionEvent event);
    }
}
