// Stand-in for the ad SDK's load task: the request being loaded and its state (DelayedRunnable kind 27
// creates its overlays).
package loading;

public final class LoadWatchTask {
    public final Object request;
    public final Object state;

    public LoadWatchTask(Object request, Object state) {
        this.request = request;
        this.state = state;
    }
}
