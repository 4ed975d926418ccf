// Stand-in for the measurement library's app state: the package the service measures.
package analytics;

public final class AppState {
    public final String packageName;

    public AppState(String packageName) {
        this.packageName = packageName;
    }
}
