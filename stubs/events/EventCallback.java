// Stand-in for an outside library's event callback, the type app.ui.EventCallbackAdapter extends:
// told of one event. Nothing here sends it events.
package events;

public abstract class EventCallback {
    public abstract void onEvent(Event event);
}
