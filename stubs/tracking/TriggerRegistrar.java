// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// Hands conditional properties to the measurement service's repository.
package tracking;

public final class TriggerRegistrar {
    public final TriggerRepository repository;

    public TriggerRegistrar(TriggerRepository repository) {
        this.repository = repository;
    }
}
