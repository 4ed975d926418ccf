package app.core2;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's debug-menu holder of the push (in-app preview) help
 * dialog: only the context that dialog opens the help page with.
 */
public final class PushHolder {

    public final Context context;

    public PushHolder(Context context) {
        this.context = context;
    }
}
