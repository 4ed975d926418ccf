// Stand-in for a folded-in library's value holder: the current value handed to its pending tasks.
package holder;

public class Holder {
    public volatile Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
