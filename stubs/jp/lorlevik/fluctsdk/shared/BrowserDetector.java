// Stand-in for jp.lorlevik.fluctsdk.shared.BrowserDetector, a part of the Lorlevik ad SDK that is not in the tree: whether the device has an app that opens web links.
package jp.lorlevik.fluctsdk.shared;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserDetector {
    private final Context context;

    public BrowserDetector(Context context) {
        this.context = context;
    }

    public boolean isBrowserInstalled() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
