// Stand-in for the media player's ListenerSet.Event (an outside library folded into the app): one
// event handed to each listener.
package app.util;

public interface ListenerEvent {
    void invoke(Object listener);
}
