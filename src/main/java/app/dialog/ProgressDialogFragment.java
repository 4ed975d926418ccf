/*
 * Shows a progress dialog only if work runs long enough, and keeps it on screen briefly once
 * shown. showDelayed stamps the start time and posts a TaskRunner 450 ms later. tryDismiss stamps
 * the stop time and, when pending is set, dismisses at once or after 300 ms. The message comes
 * from the arguments and is placed in onStart.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.task.TaskRunner;

import net.obdefen.myojiFalconry.R;

public class ProgressDialogFragment extends DialogFragment {

    public ProgressBar progressBar;
    public String message;
    public long startTime;
    public boolean pending;
    public long stopTime;

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.message = getArguments().getString("message");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogNoTitle);
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_awaiting, null));
        return builder.create();
    }

    public final void tryDismiss() {
        this.stopTime = System.currentTimeMillis();
        // With pending false nothing is dismissed here; only the stop time is recorded.
        if (this.pending) {
            ProgressBar progressBar = this.progressBar;
            try {
                if (progressBar != null) {
                    // Less than 750 ms since showDelayed delays the dismissal by 300 ms: a stop at
                    // 600 ms after the start closes at about 900 ms, while a stop at 1000 ms
                    // closes at once.
                    if (stopTime < (startTime + 750)) {
                        new Handler().postDelayed(new DelayedDismissTask(this, 0), 300);
                    } else {
                        dismissAllowingStateLoss();
                    }
                } else {
                    // No stored progress bar means onStart has not set one yet, so dismissal waits
                    // 300 ms.
                    new Handler().postDelayed(new DelayedDismissTask(this, 1), 300);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void showDelayed(FragmentManager fragmentManager, String tag) {
        this.startTime = System.currentTimeMillis();
        this.pending = false;
        // Each show clears pending and resets the stop time to the largest long.
        this.stopTime = Long.MAX_VALUE;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new TaskRunner(this, fragmentManager, 8, false), 450);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Looked up after super.onStart, which shows the dialog, so its views exist by now.
        progressBar = (ProgressBar) getDialog().findViewById(R.id.awaiting_progress);
        ((TextView) getDialog().findViewById(R.id.dialog_message)).setText(this.message);
    }
}
