// Stand-in for a listener interface of an outside library folded into the app; the files call none
// of its members.
package app.listeners;

public interface ResultListener {
}
