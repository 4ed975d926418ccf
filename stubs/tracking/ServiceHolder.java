// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The service connection of a ServiceConnector: whether it is still connecting.
package tracking;

public final class ServiceHolder {
    public final ServiceConnector connector;
    public boolean connecting;

    public ServiceHolder(ServiceConnector connector) {
        this.connector = connector;
    }
}
