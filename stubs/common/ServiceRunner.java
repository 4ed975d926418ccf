// Stand-in for the measurement upload service's runner: it holds the service whose queue
// DelayedRunnable kind 22 processes.
package common;

public final class ServiceRunner {
    public final Object service;

    public ServiceRunner(Object service) {
        this.service = service;
    }
}
