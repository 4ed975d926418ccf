// Stand-in for the event object of the outside library whose MessageHandler (events/) was folded into
// the app: what its handlers receive beside plain text messages.
package model;

public class Event {
}
