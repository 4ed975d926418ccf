package d;

import android.content.DialogInterface;

/**
 * Stand-in for AppCompat's alert-dialog parameters as the minified code folded them in (d_2):
 * the list's click listener (l) and whether the list is single-choice, which keeps the dialog
 * open after a tap (n). ItemClickListener's library branch reads them.
 */
public final class d_2 {
    public DialogInterface.OnClickListener l;
    public boolean n;
}
