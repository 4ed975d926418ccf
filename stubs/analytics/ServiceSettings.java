// Stand-in for the measurement service's settings: the app state it reads.
package analytics;

public final class ServiceSettings {
    public AppState appState;
}
