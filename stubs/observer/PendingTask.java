// Stand-in for a folded-in library's pending delivery: one observer waiting for a holder's value,
// and the value it was last given.
package observer;

import function.ValueConsumer;

public class PendingTask {
    public final ValueConsumer observer;
    public Object value;

    public PendingTask(ValueConsumer observer) {
        this.observer = observer;
    }

    public void deliver(ValueConsumer observer, Object value) {
        observer.accept(value);
    }
}
