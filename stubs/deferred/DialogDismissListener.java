// Stand-in for a piece of Play Services tasks (the Task implementation, folded into the code under
// the name it gives it).
// Told the value of a result that succeeded.
package deferred;

public interface DialogDismissListener {
    void onDismiss(Object value);
}
