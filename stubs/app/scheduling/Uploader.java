// Stand-in for the event transport's Uploader (an outside library folded into the app): it holds
// the client health store.
package app.scheduling;

public class Uploader {
    public final Object clientHealthStore;

    public Uploader(Object clientHealthStore) {
        this.clientHealthStore = clientHealthStore;
    }
}
