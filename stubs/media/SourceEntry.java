// Stand-in for one media source of the media library's source list: its playback, the dispatcher
// it listens on and its callback.
package media;

import events.EventDispatcher;

public final class SourceEntry {
    public EventDispatcher dispatcher;
    public Object listener;
    public Object callback;
    public boolean stopped;

    public void stop(boolean reset) {
        stopped = true;
    }
}
