/*
 * Closes the given dialog when its view is tapped; every action code, listed or not, reaches the
 * same dismiss call, so the stored action never changes the outcome.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    public DismissClickListener2(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                dialog.dismiss();
                break;
        }
    }
}
