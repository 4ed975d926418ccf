/*
 * Dialog key listener that returns true for the back and search keys, which consumes them so they
 * cannot dismiss the dialog, and passes all other keys on.
 */
package ads;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    // Consumes the back (4) and search (84) keys.
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 4 || keyCode == 84 ? true : false;
    }
}
