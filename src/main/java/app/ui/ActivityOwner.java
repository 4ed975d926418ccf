package app.ui;

import android.app.Activity;

/**
 * Holds the screen that ActivityLaunchListener starts the next screen from and then finishes.
 */
public final class ActivityOwner {
    /**
     * Holding the Activity keeps it reachable for as long as this owner is.
     */
    public final Activity activity;

    public ActivityOwner(Activity activity) {
        this.activity = activity;
    }
}
