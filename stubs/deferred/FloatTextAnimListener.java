// Stand-in for a piece of Play Services tasks (the Task implementation, folded into the code under
// the name it gives it).
// A listener registration on a result: the listener, read under the lock.
package deferred;

public class FloatTextAnimListener {
    public final Object lock = new Object();
    public Object listener;

    public FloatTextAnimListener(Object listener) {
        this.listener = listener;
    }
}
