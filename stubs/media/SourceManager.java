// Stand-in for the media library's list of media sources; DelayedRunnable kind 26 is its release.
package media;

import java.util.ArrayList;
import java.util.List;

import app.game.tasks.DelayedRunnable;
import data.ValueHolder;
import playback.Releasable;

public final class SourceManager implements Releasable {
    public final List<SourceEntry> sources = new ArrayList<>();
    public final ValueHolder resourceHolder = new ValueHolder(null, null);

    @Override
    public void release() {
        new DelayedRunnable(this, 26).run();
    }
}
