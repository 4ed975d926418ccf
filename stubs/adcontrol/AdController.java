// Stand-in for an ad SDK's controller (folded-in ad code): the context it is attached to, set
// under its lock. Ads load nothing here.
package adcontrol;

import android.content.Context;

public class AdController {
    public final Object lock = new Object();
    private Context context;

    public void attachTo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
