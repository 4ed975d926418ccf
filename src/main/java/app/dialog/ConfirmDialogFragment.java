/*
 * Shows a confirm dialog whose title, message, button labels, close button and request code all
 * come from its arguments bundle. onAttach finds the callback in the parent fragment or the
 * hosting activity. Each button goes through ButtonClickListener to onDialogResult, and a cancel,
 * such as the back key, goes to onDialogCancel.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import net.obdefen.myojiFalconry.R;

public final class ConfirmDialogFragment extends DialogFragment {

    public DialogCallback listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Any failure while filling the layout is swallowed, and the dialog is returned as far as
        // it was built.
        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.dialog_confirm);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Taps outside the dialog do not cancel it; other cancels still reach onCancel.
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(getArguments().getString("title"));
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(getArguments().getString("message"));
            ((TextView) dialog.findViewById(R.id.dialog_message)).setMovementMethod(ScrollingMovementMethod.getInstance());
            // Indexes 0, 1 and 2 select the result code ButtonClickListener reports for each
            // button.
            dialog.findViewById(R.id.dialog_confirm_positive).setOnClickListener(new ButtonClickListener(this, 0));
            dialog.findViewById(R.id.dialog_confirm_negative).setOnClickListener(new ButtonClickListener(this, 1));
            dialog.findViewById(R.id.dialog_close).setOnClickListener(new ButtonClickListener(this, 2));
            String positive = getArguments().getString("positive_label");
            String negative = getArguments().getString("negative_label");
            // A missing or empty label hides that button, so a dialog can show one, both or
            // neither.
            if (TextUtils.isEmpty(getArguments().getString("positive_label"))) {
                dialog.findViewById(R.id.dialog_confirm_positive).setVisibility(View.GONE);
            } else {
                ((Button) dialog.findViewById(R.id.dialog_confirm_positive)).setText(positive);
            }
            if (TextUtils.isEmpty(getArguments().getString("negative_label"))) {
                dialog.findViewById(R.id.dialog_confirm_negative).setVisibility(View.GONE);
            } else {
                ((Button) dialog.findViewById(R.id.dialog_confirm_negative)).setText(negative);
            }
            // The close button is only ever made visible here; with showClose false the layout's
            // own visibility stands.
            if (getArguments().getBoolean("showClose")) {
                dialog.findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
        return dialog;
    }

    public final int getRequestCode() {
        // A request_code argument wins; otherwise the target fragment's request code is used.
        return getArguments().containsKey("request_code") ? getArguments().getInt("request_code") : getTargetRequestCode();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment is taken without a type check, so the cast below throws if it lacks
        // DialogCallback; with no parent, the activity must implement it or attach fails.
        Object parent = getParentFragment();
        if (parent == null) {
            parent = getActivity();
            if (parent == null || !(parent instanceof DialogCallback)) {
                throw new IllegalStateException();
            }
        }
        this.listener = (DialogCallback) parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        listener.onDialogCancel(getRequestCode());
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the listener drops the reference to the host after detach.
        this.listener = null;
    }
}
