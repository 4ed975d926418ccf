// Stand-in for a piece of Play Billing's client internals folded into the code under the name it
// gives it; there is no store here.
// Holds the purchases listener the client's purchase updates go to.
package billing;

public final class BroadcastManager {
    public Object listener;
}
