// Stand-in for a scan session of the media/scanning library folded into the app (obfuscated; the
// real one can't be had): the activity it reports to and the last update mode pushed to it.
package scanning;

import android.app.Activity;

public class ScanSession {
    public final Activity activity;
    public int lastMode;

    public ScanSession(Activity activity) {
        this.activity = activity;
    }

    public void update(int mode) {
        this.lastMode = mode;
    }
}
