package app.dialog;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Fills a ConfirmDialogFragment from fields and shows it on the activity, which gets the button
 * as DialogCallback.onDialogResult(requestCode, -1 / -3 / -2, params).
 * The screens name the same settings under several names; each group below is one setting, and
 * show() takes the one a caller set.
 */
public final class MessageDialog {

    public final FragmentActivity activity;

    public String title;
    public String message, msg;
    /** Request code handed back to onDialogResult; -1 when none is set. */
    public int requestCode = -1, dialogId = -1, alertType = -1, callbackType = -1, viewCounter = -1;
    /** Window width in percent of the screen's; -1 leaves the window its content's width. */
    public int widthPercent = -1, percent = -1, width = -1, size = -1;
    /** Positive button label; no label hides the button. */
    public String positiveText, positiveLabel, positiveButton, positiveButtonText, button1, okLabel,
            buttonText, buttonLabel, btnTxt, destroyButton;
    /** Negative button label; no label hides the button. */
    public String negativeText, negativeLabel, negativeButton, negativeButtonText, button2, cancelButton;
    /** Shows the close button (the dialogs with no button, such as the terms text). */
    public boolean showClose, scrollable, cancelable, isHtml, showCancel;
    /** Handed back with the result. */
    public Bundle params;

    public MessageDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setPositiveLabel(String label) {
        this.positiveText = label;
    }

    /**
     * This sets only showClose. show() still makes the fragment not cancelable.
     */
    public void setCancelable(boolean showClose) {
        this.showClose = showClose;
    }

    /**
     * setExtras, setBundle and setArguments all set params, and the last call wins.
     */
    public void setExtras(Bundle params) {
        this.params = params;
    }

    public void setBundle(Bundle params) {
        this.params = params;
    }

    public void setArguments(Bundle params) {
        this.params = params;
    }

    public void showDialog() {
        show();
    }

    public void show() {
        // Exceptions are printed and swallowed, so show() never throws to the caller.
        try {
            Bundle args = new Bundle();
            args.putString("title", title);
            // message wins over msg; the value is null if both are unset.
            args.putString("message", first(message, msg));
            args.putString("positive_label", first(positiveText, positiveLabel, positiveButton, positiveButtonText, button1,
                    okLabel, buttonText, buttonLabel, btnTxt, destroyButton));
            args.putString("negative_label", first(negativeText, negativeLabel, negativeButton, negativeButtonText, button2, cancelButton));
            // Any one of these flags turns the close button on; only their OR matters.
            args.putBoolean("showClose", showClose || scrollable || cancelable || isHtml || showCancel);
            // The first code that is not -1 is used, in this order; the result is -1 if none is
            // set.
            args.putInt("request_code", firstCode(requestCode, dialogId, alertType, callbackType, viewCounter));
            if (params != null) {
                args.putBundle("params", params);
            }
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            // Only a button ends the dialog.
            fragment.setCancelable(false);
            fragment.setArguments(args);
            // The width follows the same first-set rule. For example, widthPercent -1 and percent
            // 80 give 80.
            final int screenPercent = firstCode(widthPercent, percent, width, size);
            if (screenPercent != -1) {
                // The shown dialog's window takes that share of the screen's width.
                fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        // This uses integer maths: on a 1080 px wide screen, 80 percent gives
                        // 1080*80/100 = 864 px. It runs on every ON_START, when getDialog() is
                        // set, so the width is applied again after the app returns to the front.
                        fragment.getDialog().getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels * screenPercent / 100,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                });
            }
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(fragment, "default");
            // This allows a commit after the state is saved; the dialog may then be lost on
            // restore instead of the commit throwing.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-null value in argument order, or null.
     */
    private static String first(String... values) {
        for (String v : values) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * -1 marks an unset code, so a code of -1 can never be chosen on purpose.
     */
    private static int firstCode(int... codes) {
        for (int c : codes) {
            if (c != -1) {
                return c;
            }
        }
        return -1;
    }
}
