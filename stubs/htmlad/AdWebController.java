// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// Opens an ad's links in the device's browser.
package htmlad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdWebController {
    public static int instances;
    private final Context context;
    public final OpenListener listener;

    public AdWebController(Context context, OpenListener listener) {
        this.context = context;
        this.listener = listener;
        instances++;
    }

    public void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
