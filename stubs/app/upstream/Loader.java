// Stand-in for the media player's Loader (an outside library folded into the app): the executor
// loads run on and the load running now.
package app.upstream;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Loader {
    public final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
    public LoadTask currentTask;
}
