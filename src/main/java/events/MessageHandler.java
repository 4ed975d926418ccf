/*
 * Abstract callback pair receiving either text messages or Event objects.
 */
package events;

import model.Event;

public abstract class MessageHandler {
    public abstract void onMessage(String message);

    public abstract void onEvent(Event event);
}
