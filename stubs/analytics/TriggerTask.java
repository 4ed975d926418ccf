// Stand-in for the measurement library's trigger task: kind 3 registers the registrar's waiting
// trigger URIs on its own thread.
package analytics;

public final class TriggerTask implements Runnable {
    public final int kind;
    public TriggerRegistrar registrar;

    public TriggerTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            registrar.registerPending();
        }
    }
}
