package app.share;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's internal debug-menu piece whose share step
 * DialogActionClickListener runs: it only carries the context the share chooser starts from.
 */
public final class Runner {
    public final Context context;

    public Runner(Context context) {
        this.context = context;
    }
}
