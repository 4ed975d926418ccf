// Stand-in for the media player's Loader.LoadTask (an outside library folded into the app): a load
// running on the loader's thread, which cancel stops.
package app.upstream;

public class LoadTask {
    public volatile boolean canceled;
    public volatile Thread executorThread;

    public void cancel(boolean released) {
        // The released flag is ignored and no loadable is told to stop, unlike ExoPlayer's cancel.
        canceled = true;
        Thread thread = executorThread;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
