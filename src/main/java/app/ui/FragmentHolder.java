package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

/**
 * Handler that a charm fragment's loader thread sends message 0 to once its picture parts are
 * loaded. On the UI thread it adds the fragment's OmamoriView under the fragment's layout and
 * starts the BackgroundTask that captures and saves it: mode 0 KamonImageFragment (task 1), 1
 * OmamoriCreateFragment (task 3), 3 BushoFragment (task 4). A holder made for an activity keeps it
 * in activity (the crest search rows read it).
 */
public final class FragmentHolder extends Handler {
    public final int mode;
    public final Object target;
    public final Activity activity;

    public FragmentHolder(Object target, int mode) {
        // It is bound to the main looper, so handleMessage, which adds views, runs on the UI
        // thread whatever thread sends the message.
        super(Looper.getMainLooper());
        this.mode = mode;
        this.target = target;
        // activity is null when the target is a fragment, as in modes 0, 1 and 3.
        this.activity = target instanceof Activity ? (Activity) target : null;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg is not read; any message runs this mode's step. Mode 2 and unknown modes do nothing.
        switch (mode) {
            case 0: {
                KamonImageFragment f = (KamonImageFragment) target;
                f.imageLoader = new OmamoriView(f, f.getActivity());
                ((LinearLayout) f.getView()).addView(f.imageLoader);
                // The task starts only after the view is added, because it captures that view.
                new BackgroundTask(this, 1).execute(new Void[0]);
                return;
            }
            case 1: {
                OmamoriCreateFragment f = (OmamoriCreateFragment) target;
                f.worker = new OmamoriView(f, f.getActivity());
                ((LinearLayout) f.getView()).addView(f.worker);
                new BackgroundTask(this, 3).execute(new Void[0]);
                return;
            }
            case 3: {
                BushoFragment f = (BushoFragment) target;
                f.helper = new OmamoriView(f, f.getActivity());
                ((LinearLayout) f.getView()).addView(f.helper);
                new BackgroundTask(this, 4).execute(new Void[0]);
                return;
            }
            default:
                return;
        }
    }
}
