/*
 * Runnable that performs one of three deferred steps, chosen by which constructor built it and
 * recorded in type: reporting a can-show change to an ad listener, reading an enter transition
 * callback from one of two fragments, or dispatching a lifecycle event. target and arg hold the
 * objects each step needs and are cast back in run.
 */
package app.ads;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h0_2;
import androidx.fragment.app.m0_2;
import androidx.fragment.app.r0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import collection.ElementMap;

public final class DeferredAction implements Runnable {

    public final Object target;
    public final Object arg;
    /**
     * For type 2 this starts false and marks the event as dispatched, so running the same action
     * again does nothing.
     */
    public boolean flag;
    // 0: can-show change, 1: enter transition callback lookup, 2: lifecycle event dispatch
    public final int type;

    public DeferredAction(FloatTextAnimListener listener, String adId, boolean canShow) {
        this.type = 0;
        this.target = listener;
        this.arg = adId;
        this.flag = canShow;
    }

    public DeferredAction(r0_2 first, r0_2 second, boolean useSecond, ElementMap elements) {
        this.type = 1;
        this.target = first;
        this.arg = second;
        this.flag = useSecond;
    }

    public DeferredAction(LifecycleRegistry registry, Lifecycle.Event event) {
        this.type = 2;
        this.target = registry;
        this.arg = event;
    }

    public void run() {
        switch(this.type) {
            // The default branch serves type 2.
            default:
                if (!this.flag) {
                    ((LifecycleRegistry)this.target).handleLifecycleEvent((Lifecycle.Event)this.arg);
                    this.flag = true;
                }

                return;
            case 0:
                ((FloatTextAnimListener)this.target).onChangedCanShow((String)this.arg, this.flag);
                return;
            case 1:
                Fragment first = ((r0_2)this.target).c;
                Fragment second = ((r0_2)this.arg).c;
                m0_2 impl = h0_2.a;
                // The flag picks which fragment's callback is read: the second when true, the
                // first otherwise.
                if (this.flag) {
                    second.getEnterTransitionCallback();
                } else {
                    first.getEnterTransitionCallback();
                }

        }
    }
}
