/*
 * Shows a titled list dialog filled from the "items" string array in its arguments. onAttach finds
 * the callback in the parent fragment or the hosting activity. Item clicks and the close button
 * are handed to ItemClickDispatcher and ClickHandler, and a cancel reports onDialogDismiss.
 */
package app.dialog;

import app.ui.ClickHandler;
import app.ui.ResidentItemAdapter;
import app.ui.ItemClickDispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import net.obdefen.myojiFalconry.R;

public final class ListDialogFragment extends DialogFragment {

    public ListDialogCallback listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Setup failures are swallowed, so a partly built dialog can still be returned.
        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.dialog_list);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(getArguments().getString("title"));
            ListView listView = (ListView) dialog.findViewById(R.id.dialog_list_items);
            // The adapter gets an inflater taken from the activity and the items array exactly as
            // stored in the arguments.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String[] strings = getArguments().getStringArray("items");
            listView.setAdapter(new ResidentItemAdapter(inflater, strings));
            listView.setOnItemClickListener(new ItemClickDispatcher(this, 8));
            dialog.findViewById(R.id.dialog_close).setOnClickListener(new ClickHandler(this, 20));
        } catch (Exception ignored) {
        }
        return dialog;
    }

    /**
     * Same lookup as the confirm dialog: the request_code argument first, the target request code
     * otherwise.
     */
    public final int getRequestCode() {
        return getArguments().containsKey("request_code") ? getArguments().getInt("request_code") : getTargetRequestCode();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment is cast without a check; with no parent, the activity must implement
        // ListDialogCallback or IllegalStateException is thrown.
        Object parent = getParentFragment();
        if (parent == null) {
            parent = getActivity();
            if (parent == null || !(parent instanceof ListDialogCallback)) {
                throw new IllegalStateException();
            }
        }
        this.listener = (ListDialogCallback) parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ListDialogCallback listener = this.listener;
        // The request code is read but not passed on, because onDialogDismiss takes no arguments.
        getRequestCode();
        listener.onDialogDismiss();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the listener drops the reference to the host after detach.
        this.listener = null;
    }
}
