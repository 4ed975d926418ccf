package result;

import android.app.Activity;

/**
 * Stand-in for an ad SDK's holder of the activity it shows and the status that activity closes
 * with (2: closed by the player).
 */
public final class ResultHolder {
    public int status;
    public final Activity activity;

    public ResultHolder(Activity activity) {
        this.activity = activity;
    }
}
