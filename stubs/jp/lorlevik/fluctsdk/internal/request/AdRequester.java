// Stand-in for jp.lorlevik.fluctsdk.internal.request.AdRequester, a part of the Lorlevik ad SDK that is not in the tree: makes the request task of a fullscreen video ad.
package jp.lorlevik.fluctsdk.internal.request;

import android.content.Context;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.shared.MediaId;

public class AdRequester {
    public AdLoadTask createLoadTask(Context context, MediaId mediaId, LorlevikAdRequestTargeting targeting) {
        return new AdLoadTask(mediaId);
    }
}
