// Stand-in for a Google Mobile Ads internal piece (the click signal processor that adds its data to an
// ad's click URL) under a name given here; ads load nothing here.
package banner;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.internal.ads.F4_2;

public interface ClickProcessor {
    Uri a(Uri uri, Context context, View view, Activity activity) throws F4_2;
}
