// Stand-in for the one-method consumer interface the folded-in libraries pass values to.
package function;

public interface ValueConsumer {
    void accept(Object value);
}
