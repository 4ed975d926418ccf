/*
 * Handles the buttons of a ConfirmDialogFragment: each click dismisses the dialog first, then
 * reports to its listener with the request code and the "params" bundle from the dialog's
 * arguments.
 */
package app.dialog;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final int index;
    public final ConfirmDialogFragment owner;

    public ButtonClickListener(ConfirmDialogFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View ignored) {
        // Index 0 reports -1, index 1 reports -3, and any other index, such as the close button's
        // 2, reports -2.
        switch (index) {
            case 0: {
                ConfirmDialogFragment owner = this.owner;
                owner.dismiss();
                owner.listener.onDialogResult(owner.getRequestCode(), -1, owner.getArguments().getBundle("params"));
                break;
            }
            case 1: {
                ConfirmDialogFragment owner = this.owner;
                owner.dismiss();
                owner.listener.onDialogResult(owner.getRequestCode(), -3, owner.getArguments().getBundle("params"));
                break;
            }
            default: {
                ConfirmDialogFragment owner = this.owner;
                owner.dismiss();
                owner.listener.onDialogResult(owner.getRequestCode(), -2, owner.getArguments().getBundle("params"));
                break;
            }
        }
    }
}
