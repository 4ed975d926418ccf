// Stand-in for the event transport's event-store Function (an outside library folded into the
// app): one step applied to a database, a cursor or a value.
package app.eventstore;

public interface StoreFunction {
    Object apply(Object value);
}
