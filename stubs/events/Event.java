// Stand-in for the event an outside library hands its EventCallback (only carried, never read).
// Nothing here sends events.
package events;

public class Event {
}
