// Stand-in for jp.lorlevik.fluctsdk.internal.request.AdLoadTaskFactory, a part of the Lorlevik ad SDK that is not in the tree: makes the request task of a native ad.
package jp.lorlevik.fluctsdk.internal.request;

import android.content.Context;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikViewBinder;
import jp.lorlevik.fluctsdk.shared.MediaId;

public class AdLoadTaskFactory {
    public AdLoadTask create(Context context, MediaId mediaId, LorlevikViewBinder binder, LorlevikAdRequestTargeting targeting) {
        return new AdLoadTask(mediaId);
    }
}
