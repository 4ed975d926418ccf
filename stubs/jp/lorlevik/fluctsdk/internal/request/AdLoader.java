// Stand-in for jp.lorlevik.fluctsdk.internal.request.AdLoader, a part of the Lorlevik ad SDK that is not in the tree: makes the request task of a banner creative set.
package jp.lorlevik.fluctsdk.internal.request;

import android.content.Context;
import jp.lorlevik.fluctsdk.shared.MediaId;

public class AdLoader {
    public AdLoadTask createTask(Context context, MediaId mediaId, String width, String height) {
        return new AdLoadTask(mediaId);
    }
}
