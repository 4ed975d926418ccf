package d;

import android.app.Dialog;

/**
 * Stand-in for AppCompat's alert-dialog controller as the minified code folded it in (f_2): it
 * holds the dialog it drives (b). ItemClickListener's library branch hands it to the list's
 * click listener and dismisses it.
 */
public final class f_2 {
    public Dialog b;
}
