package app.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fills a ListDialogFragment from fields and shows it on the activity, which gets the chosen row
 * as ListDialogCallback.onDialogResult2(requestCode, position, params).
 * The screens name the request code and the cancel label under several names; show() takes the
 * one a caller set.
 */
public final class ChoiceDialog {

    public final FragmentActivity activity;

    public String title;
    public String[] items;
    /** Request code handed back with the choice; -1 when none is set. */
    public int requestCode = -1, dialogId = -1;
    /** Label of the cancel button. */
    public String cancelText, cancelLabel, cancelButton, negativeText, negativeButtonText;
    /** Handed back with the result. */
    public Bundle params;

    public ChoiceDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showAlertDialog() {
        show();
    }

    public void show() {
        // Any exception is printed and swallowed, so show() never throws to the caller.
        try {
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putStringArray("items", items);
            // The first non-null label wins, in field order; if all are null, the key holds null.
            String cancel = cancelText != null ? cancelText : cancelLabel != null ? cancelLabel
                    : cancelButton != null ? cancelButton : negativeText != null ? negativeText : negativeButtonText;
            args.putString("negative_label", cancel);
            // requestCode comes first. dialogId is used only while requestCode is still -1, so
            // with both unset the result is -1.
            args.putInt("request_code", requestCode != -1 ? requestCode : dialogId);
            if (params != null) {
                args.putBundle("params", params);
            }
            ListDialogFragment fragment = new ListDialogFragment();
            // Back presses and outside taps do not dismiss it; only the dialog's own buttons or
            // rows do.
            fragment.setCancelable(false);
            fragment.setArguments(args);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(fragment, "default");
            // This does not throw after the activity has saved its state, but the dialog may then
            // be missing when the activity is restored.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
